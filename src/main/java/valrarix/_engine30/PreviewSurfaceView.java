package valrarix._engine30;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * The GL view that draws a scene behind a settings screen.
 */
public class PreviewSurfaceView extends GLSurfaceView {
	public final Scene scene;

	public PreviewSurfaceView(Context context, Scene scene) {
		super(context);
		this.scene = scene;
	}

	public void initialize() {
		setEGLContextClientVersion(2);
		setRenderer(scene);
		scene.onStart();
	}

	public void pauseRendering() {
		onPause();
		scene.onPause();
	}

	public void resumeRendering() {
		onResume();
		scene.onResume();
	}

	/**
	 * Stops the GL thread for good.
	 */
	public void release() {
		pauseRendering();
		onDetachedFromWindow();
	}
}

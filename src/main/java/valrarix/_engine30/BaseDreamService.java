/*
 * Runs a scene as a full-screen, non-interactive daydream: attaching builds and starts the scene
 * and hands it to a GL ES 2 view, and dreaming starts and stops resume and pause both.
 */
package valrarix._engine30;

import android.opengl.GLSurfaceView;
import android.service.dreams.DreamService;

/**
 * A daydream that shows the scene createScene makes, full screen, while it dreams.
 */
public abstract class BaseDreamService extends DreamService {
	protected Scene scene;
	protected GLSurfaceView view;

	protected abstract Scene createScene();

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		setInteractive(false);
		setFullscreen(true);
		// The context is set before createScene runs.
		ContextHolder.setContext(getApplicationContext());
		scene = createScene();
		scene.setWallpaperMode(false);
		scene.onStart();
		view = new GLSurfaceView(this);
		// This must precede setRenderer.
		view.setEGLContextClientVersion(2);
		view.setRenderer(scene);
		setContentView(view);
	}

	@Override
	public void onDreamingStarted() {
		super.onDreamingStarted();
		view.onResume();
		scene.onResume();
	}

	@Override
	public void onDreamingStopped() {
		super.onDreamingStopped();
		view.onPause();
		scene.onPause();
	}
}

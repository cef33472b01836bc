/*
 * Keeps the surface size and routes the GL thread's three renderer callbacks, which are final, to
 * the scene's no-argument hooks, whose defaults clear RenderContext's caches on a new surface and
 * pass the new size to RenderContext. A subclass overrides those hooks; an override of
 * onSurfaceCreated or onSurfaceChanged that skips super leaves the caches or the size stale. The
 * lifecycle, touch and tilt hooks do nothing here, and the frame rate defaults to 30.
 */
package valrarix._engine30;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * A scene with its RenderContext and surface size. The GL thread's renderer calls reach the
 * scene's own onSurfaceCreated, onSurfaceChanged and onDrawFrame.
 */
public abstract class SceneBase implements Scene {
	protected final RenderContext renderer = new RenderContext();
	/**
	 * Both start at 1, so isNarrow and isWide both return false until the first onSurfaceChanged.
	 */
	private int width = 1, height = 1;
	protected boolean wallpaperMode = true;

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * Portrait: taller than wide.
	 */
	public boolean isNarrow() {
		return width < height;
	}

	/**
	 * Landscape: wider than tall.
	 */
	public boolean isWide() {
		return width > height;
	}

	@Override
	public void setWallpaperMode(boolean wallpaperMode) {
		this.wallpaperMode = wallpaperMode;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onSurfaceCreated() {
		// Empties the program and texture caches so that each reloads on the new GL context.
		renderer.onSurfaceCreated();
	}

	@Override
	public void onSurfaceChanged(int width, int height) {
		this.width = width;
		this.height = height;
		// This also sets the GL viewport and the size that RenderContext.setProjection turns into
		// the aspect ratio.
		renderer.setSize(width, height);
	}

	@Override
	public void onTouch(float x, float y, int action) {
	}

	@Override
	public void onTilt(float x, float y) {
	}

	@Override
	public float getFrameRate() {
		// With this default, WallpaperEngine's frame task waits (long) (1000 / 30f) = 33 ms
		// between render requests.
		return 30f;
	}

	/**
	 * GL10 and EGLConfig are dropped, so a host may pass null for both.
	 */
	@Override
	public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
		onSurfaceCreated();
	}

	@Override
	public final void onSurfaceChanged(GL10 gl, int width, int height) {
		onSurfaceChanged(width, height);
	}

	@Override
	public final void onDrawFrame(GL10 gl) {
		onDrawFrame();
	}
}

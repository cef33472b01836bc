package valrarix._engine30;

import android.opengl.GLSurfaceView;

/**
 * What a host (the wallpaper, the daydream, the settings preview) drives: the GL surface's
 * callbacks as its renderer, the lifecycle, touches and the home-screen offset.
 */
public interface Scene extends GLSurfaceView.Renderer {
	void onStart();

	void onResume();

	void onPause();

	void onSurfaceCreated();

	void onSurfaceChanged(int width, int height);

	void onDrawFrame();

	void onTouch(float x, float y, int action);

	/**
	 * x and y from 0 to 1: the home-screen offset, 0.5 in the middle.
	 */
	void onTilt(float x, float y);

	/**
	 * Frames a second the host asks for.
	 */
	float getFrameRate();

	void setWallpaperMode(boolean wallpaperMode);
}

package valrarix.aquarium;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import valrarix._engine30.ContextHolder;
import valrarix._engine30.Scene;

/**
 * Draws the service's scene on the wallpaper's surface at the scene's frame rate while visible, and
 * hands it the surface size, touches and home-screen offsets. A double tap feeds the fish.
 */
class WallpaperEngine extends android.service.wallpaper.WallpaperService.Engine {

	final WallpaperService service;
	Scene scene;
	SceneView view;
	private GestureDetector gestures;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable frameTask = new Runnable() {
		@Override
		public void run() {
			view.requestRender();
			handler.postDelayed(this, (long) (1000 / scene.getFrameRate()));
		}
	};

	/**
	 * A GL view on the wallpaper's own surface: it registers itself for the surface's callbacks
	 * through getHolder, so the surface's size reaches the scene through its GL thread.
	 */
	class SceneView extends GLSurfaceView {
		SceneView() {
			super(service);
		}

		@Override
		public SurfaceHolder getHolder() {
			return getSurfaceHolder();
		}

		void release() {
			onDetachedFromWindow();
		}
	}

	WallpaperEngine(WallpaperService service) {
		service.super();
		this.service = service;
	}

	@Override
	public void onCreate(SurfaceHolder surfaceHolder) {
		super.onCreate(surfaceHolder);
		ContextHolder.setContext(service.getApplicationContext());
		scene = service.createScene();
		scene.setWallpaperMode(true);
		scene.onStart();
		view = new SceneView();
		view.setEGLContextClientVersion(2);
		view.setRenderer(scene);
		view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		gestures = new GestureDetector(service, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				((AquariumScene) scene).spawnFish();
				return true;
			}
		});
		setTouchEventsEnabled(true);
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
		handler.removeCallbacks(frameTask);
		if (visible) {
			view.onResume();
			scene.onResume();
			handler.post(frameTask);
		} else {
			view.onPause();
			scene.onPause();
		}
	}

	@Override
	public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset,
			int yPixelOffset) {
		scene.onTilt(xOffset, yOffset);
	}

	@Override
	public void onTouchEvent(MotionEvent event) {
		gestures.onTouchEvent(event);
		scene.onTouch(event.getX(), event.getY(), event.getAction());
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(frameTask);
		view.release();
		scene = null;
		super.onDestroy();
	}
}

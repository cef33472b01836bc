/*
 * Checks each host of the aquarium scene on its own: the live wallpaper engine, the daydream and
 * the settings preview. Gl replaces GLSurfaceView's onPause and onResume with a static flag, so a
 * test can see whether its host paused the view. The flag is never reset between tests, so each
 * assertion on it follows a call that sets it. noContext clears ContextHolder before every test,
 * so no context left by another test is found.
 */
package valrarix.aquarium;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLSurfaceView;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import valrarix._engine30.ContextHolder;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostsTest.Gl.class)
public class HostsTest {
	@Implements(GLSurfaceView.class)
	public static class Gl extends ShadowGLSurfaceView {
		static boolean paused;

		@Implementation
		protected void onPause() {
			paused = true;
		}

		@Implementation
		protected void onResume() {
			paused = false;
		}
	}

	@Before
	public void noContext() {
		ContextHolder.setContext(null);
	}

	/** The wallpaper alone draws its scene, follows a swipe, feeds on a double tap, stops when hidden and lets go when destroyed. */
	@Test
	public void wallpaper() {
		WallpaperService service = Robolectric.buildService(WallpaperService.class).create().get();
		WallpaperEngine engine = (WallpaperEngine) service.onCreateEngine();
		// The engine is created and handed its surface holder by direct calls, then made visible.
		engine.onCreate(engine.getSurfaceHolder());
		engine.onVisibilityChanged(true);
		AquariumScene scene = (AquariumScene) engine.scene;
		// Reading GLSurfaceView's private mRenderer field confirms that the scene is the view's
		// renderer.
		assertSame(scene, ReflectionHelpers.getField(engine.view, "mRenderer"));
		scene.onSurfaceCreated(null, null);
		scene.onSurfaceChanged(null, 480, 800);
		Start.frames(scene, 10);
		float x = scene.eyePosition.x;
		// An xOffset of 1 moves the camera right: eyePosition.x grows over the next ten frames.
		engine.onOffsetsChanged(1f, 0f, 0.25f, 0f, -480, 0);
		Start.frames(scene, 10);
		assertTrue(scene.eyePosition.x > x);
		// Two down/up pairs 100 ms apart make a double tap. The clock is advanced each time, so
		// the second tap carries a later time.
		for (int tap = 0; tap < 2; tap++) {
			long now = SystemClock.uptimeMillis();
			engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
			engine.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 100, 0));
			ShadowSystemClock.advanceBy(Duration.ofMillis(100));
		}
		assertTrue(scene.entities.count("food") > 0);

		// While the engine is visible it keeps a task scheduled on the main looper. Once it is
		// hidden, no task remains after a second and the view is paused.
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		looper.idleFor(Duration.ofSeconds(1));
		assertNotEquals(Duration.ZERO, looper.getNextScheduledTaskTime());
		engine.onVisibilityChanged(false);
		looper.idleFor(Duration.ofSeconds(1));
		assertEquals(Duration.ZERO, looper.getNextScheduledTaskTime());
		assertTrue(Gl.paused);
		// Showing it again schedules a task at once, without idling, and resumes the view.
		engine.onVisibilityChanged(true);
		assertNotEquals(Duration.ZERO, looper.getNextScheduledTaskTime());
		assertFalse(Gl.paused);
		// onDestroy drops the engine's scene reference.
		engine.onDestroy();
		assertNull(engine.scene);
	}

	/** The daydream alone shows the scene full screen and draws it. */
	@Test
	public void daydream() {
		// Start.dream builds the dream; its private scene and view fields are read by reflection.
		DreamService dream = Start.dream();
		AquariumScene scene = (AquariumScene) ReflectionHelpers.getField(dream, "scene");
		GLSurfaceView view = ReflectionHelpers.getField(dream, "view");
		assertSame(scene, ReflectionHelpers.getField(view, "mRenderer"));
		// The view has a parent, so the dream placed it in a layout.
		assertNotNull(view.getParent());
		assertTrue(dream.isFullscreen());
		scene.onSurfaceCreated(null, null);
		scene.onSurfaceChanged(null, 800, 480);
		Start.frames(scene, 10);
		assertTrue(scene.entities.count("fish") > 0);
	}

	/** The settings preview draws its scene, pauses with the screen, resumes when it starts again and is released when the screen is recreated. */
	@Test
	public void settingsPreview() {
		ActivityController<WallpaperSettings> controller = Robolectric.buildActivity(WallpaperSettings.class).setup();
		WallpaperSettings settings = controller.get();
		AquariumScene scene = (AquariumScene) settings.gameView.scene;
		// gameView sits inside the gamesurfaceview container.
		assertSame(settings.findViewById(R.id.gamesurfaceview), settings.gameView.getParent());
		assertSame(scene, ReflectionHelpers.getField(settings.gameView, "mRenderer"));
		scene.onSurfaceCreated(null, null);
		scene.onSurfaceChanged(null, 480, 800);
		Start.frames(scene, 10);
		assertFalse(Gl.paused);
		controller.pause();
		assertTrue(Gl.paused);
		// Stopping, restarting and resuming the activity must resume the view.
		controller.stop().restart().resume();
		assertFalse(Gl.paused);
		// recreate clears gameView on the old activity, and the new activity builds its own.
		controller.recreate();
		assertNull(settings.gameView);
		assertNotNull(controller.get().gameView);
	}
}

/*
 * Runs the app's screens under Robolectric in one test, playing each host. It creates the
 * wallpaper engine and calls its callbacks in the order the system would, fakes a touch, a swipe
 * and a double tap, then builds a daydream inside an activity's window and starts the settings
 * activity and clicks its buttons. Each scene's renderer is driven by direct calls with a fake
 * clock, standing in for the GL thread. Pictures go to SCREENS and a summary of each scene's
 * objects is printed.
 */
package valrarix.aquarium;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import valrarix._engine30.SceneObject;

/**
 * The start: Robolectric stands in for Android, and this class does only the host's part. It
 * starts the live wallpaper, the daydream, the settings, how-to and upsell screens as Android
 * would, calls the scenes' renderers as the GL thread would, saves a picture of each screen under
 * target/screens/ and prints what each scene holds. Run: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	static final File SCREENS = new File("target/screens");

	@Test
	public void start() throws Exception {
		SCREENS.mkdirs();

		// The engine's callbacks are called by hand in the system's order: create, surface
		// created, surface changed, visible.
		WallpaperService service = Robolectric.buildService(WallpaperService.class).create().get();
		WallpaperEngine engine = (WallpaperEngine) service.onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		engine.onSurfaceCreated(engine.getSurfaceHolder());
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, 480, 800);
		engine.onVisibilityChanged(true);
		AquariumScene wallpaper = (AquariumScene) engine.scene;
		// The GL thread's part: renderer callbacks called directly with null GL arguments, which
		// SceneBase ignores; 480x800 makes the scene narrow.
		wallpaper.onSurfaceCreated(null, null);
		wallpaper.onSurfaceChanged(null, 480, 800);
		// 60 frames at 33 ms each is about two seconds of clock time.
		frames(wallpaper, 60);
		// A single touch at the centre of the 480x800 surface.
		engine.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 240, 400, 0));
		// An xOffset of 1 is the right end of Scene.onTilt's 0 to 1 range; a step of 0.25 gives
		// five home screens: 0, 0.25, 0.5, 0.75, 1.
		engine.onOffsetsChanged(1f, 0f, 0.25f, 0f, -480, 0);
		// Two down/up pairs 100 ms apart fall within GestureDetector's double-tap timeout, so the
		// second down reaches onDoubleTap and spawns a fish.
		for (int tap = 0; tap < 2; tap++) {
			long now = SystemClock.uptimeMillis();
			engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
			engine.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 100, 0));
			// Moves the fake clock so that the second tap's times come after the first's.
			ShadowSystemClock.advanceBy(Duration.ofMillis(100));
		}
		frames(wallpaper, 30);
		print("Live wallpaper (480x800, touched, swiped to the last home screen, double tapped)", wallpaper);

		DreamService dream = dream();
		// The dream keeps its scene in a private field named "scene", read by reflection.
		AquariumScene daydream = (AquariumScene) ReflectionHelpers.getField(dream, "scene");
		daydream.onSurfaceCreated(null, null);
		// 800x480 makes the daydream scene wide, unlike the wallpaper.
		daydream.onSurfaceChanged(null, 800, 480);
		frames(daydream, 30);
		save("daydream", dream.getWindow().getDecorView());
		print("Daydream (800x480)", daydream);

		WallpaperSettings settings = Robolectric.buildActivity(WallpaperSettings.class).setup().get();
		AquariumScene preview = (AquariumScene) settings.gameView.scene;
		preview.onSurfaceCreated(null, null);
		preview.onSurfaceChanged(null, 480, 800);
		frames(preview, 30);
		save("settings", settings.getWindow().getDecorView());
		// The buttons are clicked before the "settings_details" picture is taken; button_fish0
		// opens the dialog that ShadowDialog.getLatestDialog then returns.
		settings.findViewById(R.id.button_fish).performClick();
		settings.findViewById(R.id.button_background).performClick();
		settings.findViewById(R.id.button_props).performClick();
		save("settings_details", settings.getWindow().getDecorView());
		settings.findViewById(R.id.button_fish0).performClick();
		save("fish_dialog", ShadowDialog.getLatestDialog().getWindow().getDecorView());
		print("Settings preview", preview);

		save("howto", Robolectric.buildActivity(HowToActivity.class).setup().get().getWindow().getDecorView());
		save("upsell", Robolectric.buildActivity(UpsellActivity.class).setup().get().getWindow().getDecorView());
		System.out.println("Pictures of the screens: " + SCREENS.getAbsolutePath());
	}

	/**
	 * The daydream in an activity's window, dreaming: Robolectric gives a dream no window of its own.
	 */
	static DreamService dream() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		DreamService dream = Robolectric.buildService(DreamService.class).create().get();
		// Replaces the dream's private after-attach runnable with an empty one, then hands it the
		// host activity's window through its onWindowCreated method.
		ReflectionHelpers.setField(dream, "mDispatchAfterOnAttachedToWindow", (Runnable) () -> {});
		ReflectionHelpers.callInstanceMethod(dream, "onWindowCreated", ClassParameter.from(Window.class, host.getWindow()));
		dream.onAttachedToWindow();
		dream.onDreamingStarted();
		return dream;
	}

	/**
	 * Draws count frames, 1/30 s apart.
	 */
	static void frames(AquariumScene scene, int count) {
		for (int i = 0; i < count; i++) {
			// The fake clock moves 33 ms before each frame, so a scene timed by SystemClock sees
			// 30 frames as about one second.
			ShadowSystemClock.advanceBy(Duration.ofMillis(33));
			scene.onDrawFrame(null);
		}
	}

	static void save(String name, View view) throws Exception {
		// Runs pending main-thread work, such as layout, so that the view is drawn in its current
		// state.
		ShadowLooper.idleMainLooper();
		// Bitmap.createBitmap rejects a zero width or height, which a view that has not been laid
		// out would give; max(1, ...) falls back to a 1x1 picture.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// try-with-resources closes the file even if compress throws.
		try (FileOutputStream out = new FileOutputStream(new File(SCREENS, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	static void print(String title, AquariumScene scene) {
		System.out.println("== " + title + ": background " + scene.background + ", bubbler mode " + scene.bubblerMode
				+ ", light " + scene.lightMode + ", camera x " + scene.eyePosition.x);
		// An empty group prints one "none" line instead of object lines.
		for (String group : new String[] { "fish", "plant", "toy", "food" }) {
			SceneObject[] objects = scene.entities.getGroup(group);
			if (objects.length == 0)
				System.out.printf("  %-5s none%n", group);
			for (SceneObject object : objects)
				System.out.printf("  %-5s %-12s %-12s at (%6.2f, %6.2f, %6.2f)%n", group, object.meshName, object.textureName,
						object.position.x, object.position.y, object.position.z);
		}
	}
}

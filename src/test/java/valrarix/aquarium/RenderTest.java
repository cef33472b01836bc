/*
 * Renders the aquarium scene under Robolectric across its settings and checks what it loads, where
 * its camera goes and how its bubble particles behave. setUp sets the application as the
 * ContextHolder context and opens the WallpaperPrefs prefs that the scene reads. start builds a
 * scene, gives it a surface of the given size and runs one frame, so prefs must be written before
 * start is called. The particle check seeds MathUtil.random so its spawns repeat.
 */
package valrarix.aquarium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import valrarix._engine30.ContextHolder;
import valrarix._engine30.ImageUtils;
import valrarix._engine30.MathUtil;
import valrarix._engine30.Particle;
import valrarix._engine30.ParticleEmitter;
import valrarix._engine30.RenderContext;

@RunWith(RobolectricTestRunner.class)
public class RenderTest {
	Application app;
	SharedPreferences prefs;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		ContextHolder.setContext(app);
		prefs = app.getSharedPreferences("WallpaperPrefs", 0);
	}

	AquariumScene start(int width, int height) {
		AquariumScene scene = new AquariumScene(app);
		scene.onSurfaceCreated(null, null);
		scene.onSurfaceChanged(null, width, height);
		Start.frames(scene, 1);
		return scene;
	}

	/** Every background (and a saved custom one), bubbler mode, light and toy draws with all it names. */
	@Test
	public void everySettingDraws() {
		// A blank 64x48 image saved under "custom" lets the thirteenth round use it as the custom
		// background.
		ImageUtils.saveBitmap(app, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888), "custom");
		AquariumScene scene = new AquariumScene(app);
		// Rounds 0 to 11 pick each named background with pref_custombg empty. Round 12 sets bg1
		// with pref_custombg custom, and the scene's background must then be custom. The modulo
		// cycles cover every bubbler mode (4), light level (3) and toy (7). Orientation
		// alternates: even rounds are 480x800, odd rounds 800x480.
		for (int i = 0; i < 13; i++) {
			String bg = i < 12 ? WallpaperSettings.backgroundNames[i] : "custom";
			String toy = WallpaperSettings.toyNames[i % 7];
			prefs.edit().putString("pref_background", i < 12 ? bg : "bg1").putString("pref_custombg", i < 12 ? "" : bg)
					.putString("pref_bubblermode", "" + i % 4).putString("pref_light", "" + i % 3)
					.putString("pref_toy", toy).commit();
			// Surface creation and sizing are repeated on the same scene after each pref change.
			scene.onSurfaceCreated(null, null);
			scene.onSurfaceChanged(null, i % 2 == 0 ? 480 : 800, i % 2 == 0 ? 800 : 480);
			Start.frames(scene, 3);
			assertEquals(bg, scene.background);
			assertEquals(i % 4, scene.bubblerMode);
			assertEquals(i % 3, scene.lightMode);
			// The toy named none yields no toy entity; every other toy yields exactly one.
			assertEquals(toy.equals("none") ? 0 : 1, scene.entities.count("toy"));
		}
	}

	/** A texture, mesh or shader that is neither an asset nor a saved image fails, naming itself. */
	@Test
	public void missingNameIsAnError() {
		prefs.edit().putString("pref_background", "bg_nosuch").commit();
		assertFails("bg_nosuch", () -> start(480, 800));
		RenderContext rc = new RenderContext();
		assertFails("mesh_nosuch", () -> rc.models.get("mesh_nosuch"));
		assertFails("shader_nosuch", () -> rc.shaders.get("shader_nosuch"));
		// Loading a program with a missing vertex shader does not throw. The error comes when the
		// program is fetched, and it names the shader.
		rc.shaders.load("broken", "vs_nosuch", "simple_ps");
		assertFails("vs_nosuch", () -> rc.shaders.get("broken"));
	}

	/**
	 * Passes only when run throws an IllegalArgumentException whose message contains name. A
	 * normal return fails with "<name> loaded", and any other exception, including that
	 * AssertionError, escapes the catch and fails the test.
	 */
	void assertFails(String name, Runnable run) {
		try {
			run.run();
			fail(name + " loaded");
		} catch (IllegalArgumentException e) {
			assertTrue(e.getMessage(), e.getMessage().contains(name));
		}
	}

	/**
	 * Applies tilt x with y 0, runs the given number of frames and returns the camera's x.
	 */
	float tilt(AquariumScene scene, float x, int frames) {
		scene.onTilt(x, 0);
		Start.frames(scene, frames);
		return scene.eyePosition.x;
	}

	/** The camera eases toward the tilt: 0 left, 0.5 centre, 1 right; portrait is closer and clamped. */
	@Test
	public void cameraFollowsTilt() {
		AquariumScene scene = start(800, 480);
		// After one frame at tilt 0 the camera has moved only part way, to between -0.5 and -1.5.
		// After 150 frames it settles at -7.2, so the landscape range is ±7.2 at eye y -39.
		float first = tilt(scene, 0, 1);
		assertTrue(first < -0.5f && first > -1.5f);
		assertEquals(-7.2f, tilt(scene, 0, 150), 0.01f);
		assertEquals(0f, tilt(scene, 0.5f, 150), 0.01f);
		assertEquals(7.2f, tilt(scene, 1, 150), 0.01f);
		assertEquals(-39f, scene.eyePosition.y, 0f);
		// Switching to 480x800 narrows the range to ±2.16 and moves the eye to y -19.5. One frame
		// at tilt 1 already gives exactly 2.16, because the eye left at 7.2 is clamped to the
		// portrait limit.
		scene.onSurfaceChanged(null, 480, 800);
		assertEquals(2.16f, tilt(scene, 1, 1), 1e-5f);
		assertEquals(-19.5f, scene.eyePosition.y, 0f);
		assertEquals(-2.16f, tilt(scene, 0, 150), 0.01f);
	}

	/** In bubbler modes 2 and 3 only that mode's emitter spawns bubbles that rise and die after 3.5 s. */
	@Test
	public void particleBubblesLiveByTheRules() {
		// Mode 2 uses bubbleEmitter and mode 3 uses bubbleSystem; the other emitter must stay
		// idle.
		for (int mode = 2; mode <= 3; mode++) {
			MathUtil.random.setSeed(mode);
			prefs.edit().putString("pref_bubblermode", "" + mode).commit();
			AquariumScene scene = start(480, 800);
			ParticleEmitter on = mode == 2 ? scene.bubbleEmitter : scene.bubbleSystem;
			ParticleEmitter off = mode == 2 ? scene.bubbleSystem : scene.bubbleEmitter;
			Particle[] particles = ReflectionHelpers.getField(on, "particles");
			// run counts consecutive live frames per slot and z holds the slot's last height. A
			// dead slot resets its run, so a reused slot counts as a new bubble.
			int[] run = new int[particles.length];
			float[] z = new float[particles.length];
			int longest = 0, alive = 0;
			for (int frame = 0; frame < 140; frame++) {
				Start.frames(scene, 1);
				alive = 0;
				for (int i = 0; i < particles.length; i++) {
					Particle p = particles[i];
					if (!p.alive) {
						run[i] = 0;
						continue;
					}
					float pz = p.getPosition().z;
					// A bubble already alive must have risen since the last frame. A new one must
					// start with z in 0..5.5 and |x| at most 5.
					if (run[i] > 0)
						assertTrue(pz > z[i]);
					else
						assertTrue(pz >= 0 && pz < 5.5f && Math.abs(p.getPosition().x) <= 5);
					z[i] = pz;
					longest = Math.max(longest, ++run[i]);
					alive++;
				}
			}
			// A 3.5 s life at the 0.033 s frame step used in SceneBehaviourTest is about 106
			// frames (3.5 / 0.033), inside the 100 to 107 allowed.
			assertTrue(longest >= 100 && longest <= 107);
			// Some but not all slots are alive at the end.
			assertTrue(alive > 0 && alive < particles.length);
			for (Particle p : (Particle[]) ReflectionHelpers.getField(off, "particles"))
				assertTrue(!p.alive);
		}
	}
}

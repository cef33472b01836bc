/*
 * Steps AquariumScene frame by frame under Robolectric and checks how fish, food, toys and plants
 * behave and how pref changes rebuild them. scene sets the context, writes the given prefs, builds
 * a 480x800 scene and runs one frame. set writes further key/value pairs, which the scene picks up
 * without a frame in between, as prefsRebuild shows. fish copies the fish group into a Fish array
 * so tests can read headings, targets and rotation. framesSwimFish, touchSendsFishToEdge and
 * feeding seed MathUtil.random first.
 */
package valrarix.aquarium;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import android.content.SharedPreferences;
import android.opengl.Matrix;
import android.view.MotionEvent;

import valrarix._engine30.Animation;
import valrarix._engine30.Color4;
import valrarix._engine30.ContextHolder;
import valrarix._engine30.MathUtil;
import valrarix._engine30.SceneObject;
import valrarix._engine30.ShaderProgram;
import valrarix._engine30.Vector3;

@RunWith(RobolectricTestRunner.class)
public class SceneBehaviourTest {
	private SharedPreferences prefs;

	/**
	 * prefValues alternates keys and values, and they are written before the scene is built so it
	 * starts with them.
	 */
	private AquariumScene scene(String... prefValues) {
		ContextHolder.setContext(RuntimeEnvironment.getApplication());
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("WallpaperPrefs", 0);
		set(prefValues);
		AquariumScene scene = new AquariumScene(RuntimeEnvironment.getApplication());
		scene.onSurfaceCreated(null, null);
		scene.onSurfaceChanged(null, 480, 800);
		Start.frames(scene, 1);
		return scene;
	}

	/**
	 * Reads key/value pairs; an odd count reads past the end and throws
	 * ArrayIndexOutOfBoundsException before anything is committed.
	 */
	private void set(String... prefValues) {
		SharedPreferences.Editor editor = prefs.edit();
		for (int i = 0; i < prefValues.length; i += 2)
			editor.putString(prefValues[i], prefValues[i + 1]);
		editor.commit();
	}

	/**
	 * Every group member must be a Fish; otherwise arraycopy throws ArrayStoreException.
	 */
	private static Fish[] fish(AquariumScene scene) {
		SceneObject[] group = scene.entities.getGroup("fish");
		Fish[] fish = new Fish[group.length];
		System.arraycopy(group, 0, fish, 0, group.length);
		return fish;
	}

	/** Frames swim fish straight to their dart targets and turn them there, sway a jelly on its own path, and keep all in the tank. */
	@Test
	public void framesSwimFish() {
		MathUtil.random.setSeed(1);
		// Fish entries are "x y mesh" joined by commas; the third one, a jelly, becomes a
		// SwayingFish.
		AquariumScene scene = scene("pref_fish", "-2.5 5 fish6,3 -3 fish3,0 0 jelly");
		Fish[] fish = fish(scene);
		assertTrue(fish[2] instanceof SwayingFish);
		// Before each frame the test records, for each fish, its heading, its distance to that
		// heading, its target angle (headingTarget.w) and how far rotation.w is from that target.
		float[] dist = new float[3], turn = new float[3], goal = new float[3];
		Vector3[] heading = new Vector3[3];
		float minAngle = 0, maxAngle = 0;
		int turns = 0;
		for (int frame = 0; frame < 600; frame++) {
			for (int i = 0; i < 3; i++) {
				heading[i] = new Vector3(fish[i].heading);
				dist[i] = Vector3.distance(fish[i].position, fish[i].heading);
				goal[i] = fish[i].headingTarget.w;
				turn[i] = Math.abs(fish[i].rotation.w - goal[i]);
			}
			Start.frames(scene, 1);
			for (int i = 0; i < 3; i++) {
				Fish f = fish[i];
				float d = Vector3.distance(f.position, f.heading);
				boolean sameHeading = Vector3.distance(heading[i], f.heading) == 0;
				// For the first 30 frames the two normal fish must keep closing on an unchanged
				// heading. The jelly must close in on every frame, except that its heading may
				// change once it was within 0.75 of it.
				if (i < 2 && frame < 30 || i == 2)
					assertTrue(sameHeading ? d < dist[i] : i == 2 && dist[i] < 0.75f);
				// When a normal fish keeps the same goal and was more than 2.5 off it, one frame
				// must bring rotation.w closer; turns counts such frames.
				if (i < 2 && f.headingTarget.w == goal[i] && turn[i] > 2.5f) {
					assertTrue(Math.abs(f.rotation.w - goal[i]) < turn[i]);
					turns++;
				}
				// Headings stay within x ±18 and positions within x ±19, so the fish stay in the
				// tank.
				assertTrue(Math.abs(f.heading.x) <= 18 && Math.abs(f.position.x) < 19);
			}
			// A changing angle shows the jelly sways.
			minAngle = Math.min(minAngle, fish[2].angle);
			maxAngle = Math.max(maxAngle, fish[2].angle);
		}
		assertTrue(turns > 0 && maxAngle > minAngle);
	}

	/** A touch sends the nearest fish at that screen point to an edge; touches on empty water send none but let fish wander. */
	@Test
	public void touchSendsFishToEdge() {
		MathUtil.random.setSeed(2);
		// Both fish start at the origin.
		AquariumScene scene = scene("pref_fish", "0 0 fish1,0 0 fish2");
		Start.frames(scene, 1);
		Fish[] fish = fish(scene);
		// A hundred touches at pixel (1,1), the top-left corner, hit no fish, so none gets an edge
		// heading with |heading.x| 18.
		for (int i = 0; i < 100; i++)
			scene.onTouch(1, 1, MotionEvent.ACTION_DOWN);
		int wandering = 0;
		for (Fish f : fish) {
			assertNotEquals(18, Math.abs(f.heading.x), 0);
			// Target angles of 70 or 110 are counted as wandering, and at least one fish must
			// wander after the misses.
			if (f.headingTarget.w == 70 || f.headingTarget.w == 110)
				wandering++;
		}
		assertTrue(wandering > 0);
		// The scene's private viewProjection matrix takes fish 1's position to clip space.
		// Dividing by w gives coordinates in -1..1, which map to pixels on the 480x800 surface as
		// x = (nx + 1) * 240 and y = (1 - ny) * 400, flipped because screen y grows downward; nx
		// 0, ny 0 lands at (240, 400).
		float[] camera = ReflectionHelpers.getField(scene.entities, "viewProjection"), p = new float[4];
		Vector3 at = fish[1].position;
		Matrix.multiplyMV(p, 0, camera, 0, new float[] { at.x, at.y, at.z, 1 }, 0);
		scene.onTouch((p[0] / p[3] + 1) * 240, (1 - p[1] / p[3]) * 400, MotionEvent.ACTION_DOWN);
		// The touch sends fish 1 to an edge and leaves fish 0 alone.
		assertEquals(18, Math.abs(fish[1].heading.x), 0);
		assertNotEquals(18, Math.abs(fish[0].heading.x), 0);
	}

	/** spawnFish drops one food per fish, shark food for fish9/fish33, none kept by jellies or sea creatures; food sinks, spins, is eaten, and alone ends after 30 s. */
	@Test
	public void feeding() {
		MathUtil.random.setSeed(3);
		AquariumScene scene = scene("pref_fish", "-2.5 5 fish9,3 -3 fish33,3.5 2 fish1,-3 0 jelly,-2.5 -5 seahorse");
		// spawnFish drops one food per creature in list order. The first two, for fish9 and
		// fish33, are food_shark at scale 2; the rest are food at scale 0.04. The food at indexes
		// 3 and 4, for the jelly and the seahorse, is destroyed at once.
		scene.spawnFish();
		SceneObject[] food = scene.entities.getGroup("food");
		assertEquals(5, food.length);
		for (int i = 0; i < 5; i++) {
			assertEquals(i < 2 ? "food_shark" : "food", food[i].textureName);
			assertEquals(i < 2 ? 2f : 0.04f, food[i].scale.x, 0);
			assertEquals(i > 2, food[i].isDestroyed());
		}
		Start.frames(scene, 1);
		// After a frame three foods remain, and a second spawnFish while food is present leaves
		// the count at 3.
		scene.spawnFish();
		assertEquals(3, scene.entities.count("food"));
		// Index 2 is fish1's food; over 30 frames it must sink and spin.
		float z = food[2].position.z, spin = food[2].rotation.w;
		Start.frames(scene, 30);
		assertTrue(food[2].position.z < z && food[2].rotation.w > spin);
		// After 600 more frames, about 20 s, no food is left, and the next spawnFish drops five
		// again.
		Start.frames(scene, 600);
		assertEquals(0, scene.entities.count("food"));
		scene.spawnFish();
		assertEquals(5, scene.entities.count("food"));
		set("pref_fish", "");
		Start.frames(scene, 870);
		assertEquals(3, scene.entities.count("food"));
		Start.frames(scene, 60);
		assertEquals(0, scene.entities.count("food"));
	}

	/** The treasure's animation restarts every few seconds, the sub's light pulses, and each plant sways for its own duration, drawn in its white tint. */
	@Test
	public void toyAndPlantsAnimate() {
		// Plant entries use the same "x y mesh" form as fish.
		AquariumScene scene = scene("pref_toy", "toy_treasure", "pref_plants", "-8 0.65 plant5,8 1 plant1,0 1 plant2");
		Animation treasure = scene.entities.getGroup("toy")[0].animation;
		int restarts = 0;
		// A restart is a frame where progress goes from exactly 0 to above 0. None may happen by
		// frame 140 (about 4.6 s), and at least two must happen in 600 frames.
		for (int frame = 0; frame < 600; frame++) {
			float before = treasure.getProgress();
			Start.frames(scene, 1);
			if (before == 0 && treasure.getProgress() > 0)
				restarts++;
			if (frame == 140)
				assertEquals(0, restarts);
		}
		assertTrue(restarts >= 2);
		SceneObject[] plants = scene.entities.getGroup("plant");
		for (int i = 0; i < 3; i++) {
			Animation sway = plants[i].animation;
			assertTrue(sway.getDuration() >= 4 && sway.getDuration() <= 7.5f);
			assertNotEquals(plants[(i + 1) % 3].animation.getDuration(), sway.getDuration(), 0);
			// Progress is elapsed time over duration, wrapped to 0..1. For example, 600 frames of
			// 0.033 s is 19.8 s, which over a 6 s sway is 3.3, giving 0.3.
			assertEquals(600 * 0.033f / sway.getDuration() % 1, sway.getProgress(), 0.01f);
		}
		Color4[] tint = new Color4[1];
		// This ShaderProgram subclass captures the Color4 that the plant's drawer sets for uniform
		// id 42.
		plants[0].drawer.applyUniforms(null, new ShaderProgram("tint", "", "") {
			@Override public void setUniform(int id, Color4 c) { if (id == 42) tint[0] = c; }
		});
		// The drawer passes the plant's own tint object, which is 1 in all four channels.
		assertSame(((TintAnimation) plants[0]).tint, tint[0]);
		assertArrayEquals(new float[] { 1, 1, 1, 1 }, new float[] { tint[0].x, tint[0].y, tint[0].z, tint[0].w }, 0);
		set("pref_toy", "toy_sub");
		SceneObject sub = scene.entities.getGroup("toy")[0];
		assertTrue(sub instanceof LitBubbler);
		float min = 9, max = 0;
		for (int frame = 0; frame < 270; frame++) {
			Start.frames(scene, 1);
			min = Math.min(min, sub.color.w);
			max = Math.max(max, sub.color.w);
		}
		assertTrue(min < 1.2f && max > 8.8f && max <= 9);
	}

	/** Changing the fish, plants, toy or background pref rebuilds what it names; bad fish entries are skipped; an unknown background keeps the last colour. */
	@Test
	public void prefsRebuild() {
		AquariumScene scene = scene("pref_background", "bg3");
		set("pref_fish", "1 2 fish7,bad entry,3 4 fish8");
		Fish[] fish = fish(scene);
		assertEquals(2, fish.length);
		assertEquals("fish8", fish[1].meshName);
		assertEquals(8.7f, fish[1].position.y, 1e-5f);
		set("pref_plants", "-8 0.65 plant5,5 1 plant2");
		// Changing the plants keeps the same fish objects.
		assertArrayEquals(fish, fish(scene));
		SceneObject[] plants = scene.entities.getGroup("plant");
		assertEquals(2, plants.length);
		assertEquals("plant2", plants[1].meshName);
		set("pref_toy", "toy_anchor");
		assertEquals("toy_anchor", scene.entities.getGroup("toy")[0].meshName);
		assertEquals(1, scene.entities.count("toy"));
		// bg3 set backgroundColor.x to 0.35. The unknown bg10 is taken as the background name but
		// leaves that static colour unchanged.
		assertEquals(0.35f, AquariumScene.backgroundColor.x, 0);
		set("pref_background", "bg10");
		assertEquals("bg10", scene.background);
		assertEquals(0.35f, AquariumScene.backgroundColor.x, 0);
	}
}

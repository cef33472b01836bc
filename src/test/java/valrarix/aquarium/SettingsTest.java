/*
 * Drives the settings activity's buttons and dialogs and checks that each choice lands in the
 * WallpaperPrefs prefs and in the preview scene. open builds the activity before every test and
 * gives its scene a 480x800 surface. click clicks a view by id, toggle checks that a row's details
 * go from gone to visible and back with two clicks, and id resolves a resource by name. The scene
 * is asserted right after each click with no frame in between, and a frame or two then runs with
 * the new state.
 */
package valrarix.aquarium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import valrarix._engine30.MathUtil;
import valrarix._engine30.SceneObject;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	WallpaperSettings settings;
	AquariumScene scene;
	SharedPreferences prefs;

	@Before
	public void open() {
		settings = Robolectric.buildActivity(WallpaperSettings.class).setup().get();
		scene = (AquariumScene) settings.gameView.scene;
		scene.onSurfaceCreated(null, null);
		scene.onSurfaceChanged(null, 480, 800);
		prefs = settings.getSharedPreferences("WallpaperPrefs", 0);
	}

	void click(int id) {
		settings.findViewById(id).performClick();
	}

	void toggle(int button, int row) {
		View details = settings.findViewById(row);
		assertEquals(View.GONE, details.getVisibility());
		click(button);
		assertEquals(View.VISIBLE, details.getVisibility());
		click(button);
		assertEquals(View.GONE, details.getVisibility());
	}

	/** Bubbler and light buttons cycle their modes into the prefs and the scene. */
	@Test
	public void bubblerAndLight() {
		// Defaults are bubbler mode 2 and light 1. Each click moves to the next value, wrapping
		// from 3 to 0 for the bubbler and from 2 to 0 for the light.
		assertEquals(2, scene.bubblerMode);
		for (int mode : new int[] { 3, 0, 1, 2 }) {
			click(R.id.button_bubbler);
			assertEquals("" + mode, prefs.getString("pref_bubblermode", null));
			assertEquals(mode, scene.bubblerMode);
			Start.frames(scene, 2);
		}
		assertEquals(1, scene.lightMode);
		for (int level : new int[] { 2, 0, 1 }) {
			click(R.id.button_light);
			assertEquals("" + level, prefs.getString("pref_light", null));
			assertEquals(level, scene.lightMode);
			Start.frames(scene, 2);
		}
	}

	/** Background row toggles; next and previous walk the 12 backgrounds with wrap, clear the custom one, and the scene follows. */
	@Test
	public void backgrounds() {
		toggle(R.id.button_background, R.id.BackgroundDetailedLayout);
		// index 2 is the default background, which the final assertion shows is bg3.
		int index = 2;
		for (int i = 0; i < 24; i++) {
			// Before each sweep a custom background is set. The first click must clear
			// pref_custombg to an empty string and return the scene to the named background.
			if (i % 12 == 0) {
				prefs.edit().putString("pref_custombg", "mypic").commit();
				assertEquals("mypic", scene.background);
			}
			click(i < 12 ? R.id.button_bgnext : R.id.button_bgprev);
			// next adds 1 and previous adds 11, which is -1 modulo 12; from index 0, previous
			// gives 11.
			index = (index + (i < 12 ? 1 : 11)) % 12;
			String name = WallpaperSettings.backgroundNames[index];
			assertEquals(name, prefs.getString("pref_background", null));
			assertEquals("", prefs.getString("pref_custombg", null));
			assertEquals(name, scene.background);
			Start.frames(scene, 1);
		}
		assertEquals("bg3", scene.background);
	}

	/** Fish row toggles; a slot opens the dialog, and each fish, random or none is saved, shown on the slot and put in the scene. */
	@Test
	public void fishSlots() {
		toggle(R.id.button_fish, R.id.FishDetailedLayout);
		// n 1..36 picks each named fish, 37 picks random and 38 picks none, all through slot 0.
		for (int n = 1; n <= 38; n++) {
			click(R.id.button_fish0);
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			String name = n <= 36 ? WallpaperSettings.fishNames[n - 1] : n == 37 ? "rand" : "none";
			// Named fish buttons carry their number, as in fishselect_button5; random and none
			// carry their name, as fishselect_buttonrand and fishselect_buttonnone.
			ImageButton pick = dialog.findViewById(id("fishselect_button" + (n <= 36 ? "" + n : name), "id"));
			pick.performClick();
			assertFalse(dialog.isShowing());
			int thumb = id("thumb_" + name, "drawable");
			// The chosen button's drawable and the slot's new background both come from
			// thumb_<name>.
			assertEquals(thumb, shadowOf(pick.getDrawable()).getCreatedFromResId());
			assertEquals(thumb, shadowOf(settings.findViewById(R.id.button_fish0).getBackground()).getCreatedFromResId());
			// Slot 0 is the first comma entry of pref_fish: "-10.0 2.5 <mesh>" for a fish,
			// fishrand for random, and a single space for none, which leaves five fish instead of
			// six.
			String first = prefs.getString("pref_fish", null).split(",")[0];
			SceneObject[] fish = scene.entities.getGroup("fish");
			if (n == 38) {
				assertEquals(" ", first);
				assertEquals(5, fish.length);
			} else {
				assertEquals("-10.0 2.5 " + (n == 37 ? "fishrand" : name), first);
				assertEquals(6, fish.length);
				// Only the random pick sets randomType; a named pick uses its name as the mesh.
				assertEquals(n == 37, ((Fish) fish[0]).randomType);
				if (n < 37)
					assertEquals(name, fish[0].meshName);
			}
			Start.frames(scene, 1);
		}
	}

	/**
	 * getIdentifier returns 0 for an unknown name, and the assertion message then names the
	 * missing resource.
	 */
	int id(String name, String type) {
		int id = settings.getResources().getIdentifier(name, type, settings.getPackageName());
		assertTrue(name, id != 0);
		return id;
	}

	/** Props row toggles; plants and anemones save 0 to 3 plants at distinct spots of their own list and the scene grows them; the toy cycles and the scene follows. */
	@Test
	public void props() {
		toggle(R.id.button_props, R.id.PropsDetailedLayout);
		// Seeding makes the random plant picks repeat.
		MathUtil.random.setSeed(6);
		plants(R.id.button_plants, WallpaperSettings.plantNames, WallpaperSettings.plantOffsets);
		plants(R.id.button_anemones, WallpaperSettings.anemoneNames, WallpaperSettings.anemoneOffsets);
		// Seven clicks walk toyNames from index 1 round to index 0. The seventh click wraps to
		// toyNames[0], which adds no toy.
		for (int i = 1; i <= 7; i++) {
			click(R.id.button_toys);
			String name = WallpaperSettings.toyNames[i % 7];
			assertEquals(name, prefs.getString("pref_toy", null));
			SceneObject[] toys = scene.entities.getGroup("toy");
			assertEquals(i < 7 ? 1 : 0, toys.length);
			if (i < 7)
				assertEquals(name, toys[0].meshName);
			Start.frames(scene, 2);
		}
	}

	/**
	 * Clicks button 40 times; each click stores 0 to 3 "x y mesh" entries in pref_plants, and the
	 * scene's plant group matches them one for one. Each x must be distinct and in spots, and each
	 * mesh must be in names. spots is searched by binary search, so it must be sorted. Over the 40
	 * clicks all four counts, 0 to 3, must appear.
	 */
	void plants(int button, String[] names, float[] spots) {
		Set<Integer> counts = new HashSet<Integer>();
		for (int i = 0; i < 40; i++) {
			click(button);
			String pref = prefs.getString("pref_plants", null);
			// Splitting an empty string gives one empty entry, so an empty pref is treated as no
			// plants.
			String[] entries = pref.isEmpty() ? new String[0] : pref.split(",");
			SceneObject[] plants = scene.entities.getGroup("plant");
			assertTrue(entries.length <= 3);
			assertEquals(entries.length, plants.length);
			counts.add(entries.length);
			Set<Float> used = new HashSet<Float>();
			for (int p = 0; p < entries.length; p++) {
				String[] parts = entries[p].split(" ");
				float x = Float.parseFloat(parts[0]);
				assertTrue(used.add(x));
				assertTrue(pref, Arrays.binarySearch(spots, x) >= 0);
				assertTrue(Arrays.asList(names).contains(parts[2]));
				assertEquals(x, plants[p].position.x, 0f);
				assertEquals(parts[2], plants[p].meshName);
			}
			Start.frames(scene, 1);
		}
		assertEquals(4, counts.size());
	}

	/** The back key closes the screen (the custom background button: CustomBackgroundTest). */
	@Test
	public void backKey() {
		// onKeyDown reports the back key as handled and finishes the activity.
		assertTrue(settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(settings.isFinishing());
	}
}

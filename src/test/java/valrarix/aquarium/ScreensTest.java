/*
 * Checks the two simple activities, the how-to launcher screen and the upsell screen. Each is
 * built and set up with Robolectric, and its text views are compared with their string resources.
 * A button click is then checked through the next activity that the shadow recorded as started.
 */
package valrarix.aquarium;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	/** The launcher tells how to set the wallpaper under the paid name and opens the chooser on it. */
	@Test
	public void howToOpensLiveWallpaperChooser() {
		Activity a = Robolectric.buildActivity(HowToActivity.class).setup().get();
		// The package's launch intent must point at HowToActivity.
		assertEquals(HowToActivity.class.getName(), a.getPackageManager().getLaunchIntentForPackage("valrarix.aquarium").getComponent().getClassName());
		// howto_text must be formatted with the paid app name.
		assertEquals(a.getString(R.string.howto_text, a.getString(R.string.app_name_paid)), ((TextView) a.findViewById(R.id.howto_text)).getText().toString());
		a.findViewById(R.id.howto_button).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, i.getAction());
		// The chooser must be preselected on this package's WallpaperService.
		assertEquals(new ComponentName("valrarix.aquarium", WallpaperService.class.getName()), i.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
	}

	/** The upsell screen shows the six texts in order and opens the store page. */
	@Test
	public void upsellShowsTextsAndOpensStore() {
		Activity a = Robolectric.buildActivity(UpsellActivity.class).setup().get();
		// The texts are read as the first six children of upsell_text1's parent and matched to
		// upsell_text1..6 by resource name, so their layout order is checked too.
		ViewGroup list = (ViewGroup) a.findViewById(R.id.upsell_text1).getParent();
		for (int n = 1; n <= 6; n++)
			assertEquals(a.getString(a.getResources().getIdentifier("upsell_text" + n, "string", a.getPackageName())), ((TextView) list.getChildAt(n - 1)).getText().toString());
		a.findViewById(R.id.upsell_button).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		// The store page is addressed by this package's id.
		assertEquals(Uri.parse("market://details?id=valrarix.aquarium"), i.getData());
	}
}

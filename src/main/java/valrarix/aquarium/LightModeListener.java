/*
 * Cycles the light level through 0, 1 and 2 on each click and saves it as a string preference.
 */
package valrarix.aquarium;

import android.content.SharedPreferences;
import android.view.View;

class LightModeListener implements View.OnClickListener {

	final WallpaperSettings settings;

	LightModeListener(WallpaperSettings settings)
	{
		this.settings = settings;
	}

	@Override
	public void onClick (View v)
	{
		 // New light mode
		 settings.lightLevel++;

		 // Level 2 wraps back to 0, so three clicks return to the starting level.
		 if (settings.lightLevel > 2)
		 {
 		      settings.lightLevel = 0;
		 }

		 SharedPreferences.Editor editor = settings.prefs.edit ();

		 editor.putString ("pref_light", String.valueOf (settings.lightLevel));
         editor.commit ();
	}

}

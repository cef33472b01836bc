/*
 * Cycles the bubbler mode through 0 to 3 on each click and saves it as a string preference.
 */
package valrarix.aquarium;

import android.content.SharedPreferences;
import android.view.View;

class BubblerModeListener implements View.OnClickListener {

	final WallpaperSettings settings;

	BubblerModeListener (WallpaperSettings settings)
	{
		this.settings = settings;
	  }

	@Override
	public void onClick (View v)
	{
         // New bubbler mode
         settings.bubblerMode++;

         // The mode wraps from 3 back to 0, so four clicks return to the starting mode.
         if (settings.bubblerMode > 3)
         {
                settings.bubblerMode = 0;
         }

         SharedPreferences.Editor editor = settings.prefs.edit ();

         editor.putString
            ("pref_bubblermode", String.valueOf (settings.bubblerMode));

         editor.commit ();
	}
}

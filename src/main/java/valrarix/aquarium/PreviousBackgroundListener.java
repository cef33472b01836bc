/*
 * Moves to the previous built-in background on each click, wrapping from the first name to the
 * last. It saves the chosen name and empties the custom background preference.
 */
package valrarix.aquarium;

import android.content.SharedPreferences;
import android.view.View;

class PreviousBackgroundListener implements View.OnClickListener {

	final WallpaperSettings settings;

	PreviousBackgroundListener (WallpaperSettings settings)
	{
		this.settings = settings;
	}

	@Override
	public void onClick (View v)
	{
         // Previous background
         settings.backgroundIndex--;

         // Below zero the index wraps to the last name; with three names, 0 becomes -1 and then 2.
         if (settings.backgroundIndex < 0)
         {
        	 settings.backgroundIndex =
                	 WallpaperSettings.backgroundNames.length - 1;
         }

         SharedPreferences.Editor editor = settings.prefs.edit ();
         String newBackground =
        		 WallpaperSettings.backgroundNames[settings.backgroundIndex];

         editor.putString ("pref_background", newBackground);
         // Emptying pref_custombg means a stored custom pick no longer sits alongside the newly
         // chosen built-in background.
         editor.putString ("pref_custombg", "");
         editor.commit ();
	}
}

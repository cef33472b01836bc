/*
 * Moves to the next built-in background on each click, wrapping past the end of backgroundNames.
 * It saves the chosen name and empties the custom background preference.
 */
package valrarix.aquarium;

import android.content.SharedPreferences;
import android.view.View;

class NextBackgroundListener implements View.OnClickListener {

	final WallpaperSettings settings;

	NextBackgroundListener (WallpaperSettings settings)
	{
		this.settings = settings;
	}

	@Override
	public void onClick (View v)
	{
		// Next background
        settings.backgroundIndex++;

        // At the last name the index wraps to 0; with three names, 2 becomes 3 and then 0.
        if (settings.backgroundIndex >= WallpaperSettings.backgroundNames.length)
        {
        	settings.backgroundIndex = 0;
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

/*
 * Saves a newly chosen custom background under pref_custombg as soon as that preference changes.
 */
package valrarix.aquarium;

import android.content.SharedPreferences;
import android.preference.Preference;

class CustomBackgroundListener implements
		Preference.OnPreferenceChangeListener {

	final WallpaperSettings settings;

	CustomBackgroundListener (WallpaperSettings settings)
	{
		this.settings = settings;
	}

	@Override
	public boolean onPreferenceChange (Preference preference,
                                       Object newValue)
	{
        SharedPreferences.Editor editor = settings.prefs.edit ();
        // newValue must be a String, or this cast throws.
        editor.putString ("pref_custombg", (String) newValue);
        editor.commit ();

		// Returning true lets the change itself go through as well.
		return true;
	}
}

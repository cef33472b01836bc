/*
 * Each click advances toyIndex through toyNames, wrapping to 0 after the last one, and commits the
 * name as "pref_toy". The scene's preference listener then replaces its toy.
 */
package valrarix.aquarium;

import android.content.SharedPreferences;
import android.view.View;

class ToyButtonListener implements View.OnClickListener {
	
	final WallpaperSettings settings;
	
	ToyButtonListener(WallpaperSettings settings) {
		this.settings = settings;
	}

	@Override
	public void onClick(View v) {
		settings.toyIndex++;
		if (settings.toyIndex >= WallpaperSettings.toyNames.length)
			settings.toyIndex = 0;
		SharedPreferences.Editor editor = settings.prefs.edit();
        editor.putString("pref_toy", WallpaperSettings.toyNames[settings.toyIndex]);
        editor.commit();
	}
}

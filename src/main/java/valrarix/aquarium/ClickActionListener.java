/*
 * Makes a click on this view act as a click on the settings screen's background picker.
 */
package valrarix.aquarium;

import android.view.View;

class ClickActionListener implements View.OnClickListener {

	final WallpaperSettings settings;
	
	ClickActionListener (WallpaperSettings settings)
	{
		this.settings = settings;
	}
	
   @Override public void onClick (View v)
   {
          settings.backgroundPicker.click ();
   }
}

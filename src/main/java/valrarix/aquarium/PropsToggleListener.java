/*
 * Toggles the props details layout on each click: a visible layout becomes GONE, and one that is
 * GONE or INVISIBLE becomes visible.
 */
package valrarix.aquarium;

import android.view.View;
import android.widget.LinearLayout;

class PropsToggleListener implements View.OnClickListener {
	
	final WallpaperSettings settings;
	
	PropsToggleListener(WallpaperSettings settings) {
		this.settings = settings;
	}

	@Override
	public void onClick(View v) {
		LinearLayout propsDetails = (LinearLayout)settings.findViewById(R.id.PropsDetailedLayout);
		if (propsDetails.getVisibility() == View.VISIBLE)
			propsDetails.setVisibility(View.GONE);
		else
			propsDetails.setVisibility(View.VISIBLE);
	}
}

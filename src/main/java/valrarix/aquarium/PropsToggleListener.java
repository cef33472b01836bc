package valrarix.aquarium;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Toggles the props layout. A view that is INVISIBLE rather than GONE counts as hidden and becomes
 * VISIBLE.
 */
class PropsToggleListener implements View.OnClickListener {
	
	final WallpaperSettings settings;
	
	PropsToggleListener(WallpaperSettings settings) {
		this.settings = settings;
	}

	@Override
	public void onClick(View v) {
		LinearLayout prop_outer = (LinearLayout)settings.findViewById(R.id.PropsDetailedLayout);
		if (prop_outer.getVisibility() == View.VISIBLE)
			prop_outer.setVisibility(View.GONE);
		else
			prop_outer.setVisibility(View.VISIBLE);
	}
}

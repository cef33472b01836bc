/*
 * Shows or hides the fish detail section of the settings screen on each click, fetching the layout
 * from the settings activity each time.
 */
package valrarix.aquarium;

import android.view.View;
import android.widget.LinearLayout;

class FishToggleListener implements View.OnClickListener {

	final WallpaperSettings settings;

	FishToggleListener(WallpaperSettings settings)
	{
		this.settings = settings;
	}

	@Override
	public void onClick (View v)
	{
		// Toggle the fish detailed settings layout
        final LinearLayout fishDetailedLayout = (LinearLayout)
                this.settings.findViewById (R.id.FishDetailedLayout);

        // Any state other than VISIBLE, including INVISIBLE, is treated as hidden, so the click
        // reveals it.
        if (fishDetailedLayout.getVisibility() != View.VISIBLE)
        {
               fishDetailedLayout.setVisibility  (View.VISIBLE);
        }
        else
        {
               fishDetailedLayout.setVisibility (View.GONE);
        }
	}
}

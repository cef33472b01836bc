/*
 * Shows or hides the background detail section of the settings screen on each click, looking the
 * layout up again every time.
 */
package valrarix.aquarium;

import android.view.View;
import android.widget.LinearLayout;

class BackgroundToggleListener implements View.OnClickListener {

	final WallpaperSettings settings;

	BackgroundToggleListener (WallpaperSettings settings)
	{
		this.settings = settings;
	}

	@Override
	public void onClick (View v)
	{
		final LinearLayout backgroundDetailedLayout = (LinearLayout) this.settings
				.findViewById (R.id.BackgroundDetailedLayout);

		// Anything not VISIBLE, including INVISIBLE, counts as hidden, so that click shows it.
		if (backgroundDetailedLayout.getVisibility () != View.VISIBLE)
		{
			backgroundDetailedLayout.setVisibility (View.VISIBLE);
		} else
		{
			backgroundDetailedLayout.setVisibility (View.GONE);
		}
	}

}

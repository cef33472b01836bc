package valrarix.aquarium;

import android.content.SharedPreferences;
import android.view.View;

import valrarix._engine30.MathUtil;

class RandomPlantsListener implements View.OnClickListener {

	final WallpaperSettings settings;

	RandomPlantsListener(WallpaperSettings settings)
	{
		this.settings = settings;
	}

	private boolean contains (int[] tracking, int target)
	{
		boolean result = false;

		for (int i = 0; i < tracking.length; i++)
		{
			if (tracking[i] == target)
			{
				result = true;
				break;
			}
		}

		return result;
	}

	@Override
	public void onClick (View view)
	{
		// Gives zero to three plants. With zero, an empty string is saved.
		int plantCount = MathUtil.random.nextInt (4);

		// Setup a "random" plant configuration
		// Set up an array for keeping track of which numbers we've used
		int [] plantIndices = {-1, -1, -1, -1, -1};

		// Choose from the plant or the anemone types
	    String [] plantTypes;
	    float [] tankSpots;

	    // Only the plants button uses plant lists; any other view gets the anemone lists.
	    if (view.getId () == R.id.button_plants)
	    {
	    	plantTypes = WallpaperSettings.plantNames;
	    	tankSpots = WallpaperSettings.plantOffsets;
	    }
	    else
	    {
	    	plantTypes = WallpaperSettings.anemoneNames;
	    	tankSpots = WallpaperSettings.anemoneOffsets;
	    }

		String finalConfig = "";

		for (int i = 0; i < plantCount; i++)
		{
			// Find a location
			int index = MathUtil.random.nextInt (tankSpots.length);

			// Retries until the spot is unused; -1 never matches a real index. With fewer spots
			// than plants this never ends, so each offset array needs at least three entries.
			while (contains (plantIndices, index))
			{
	   		    index = MathUtil.random.nextInt (tankSpots.length);
			}

			plantIndices[i] = index;

			// Choose a size
			float size = MathUtil.randomFloat (0.5f, 0.85f);

			// Choose a plant type
			int plantIndex = MathUtil.random.nextInt (plantTypes.length);

			// Build up the config; the spot value is read from the chosen offsets
			finalConfig += tankSpots[index] + " "
					+ size
					+ " " + plantTypes[plantIndex] + ",";
		}

		// Save off the current plant configuration
        SharedPreferences.Editor editor = this.settings.prefs.edit ();

         editor.putString ("pref_plants", finalConfig);
         editor.commit ();
	}

}

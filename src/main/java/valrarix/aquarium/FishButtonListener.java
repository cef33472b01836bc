/*
 * Tracks the settings screen's fish slot buttons and writes their contents to the "pref_fish"
 * preference. Tapping a slot records it and opens dialog 101. The picker sets chosenFish and calls
 * applyPendingSelection, which updates the button thumbnail and saves all 14 slots as one string.
 * loadFishSlots reads that string back into the slots.
 */
package valrarix.aquarium;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageButton;

/**
 * Holds 14 fish slots. A slot value is an index into WallpaperSettings.fishNames, -1 for empty or
 * -2 for random. selectedSlot is the tapped slot and chosenFish is the fish chosen for it.
 */
class FishButtonListener implements View.OnClickListener {
	
	final WallpaperSettings settings;
	int[] fishSlots;
	public int selectedSlot;
	public int chosenFish;
	
	FishButtonListener(WallpaperSettings settings) {
		this.settings = settings;
		fishSlots = new int[14];
		selectedSlot = -1;
		chosenFish = -1;
	}
	
	/**
	 * Returns -1 for any view that is not one of the 14 slot buttons.
	 */
	int getSlotIndex(View button) {
		switch (button.getId()) {
		case R.id.button_fish0: return 0;
		case R.id.button_fish1: return 1;
		case R.id.button_fish2: return 2;
		case R.id.button_fish3: return 3;
		case R.id.button_fish4: return 4;
		case R.id.button_fish5: return 5;
		case R.id.button_fish6: return 6;
		case R.id.button_fish7: return 7;
		case R.id.button_fish8: return 8;
		case R.id.button_fish9: return 9;
		case R.id.button_fish10: return 10;
		case R.id.button_fish11: return 11;
		case R.id.button_fish12: return 12;
		case R.id.button_fish13: return 13;
		}
		return -1;
	}
	
	public void applyPendingSelection() {
		if (selectedSlot != -1) {
			// A chosen index beyond fishNames is stored as -1 (empty); -2 (random) passes through
			// unchanged.
			setFishSlot(selectedSlot, (chosenFish >= WallpaperSettings.fishNames.length) ? -1 : chosenFish);
			saveFishPref();
			selectedSlot = -1;
			chosenFish = -1;
		}
	}
	
	// -2 is random
	void setFishSlot(int i, int fishId) {
		// Finds the slot's button by the resource name "button_fish" plus the index, then shows
		// the thumbnail for the id, including -1 and -2.
		int resId = settings.getResources().getIdentifier("button_fish" + i, "id", "valrarix.aquarium");
		ImageButton imageButton = (ImageButton)settings.findViewById(resId);
		imageButton.setBackgroundResource(settings.thumbResourceId(fishId));
		fishSlots[i] = fishId;
	}
	
	/**
	 * Slots with no entry, a malformed entry or an unknown name become empty (-1). "fishrand"
	 * becomes -2.
	 */
	void loadFishSlots(SharedPreferences sharedPreferences) {
		String fishPathPrefValue = sharedPreferences.getString("pref_fish", WallpaperSettings.fishPathSpec);
		String[] fishPaths = fishPathPrefValue.split(",");
		for (int i = 0; i < fishSlots.length; i++) {
			if (i >= fishPaths.length) {
				setFishSlot(i, -1);
				continue;
			}
			String[] parts = fishPaths[i].split(" ");
			if (parts.length != 3) {
				setFishSlot(i, -1);
				continue;
			}
			
			int fishId = -1;
			String fishName = parts[2];
			for (int j = 0; j < WallpaperSettings.fishNames.length; j++) {
				if (WallpaperSettings.fishNames[j].contentEquals(fishName)) {
					fishId = j;
					break;
				} else if (fishName.contentEquals("fishrand")) {
					fishId = -2;
					break;
				}
			}
			setFishSlot(i, fishId);
		}
	}
	
	/**
	 * Lays slots out in three columns with x = -10 + (i % 3) * 3.5 and a second value of 2.5 - (i
	 * / 3) * 3, so slot 4 writes "-6.5 -0.5 name,". Empty slots write " ," to keep every later
	 * entry at its slot index. commit writes synchronously, and the scene reloads its fish group
	 * for the pref_fish key.
	 */
	void saveFishPref() {
		String out = "";
		final float startX = -10.0f;
		for (int i = 0; i < fishSlots.length; i++) {
			float posX = startX + (i % 3) * 3.5f;
			float startY = 2.5f;
			float offset = 3.0f;
			float posY = startY - ((i / 3) * offset);
			
			String fishName;
			int fishNameIndex = fishSlots[i];
			if (fishNameIndex >= 0) {
				fishName = WallpaperSettings.fishNames[fishNameIndex];
				out += posX + " " + posY + " " + fishName + ",";			
			} else if (fishNameIndex == -2) {
				fishName = "fishrand";
				out += posX + " " + posY + " " + fishName + ",";			
			} else if (fishNameIndex == -1) {
				out += " ,";
			}
		}
		
		SharedPreferences.Editor editor = settings.prefs.edit();
        editor.putString("pref_fish", out);
        editor.commit();
	}
	
	@Override
	public void onClick(View v) {
		selectedSlot = getSlotIndex(v);
		settings.showDialog(101);
	}
}

/*
 * Maps each fish picker button to a fish index and hands the pick to the slot listener. Buttons 1
 * to 36 give indexes 0 to 35, the random button gives -2, and any other view gives -1. After the
 * pending slot has been saved, the dialog is dismissed.
 */
package valrarix.aquarium;

import android.app.Dialog;
import android.view.View;

class FishSelectListener implements View.OnClickListener {
	
	final WallpaperSettings settings;
	Dialog dialog;
	
	public FishSelectListener(WallpaperSettings settings, Dialog dialog) {
		this.settings = settings;
		this.dialog = dialog;
	}
	
	/**
	 * The index is used directly as a fishNames position by FishButtonListener, and indexes past
	 * the end of that array are stored as empty.
	 */
	int getSelectedFishIndex(View button) {
		switch (button.getId()) {
		case R.id.fishselect_button1: return 0;
		case R.id.fishselect_button2: return 1;
		case R.id.fishselect_button3: return 2;
		case R.id.fishselect_button4: return 3;
		case R.id.fishselect_button5: return 4;
		case R.id.fishselect_button6: return 5;
		case R.id.fishselect_button7: return 6;
		case R.id.fishselect_button8: return 7;
		case R.id.fishselect_button9: return 8;
		case R.id.fishselect_button10: return 9;
		case R.id.fishselect_button11: return 10;
		case R.id.fishselect_button12: return 11;
		case R.id.fishselect_button13: return 12;
		case R.id.fishselect_button14: return 13;
		case R.id.fishselect_button15: return 14;
		case R.id.fishselect_button16: return 15;
		case R.id.fishselect_button17: return 16;
		case R.id.fishselect_button18: return 17;
		case R.id.fishselect_button19: return 18;
		case R.id.fishselect_button20: return 19;
		case R.id.fishselect_button21: return 20;
		case R.id.fishselect_button22: return 21;
		case R.id.fishselect_button23: return 22;
		case R.id.fishselect_button24: return 23;
		case R.id.fishselect_button25: return 24;
		case R.id.fishselect_button26: return 25;
		case R.id.fishselect_button27: return 26;
		case R.id.fishselect_button28: return 27;
		case R.id.fishselect_button29: return 28;
		case R.id.fishselect_button30: return 29;
		case R.id.fishselect_button31: return 30;
		case R.id.fishselect_button32: return 31;
		case R.id.fishselect_button33: return 32;
		case R.id.fishselect_button34: return 33;
		case R.id.fishselect_button35: return 34;
		case R.id.fishselect_button36: return 35;
		case R.id.fishselect_buttonrand: return -2;
		}
		return -1;
	}

	@Override
	public void onClick(View v) {
		int index = getSelectedFishIndex(v);
		// chosenFish must be set before applyPendingSelection, which saves the choice and clears
		// both pending values.
		settings.fishButtonListener.chosenFish = index;
		settings.fishButtonListener.applyPendingSelection();
		dialog.dismiss();
	}
}

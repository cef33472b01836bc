/*
 * Carries a slider preference's int value through a Parcel: writeToParcel writes the parent state
 * and then the value, and SavedStateCreator rebuilds a SavedState through the Parcel constructor,
 * which reads them back in that same order.
 */
package valrarix._engine30;

import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;

/**
 * Holds the slider preference's saved state and its creator.
 */
public class PreferenceSlider {
	/**
	 * The saved slider value.
	 */
	public static class SavedState extends Preference.BaseSavedState {
		public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();
		public int value;

		public SavedState(Parcelable superState) { super(superState); }

		public SavedState(Parcel in) {
			super(in);
			// This read must follow super(in), matching the write order in writeToParcel; read
			// earlier, it would take bytes of the parent state as the value.
			value = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(value);
		}
	}

	static class SavedStateCreator implements Parcelable.Creator<PreferenceSlider.SavedState> {
		@Override
		public PreferenceSlider.SavedState createFromParcel(Parcel parcel) {
			return new PreferenceSlider.SavedState(parcel);
		}

		@Override
		public PreferenceSlider.SavedState[] newArray(int size) {
			return new PreferenceSlider.SavedState[size];
		}
	}
}

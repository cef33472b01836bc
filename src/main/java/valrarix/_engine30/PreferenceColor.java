package valrarix._engine30;

import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;

/**
 * Holds the color preference's saved state, which SavedStateCreator rebuilds.
 */
public class PreferenceColor {
	/**
	 * The saved color value.
	 */
	public static class SavedState extends Preference.BaseSavedState {
		public static final Parcelable.Creator CREATOR = new SavedStateCreator();
		public int value;

		public SavedState(Parcelable superState) { super(superState); }

		public SavedState(Parcel in) {
			super(in);
			value = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(value);
		}
	}
}

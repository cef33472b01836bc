/*
 * A Parcelable.Creator that rebuilds PreferenceColor.SavedState objects from a Parcel and makes
 * arrays of them; both raw-type overrides delegate to the typed helpers.
 */
package valrarix._engine30;

import android.os.Parcel;
import android.os.Parcelable;

class SavedStateCreator implements Parcelable.Creator
{
	public PreferenceColor.SavedState createState(Parcel in) { return new PreferenceColor.SavedState(in); }

	public PreferenceColor.SavedState[] createStateArray(int size) { return new PreferenceColor.SavedState[size]; }

	@Override
	public Object createFromParcel(Parcel in) { return createState(in); }
	
	@Override
	public Object[] newArray(int size) { return createStateArray(size); }
}

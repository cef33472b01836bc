package valrarix._engine30;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds PreferenceSlider.SavedState from a parcel. newArray returns a null-filled array of the
 * requested size.
 */
class SavedStateCreator implements Parcelable.Creator<PreferenceSlider.SavedState> {
   @Override
   public PreferenceSlider.SavedState createFromParcel(Parcel parcel) {
      return new PreferenceSlider.SavedState(parcel);
   }

   @Override
   public PreferenceSlider.SavedState[] newArray(int size) {
      return new PreferenceSlider.SavedState[size];
   }
}

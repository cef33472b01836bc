package valrarix.aquarium;

import android.os.Bundle;

import valrarix._engine30.BaseHowToActivity;

public class HowToActivity extends BaseHowToActivity {
    /**
     * Set the package and app name used by the base activity, then create it.
     * 
     * @param savedInstanceState Bundle of saved information from earlier.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These fields are set before super.onCreate so they are in place when the base activity's
        // onCreate runs. isFree is fixed false, so the paid app name is always picked.
        appPackage = "valrarix.aquarium";
        isFree = false;
        if (isFree)
            appNameResId = R.string.app_name;
        else
            appNameResId = R.string.app_name_paid;

        super.onCreate(savedInstanceState);
    }
}

/*
 * Sets the package name and six upsell texts, read from string resources, into inherited fields,
 * then hands creation to the base activity.
 */
package valrarix.aquarium;

import android.os.Bundle;

import valrarix._engine30.BaseUpsellActivity;

public class UpsellActivity extends BaseUpsellActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        appPackage = "valrarix.aquarium";
        upsellText1 = getBaseContext().getString(R.string.upsell_text1);
        upsellText2 = getBaseContext().getString(R.string.upsell_text2);
        upsellText3 = getBaseContext().getString(R.string.upsell_text3);
        upsellText4 = getBaseContext().getString(R.string.upsell_text4);
        upsellText5 = getBaseContext().getString(R.string.upsell_text5);
        upsellText6 = getBaseContext().getString(R.string.upsell_text6);

        // Runs after every field is assigned, so the base onCreate sees them already filled.
        super.onCreate(savedInstanceState);
    }
}

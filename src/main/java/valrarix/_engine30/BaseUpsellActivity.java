/*
 * Fills a layout looked up by name with six texts and makes its button open a market: URI for
 * appPackage. Layout and view ids come from getIdentifier in the running package, so those names
 * must exist there.
 */
package valrarix._engine30;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Shows six texts about the full app and a button to its store page (an intent only). The subclass
 * sets appPackage and upsellText1 to upsellText6 before super.onCreate.
 */
public class BaseUpsellActivity extends Activity {
    protected String appPackage = "";
    protected String upsellText1 = "";
    protected String upsellText2 = "";
    protected String upsellText3 = "";
    protected String upsellText4 = "";
    protected String upsellText5 = "";
    protected String upsellText6 = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResources().getIdentifier("upsell", "layout", getPackageName()));
        // Index i fills the view upsell_text(i + 1), so upsellText1 goes to upsell_text1 and
        // upsellText6 to upsell_text6.
        String[] texts = {upsellText1, upsellText2, upsellText3, upsellText4, upsellText5, upsellText6};
        for(int i = 0; i < texts.length; i++) {
            ((TextView)findViewById(getResources().getIdentifier("upsell_text" + (i + 1), "id", getPackageName()))).setText(texts[i]);
        }
        findViewById(getResources().getIdentifier("upsell_button", "id", getPackageName())).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // appPackage is read when the button is clicked, not in onCreate.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage)));
            }
        });
    }
}

package valrarix._engine30;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Tells how to set the live wallpaper and opens the system chooser on it. The subclass sets
 * appPackage, isFree and appNameResId before super.onCreate. Resources are looked up by name.
 */
public class BaseHowToActivity extends Activity {
    protected String appPackage = "";
    protected boolean isFree = false;
    protected int appNameResId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResources().getIdentifier("howto", "layout", getPackageName()));
        String text = getString(getResources().getIdentifier("howto_text", "string", getPackageName()), getString(appNameResId));
        ((TextView)findViewById(getResources().getIdentifier("howto_text", "id", getPackageName()))).setText(text);
        findViewById(getResources().getIdentifier("howto_button", "id", getPackageName())).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(appPackage, appPackage + ".WallpaperService"));
                startActivity(intent);
            }
        });
    }
}

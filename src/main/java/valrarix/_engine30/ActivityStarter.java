/*
 * Abstracts starting an activity for a result; the image preference's click handler uses it to
 * launch its chooser.
 */
package valrarix._engine30;

import android.content.Intent;

public interface ActivityStarter {
   void startActivityForResult(Intent intent, int requestCode);
}

/*
 * Writes the editor's cropped bitmap under the given key through ImageUtils.saveBitmap;
 * EditorDismissListener passes it to persistImage after the editor closes.
 */
package valrarix._engine30;

import android.app.Activity;
import android.graphics.Bitmap;

class SaveCallback implements PersistCallback {
   final EditorDismissListener listener;
   private final Activity activity;
   private final Bitmap bitmap;
   private final String key;

   SaveCallback(EditorDismissListener listener, Activity activity, Bitmap bitmap, String key) {
      this.listener = listener;
      this.activity = activity;
      this.bitmap = bitmap;
      this.key = key;
   }

   @Override
   public void persist() {
      ImageUtils.saveBitmap(this.activity, this.bitmap, this.key);
   }
}

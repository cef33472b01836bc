/*
 * Copies the image file at a filesystem path under the given key through ImageUtils.saveFileImage;
 * handleResult uses it when no cropping is needed.
 */
package valrarix._engine30;

import android.content.Context;

class PathCallback implements PersistCallback {
   final ImagePreference preference;
   private final Context context;
   private final String path;
   private final String key;

   PathCallback(ImagePreference preference, Context context, String path, String key) {
      this.preference = preference;
      this.context = context;
      this.path = path;
      this.key = key;
   }

   @Override
   public void persist() {
      ImageUtils.saveFileImage(this.context, this.path, this.key);
   }
}

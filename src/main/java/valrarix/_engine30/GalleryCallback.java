/*
 * Saves an image from a content URI under the given key through ImageUtils.saveContentImage;
 * ImageLoadTask passes it to persistImage when a content URI needs no cropping.
 */
package valrarix._engine30;

import android.content.Context;
import android.net.Uri;

class GalleryCallback implements PersistCallback {
   final ImageLoadTask loadTask;
   private final Context context;
   private final Uri uri;
   private final String key;

   GalleryCallback(ImageLoadTask loadTask, Context context, Uri uri, String key) {
      this.loadTask = loadTask;
      this.context = context;
      this.uri = uri;
      this.key = key;
   }

   @Override
   public void persist() {
      ImageUtils.saveContentImage(this.context, this.uri, this.key);
   }
}

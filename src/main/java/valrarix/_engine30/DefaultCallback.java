/*
 * Saves an image at a URI that is neither a document URI nor a content URI under the given key,
 * using ImageUtils.saveUriImage; ImageLoadTask passes it to persistImage when no cropping is
 * needed.
 */
package valrarix._engine30;

import android.content.Context;
import android.net.Uri;

class DefaultCallback implements PersistCallback {
   final ImageLoadTask loadTask;
   private final Context context;
   private final Uri uri;
   private final String key;

   DefaultCallback(ImageLoadTask loadTask, Context context, Uri uri, String key) {
      this.loadTask = loadTask;
      this.context = context;
      this.uri = uri;
      this.key = key;
   }

   @Override
   public void persist() {
      ImageUtils.saveUriImage(this.context, this.uri, this.key);
   }
}

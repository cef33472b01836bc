/*
 * Saves a document-provider image under the given key through ImageUtils.saveDocumentImage;
 * ImageLoadTask uses it for document URIs when no cropping is needed.
 */
package valrarix._engine30;

import android.content.Context;
import android.net.Uri;

class PicasaCallback implements PersistCallback {
   final ImageLoadTask loadTask;
   private final Context context;
   private final Uri uri;
   private final String key;

   PicasaCallback(ImageLoadTask loadTask, Context context, Uri uri, String key) {
      this.loadTask = loadTask;
      this.context = context;
      this.uri = uri;
      this.key = key;
   }

   @Override
   public void persist() {
      ImageUtils.saveDocumentImage(this.context, this.uri, this.key);
   }
}

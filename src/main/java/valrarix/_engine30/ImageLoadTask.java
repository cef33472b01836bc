/*
 * Loads a picked image off the UI thread; handleResult starts it on a new thread while a progress
 * dialog is showing. It sorts the URI into a document URI, a content URI or anything else. In each
 * case, a positive aspect ratio decodes a bitmap and hands it to showEditor. Otherwise
 * persistImage saves the image directly through a callback that copies from that source. Every
 * path ends by dismissing the progress dialog.
 */
package valrarix._engine30;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

class ImageLoadTask implements Runnable {
   final ImagePreference preference;
   private final boolean isDocUri;
   private final Context context;
   private final Uri uri;
   private final String key;

   ImageLoadTask(ImagePreference preference, boolean isDocUri, Context context, Uri uri, String key) {
      this.preference = preference;
      this.isDocUri = isDocUri;
      this.context = context;
      this.uri = uri;
      this.key = key;
   }

   @Override
   public void run() {
      try {
         Bitmap bitmap;
         if(this.isDocUri) {
            // A failed decode becomes a null bitmap, which showEditor ignores, so nothing is shown
            // or saved.
            if(this.preference.aspectRatio > 0.0F) {
               try {
                  bitmap = ImageUtils.loadDocumentBitmap(this.context, this.uri);
               } catch (Exception e) {
                  bitmap = null;
               }

               this.preference.showEditor(this.key, bitmap);
               return;
            }

            this.preference.persistImage(this.key, new PicasaCallback(this, this.context, this.uri, this.key));
            return;
         }

         String host = this.uri.getHost();
         boolean isContentUri;
         // On API 17 and below, only hosts containing both gallery3d and android count as content.
         // On later versions any content scheme does, which matches the test in handleResult.
         if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            isContentUri = TextUtils.equals(this.uri.getScheme(), "content") && host.contains("gallery3d") && host.contains("android");
         } else {
            isContentUri = TextUtils.equals(this.uri.getScheme(), "content");
         }

         if(isContentUri) {
            if(this.preference.aspectRatio > 0.0F) {
               try {
                  bitmap = ImageUtils.loadContentBitmap(this.context, this.uri);
               } catch (Exception e) {
                  bitmap = null;
               }

               this.preference.showEditor(this.key, bitmap);
               return;
            }

            this.preference.persistImage(this.key, new GalleryCallback(this, this.context, this.uri, this.key));
            return;
         }

         if(this.preference.aspectRatio > 0.0F) {
            try {
               bitmap = ImageUtils.loadUriBitmap(this.uri);
            } catch (Exception e) {
               bitmap = null;
            }

            this.preference.showEditor(this.key, bitmap);
            return;
         }

         this.preference.persistImage(this.key, new DefaultCallback(this, this.context, this.uri, this.key));
         return;
      } catch (Exception e) {
         EngineLog.log("ERROR: Problem getting Picasa image result!");
         e.printStackTrace();
         return;
      } finally {
         // Runs on early returns and exceptions alike. Dismissing the dialog triggers
         // ImagePreference.onDismiss, which resets the field to null.
         if(this.preference.progressDialog != null) {
            this.preference.progressDialog.dismiss();
         }

      }

   }
}

/*
 * Runs on the UI thread to open the crop editor for a loaded bitmap, dismissing any editor already
 * open. It configures the dialog from the preference's aspect ratio, title, minimum scale and
 * overlay. It then attaches an EditorDismissListener that saves the result.
 */
package valrarix._engine30;

import android.app.Activity;
import android.graphics.Bitmap;

class ShowEditorTask implements Runnable {
   final ImagePreference preference;
   private final Activity activity;
   private final Bitmap bitmap;
   private final String key;

   ShowEditorTask(ImagePreference preference, Activity activity, Bitmap bitmap, String key) {
      this.preference = preference;
      this.activity = activity;
      this.bitmap = bitmap;
      this.key = key;
   }

   @Override
   public void run() {
      if(this.preference.editorDialog != null) {
         this.preference.editorDialog.dismiss();
      }

      // A supplied editorView takes precedence over editorLayout, and a layout of zero or less
      // falls back to the dialog_image_editor layout found by name.
      if(this.preference.editorView != null) {
         this.preference.editorDialog = new ImageEditorDialog(this.activity, this.preference.editorView, this.preference.overlayImage, this.preference.hideWindowTitle, this.preference.editorTheme);
      } else {
         int layout = this.preference.editorLayout;
         if(layout <= 0) {
            layout = this.preference.getContext().getResources().getIdentifier("dialog_image_editor", "layout", this.preference.getContext().getPackageName());
         }

         this.preference.editorDialog = new ImageEditorDialog(this.activity, layout, this.preference.overlayImage, this.preference.hideWindowTitle, this.preference.editorTheme);
      }

      this.preference.editorDialog.setAspectRatio(this.preference.aspectRatio);
      this.preference.editorDialog.setTitle(this.preference.editorTitle);
      this.preference.editorDialog.setMinScale(this.preference.minScale);
      this.preference.editorDialog.setBitmap(this.bitmap);
      // The listener carries this task's key, so the edit is saved under the key that handleResult
      // returned.
      this.preference.editorDialog.setOnDismissListener(new EditorDismissListener(this, this.key, this.activity));
      this.preference.editorDialog.show();
   }
}

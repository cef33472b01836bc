/*
 * Runs when the crop editor closes. It takes the edited bitmap, then recycles and detaches the
 * editor's source bitmap. Only when an edited bitmap exists does it save that bitmap under the
 * key, through persistImage and a SaveCallback. It clears editorDialog last, which lets
 * ImagePreference.onClick open the chooser again.
 */
package valrarix._engine30;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;

class EditorDismissListener implements DialogInterface.OnDismissListener {
   final ShowEditorTask showTask;
   private final String key;
   private final Activity activity;

   EditorDismissListener(ShowEditorTask showTask, String key, Activity activity) {
      this.showTask = showTask;
      this.key = key;
      this.activity = activity;
   }

   @Override
   public void onDismiss(DialogInterface dialog) {
      Bitmap edited = this.showTask.preference.editorDialog.getEditedBitmap();
      this.showTask.preference.editorDialog.getBitmap().recycle();
      this.showTask.preference.editorDialog.setBitmap(null);
      if(edited != null) {
         this.showTask.preference.persistImage(this.key, new SaveCallback(this, this.activity, edited, this.key));
      }

      this.showTask.preference.editorDialog = null;
   }
}

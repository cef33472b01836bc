package valrarix._engine30;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

public class ImagePreference extends Preference implements DialogInterface.OnDismissListener,
        PreferenceManager.OnActivityResultListener {
    /**
     * Non-null while an editor is open; onClick will not launch a chooser until
     * EditorDismissListener sets it back to null.
     */
    protected ImageEditorDialog editorDialog = null;
    /**
     * Shown while ImageLoadTask runs; onDismiss resets it to null.
     */
    protected ProgressDialog progressDialog = null;
    /**
     * Must equal the code the host passes to onActivityResult, or the result is ignored.
     */
    protected int requestCode = 0;
    /**
     * Key the current image is stored under; it alternates between the preference key and that key
     * plus _cstalt.
     */
    protected String imageValue = "";
    protected int editorTheme = 0;
    protected boolean hideWindowTitle = false;
    protected String editorTitle = "";
    protected String chooserTitle = "";
    protected String chooserToolTip = "";
    /**
     * Any value above zero sends picked images through the crop editor; zero or less saves them
     * uncropped.
     */
    protected float aspectRatio = 0;
    protected float minScale = 0.25f;
    protected Drawable overlayImage = null;
    /**
     * Zero or less means the dialog_image_editor layout, found by name, is used; this field is
     * ignored when editorView is set.
     */
    protected int editorLayout = 0;
    protected View editorView = null;
    /**
     * Without one, clicks do nothing.
     */
    protected ActivityStarter activityStarter = null;

    public ImagePreference(Context context) {
        this(context, null);
    }

    /**
     * Each styled attribute falls back to a default: the crop_frame drawable and the two title
     * strings are looked up by name. Without attrs, aspectRatio stays 0, so picked images skip the
     * editor.
     */
    public ImagePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        if(attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, StyleableIds.preferenceCustomImage, 0, 0);
            this.aspectRatio = array.getFloat(StyleableIds.preferenceCustomImage_aspectRatio, 0.0F);
            this.minScale = array.getFloat(StyleableIds.preferenceCustomImage_minScale, 0.25F);
            this.overlayImage = array.getDrawable(StyleableIds.preferenceCustomImage_overlayImage);
            if(this.overlayImage == null) {
                this.overlayImage = resources.getDrawable(resources.getIdentifier("crop_frame", "drawable", packageName));
            }

            this.editorTheme = array.getResourceId(StyleableIds.preferenceCustomImage_editorDialogTheme, 0);
            this.hideWindowTitle = array.getBoolean(StyleableIds.preferenceCustomImage_editorDialogHideWindowTitle, false);
            this.editorTitle = array.getString(StyleableIds.preferenceCustomImage_editorDialogTitle);
            if(TextUtils.isEmpty(this.editorTitle)) {
                this.editorTitle = resources.getString(resources.getIdentifier("dialog_image_editor_title", "string", packageName));
            }

            this.chooserTitle = array.getString(StyleableIds.preferenceCustomImage_imageChooserTitle);
            if(TextUtils.isEmpty(this.chooserTitle)) {
                this.chooserTitle = resources.getString(resources.getIdentifier("dialog_image_editor_system_chooser_title", "string", packageName));
            }

            this.chooserToolTip = array.getString(StyleableIds.preferenceCustomImage_imageChooserToolTip);
            // Recycled only after every attribute is read, because the array cannot be used once
            // recycled.
            array.recycle();
        } else {
            this.overlayImage = resources.getDrawable(resources.getIdentifier("crop_frame", "drawable", packageName));
            this.editorTitle = resources.getString(resources.getIdentifier("dialog_image_editor_title", "string", packageName));
            this.chooserTitle = resources.getString(resources.getIdentifier("dialog_image_editor_system_chooser_title", "string", packageName));
        }

    }

    /**
     * A null bitmap, as produced when decoding fails, is dropped without feedback. The context
     * must be an Activity, or the cast throws. The dialog is built on the UI thread because
     * ImageLoadTask calls this method from its worker thread.
     */
    void showEditor(String key, Bitmap bitmap) {
        if(bitmap != null) {
            Activity activity = (Activity)this.getContext();
            activity.runOnUiThread(new ShowEditorTask(this, activity, bitmap, key));
        }

    }

    public String getImageValue() {
        return this.imageValue;
    }

    /**
     * Returns the key the image will be stored under, or null when the result has no usable source
     * or anything throws. On the worker path it returns before the image has been saved.
     */
    public String handleResult(Intent intent) {
        // Set when the image has to be fetched through the content resolver on a worker thread
        boolean needsLoad = true;
        Context context = this.getContext();
        Resources resources = context.getResources();
        String packageName = context.getPackageName();

        boolean isDocUri;
        String path;
        String key;
        try {
            Uri uri = intent.getData();
            EngineLog.log("Trying to open URI [" + uri.toString() + "]");
            // Content hosts containing android, apps and docs are treated as document providers
            // and skip the cursor query.
            if(TextUtils.equals(uri.getScheme(), "content")) {
                String host = uri.getHost();
                if(host != null && host.contains("android") && host.contains("apps") && host.contains("docs")) {
                    isDocUri = true;
                } else {
                    isDocUri = false;
                }
            } else {
                isDocUri = false;
            }

            if(!isDocUri) {
                // _data holds a filesystem path for providers that expose one.
                String[] projection = new String[]{"_data", "_display_name"};
                Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
                if(cursor != null) {
                    try {
                        int dataColumn = cursor.getColumnIndex("_data");
                        cursor.moveToFirst();
                        String host = uri.getHost();
                        boolean isContentUri;
                        // Uses the same test as ImageLoadTask: content URIs (only gallery3d ones
                        // on API 17 and below) are streamed, and any other URI reads a file path
                        // from _data.
                        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            isContentUri = TextUtils.equals(uri.getScheme(), "content") && host.contains("gallery3d") && host.contains("android");
                        } else {
                            isContentUri = TextUtils.equals(uri.getScheme(), "content");
                        }

                        needsLoad = false;
                        if(isContentUri) {
                            // getColumnIndexOrThrow throws when the column is absent, and the
                            // outer catch turns that into null. So reaching this comparison sets
                            // needsLoad.
                            if(cursor.getColumnIndexOrThrow("_display_name") != -1) {
                                needsLoad = true;
                            }

                            path = "";
                        } else {
                            path = cursor.getString(dataColumn);
                        }
                    } finally {
                        cursor.close();
                    }
                } else if(uri != null && uri.toString().length() > 0) {
                    path = "";
                } else {
                    path = "";
                    needsLoad = false;
                }
            } else {
                path = "";
                needsLoad = false;
            }

            // Nothing to load: there is no path, no stream and no document.
            if(TextUtils.isEmpty(path) && !needsLoad && !isDocUri) {
                return null;
            }

            // Example: with key wallpaper and value wallpaper, this yields wallpaper_cstalt; the
            // next pick returns to wallpaper. Each pick therefore stores under a name other than
            // the current value.
            if(!this.getImageValue().contains("_cstalt")) {
                key = this.getKey() + "_cstalt";
            } else {
                key = this.getKey();
            }

            if(needsLoad || isDocUri) {
                // Any earlier dialog is dismissed first; onDismiss keeps the new one because it
                // compares identities.
                if(this.progressDialog != null) {
                    this.progressDialog.dismiss();
                }

                this.progressDialog = new ProgressDialog(context);
                this.progressDialog.setOnDismissListener(this);
                // Not cancelable, so it stays up until the finally block in ImageLoadTask
                // dismisses it.
                this.progressDialog.setCancelable(false);
                this.progressDialog.setMessage(resources.getString(resources.getIdentifier("loading_dialog_message", "string", packageName)));
                this.progressDialog.setProgress(0);
                this.progressDialog.show();
                Thread loadThread = new Thread(new ImageLoadTask(this, isDocUri, context, uri, key));
                loadThread.start();
                return key;
            }

            // A file path is decoded on the calling thread rather than on a worker.
            if(this.aspectRatio > 0.0F) {
                Bitmap bitmap;
                try {
                    bitmap = ImageUtils.loadBitmap(path);
                } catch (Exception e) {
                    bitmap = null;
                }

                this.showEditor(key, bitmap);
                return key;
            }

            // Without cropping, the file at path is copied under key.
            this.persistImage(key, new PathCallback(this, context, path, key));
            return key;
        } catch (Exception e) {
            EngineLog.log("ERROR: Problem getting image result!");
            e.printStackTrace();
            return null;
        }
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void setChooserToolTip(int resId) {
        this.setChooserToolTip(this.getContext().getResources().getString(resId));
    }

    public void setActivityStarter(ActivityStarter activityStarter) {
        this.activityStarter = activityStarter;
    }

    public void setImageValue(String imageValue) {
        this.imageValue = imageValue;
    }

    /**
     * Deletes the images under both alternate keys, then runs the callback to write the new image
     * under value. Only after that does it offer value to the change listener, storing it only if
     * the listener accepts. A null callback just deletes the images and updates the value.
     */
    protected void persistImage(String value, PersistCallback callback) {
        Context context = this.getContext();
        ImageUtils.deleteImage(context, this.getKey());
        ImageUtils.deleteImage(context, this.getKey() + "_cstalt");
        if(callback != null) {
            callback.persist();
        }

        if(this.callChangeListener(value)) {
            this.setImageValue(value);
            if(this.shouldPersist()) {
                this.persistString(value);
            }
        }

    }

    public void click() {
        this.onClick();
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void setChooserTitle(String chooserTitle) {
        this.chooserTitle = chooserTitle;
    }

    public void setChooserToolTip(String chooserToolTip) {
        this.chooserToolTip = chooserToolTip;
    }

    /**
     * Returns true for a matching, successful result whether or not handleResult found an image.
     */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean handled = true;
        // A cancelled chooser or another request code returns false, so other listeners can handle
        // it.
        if(requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            this.handleResult(data);
        } else {
            handled = false;
        }

        return handled;
    }

    @Override
    protected void onClick() {
        if(this.editorDialog == null && this.activityStarter != null) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            this.activityStarter.startActivityForResult(Intent.createChooser(intent, this.chooserTitle), this.requestCode);
            if(!TextUtils.isEmpty(this.chooserToolTip)) {
                Toast toast = Toast.makeText(this.getContext(), this.chooserToolTip, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, 200);
                toast.show();
            }
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The identity check keeps a newer dialog when an older one's dismissal arrives after
        // handleResult has replaced it.
        if(dialog == this.progressDialog) {
            this.progressDialog = null;
        }

    }

    @Override
    protected Object onGetDefaultValue(TypedArray array, int index) {
        String value = array.getString(index);
        if(value == null) {
            value = this.getKey();
        }

        return value;
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        String value = this.getImageValue();
        if(restorePersistedValue) {
            value = this.getPersistedString(value);
        } else {
            value = (String)defaultValue;
            this.persistString((String)defaultValue);
        }

        this.setImageValue(value);
    }
}

package valrarix._engine30;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Saves, loads and deletes images by key in the app's files, as key + ".png". A texture name
 * with no asset is such a key: the custom background.
 */
public class ImageUtils {
	/**
	 * Opens content, document and other URIs alike through the content resolver.
	 */
	public static Bitmap loadContentBitmap(Context context, Uri uri) throws IOException {
		return decode(context.getContentResolver().openInputStream(uri));
	}

	public static Bitmap loadDocumentBitmap(Context context, Uri uri) throws IOException {
		return loadContentBitmap(context, uri);
	}

	/**
	 * For a URI without a context, such as file://, read as a URL.
	 */
	public static Bitmap loadUriBitmap(Uri uri) throws IOException {
		return decode(new URL(uri.toString()).openStream());
	}

	public static Bitmap loadBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * The saved image of key, or null when none is saved.
	 */
	public static Bitmap loadImage(Context context, String key) {
		File file = context.getFileStreamPath(key + ".png");
		return file.exists() ? loadBitmap(file.getPath()) : null;
	}

	public static void saveContentImage(Context context, Uri uri, String key) {
		try {
			saveBitmap(context, loadContentBitmap(context, uri), key);
		} catch (IOException e) {
			EngineLog.log("ERROR: Could not read image [" + uri + "]");
		}
	}

	public static void saveDocumentImage(Context context, Uri uri, String key) {
		saveContentImage(context, uri, key);
	}

	public static void saveUriImage(Context context, Uri uri, String key) {
		saveContentImage(context, uri, key);
	}

	public static void saveFileImage(Context context, String path, String key) {
		saveBitmap(context, loadBitmap(path), key);
	}

	public static void saveBitmap(Context context, Bitmap bitmap, String key) {
		try {
			OutputStream out = context.openFileOutput(key + ".png", Context.MODE_PRIVATE);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			EngineLog.log("ERROR: Could not save image [" + key + "]");
		}
	}

	public static void deleteImage(Context context, String key) {
		context.deleteFile(key + ".png");
	}

	private static Bitmap decode(InputStream in) throws IOException {
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
	}
}

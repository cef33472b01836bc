/*
 * Drives the settings screen's custom-background flow under Robolectric with native graphics. A
 * button click is checked to send a chooser for images. pick then writes a solid-colour PNG to the
 * cache dir, feeds its URI back through onActivityResult and polls until the image editor dialog
 * shows. press clicks a button in that dialog and lets the main looper run, and assertSaved checks
 * the stored image, the pref and the scene's background. The static photo field is shared by pick,
 * Photos and PathCursor, so pick must run before either of those reads it.
 */
package valrarix.aquarium;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import valrarix._engine30.ImageEditorDialog;
import valrarix._engine30.ImageUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomBackgroundTest {
	/**
	 * Written by pick and read by Photos.openFile and PathCursor.getString; it is null until pick
	 * has run once.
	 */
	static File photo;

	/**
	 * Content provider registered under the "photos" authority. Its query returns only a
	 * _display_name column with one row, so no _data path column is offered, and openFile serves
	 * the bytes of photo.
	 */
	public static class Photos extends ContentProvider {
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			MatrixCursor cursor = new MatrixCursor(new String[] { "_display_name" });
			cursor.addRow(new Object[] { "photo.png" });
			return cursor;
		}
		@Override public ParcelFileDescriptor openFile(Uri uri, String mode) {
			// Any failure opening photo is rethrown as a RuntimeException, so a missing file fails
			// the test instead of yielding null.
			try { return ParcelFileDescriptor.open(photo, ParcelFileDescriptor.MODE_READ_ONLY); } catch (Exception e) { throw new RuntimeException(e); }
		}
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues v) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	static class PathCursor extends BaseCursor {
		@Override public int getColumnIndex(String name) { return 0; }
		@Override public boolean moveToFirst() { return true; }
		@Override public String getString(int column) { return photo.getPath(); }
		@Override public void close() {}
	}

	/**
	 * Makes a 64x32 PNG filled with color, stores it as photo, and delivers its URI as request
	 * code 1 with RESULT_OK. It then waits for a showing ImageEditorDialog, checks the editor
	 * holds the full 64-pixel-wide bitmap, and returns that editor.
	 */
	static ImageEditorDialog pick(WallpaperSettings settings, Uri uri, int color) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		photo = new File(settings.getCacheDir(), "photo.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		settings.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(uri));
		Dialog editor = null;
		// The assignment inside the condition keeps editor set to the latest dialog even when the
		// loop ends by the count. The count allows up to 300 rounds of a 10 ms sleep plus a
		// main-looper idle, about 3 s in all.
		for (int i = 0; i < 300 && !((editor = ShadowDialog.getLatestDialog()) instanceof ImageEditorDialog && editor.isShowing()); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(editor.isShowing());
		assertEquals(64, ((ImageEditorDialog) editor).getBitmap().getWidth());
		return (ImageEditorDialog) editor;
	}

	/**
	 * Clicks the view with the given id inside the editor, then idles the main looper so whatever
	 * the click posts runs before the caller asserts.
	 */
	static void press(ImageEditorDialog editor, int id) {
		editor.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Checks that the image stored under key has color at pixel (16,16), that pref_custombg names
	 * key and that the scene's background follows it. It then calls Start.frames(scene, 2) with
	 * the new background in place.
	 */
	static void assertSaved(WallpaperSettings settings, AquariumScene scene, String key, int color) {
		Bitmap saved = ImageUtils.loadImage(settings, key);
		assertEquals(color, saved.getPixel(16, 16));
		assertEquals(key, settings.prefs.getString("pref_custombg", ""));
		assertEquals(key, scene.background);
		Start.frames(scene, 2);
	}

	/** The custom background button opens the chooser; a photo by content URI (its provider has no _data), then one by file path, is cropped, saved and drawn by the preview. */
	@Test
	public void customBackground() throws Exception {
		Robolectric.setupContentProvider(Photos.class, "photos");
		WallpaperSettings settings = Robolectric.buildActivity(WallpaperSettings.class).setup().get();
		settings.findViewById(R.id.button_bgcustom).performClick();
		IntentForResult sent = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals(1, sent.requestCode);
		assertEquals(Intent.ACTION_CHOOSER, sent.intent.getAction());
		Intent get = sent.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
		assertEquals("image/*", get.getType());
		assertEquals(settings.getString(R.string.bg_bestresults), ShadowToast.getTextOfLatestToast());

		AquariumScene scene = (AquariumScene) settings.gameView.scene;
		// Gives the scene a 480x800 surface before any frame runs.
		scene.onSurfaceCreated(null, null);
		scene.onSurfaceChanged(null, 480, 800);
		// A photo picked by content URI is saved under pref_custombg_cstalt.
		press(pick(settings, Uri.parse("content://photos/1"), Color.RED), R.id.image_editor_ok);
		assertSaved(settings, scene, "pref_custombg_cstalt", Color.RED);

		Uri path = Uri.parse("path://photos/2");
		shadowOf(settings.getContentResolver()).setCursor(path, new PathCursor());
		press(pick(settings, path, Color.BLUE), R.id.image_editor_ok);
		assertSaved(settings, scene, "pref_custombg", Color.BLUE);
		// Saving by path leaves nothing under pref_custombg_cstalt, so the image saved earlier
		// under that key is gone.
		assertNull(ImageUtils.loadImage(settings, "pref_custombg_cstalt"));
	}

	/** Cancel in the editor, a result without data, a cancelled chooser and another request code save nothing. */
	@Test
	public void nothingSaved() throws Exception {
		WallpaperSettings settings = Robolectric.buildActivity(WallpaperSettings.class).setup().get();
		// A file URI to the same cache path that pick overwrites before delivering it.
		ImageEditorDialog editor = pick(settings, Uri.fromFile(new File(settings.getCacheDir(), "photo.png")), Color.GREEN);
		press(editor, R.id.image_editor_cancel);
		assertFalse(editor.isShowing());
		// An OK result with no data URI must open no editor.
		settings.onActivityResult(1, Activity.RESULT_OK, new Intent());
		Intent data = new Intent().setData(Uri.fromFile(photo));
		// backgroundPicker returns false for a cancelled result and for request code 2.
		assertFalse(settings.backgroundPicker.onActivityResult(1, Activity.RESULT_CANCELED, data));
		assertFalse(settings.backgroundPicker.onActivityResult(2, Activity.RESULT_OK, data));
		ShadowLooper.idleMainLooper();
		// After idling, the latest dialog is still the cancelled editor, so none of the three
		// results opened a new one.
		assertSame(editor, ShadowDialog.getLatestDialog());
		// fileList covers only the app's private files dir, not the cache dir holding photo, so an
		// empty list means no image was saved.
		assertEquals(0, settings.fileList().length);
		assertFalse(settings.prefs.contains("pref_custombg"));
	}
}

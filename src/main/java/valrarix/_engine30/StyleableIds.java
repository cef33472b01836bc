/*
 * Re-exports the app's generated styleable array for preferenceCustomImage and its attribute
 * indexes as constants in the engine package. The array and the indexes go together: an index is a
 * position in a TypedArray obtained with that array, not an attribute id.
 */
package valrarix._engine30;

import valrarix.aquarium.R;

/**
 * ImagePreference's attribute array and indexes, taken from the declare-styleable
 * preferenceCustomImage so they always match the generated R.
 */
public final class StyleableIds {
	/**
	 * Pass this array to obtainStyledAttributes; the index constants below are positions within
	 * it.
	 */
	public static final int[] preferenceCustomImage = R.styleable.preferenceCustomImage;
	public static final int preferenceCustomImage_aspectRatio = R.styleable.preferenceCustomImage_aspectRatio;
	public static final int preferenceCustomImage_minScale = R.styleable.preferenceCustomImage_minScale;
	public static final int preferenceCustomImage_overlayImage = R.styleable.preferenceCustomImage_overlayImage;
	public static final int preferenceCustomImage_editorDialogTheme = R.styleable.preferenceCustomImage_editorDialogTheme;
	public static final int preferenceCustomImage_editorDialogHideWindowTitle = R.styleable.preferenceCustomImage_editorDialogHideWindowTitle;
	public static final int preferenceCustomImage_editorDialogTitle = R.styleable.preferenceCustomImage_editorDialogTitle;
	public static final int preferenceCustomImage_imageChooserTitle = R.styleable.preferenceCustomImage_imageChooserTitle;
	public static final int preferenceCustomImage_imageChooserToolTip = R.styleable.preferenceCustomImage_imageChooserToolTip;
}

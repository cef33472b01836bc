/*
 * A Drawable that rasterizes another drawable once at its intrinsic size and, on each draw,
 * repaints a copy tinted with the last color passed to setColorFilter(int, Mode). SRC_ATOP colors
 * only the source's non-transparent pixels, keeping their alpha. The image is centered
 * horizontally in the bounds and centered vertically on the point three quarters down; a height of
 * 100 with a 40-pixel bitmap gives y = 55.
 */
package valrarix._engine30;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

class TintedDrawable extends Drawable {
	private Bitmap sourceBitmap, tintedBitmap;
	private Canvas tintCanvas;
	private int mColor;

	public TintedDrawable(Drawable drawable) {
		sourceBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

		drawable.setBounds(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
		drawable.draw(new Canvas(sourceBitmap));

		tintedBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(),
				sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		tintCanvas = new Canvas(tintedBitmap);
	}

	@Override
	public void draw(Canvas canvas) {
		Rect r = getBounds();
		float x = (r.width() - sourceBitmap.getWidth()) / 2f;
		float y = (r.height() * 0.75f) - (sourceBitmap.getHeight() / 2f);

		// Clearing first keeps the previous tint from building up. Until a color is set, mColor is
		// fully transparent, so SRC_ATOP leaves the image unchanged.
		tintCanvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);
		tintCanvas.drawBitmap(sourceBitmap, 0, 0, null);
		tintCanvas.drawColor(mColor, PorterDuff.Mode.SRC_ATOP);

		canvas.drawBitmap(tintedBitmap, x, y, null);
	}

	@Override
	public void setColorFilter(int color, PorterDuff.Mode filter) {
		this.mColor = color;
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}

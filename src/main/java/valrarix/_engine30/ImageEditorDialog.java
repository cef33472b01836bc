package valrarix._engine30;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import valrarix.aquarium.R;

/**
 * The crop editor. It shows the photo under the overlay frame: a drag moves the photo and a pinch
 * zooms it, down to minScale. OK keeps the part under the frame as getEditedBitmap() and Cancel
 * leaves that null; both dismiss. The content holds the views image_editor_photo (a CropView),
 * image_editor_ok and image_editor_cancel, as the layout dialog_image_editor does.
 */
public class ImageEditorDialog extends Dialog implements View.OnClickListener {
	private CropView cropView;
	private Bitmap editedBitmap = null;

	public ImageEditorDialog(Activity activity, View editorView, Drawable overlay, boolean hideWindowTitle, int theme) {
		super(activity, theme);
		if(hideWindowTitle) requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(editorView);
		init(overlay);
	}

	public ImageEditorDialog(Activity activity, int layoutId, Drawable overlay, boolean hideWindowTitle, int theme) {
		super(activity, theme);
		if(hideWindowTitle) requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layoutId);
		init(overlay);
	}

	private void init(Drawable overlay) {
		cropView = (CropView)findViewById(R.id.image_editor_photo);
		cropView.overlay = overlay;
		findViewById(R.id.image_editor_ok).setOnClickListener(this);
		findViewById(R.id.image_editor_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if(view.getId() == R.id.image_editor_ok) editedBitmap = cropView.crop();
		dismiss();
	}

	/**
	 * Width over height of the frame. Set it before the bitmap.
	 */
	public void setAspectRatio(float aspectRatio) { cropView.aspectRatio = aspectRatio; }

	public void setMinScale(float minScale) { cropView.minScale = minScale; }

	/**
	 * Shows the bitmap centred and just covering the frame.
	 */
	public void setBitmap(Bitmap bitmap) { cropView.setBitmap(bitmap); }

	public Bitmap getBitmap() { return cropView.bitmap; }

	public Bitmap getEditedBitmap() { return editedBitmap; }

	/**
	 * Draws the photo under the overlay frame. The frame is one unit wide and 1 / aspectRatio tall,
	 * centred in the view; the photo's centre is kept in frame units, and scale 1 makes the photo
	 * just cover the frame.
	 */
	public static class CropView extends View {
		Drawable overlay;
		Bitmap bitmap;
		float aspectRatio = 1, minScale = 0.25f;
		private float scale = 1, centerX, centerY;
		private float lastX, lastY, lastSpan;
		private final RectF frame = new RectF();
		private final Matrix matrix = new Matrix();
		private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

		public CropView(Context context, AttributeSet attrs) { super(context, attrs); }

		void setBitmap(Bitmap bitmap) {
			this.bitmap = bitmap;
			scale = 1;
			centerX = 0.5f;
			centerY = 0.5f / aspectRatio;
			invalidate();
		}

		/**
		 * Frame units per photo pixel.
		 */
		private float pixelSize() {
			return scale * Math.max(1f / bitmap.getWidth(), 1f / aspectRatio / bitmap.getHeight());
		}

		/**
		 * The frame fills nine tenths of the view at the aspect ratio, centred.
		 */
		private void layoutFrame() {
			float unit = Math.min(getWidth(), getHeight() * aspectRatio) * 0.9f;
			frame.set(0, 0, unit, unit / aspectRatio);
			frame.offset((getWidth() - frame.width()) / 2, (getHeight() - frame.height()) / 2);
		}

		/**
		 * The photo under the frame at its own resolution, at most 1024 pixels wide; black where
		 * the photo does not reach.
		 */
		Bitmap crop() {
			float size = pixelSize();
			int width = Math.round(Math.min(1 / size, 1024));
			Bitmap result = Bitmap.createBitmap(width, Math.round(width / aspectRatio), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(result);
			canvas.drawColor(Color.BLACK);
			canvas.scale(width * size, width * size);
			canvas.drawBitmap(bitmap, centerX / size - bitmap.getWidth() / 2f, centerY / size - bitmap.getHeight() / 2f, paint);
			return result;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			if(bitmap == null) return;
			layoutFrame();
			float unit = frame.width(), size = pixelSize() * unit;
			matrix.setScale(size, size);
			matrix.postTranslate(frame.left + unit * centerX - bitmap.getWidth() * size / 2, frame.top + unit * centerY - bitmap.getHeight() * size / 2);
			canvas.drawBitmap(bitmap, matrix, paint);
			overlay.setBounds(Math.round(frame.left), Math.round(frame.top), Math.round(frame.right), Math.round(frame.bottom));
			overlay.draw(canvas);
		}

		/**
		 * The fingers' middle point moves the photo, and their spread zooms it about that point.
		 * The finger being lifted no longer counts.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			int action = event.getActionMasked();
			int lifted = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
			int count = 0;
			float x = 0, y = 0, span = 0;
			for(int i = 0; i < event.getPointerCount(); i++) {
				if(i != lifted) {
					x += event.getX(i);
					y += event.getY(i);
					count++;
				}
			}
			x /= count;
			y /= count;
			for(int i = 0; i < event.getPointerCount(); i++) {
				if(i != lifted) span += (float)Math.hypot(event.getX(i) - x, event.getY(i) - y);
			}

			if(action == MotionEvent.ACTION_MOVE && bitmap != null) {
				layoutFrame();
				float unit = frame.width();
				float focusX = (x - frame.left) / unit, focusY = (y - frame.top) / unit;
				float zoom = lastSpan > 0 ? Math.max(minScale, scale * span / lastSpan) / scale : 1;
				scale *= zoom;
				centerX = focusX + (centerX + (x - lastX) / unit - focusX) * zoom;
				centerY = focusY + (centerY + (y - lastY) / unit - focusY) * zoom;
				invalidate();
			}
			lastX = x;
			lastY = y;
			lastSpan = span;
			return true;
		}
	}
}

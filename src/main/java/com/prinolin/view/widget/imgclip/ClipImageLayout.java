/*
 * Hosts an ImageView scaled by a matrix under a square crop frame, and keeps one Matrix as the
 * transform from image to view. Every change (a new bitmap, a size change, a drag or a pinch)
 * edits that matrix and then goes through fitFrame. fitFrame enlarges and shifts the image so it
 * still covers the frame, then hands the matrix to the ImageView. dispatchDraw paints the mask and
 * the border over the image. clip maps the frame back through the inverse matrix to choose the
 * source pixels.
 */
package com.prinolin.view.widget.imgclip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 裁剪视图：居中的正方形裁剪框（边长为宽高较小者减去两侧留白），框外半透明遮罩。
 * 图片可拖动、双指缩放，始终盖满裁剪框。clip() 取出框内的那部分原图，可在后台线程调用。
 */
public class ClipImageLayout extends RelativeLayout {

	private final ImageView imageView;
	private final Matrix matrix = new Matrix();
	private final Paint maskPaint = new Paint();
	private final Paint borderPaint = new Paint();
	private final ScaleGestureDetector scaleDetector;
	private final int margin;
	private Bitmap bitmap;
	private float lastX;
	private float lastY;

	public ClipImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 20dp of margin, which is 60px at density 3.
		margin = (int) (20 * getResources().getDisplayMetrics().density);
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		maskPaint.setColor(0xAA000000);
		borderPaint.setColor(0xFFFFFFFF);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(2);
		setWillNotDraw(false);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				fitFrame(false);
				return true;
			}
		});
	}

	public void setImageBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		imageView.setImageBitmap(bitmap);
		matrix.reset();
		fitFrame(true);
	}

	/** 裁剪框（视图坐标） */
	private RectF frame() {
		// Example: a 1080x1920 view at density 3 gives a side of 960, a left of 60 and a top of
		// 480.
		float side = Math.min(getWidth(), getHeight()) - 2 * margin;
		float left = (getWidth() - side) / 2;
		float top = (getHeight() - side) / 2;
		return new RectF(left, top, left + side, top + side);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The frame depends on the view size, so the matrix is rebuilt from scratch and the image
		// is centred again.
		matrix.reset();
		fitFrame(true);
	}

	/** 把图片缩放到至少盖满裁剪框，center 时居中，否则只推回框内 */
	private void fitFrame(boolean center) {
		if (bitmap == null || getWidth() == 0) {
			return;
		}
		RectF frame = frame();
		RectF shown = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// shown is the bitmap's bounds in view coordinates under the current matrix.
		matrix.mapRect(shown);
		// Example: an 800x600 bitmap at identity, against a frame of 960, gives max(1.2, 1.6) =
		// 1.6, so it becomes 1280x960. This step only ever enlarges, so an image that was zoomed
		// in stays zoomed.
		float scale = Math.max(frame.width() / shown.width(), frame.height() / shown.height());
		if (scale > 1) {
			matrix.postScale(scale, scale, frame.centerX(), frame.centerY());
			shown.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
			matrix.mapRect(shown);
		}
		// If the image's left edge has moved inside the frame, it is shifted back to frame.left;
		// otherwise any gap on the right is closed. The vertical axis works the same way.
		float dx = shown.left > frame.left ? frame.left - shown.left : Math.max(0, frame.right - shown.right);
		float dy = shown.top > frame.top ? frame.top - shown.top : Math.max(0, frame.bottom - shown.bottom);
		if (center) {
			// Centring overrides the edge correction. In the example, the 1280x960 image ends up
			// with its left at -100 and its top at 480.
			dx = frame.centerX() - shown.centerX();
			dy = frame.centerY() - shown.centerY();
		}
		matrix.postTranslate(dx, dy);
		imageView.setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The scale detector sees every event; dragging is skipped while a pinch is in progress or
		// while more than one finger is down.
		scaleDetector.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			lastX = event.getX();
			lastY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && !scaleDetector.isInProgress() && event.getPointerCount() == 1) {
			// Drags by the finger's movement since the last event, then clamps again so the frame
			// stays covered.
			matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
			fitFrame(false);
			lastX = event.getX();
			lastY = event.getY();
		}
		// Returning true keeps the whole gesture here.
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		RectF f = frame();
		// The four rects tile the area around the frame without overlapping, so the mask has an
		// even shade. They are drawn after the children, so they sit over the image.
		canvas.drawRect(0, 0, getWidth(), f.top, maskPaint);
		canvas.drawRect(0, f.bottom, getWidth(), getHeight(), maskPaint);
		canvas.drawRect(0, f.top, f.left, f.bottom, maskPaint);
		canvas.drawRect(f.right, f.top, getWidth(), f.bottom, maskPaint);
		canvas.drawRect(f, borderPaint);
	}

	/** 框内的原图部分；没有图片或视图尚未布局时为 null */
	public Bitmap clip() {
		if (bitmap == null || getWidth() == 0) {
			return null;
		}
		Matrix inverse = new Matrix();
		// The inverse takes view coordinates back to bitmap pixels. In the example, the frame
		// (60,480)-(1020,1440) maps to (100,0)-(700,600), a 600x600 square of the 800x600 bitmap.
		matrix.invert(inverse);
		RectF src = frame();
		inverse.mapRect(src);
		Rect r = new Rect();
		src.round(r);
		// Intersecting with the bitmap bounds keeps rounding from reaching past its edges; when
		// there is no overlap, the result is null.
		if (!r.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
			return null;
		}
		// The result is at the bitmap's own resolution, not at the on-screen size.
		return Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
	}
}

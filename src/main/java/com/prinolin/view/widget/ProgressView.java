/*
 * Draws a MediaObject's recorded parts as a horizontal bar, left to right in list order, each part
 * as wide as its share of maxDuration. setData only stores the reference, and the bar shows it at
 * the next onDraw. A part that is still recording takes its own paint, and the last 2px of every
 * part are painted white as a separator.
 */
package com.prinolin.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.prinolin.R;
import com.yixia.camera.model.MediaObject;

/**
 * 录制进度条：按最长时长等比画出已录的各段（段间留一道缝，正在录的段另用一色）。
 */
public class ProgressView extends View {

	private final Paint partPaint = new Paint();
	private final Paint recordingPaint = new Paint();
	private final Paint gapPaint = new Paint();
	private MediaObject mediaObject;
	private int maxDuration = 1;

	public ProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		partPaint.setColor(getResources().getColor(R.color.record_progress_part));
		recordingPaint.setColor(getResources().getColor(R.color.record_progress_recording));
		gapPaint.setColor(getResources().getColor(R.color.white));
	}

	public void setMaxDuration(int maxDuration) {
		// Floored at 1 so the width division in onDraw never divides by zero.
		this.maxDuration = Math.max(1, maxDuration);
	}

	public void setData(MediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mediaObject == null) {
			return;
		}
		int width = getWidth();
		int height = getHeight();
		float left = 0;
		for (MediaObject.MediaPart part : mediaObject.getMedaParts()) {
			// Example: with a width of 600 and a maxDuration of 10000, a part of 2500 spans 150px.
			// Parts that run past the end are capped at the right edge and get no width.
			float right = Math.min(width, left + (float) part.getDuration() * width / maxDuration);
			canvas.drawRect(left, 0, right, height, part.recording ? recordingPaint : partPaint);
			// Paints the last 2px of the part as the separator, clamped to left so that a part
			// under 2px wide becomes all separator.
			canvas.drawRect(Math.max(left, right - 2), 0, right, height, gapPaint);
			left = right;
		}
	}
}

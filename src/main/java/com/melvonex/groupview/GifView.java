/*
 * Draws one Movie frame per onDraw and, while not paused, invalidates itself at the end to draw
 * the next. The frame time is the uptime elapsed since mMovieStart, wrapped by the movie's
 * duration; mCurrentTime keeps the last drawn time, so pause and resume can shift mMovieStart and
 * carry on from it.
 */
package com.melvonex.groupview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 播放 GIF 动画的 View（android.graphics.Movie）。setMovieResource 后从头开始循环播放，
 * setPaused(true) 停在当前帧，setPaused(false) 从该帧继续。动画按比例缩放并居中。
 */
public class GifView extends View {
	/**
	 * Loop length when the movie reports no duration, so the modulo never divides by zero and time
	 * still cycles.
	 */
	private static final int DEFAULT_DURATION = 1000;

	private Movie mMovie;
	/**
	 * Uptime at which playback time zero lies; moved on resume.
	 */
	private long mMovieStart;
	/**
	 * Playback position in ms within one loop, computed by onDraw and frozen while paused.
	 */
	private int mCurrentTime;
	private boolean mPaused;

	public GifView(Context context) {
		this(context, null);
	}

	public GifView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Movie 不能在硬件加速的画布上绘制
		setLayerType(LAYER_TYPE_SOFTWARE, null);
	}

	/**
	 * resId: a GIF kept as a drawable or raw resource.
	 */
	public void setMovieResource(int resId) {
		// Movie.decodeStream returns null for data it cannot read; the view then measures by
		// default and draws nothing.
		mMovie = Movie.decodeStream(getResources().openRawResource(resId));
		mMovieStart = SystemClock.uptimeMillis();
		mCurrentTime = 0;
		// The natural size changes with the movie, so layout runs again as well as a redraw.
		requestLayout();
		invalidate();
	}

	public Movie getMovie() {
		return mMovie;
	}

	public void setPaused(boolean paused) {
		if (mPaused && !paused) {
			// Only on resume: the start moves back by the frozen position, e.g. paused at 300 ms
			// and resumed at uptime 10000 gives start 9700, so the next frame is at 300 ms. Repeat
			// calls with the same state leave the start alone.
			mMovieStart = SystemClock.uptimeMillis() - mCurrentTime;
		}
		mPaused = paused;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mMovie == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		int w = mMovie.width() + getPaddingLeft() + getPaddingRight();
		int h = mMovie.height() + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mMovie == null || mMovie.width() <= 0 || mMovie.height() <= 0) {
			return;
		}
		if (!mPaused) {
			int duration = mMovie.duration() > 0 ? mMovie.duration() : DEFAULT_DURATION;
			mCurrentTime = (int) ((SystemClock.uptimeMillis() - mMovieStart) % duration);
		}
		mMovie.setTime(mCurrentTime);
		int cw = getWidth() - getPaddingLeft() - getPaddingRight();
		int ch = getHeight() - getPaddingTop() - getPaddingBottom();
		// The smaller ratio fits the whole frame inside the padded area, enlarging or shrinking;
		// e.g. 200x100 content and a 100x100 movie give scale 1 and a 50 px left offset.
		float scale = Math.min((float) cw / mMovie.width(), (float) ch / mMovie.height());
		canvas.save();
		canvas.translate(getPaddingLeft() + (cw - mMovie.width() * scale) / 2,
				getPaddingTop() + (ch - mMovie.height() * scale) / 2);
		canvas.scale(scale, scale);
		mMovie.draw(canvas, 0, 0);
		canvas.restore();
		if (!mPaused) {
			invalidate();
		}
	}
}

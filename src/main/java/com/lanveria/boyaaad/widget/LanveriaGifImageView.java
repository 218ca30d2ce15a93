package com.lanveria.boyaaad.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lanveria.boyaaad.util.ResourceUtil;

/**
 * ImageView that can also play a cached GIF file. With auto_play (default true) the GIF loops,
 * else its first frame stays.
 */
public class LanveriaGifImageView extends ImageView {
	private Movie movie;
	private long movieStart;
	private boolean autoPlay = true;

	public LanveriaGifImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// styleable LanveriaGifImageView holds the single attr auto_play, looked up by name
		int attr = ResourceUtil.getId(context, "auto_play", "attr");
		if (attr != 0) {
			TypedArray a = context.obtainStyledAttributes(attrs, new int[] {attr});
			autoPlay = a.getBoolean(0, true);
			a.recycle();
		}
	}

	/** Plays the GIF at gifFilePath; shows defaultResId when it cannot be decoded. */
	public void setMoveData(String gifFilePath, int defaultResId) {
		movie = Movie.decodeFile(gifFilePath);
		movieStart = 0;
		if (movie == null) {
			setImageResource(defaultResId);
		} else {
			setImageDrawable(null);
		}
		invalidate();
	}

	public void stopMovie() {
		movie = null;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (movie == null) {
			super.onDraw(canvas);
			return;
		}
		long now = SystemClock.uptimeMillis();
		if (movieStart == 0) {
			movieStart = now;
		}
		int duration = movie.duration() > 0 ? movie.duration() : 1000;
		movie.setTime(autoPlay ? (int) ((now - movieStart) % duration) : 0);
		canvas.save();
		if (movie.width() > 0 && movie.height() > 0) {
			canvas.scale(getWidth() / (float) movie.width(), getHeight() / (float) movie.height());
		}
		movie.draw(canvas, 0, 0);
		canvas.restore();
		if (autoPlay) {
			invalidate();
		}
	}
}

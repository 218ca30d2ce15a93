/*
 * A progress bar that draws its progress as a whole percentage, centred over the bar in bold black
 * text.
 */
package com.lanveria.boyaaad.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class LanveriaProgress extends ProgressBar {
	String text;
	Paint mPaint;

	public LanveriaProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initText();
	}

	public LanveriaProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		initText();
	}

	public LanveriaProgress(Context context) {
		super(context);
		initText();
	}

	@Override
	public synchronized void setProgress(int progress) {
		// The text is recomputed before the bar updates, so the next draw shows the new
		// percentage.
		setText(progress);
		super.setProgress(progress);

	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Rect rect = new Rect();
		this.mPaint.setColor(Color.BLACK);
		this.mPaint.setTextSize(18);
		this.mPaint.setTypeface(Typeface.DEFAULT_BOLD);
		this.mPaint.getTextBounds(this.text, 0, this.text.length(), rect);
		// Subtracting the text bounds' centre from the view's centre puts the text's middle at the
		// view's middle, since drawText takes the baseline origin.
		int x = getWidth() / 2 - rect.centerX();
		int y = getHeight() / 2 - rect.centerY();
		canvas.drawText(this.text, x, y, this.mPaint);
	}

	private void initText() {
		this.mPaint = new Paint();
		this.mPaint.setColor(Color.WHITE);
	
	}

	private void setText() {
		setText(getProgress());
	}

	private void setText(int progress) {
		// Integer percent of max: progress 30 with max 120 gives 3000 / 120 = 25. Negative results
		// are clamped to 0.
		int i = (progress * 100) / getMax();
		if(i < 0)
			i = 0;
		this.text = String.valueOf(String.valueOf(i)) + "%";

	}

}

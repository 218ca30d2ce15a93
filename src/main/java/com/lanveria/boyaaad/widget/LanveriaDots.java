package com.lanveria.boyaaad.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of page dots under the banner gallery; the selected page's dot uses the selected bitmap.
 */
public class LanveriaDots extends View {
	private Bitmap selected;
	private Bitmap unselected;
	private int count;
	private int marginPx;
	private int selectIndex;

	public LanveriaDots(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDot(Bitmap selected, Bitmap unselected) {
		this.selected = selected;
		this.unselected = unselected;
		requestLayout();
	}

	public void setDotcount(int count) {
		this.count = count;
		requestLayout();
	}

	/** Space between dots, in dp. */
	public void setMarginPs(int margin) {
		this.marginPx = (int) (margin * getResources().getDisplayMetrics().density);
		requestLayout();
	}

	public void setSelectIndex(int index) {
		this.selectIndex = index;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = unselected == null || count == 0 ? 0 : count * unselected.getWidth() + (count - 1) * marginPx;
		int h = unselected == null ? 0 : unselected.getHeight();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (selected == null || unselected == null || count == 0) {
			return;
		}
		int step = unselected.getWidth() + marginPx;
		int left = (getWidth() - (count * step - marginPx)) / 2;
		for (int i = 0; i < count; i++) {
			Bitmap b = i == selectIndex % count ? selected : unselected;
			canvas.drawBitmap(b, left + i * step, (getHeight() - b.getHeight()) / 2f, null);
		}
	}
}

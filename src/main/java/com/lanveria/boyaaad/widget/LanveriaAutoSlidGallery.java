/*
 * A Gallery that turns every fling into a single one-item step by sending a D-pad key press, so
 * swipes move one poster at a time instead of scrolling freely. move steps the same way for a
 * signed offset; the index and count fields are plain holders that no gallery logic here reads.
 */
package com.lanveria.boyaaad.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class LanveriaAutoSlidGallery extends Gallery {

    private int mObjCount;
    private int mCurrentIndex;

	public int getmCurrentIndex() {
		return mCurrentIndex;
	}

	public void setmCurrentIndex(int mCurrentIndex) {
		this.mCurrentIndex = mCurrentIndex;
	}

	public int getmObjCount() {
		return mObjCount;
	}

	public void setmObjCount(int mObjCount) {
		this.mObjCount = mObjCount;
	}

	public LanveriaAutoSlidGallery(Context context) {
        super(context);
    }

    public LanveriaAutoSlidGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LanveriaAutoSlidGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /* (non-Javadoc)
     * @see android.widget.Gallery#onFling(android.view.MotionEvent, android.view.MotionEvent, float, float)
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {

        int kEvent;

        // A finger moving right (end x greater than start x) shows the previous item, so it maps
        // to DPAD_LEFT.
        if (isScrollingLeft(e1, e2))
        {
            kEvent = KeyEvent.KEYCODE_DPAD_LEFT;
        }
        else
        {
            kEvent = KeyEvent.KEYCODE_DPAD_RIGHT;
        }

        onKeyDown(kEvent, null);

        // Returning true consumes the fling, so the momentum scroll in super.onFling never runs.
        return true;
    }

    private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
        return e2.getX() > e1.getX();
    }

    /* (non-Javadoc)
     * @see android.widget.Gallery#onDraw(android.graphics.Canvas)
     */
    @Override
    protected void onDraw(Canvas arg0) {
        super.onDraw(arg0);
    }

    /**
     * A negative dX steps to the previous item; zero or a positive value steps to the next.
     */
    public void move(int dX)
    {
        int kEvent;
        if (dX < 0)
        {
            kEvent = KeyEvent.KEYCODE_DPAD_LEFT;
        }
        else
        {
            kEvent = KeyEvent.KEYCODE_DPAD_RIGHT;
        }

        onKeyDown(kEvent, null);
    }
}

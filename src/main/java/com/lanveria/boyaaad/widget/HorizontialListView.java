package com.lanveria.boyaaad.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * One horizontal row of adapter views (a classify category); dragged sideways, a tap clicks the
 * item under the finger.
 */
public class HorizontialListView extends AdapterView<ListAdapter> {
	private ListAdapter adapter;
	private int offset;
	private int contentWidth;
	private boolean rebind;
	private final GestureDetector gesture;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			rebind = true;
			requestLayout();
		}
	};

	public HorizontialListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				offset += (int) dx;
				requestLayout();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
						performItemClick(child, i, adapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		offset = 0;
		removeAllViewsInLayout();
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
		offset = position < getChildCount() ? getChildAt(position).getLeft() + offset : offset;
		requestLayout();
	}

	/** Scrolls the row on by one item, back to the first after the last. */
	public void moveTofront() {
		int step = getChildCount() == 0 ? 0 : getChildAt(0).getWidth();
		offset = offset + getWidth() >= contentWidth ? 0 : offset + step;
		requestLayout();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gesture.onTouchEvent(event);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (adapter == null) {
			return;
		}
		int count = adapter.getCount();
		if (getChildCount() != count) {
			removeAllViewsInLayout();
			for (int i = 0; i < count; i++) {
				addViewInLayout(adapter.getView(i, null, this), -1, generateDefaultLayoutParams(), true);
			}
		} else if (rebind) {
			for (int i = 0; i < count; i++) {
				adapter.getView(i, getChildAt(i), this);
			}
		}
		rebind = false;
		int height = b - t;
		contentWidth = 0;
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
			contentWidth += child.getMeasuredWidth();
		}
		offset = Math.max(0, Math.min(offset, contentWidth - (r - l)));
		int x = -offset;
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
	}
}

package com.lanveria.boyaaad.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanveria.boyaaad.Entity.AdEntity;
import com.lanveria.boyaaad.image.ImageLoader;
import com.lanveria.boyaaad.util.ResourceUtil;

import java.util.List;

/**
 * The sector dialog's wheel: one item per ad around a circle. Dragging turns the wheel; when
 * released it settles with the nearest item on top, which becomes the selected one.
 */
public class CircleMenuLayout extends ViewGroup {

	public interface OnMenuItemClickListener {
		void itemClick(View view, int pos);

		void itemSelected(View view, int pos);
	}

	private OnMenuItemClickListener listener;
	private double startAngle = -90;
	private int selected;
	private float lastX, lastY, downX, downY;
	private boolean dragging;

	public CircleMenuLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.listener = listener;
	}

	public void setMenuAdapter(List<AdEntity> ads) {
		removeAllViews();
		startAngle = -90;
		selected = 0;
		float density = getResources().getDisplayMetrics().density;
		for (int i = 0; i < ads.size(); i++) {
			AdEntity ad = ads.get(i);
			View item = LayoutInflater.from(getContext()).inflate(
					ResourceUtil.getLayoutId(getContext(), "lanveria_ad_sector_menu_item"), this, false);
			ImageView image = (ImageView) item.findViewById(ResourceUtil.getId(getContext(), "lanveria_id_circle_menu_item_image"));
			String url = density >= 1.0f && density < 1.4f ? ad.getLdpiImageurl()
					: density >= 1.4f && density < 1.8f ? ad.getMdpiImageurl() : ad.getHdpiImageurl();
			ImageLoader.getInstance().load(url, image, ResourceUtil.getDrawableId(getContext(), "lanveria_ad_icon_defaut"));
			final int pos = i;
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.itemClick(v, pos);
					}
				}
			});
			addView(item);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int size = (int) (Math.min(dm.widthPixels, dm.heightPixels) * 0.8f);
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
			size = Math.min(size, MeasureSpec.getSize(widthMeasureSpec));
		}
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
			size = Math.min(size, MeasureSpec.getSize(heightMeasureSpec));
		}
		setMeasuredDimension(size, size);
		int item = MeasureSpec.makeMeasureSpec(size / 4, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(item, item);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		int size = r - l;
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			int item = child.getMeasuredWidth();
			double radius = (size - item) / 2.0;
			double angle = Math.toRadians(startAngle + 360.0 * i / count);
			int left = (int) (size / 2.0 + radius * Math.cos(angle) - item / 2.0);
			int top = (int) (size / 2.0 + radius * Math.sin(angle) - item / 2.0);
			child.layout(left, top, left + item, top + item);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = lastX = ev.getX();
			downY = lastY = ev.getY();
			dragging = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			dragging = Math.abs(ev.getX() - downX) > slop || Math.abs(ev.getY() - downY) > slop;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				startAngle += angleOf(ev.getX(), ev.getY()) - angleOf(lastX, lastY);
				lastX = ev.getX();
				lastY = ev.getY();
				requestLayout();
				break;
			case MotionEvent.ACTION_UP:
				settle();
				break;
			default:
				break;
		}
		return true;
	}

	private double angleOf(float x, float y) {
		return Math.toDegrees(Math.atan2(y - getHeight() / 2.0, x - getWidth() / 2.0));
	}

	/** Turns the nearest item to the top and reports it when it is a new selection. */
	private void settle() {
		int count = getChildCount();
		if (count == 0) {
			return;
		}
		double step = 360.0 / count;
		int top = (int) Math.round((-90 - startAngle) / step);
		startAngle = -90 - top * step;
		requestLayout();
		int pos = ((top % count) + count) % count;
		if (pos != selected) {
			selected = pos;
			if (listener != null) {
				listener.itemSelected(getChildAt(pos), pos);
			}
		}
	}
}

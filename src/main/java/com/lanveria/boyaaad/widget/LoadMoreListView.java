/*
 * A ListView that adds a footer holding a progress bar and a load-more view, and listens to its
 * own scroll events to notice when the end of the list comes into view. setOnScrollListener is
 * overridden to only store the outside listener, and onScroll and onScrollStateChanged forward
 * every event to it. When the last row shows during a scroll and no load is pending, onScroll
 * shows the footer, calls onLoadMore and raises the loading flag. The caller must call
 * onLoadMoreComplete after loading finishes, or no further load will ever trigger.
 */
package com.lanveria.boyaaad.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lanveria.boyaaad.util.ResourceUtil;

public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {
	private static final String TAG = "LoadMoreListView";

	private AbsListView.OnScrollListener mOnScrollListener;

	/**
	 * Last state given to onScrollStateChanged; it starts at 0, which equals SCROLL_STATE_IDLE, so
	 * no load fires until the user actually starts scrolling.
	 */
	private int mCurrentScrollState;

	private OnLoadMoreListener mOnLoadMoreListener;

	private RelativeLayout mFooterView;

	private LayoutInflater mInflater;

	/**
	 * True from the moment a load is triggered until onLoadMoreComplete is called; while it is
	 * true onScroll never triggers another load.
	 */
	private boolean mIsLoadingMore = false;

	private ProgressBar mProgressBarLoadMore;

	private View mLoadMoreView;

	public boolean isLoadingMore() {
		return mIsLoadingMore;
	}

	public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LoadMoreListView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with this list as parent but not attached, so the footer gets list layout
		// params; addFooterView below is what attaches it.
		mFooterView = (RelativeLayout) mInflater.inflate(
				ResourceUtil.getLayoutId(context, "lanveria_ad_load_more_footer"),
				this, false);

		mProgressBarLoadMore = (ProgressBar) mFooterView.findViewById(ResourceUtil
						.getId(context, "load_more_progressBar"));
		mLoadMoreView = mFooterView.findViewById(ResourceUtil.getId(context,"load_more_view"));
		addFooterView(mFooterView);
		// Uses the super version because this class's own setOnScrollListener only stores the
		// listener, and the list must report its scrolls to itself.
		super.setOnScrollListener(this);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		mOnScrollListener = l;
	}

	/**
	 * Register a callback to be invoked when this list reaches the end (last
	 * item be visible)
	 * 
	 * @param onLoadMoreListener
	 *            The callback to run.
	 */
	public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
		mOnLoadMoreListener = onLoadMoreListener;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (mOnScrollListener != null) {
			mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}

		if (mOnLoadMoreListener != null) {
			// Example: 5 rows all on screen give visibleItemCount 5 and totalItemCount 5, so the
			// footer is hidden and no load triggers.
			if (visibleItemCount == totalItemCount) { //当所有的item都可以显示在一个屏幕时
				mLoadMoreView.setBackgroundColor(android.R.color.black);
				mProgressBarLoadMore.setVisibility(View.GONE);
				mLoadMoreView.setVisibility(View.GONE); // 让footer的高度为0像素
				return;
			}

			// Example: first visible 10, 6 visible, total 16 gives 16 >= 16, so the last row,
			// which is the footer, is on screen.
			boolean loadMore = (firstVisibleItem + visibleItemCount) >= totalItemCount;
			// Requiring a non-idle state keeps layout passes and data changes, which also call
			// onScroll while idle, from triggering loads.
			if (!mIsLoadingMore && loadMore && mCurrentScrollState != SCROLL_STATE_IDLE) {
				mLoadMoreView.setVisibility(View.VISIBLE);
				mProgressBarLoadMore.setVisibility(View.VISIBLE);
				onLoadMore();
				mIsLoadingMore = true;
			} 
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		mCurrentScrollState = scrollState;
		if (mOnScrollListener != null) {
			mOnScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	public void onLoadMore() {
		Log.d(TAG, "onLoadMore"); 
		if (mOnLoadMoreListener != null) {
			mOnLoadMoreListener.onLoadMore();
		}
	}

	public void onLoadMoreComplete() {
		// Hides only the progress bar; mLoadMoreView stays visible until a later onScroll finds
		// every row fitting on one screen.
		mIsLoadingMore = false;
		mProgressBarLoadMore.setVisibility(View.GONE);
	}

	public interface OnLoadMoreListener {
		 public void onLoadMore();
	}
}

/*
 * Adds pull-to-refresh and load-more behaviour to a ListView: a HeaderView at the top grows as the
 * user drags down, and a FooterView at the bottom shows loading progress. Touch handling in
 * onTouchEvent resizes the header while dragging, starts a refresh on release past the header's
 * own height, and then animates the header back through the Scroller in computeScroll. Reaching
 * the last item by a fling or an upward drag calls startLoadMore, and the caller ends it with
 * onLoadComplete, which reads the adapter count. The flags freshState and loadingMore are shared
 * by these paths so that a refresh and a load-more never start at the same time.
 */
package egame.terminal.usersdk.customview.listview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Scroller;

import egame.terminal.usersdk.database.ListRefreshClickListener;
import egame.terminal.usersdk.database.VisibilityListener;

public class CustomListView extends ListView implements AbsListView.OnScrollListener {
	/**
	 * Holds -1 while no drag is being tracked; ACTION_UP resets it so the next gesture starts from
	 * its own first event.
	 */
	private float lastY = -1;
	private HeaderView header;
	private int headerHeight;
    /**
     * True from a release past the header height until setFreshState(false) or
     * setPullLoadEnable(true) clears it; while true, dragging no longer resizes the header.
     */
    private boolean freshState = false;
	private FooterView footer;
	private boolean footerAdded = false;
    private boolean loadingMore = false;
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled = true;
    private VisibilityListener listViewListener = null;

    /**
     * Adapter count seen at the previous onLoadComplete, used to tell whether the last load added
     * items.
     */
    private int previousCount = 0;
	private ListAdapter adapter = null;
	/**
	 * Only 0 is ever assigned; computeScroll applies scroller positions to the header height only
	 * in this mode.
	 */
	private int scrollMode;
	private Scroller scroller;
	private ViewGroup parentView = null;
	private boolean parentViewSet = false;

	private int downY;
	private ScrollView scrollView;
	private int moveDistance;
    private int firstVisibleItem;
    private int totalItemCount;

	public CustomListView(Context context) {
		super(context);
		init(context);
	}

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CustomListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Adds the drag distance to the header's current visible height, so repeated small moves
	 * accumulate. Above the threshold the header gets state 1, below it state 0, and it is not
	 * restated during a refresh; setSelection(0) keeps the list pinned to its top.
	 */
	private void moveHeader(float distance) {
		int nowVisibleHeight = header.getVisiableHeight();
		int sumHeight = (int) distance + nowVisibleHeight;
		header.setVisiableHeight(sumHeight);

        if (pullRefreshEnabled && !freshState) {
			if (header.getVisiableHeight() >= headerHeight) {
				header.setState(1);
			} else {
				header.setState(0);
			}
		}

		setSelection(0);
	}

	private void init(Context context) {
		scroller = new Scroller(getContext(), new DecelerateInterpolator());
		setOnScrollListener(this);
        initFooter(context);
		initHeader(context);
	}

    public static void triggerLoadMore(CustomListView listView) {
        listView.startLoadMore();
    }

	/**
	 * Animates the header over 300 ms. When idle or shorter than headerHeight it collapses to 0;
	 * while refreshing and taller, it settles at headerHeight, e.g. 150 scrolls by -50 to 100. At
	 * exactly headerHeight during a refresh, no scroll starts.
	 */
	private void resetHeader() {
		int visibleHeight = header.getVisiableHeight();
        if (visibleHeight < headerHeight || !freshState) {
            scrollMode = 0;
            scroller.startScroll(0, visibleHeight, 0, -visibleHeight, 300);
        } else if (visibleHeight > headerHeight && freshState) {
            scrollMode = 0;
            scroller.startScroll(0, visibleHeight, 0, -(visibleHeight - headerHeight), 300);
        }

		invalidate();
	}

	private void initHeader(Context context) {
		this.header = new HeaderView(context);
		headerHeight = header.getHeaderHeight();
		header.setGravity(Gravity.BOTTOM);
		addHeaderView(this.header);
	}

    /**
     * Sets loadingMore so touch and fling paths skip further triggers until onLoadComplete; the
     * listener's onShow fires each time.
     */
    private void startLoadMore() {
        this.footer.show();
        this.loadingMore = true;
        this.footer.setState(2);
        if (this.listViewListener != null) {
            this.listViewListener.onShow();
        }
    }

	private void initFooter(Context context) {
		this.footer = new FooterView(context);
        this.footer.hide();
	}

    /**
     * Requires setAdapter first. If the count grew, e.g. 20 to 40, the footer hides; if it stayed
     * at 20, the footer gets state 3. The stored count then becomes the baseline for the next
     * call.
     */
    public void onLoadComplete() {
        this.loadingMore = false;
        int currentCount = this.adapter.getCount();
        if(currentCount > this.previousCount) {
            this.footer.hide();
        } else if (currentCount == this.previousCount) {
            this.footer.setState(3);
        } else if (currentCount == 0) {
            this.footer.setState(4);
        }
        this.previousCount = currentCount;
    }

	@Override
	public void computeScroll() {
		// postInvalidate requests another frame while the animation runs, so the header height
		// follows the scroller until it finishes.
		if (scroller.computeScrollOffset()) {
			if (scrollMode == 0) {
				header.setVisiableHeight(scroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}

    public boolean getFreshState() {
        return this.freshState;
    }

    @Deprecated
	public ProgressBar getHeaderProgressBar() {
		return header.getHeaderProgressBar();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {

		// Only after setParentView: on touch down the parent is told not to intercept, so it
		// cannot take the vertical drag; cancel gives interception back.
		if (parentViewSet) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				setParentScrollAble(false);
				break;
			case MotionEvent.ACTION_CANCEL:
				setParentScrollAble(true);
				break;
			default:
				break;
			}
		}

		return super.onInterceptTouchEvent(event);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
    	this.firstVisibleItem = firstVisibleItem;
    	this.totalItemCount = totalItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A fling that ends with the last position, the footer included, on screen starts loading,
        // unless a load or refresh is already running or loading is disabled.
        if (scrollState == SCROLL_STATE_FLING
                && getLastVisiblePosition() == getCount() - 1) {
            if (!loadingMore && !freshState && this.pullLoadEnabled) {
                loadingMore = !loadingMore;
                startLoadMore();
            }
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Covers gestures whose ACTION_DOWN never reached this view, so the first delta is
		// measured from the first event seen.
		if (lastY == -1) {
			lastY = event.getRawY();
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = (int) event.getRawY();
			lastY = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:

			/** 针对横向ScrollView中listview 所作的滑动优化 */
			if (scrollView != null) {
				moveDistance = (int) (event.getRawY() - downY);

				if (moveDistance > 0) {
					if (this.firstVisibleItem == 0) {
						setParentScrollAble(false);
					}
				}

			}
			/** 控制头部滑动 */
			if (!this.freshState && !loadingMore) {
				// Per-event delta in raw screen coordinates, positive when moving down.
				final float deltaY = event.getRawY() - lastY;
				lastY = event.getRawY();
				if ((header.getVisiableHeight() > 0 || deltaY > 0)
						&& getFirstVisiblePosition() == 0
						&& this.pullRefreshEnabled) {
					// The header grows slower than the finger: a 30 px drag adds 20 px.
					moveHeader(deltaY / 1.5f);
                } else if (this.pullLoadEnabled && !loadingMore && getLastVisiblePosition() == (this.totalItemCount - 1)
                        && deltaY < 0) {
                    // An upward drag with the last item visible starts load-more when the header
                    // branch does not apply.
                    startLoadMore();
				}
			}
			break;

		case MotionEvent.ACTION_UP:
			lastY = -1;
			moveDistance = 0;
			if (getFirstVisiblePosition() == 0 && this.pullRefreshEnabled) {
				// Releasing with the header at least headerHeight tall starts a refresh: header
				// state 2, then the listener's onHide.
				if (header.getVisiableHeight() >= headerHeight
						&& !freshState) {
                    this.freshState = !this.freshState;
					this.header.setState(2);
                    if (this.listViewListener != null) {
                        this.listViewListener.onHide();
                    }
				}
			}

			if (this.pullRefreshEnabled) {
				// Runs on every release, so the header either collapses or settles at headerHeight
				// depending on the refresh state.
				resetHeader();
			}
			break;

		default:
			break;
		}

		return super.onTouchEvent(event);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		this.adapter = adapter;
		// The footer is added only once and before super.setAdapter, since older platform versions
		// reject footers added after an adapter is set.
		if (!footerAdded) {
        	footerAdded = true;
			footer.setGravity(Gravity.TOP);
			addFooterView(footer);
		}
		super.setAdapter(adapter);

	}

	public void setFootBackgroundColor(int resId) {
		footer.setBackgroundColor(resId);
	}

    public void setFooterProgressBarDrawable(Drawable drawable) {
        footer.setFooterProgressBarDrawable(drawable);
    }

    public void setFreshState(boolean freshState) {
        this.freshState = freshState;
    }

	/**
	 * 设置头部箭头资源
	 * 
	 */
	public void setHeadArrowImage(int resId) {
		header.setarrowImageView(resId);
	}

	/**
	 * 设置头部箭头资源
	 * 
	 */
	public void setHeadArrowImage(Bitmap bitmap2) {
		header.setarrowImageView(bitmap2);
	}

	/**
	 * 设置头部背景颜色
	 * 
	 */
	public void setHeadBackgroundColor(int color) {
		header.setBackgroundColor(color);
	}

	public void setHeadTextColor(int color) {
		header.setTextColor(color);
	}

	public void setHeadTextSize(int size) {
		header.setTextSize(size);
	}

    public void setHeaderProgressBarDrawable(Drawable drawable) {
        header.setHeaderProgressBarDrawable(drawable);
    }

    public void setListViewListener(VisibilityListener listener) {
        this.listViewListener = listener;
    }

	/** 针对 横向ScrollView中的ListView 进行修改 */
	protected void setParentScrollAble(boolean flag) {
		// Passing false makes the parent stop intercepting touches; nothing happens before
		// setParentView.
		if (parentView != null) {
			parentView.requestDisallowInterceptTouchEvent(!flag);
		}
	}

	public void setParentView(ViewGroup viewGroup) {
		parentViewSet = true;
		this.parentView = viewGroup;
	}

    public void setPullLoadEnable(boolean enable) {
        this.pullLoadEnabled = enable;
        // Disabling hides the footer and drops its click listener; enabling clears freshState,
        // shows footer state 1 and makes the footer clickable with a listener that holds this
        // list.
        if (!this.pullLoadEnabled) {
            this.footer.hide();
            this.footer.setOnClickListener(null);
        } else {
            this.freshState = false;
            this.footer.setState(1);
            this.footer.setOnClickListener(new ListRefreshClickListener(this));
        }
    }

    public void setPullRefreshEnable(boolean enable) {
        this.pullRefreshEnabled = enable;
        if (!this.pullRefreshEnabled) {
            this.header.setVisibility(View.GONE);
            // Removing the header happens only above API 10; on older versions it is just set
            // GONE.
            if (Build.VERSION.SDK_INT > 10) {
                removeHeaderView(header);
            }
        } else {
            this.header.setVisibility(View.VISIBLE);
            // Re-adding needs no existing header, and either KitKat or later or no adapter yet,
            // because earlier versions allow addHeaderView only before setAdapter.
            if (Build.VERSION.SDK_INT > 10 && getHeaderViewsCount() == 0
                    && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT || this.adapter == null)) {
                addHeaderView(header);
            }
        }
    }
}

/*
 * Builds a list footer: a centred horizontal container holding a 50×50 progress spinner and a hint
 * label, wrapped in this layout with vertical margins. hide collapses the container to zero height
 * and GONE, and show restores its wrap-content height. setState picks the hint text and spinner
 * visibility for states 1 to 4. footerHeight is measured once, when the view is built, with
 * unspecified size limits.
 */
package egame.terminal.usersdk.customview.listview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import egame.terminal.usersdk.database.ResourceHelper;

public class FooterView extends LinearLayout {
	private LinearLayout container;
    private ProgressBar progressBar;
    private TextView hintText;
    private int footerHeight;

	public FooterView(Context context) {
		super(context);
        initView(context);
	}

	private void initView(Context context) {
        this.container = new LinearLayout(context);
        this.container.setOrientation(HORIZONTAL);
        this.container.setGravity(Gravity.CENTER);

        this.hintText = new TextView(context);
        this.hintText.setGravity(Gravity.CENTER_VERTICAL);
        this.hintText.setTextSize(dpToPx(6));
        this.hintText.setTextColor(getContext().getResources().getColor(ResourceHelper.getColorId("egame_index_normal", getContext())));
        // These pixel values are used as-is and do not scale with display density, unlike the
        // margins set through dpToPx.
        this.hintText.setMinimumHeight(50);
        this.container.setPadding(0, 10, 0, 10);

        this.progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyle);
        this.progressBar.setVisibility(INVISIBLE);
        LinearLayout.LayoutParams lp1 = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        lp1.gravity = Gravity.CENTER;
        lp1.width = 50;
        lp1.height = 50;
        lp1.rightMargin = 10;
        this.container.addView(progressBar, lp1);

        lp1 = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        this.container.addView(hintText, lp1);

        lp1 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        lp1.setMargins(0, dpToPx(5.7f), 0, dpToPx(5.7f));
        addView(container, lp1);

        // Measures before any layout pass so that footerHeight holds the container's natural
        // height right away.
        measureView(this.container);
        this.footerHeight = this.container.getMeasuredHeight();
	}

	/**
	 * UNSPECIFIED in both directions lets the child report its natural size; a null child is
	 * ignored.
	 */
	public static void measureView(View child) {
		if (null != child) {
			int widthSize = 0;
			int heightSize = 0;
			child.measure(MeasureSpec.makeMeasureSpec(widthSize,
					MeasureSpec.UNSPECIFIED), MeasureSpec
					.makeMeasureSpec(heightSize, MeasureSpec.UNSPECIFIED));
		}
	}

	/**
	 * Rounds to the nearest pixel: 5.7 dp at density 2.0 gives 11.4 + 0.5, truncated to 11.
	 */
	protected int dpToPx(float dp) {
		Resources r = getContext().getResources();
		int px = (int) (dp * r.getDisplayMetrics().density + 0.5F);
		return px;
	}

    public void hide() {
		// Sets the layout height to 0 as well as GONE, so a later show must restore the height,
		// not only the visibility.
		LayoutParams lp = (LayoutParams) container.getLayoutParams();
        lp.height = 0;
        container.setLayoutParams(lp);
        container.setVisibility(GONE);
        container.setPadding(0, -lp.height, 0, 0);
	}

	public void show() {
		container.setVisibility(VISIBLE);
		LayoutParams lp = (LayoutParams) container.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		container.setLayoutParams(lp);
        container.setPadding(0, 0, 0, 0);
	}

    public int getFooterHeight() {
        return this.footerHeight;
    }

	/**
	 * Returns the layout height field, which reads WRAP_CONTENT (a negative constant) after show,
	 * not a pixel height.
	 */
	public int getVisiableHeight() {
		LayoutParams lp = (LayoutParams) container.getLayoutParams();
		return lp.height;
	}

	@Override
	public void setBackgroundColor(int resId) {
        this.container.setBackgroundColor(resId);
	}

    public void setFooterProgressBarDrawable(Drawable drawable) {
        this.progressBar.setIndeterminateDrawable(drawable);
    }

    /**
     * State 2 is the only one that shows the spinner; values other than 1 to 4 change nothing.
     */
    public void setState(int state) {
        if (state == 1) {
            this.container.setVisibility(View.VISIBLE);
            hintText.setVisibility(View.VISIBLE);
            this.progressBar.setVisibility(View.GONE);
            hintText.setText("点我继续加载");
        } else if (state == 2) {
            this.container.setVisibility(View.VISIBLE);
            hintText.setVisibility(View.VISIBLE);
            this.progressBar.setVisibility(View.VISIBLE);
            hintText.setText("努力加载中...");
        } else if (state == 3) {
            this.container.setVisibility(View.VISIBLE);
            hintText.setVisibility(View.VISIBLE);
            this.progressBar.setVisibility(View.GONE);
            hintText.setText("加载失败");
        } else if (state == 4) {
            this.container.setVisibility(View.VISIBLE);
            hintText.setVisibility(View.VISIBLE);
            this.progressBar.setVisibility(View.GONE);
            hintText.setText("已经到底部啦");
        }
    }

    public void setVisiableHeight(int height) {
        // Clamps negatives, e.g. -15 becomes 0, so this method cannot set WRAP_CONTENT.
        if (height < 0) {
            height = 0;
        }

        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        lp.height = height;
        container.setLayoutParams(lp);
    }
}

package egame.terminal.usersdk.customview.listview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The pull-to-refresh header: an arrow, a spinner and a hint in a container whose height follows
 * the pull. States: 0 pull to refresh, 1 release to refresh, 2 refreshing. FooterView's twin.
 */
public class HeaderView extends LinearLayout {
    private final LinearLayout container;
    private final ImageView arrowImageView;
    private final ProgressBar progressBar;
    private final TextView hintText;
    private final int headerHeight;

    public HeaderView(Context context) {
        super(context);
        container = new LinearLayout(context);
        container.setGravity(Gravity.CENTER);
        arrowImageView = new ImageView(context);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setVisibility(GONE);
        hintText = new TextView(context);
        container.addView(arrowImageView);
        container.addView(progressBar);
        container.addView(hintText);
        container.setPadding(0, 10, 0, 10);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        setState(0);
        FooterView.measureView(container);
        headerHeight = container.getMeasuredHeight();
    }

    public int getVisiableHeight() {
        return container.getLayoutParams().height;
    }

    public void setVisiableHeight(int height) {
        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        lp.height = Math.max(height, 0);
        container.setLayoutParams(lp);
    }

    public void setState(int state) {
        arrowImageView.setVisibility(state == 2 ? GONE : VISIBLE);
        progressBar.setVisibility(state == 2 ? VISIBLE : GONE);
        arrowImageView.setRotation(state == 1 ? 180 : 0);
        hintText.setText(state == 0 ? "下拉刷新" : state == 1 ? "松开刷新" : "正在刷新...");
    }

    public int getHeaderHeight() {
        return headerHeight;
    }

    public ProgressBar getHeaderProgressBar() {
        return progressBar;
    }

    public void setarrowImageView(int resId) {
        arrowImageView.setImageResource(resId);
    }

    public void setarrowImageView(Bitmap bitmap) {
        arrowImageView.setImageBitmap(bitmap);
    }

    public void setTextColor(int color) {
        hintText.setTextColor(color);
    }

    public void setTextSize(int size) {
        hintText.setTextSize(size);
    }

    public void setHeaderProgressBarDrawable(Drawable drawable) {
        progressBar.setIndeterminateDrawable(drawable);
    }
}

/*
 * Base for SDK pages built on an Activity: the constructor stores the activity in a static field
 * shared by all pages, caches its WindowManager, takes the shared ImageLoader and initializes the
 * SDK. The static helpers build request parameters from that shared activity. requestUserInfo
 * sends those parameters to the user-info endpoint and hands this page to the callback. show,
 * hide, isShowing and findView all work through rootView, and findView needs it set first.
 */
package egame.terminal.usersdk.database;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class BasePage {
    /**
     * Static, so each new page overwrites it, and the static helpers below use the activity of the
     * most recently constructed page.
     */
    public static Activity activity;
    protected WindowManager windowManager;

    protected volatile ImageLoader imageLoader;
    protected SafeDialog dataSource;
    public TextView titleView;
    protected Button errorButton;
    protected ImageView errorImage;
    protected View contentView;
    protected View rootView;
    protected RequestManager requestManager = new RequestManager();

    private LinearLayout loadingLayout;
    private LinearLayout noDataLayout;
    private LinearLayout errorLayout;
    private ImageView loadingImage;

    /**
     * The static field is assigned first because the next line reads it back to get the
     * WindowManager.
     */
    public BasePage(Activity activity) {
        BasePage.activity = activity;
        windowManager = BasePage.activity.getWindowManager();
        initImageLoader();
        SdkInitializer.init(activity);
    }

    /**
     * 默认参数
     */
    protected static Map defaultParams() {
        // Any exception from the lookups is swallowed, and the map is returned with whatever
        // entries were added before the failure, possibly none.
        Map params = null;
        try {
            params = new HashMap();
            String imsi = DeviceInfoHelper.getImsi(activity);
            params.put("param", "access_token=" + UserInfoHelper.getAccessTokenParam(activity) + "&client_id=YOUR_CLIENT_ID&vc=230&imsi="+imsi);
            params.put("req_log", "imsi=" + imsi + "&msisdn=" + UserInfoHelper.getMsisdn(activity));
        } catch (Exception e) {
        }
        return params;
    }

    /**
     * Appends four auth pairs to the caller's list and returns that same list; the IMSI is read
     * from the static activity, not from the context argument.
     */
    protected static List addAuthParams(Context context, List nameValuePairs) {
        nameValuePairs.add(new BasicNameValuePair("access_token", UserInfoHelper.getAccessToken(context)));
        nameValuePairs.add(new BasicNameValuePair("client_id", "YOUR_CLIENT_ID"));
        nameValuePairs.add(new BasicNameValuePair("imsi", DeviceInfoHelper.getImsi(activity)));
        nameValuePairs.add(new BasicNameValuePair("msisdn", UserInfoHelper.getMsisdn(context)));
        return nameValuePairs;
    }

    private String userInfoUrl() {
        return "https://" + PageTracker.userHost + "/api/v1/user/info.json";
    }

    protected void initImageLoader() {
        imageLoader = ImageLoader.getInstance();
    }

    protected void requestUserInfo() {
        // No retries here, unlike the gift requests, and this page is passed to the callback along
        // with the response.
        RequestConfig requestConfig = new RequestConfigBuilder()
                .setMethod(0)
                .setTimeout(2000)
                .setAppId("YOUR_CLIENT_ID")
                .setParams(defaultParams())
                .setRetryCount(0)
                .build();
        HttpRequester.getInstance().request(userInfoUrl(), requestConfig, new PageInfoCallback(this));
    }

    protected int dpToPx(float dp) {
        final float scale = activity.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest: 10 dp at density 1.5 gives 15.5, which
        // is cast to 15.
        return (int) (dp * scale + 0.5f);
    }

    protected void addPage(AccountInfo item) {

    }

    public View findView(String id) {
        return rootView.findViewById(ResourceHelper.getId(id, activity));
    }

    public void hide() {
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
    }

    public void onResume() {

    }

    public void show() {
        if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);
        }
    }

    public boolean isShowing() {
        // INVISIBLE still counts as showing; only GONE or a missing root view reads as hidden.
        return rootView != null && rootView.getVisibility() != View.GONE;
    }

    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingImage.setBackgroundResource(ResourceHelper.getAnimId("egame_play_anim_set", activity));
        // The cast relies on the resource set just above being an animation list.
        AnimationDrawable anim = (AnimationDrawable) loadingImage.getBackground();
        anim.start();
        noDataLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
    }

    public void showError() {
        loadingLayout.setVisibility(View.GONE);
        // The failure state is shown through the no-data layout, while the error layout stays
        // hidden.
        noDataLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }
}

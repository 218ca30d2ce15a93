/*
 * Shows pushed messages in a dialog, one at a time, that the user pages through with two arrow
 * images. bindView must run first, because show(String) builds the views from that layout.
 * show(String) then hides the content and starts an HTTP request with a MessagePushCallback before
 * it creates and sizes the dialog, so the dialog opens before any reply has arrived. The view
 * state lives in the messages list and currentIndex. onClick moves the index, renders the chosen
 * message's HTML in a WebView, marks it read and updates the arrows.
 */
package egame.terminal.usersdk.database;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import egame.terminal.usersdk.entity.SmsMessage;

public class MessagePushView extends BaseView implements View.OnClickListener {
    /**
     * Cached per activity; getInstance replaces it when the activity passed in is not the
     * inherited currentActivity.
     */
    private static MessagePushView instance;
    SafeDialog messageDialog;
    TextView titleView;
    /**
     * Separate from messages; onClick removes each message from this list once it has been shown.
     */
    List unreadMessages = new ArrayList();
    private RelativeLayout messageLayout;
    private LinearLayout layout;
    ImageView leftArrow;
    WebView webView;
    Button cancelButton;
    CheckBox dontShowCheckBox;
    ImageView rightArrow;
    List messages = new ArrayList();
    /**
     * Index into messages of the message on screen; onClick keeps it between 0 and messages.size()
     * - 1.
     */
    int currentIndex = 0;

    private MessagePushView(Activity activity) {
        super(activity);
    }

    public static MessagePushView getInstance(Activity activity) {
        if (currentActivity != activity || instance == null) {
            instance = new MessagePushView(activity);
        }
        return instance;
    }

    private String buildUrl(RequestParams cm) {
        String url = "https://" + SdkConfig.host + "/api/v2/egame/online_sdk/show_message.json?" + cm.toString();
        return url;
    }

    /**
     * Sends request_time, the stored value from UserHelper, together with the client id, user id
     * and a fixed vc of 230. The request has no retry, a 2000 timeout and no cache. The reply goes
     * to MessageListCallback with the given listener.
     */
    private void requestMessages(int channel, String lastTs, MessageListListener resultListener, Context context) {
        RequestParams origRequest = new RequestParams();
        origRequest.put("client_id", channel);
        origRequest.put("request_time", lastTs);
        origRequest.put("vc", 230);
        origRequest.put("user_id", "" + UserInfo.getUserId(currentActivity));
        RequestOptions options = new RequestOptionsBuilder().setRetryCount(0).setTimeout(2000).setCacheTime(0).build();
        LogUtil.info("消息推送地址", buildUrl(origRequest));
        // The URL is built a second time here and matches the logged one, because it comes from
        // the same parameters.
        HttpManager.getInstance().get(buildUrl(origRequest), options, new MessageListCallback(this, context, resultListener));
    }

    private void setupWebView() {
        this.webView.setWebViewClient(new MessageWebViewClient(this));
        WebSettings settings = this.webView.getSettings();
        // JavaScript stays off for the message HTML, and SINGLE_COLUMN fits the content to the
        // view's width.
        settings.setJavaScriptEnabled(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    }

    /**
     * Needs the layout from bindView. Example on a 480x800 portrait screen: width is under 500, so
     * the height becomes 195dp and the text shrinks. Height is greater than width, so the height
     * is then overridden to 406dp, while the smaller text sizes stay.
     */
    private void initViews() {
        this.titleView = (TextView) this.layout.findViewById(ResourceUtil.getId("egame_mesgpush_titletv", currentActivity));
        this.cancelButton = (Button) this.layout.findViewById(ResourceUtil.getId("egame_mesgpush_canclebt", currentActivity));
        this.dontShowCheckBox = (CheckBox) this.layout.findViewById(ResourceUtil.getId("egame_mesgpush_cb", currentActivity));
        this.webView = (WebView) this.layout.findViewById(ResourceUtil.getId("egamge_mesgpush_webview", currentActivity));
        setupWebView();
        this.leftArrow = (ImageView) this.layout.findViewById(ResourceUtil.getId("egame_user_mesgpush_leftarr", currentActivity));
        this.rightArrow = (ImageView) this.layout.findViewById(ResourceUtil.getId("egame_user_mesgpush_rightarr", currentActivity));
        this.messageLayout = (RelativeLayout) this.layout.findViewById(ResourceUtil.getId("egame_mesgpush_msg", currentActivity));
        this.rightArrow.setOnClickListener(this);
        this.leftArrow.setOnClickListener(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (windowManager.getDefaultDisplay().getWidth() < 500 || windowManager.getDefaultDisplay().getHeight() < 500) {
            layoutParams.height = dpToPx(195.0f);
            this.titleView.setTextSize(dpToPx(10.7f));
            this.dontShowCheckBox.setTextSize(dpToPx(7.7f));
            this.cancelButton.setTextSize(dpToPx(9.0f));
        } else {
            layoutParams.height = dpToPx(230.0f);
        }
        layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        if (windowManager.getDefaultDisplay().getHeight() > windowManager.getDefaultDisplay().getWidth()) {
            layoutParams.height = dpToPx(406.0f);
        }
        // Build.VERSION.SDK is the API level as a string. On levels below 17 the checkbox gets
        // 20dp of left padding.
        if (Integer.valueOf(Build.VERSION.SDK).intValue() < 17) {
            this.dontShowCheckBox.setPadding(dpToPx(20.0f), 0, 0, 0);
        }
        layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.setMargins(dpToPx(28.0f), dpToPx(0.0f), dpToPx(28.0f), dpToPx(8.0f));
        this.messageLayout.setLayoutParams(layoutParams);
        this.dontShowCheckBox.setSelected(false);
    }

    /**
     * With three messages: index 0 hides the left arrow, index 2 hides the right one, and index 1
     * shows both. With a single message only the first branch applies, because index 0 is checked
     * first.
     */
    private void updateArrows() {
        if (this.currentIndex == 0) {
            this.leftArrow.setVisibility(View.GONE);
            this.rightArrow.setVisibility(View.VISIBLE);
        } else if (this.currentIndex == this.messages.size() - 1) {
            this.leftArrow.setVisibility(View.VISIBLE);
            this.rightArrow.setVisibility(View.GONE);
        } else if (this.currentIndex > 0 && this.currentIndex < this.messages.size() - 1) {
            this.leftArrow.setVisibility(View.VISIBLE);
            this.rightArrow.setVisibility(View.VISIBLE);
        }
    }

    private void loadMessages() {
        MessageListListener listener = new MessagePushCallback(this);
        requestMessages(SdkConfig.clientId, UserHelper.getRequestTime(currentActivity), listener, currentActivity);
    }

    /**
     * Looks for the message layout inside the given view. If it is not there, a standalone copy is
     * inflated and a warning is logged.
     */
    public void bindView(View view) {
        this.layout = (LinearLayout) view.findViewById(ResourceUtil.getId("egame_message_push_layout", currentActivity));
        if (this.layout == null) {
            this.layout = (LinearLayout) currentActivity.getLayoutInflater().inflate(ResourceUtil.getLayout("egame_user_sdk_messagepush", currentActivity), null);
            LogUtil.warn("MessagePush", "重置了布局");
        }
    }

    /**
     * The order matters. initViews must find the child views before hideContent uses them, and the
     * request starts before the dialog is shown. afterCloseAction is handed to the dismiss
     * listener.
     */
    public void show(String afterCloseAction) {
        UserSdkManager.busy = true;
        UserSdkManager.getInstance().showProgress(10001, "", "数据加载中");
        initViews();
        hideContent();
        loadMessages();
        if (this.messageDialog != null) {
            this.messageDialog = null;
        }
        // A new dialog is built on every call around the same layout.
        SafeDialogBuilder builder = new SafeDialogBuilder(currentActivity);
        builder.setContentView(this.layout);
        this.messageDialog = builder.create();
        this.messageDialog.setOnDismissListener(new MessagePushDismissListener(this, afterCloseAction));
        WindowManager.LayoutParams params = this.messageDialog.getWindow().getAttributes();
        // Example on a 480x800 portrait screen: 360x320dp is chosen first, then the portrait
        // branch sets the height to 536dp and the width to the full 480px display width.
        if (windowManager.getDefaultDisplay().getWidth() < 500 || windowManager.getDefaultDisplay().getHeight() < 500) {
            params.width = dpToPx(360.0f);
            params.height = dpToPx(320.0f);
        } else {
            params.width = dpToPx(360.0f);
            params.height = dpToPx(360.0f);
        }
        if (windowManager.getDefaultDisplay().getHeight() > windowManager.getDefaultDisplay().getWidth()) {
            params.height = dpToPx(536.0f);
            params.width = windowManager.getDefaultDisplay().getWidth();
        }
        this.messageDialog.getWindow().setAttributes(params);
        this.messageDialog.show();
    }

    @Override
    public void hide() {
        if (this.layout != null) {
            this.layout.setVisibility(View.GONE);
        }
    }

    /**
     * Has no null checks, so it needs initViews to have run. INVISIBLE keeps the views' space in
     * the layout.
     */
    public void hideContent() {
        this.titleView.setVisibility(View.INVISIBLE);
        this.messageLayout.setVisibility(View.INVISIBLE);
        this.layout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void show() {
        if (this.layout != null) {
            this.layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean isShowing() {
        // 8 is View.GONE, so a layout that is only INVISIBLE, as after hideContent, still counts
        // as showing.
        return (this.layout == null || this.layout.getVisibility() == 8) ? false : true;
    }

    public void showContent() {
        this.titleView.setVisibility(View.VISIBLE);
        this.messageLayout.setVisibility(View.VISIBLE);
        this.layout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // At the last index a right click does not move the index, but it reloads the same message
        // and marks it read again. For example, with size 3 and index 2 the index stays at 2.
        if (id == this.rightArrow.getId()) {
            if (this.currentIndex < this.messages.size() - 1) {
                this.currentIndex++;
            }
            this.titleView.setText(((SmsMessage) this.messages.get(this.currentIndex)).messageTitle);
            // An empty base URL is passed with the HTML as a utf-8 data string.
            this.webView.loadData(((SmsMessage) this.messages.get(this.currentIndex)).messageContent, "text/html;charset=utf-8", "");
            SdkHelper.markRead(currentActivity, (SmsMessage) this.messages.get(this.currentIndex));
            // The remove call inside the condition takes the current message out of
            // unreadMessages.
            if (this.unreadMessages.contains(this.unreadMessages.remove(this.messages.get(this.currentIndex)))) {
                this.unreadMessages.remove(this.messages.get(this.currentIndex));
            }
            updateArrows();
        } else if (id == this.leftArrow.getId()) {
            // The left arrow stops at index 0 in the same way, then runs the same render,
            // mark-read and arrow steps as the right arrow.
            if (this.currentIndex > 0) {
                this.currentIndex--;
            }
            this.titleView.setText(((SmsMessage) this.messages.get(this.currentIndex)).messageTitle);
            this.webView.loadData(((SmsMessage) this.messages.get(this.currentIndex)).messageContent, "text/html;charset=utf-8", "");
            SdkHelper.markRead(currentActivity, (SmsMessage) this.messages.get(this.currentIndex));
            if (this.unreadMessages.contains(this.unreadMessages.remove(this.messages.get(this.currentIndex)))) {
                this.unreadMessages.remove(this.messages.get(this.currentIndex));
            }
            updateArrows();
        }
    }
}

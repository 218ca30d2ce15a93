package egame.terminal.usersdk.database;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * The registration step after the phone form: the code the phone received is sent back, the
 * server makes the account, and the success screen follows.
 */
public class VerifyCodeView extends BaseView implements View.OnClickListener {
    private static VerifyCodeView instance;
    private View layoutView;
    private View titleText;
    private EditText codeEdit;
    private TextView errorText;
    private String phone;

    private VerifyCodeView(Activity activity) {
        super(activity);
    }

    public static VerifyCodeView getInstance(Activity activity) {
        if (instance == null || currentActivity != activity) {
            instance = new VerifyCodeView(activity);
        }
        return instance;
    }

    public void bindView(View view) {
        layoutView = view.findViewById(ResourceUtil.getId("egame_verify_code_layout", activity));
        titleText = layoutView.findViewById(ResourceUtil.getId("egame_tv_title", activity));
        titleText.setOnClickListener(this);
        codeEdit = (EditText) layoutView.findViewById(ResourceUtil.getId("egame_et_verify_code", activity));
        errorText = (TextView) layoutView.findViewById(ResourceUtil.getId("egame_tv_verify_error", activity));
        layoutView.findViewById(ResourceUtil.getId("egame_verify_submit", activity)).setOnClickListener(this);
    }

    public void show(String phone) {
        this.phone = phone;
        ((TextView) layoutView.findViewById(ResourceUtil.getId("egame_verify_phone", activity))).setText(phone);
        codeEdit.setText("");
        errorText.setVisibility(View.INVISIBLE);
        showView();
    }

    @Override
    public void hideView() {
        if (layoutView != null) {
            layoutView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showView() {
        if (layoutView != null) {
            layoutView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean isViewShowing() {
        return layoutView != null && layoutView.getVisibility() != View.GONE;
    }

    @Override
    public void onClick(View v) {
        if (v == titleText) {
            ViewManager.getInstance().goBack();
            return;
        }
        final ViewManager manager = ViewManager.getInstance();
        manager.showLoading(10001, "", "注册中...");
        new PhoneRegisterRequest(activity, String.valueOf(SdkConfig.gameId), phone, codeEdit.getText().toString().trim(), 103,
                "10070101").execute(new RegisterListener() {
            @Override
            public void onRegisterFail(int code, String msg) {
                manager.hideLoading();
                manager.showError(errorText, msg);
                ViewManager.setErrorCode(code);
            }

            @Override
            public void onRegisterSuccess(int userId) {
                manager.hideLoading();
                hideView();
                RegisterSuccessDialog success = RegisterSuccessDialog.getInstance(activity);
                success.bindView(manager.rootView);
                success.show(manager.dialog, phone, UserInfo.getPassword(activity));
            }
        });
    }
}

/*
 * Builds and drives the SDK login dialog. bindViews finds the root layout, and showDialog sizes
 * and shows the dialog, then wires up the fields, the buttons and the helper listeners that share
 * nameEdit, passwordEdit and errorView. Pressing the login button runs login, which checks the
 * input and sends a LoginRequest answered by AccountLoginCallback. The static performLogin and
 * checkAndLogin instead use the stored account and a TokenRequest answered by
 * LoginRequestCallback. All work goes through the static currentActivity, so the instance is
 * rebuilt whenever a different activity asks for it.
 */
package egame.terminal.usersdk.database;

import android.app.Activity;
import android.graphics.Paint;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class LoginView extends BaseView implements View.OnClickListener {
    /**
     * A single shared view, replaced by getInstance when the requesting activity changes.
     */
    private static LoginView instance;
    private Button deleteNameButton;
    private Button deletePasswordButton;
    /**
     * Package-private so that LoginTouchListener, PasswordVisibilityListener and
     * AccountLoginCallback can read the fields and the error label.
     */
    EditText nameEdit;
    EditText passwordEdit;
    TextView errorView;
    private Button loginButton;
    private Button registerButton;
    private TextView versionView;
    private View rootView = null;
    private CheckBox passwordCheckBox = null;
    private LinearLayout validCodeLayout = null;
    private TextView findPasswordView = null;
    private TextView titleView = null;
    /**
     * Each listener holds this instance, so it acts on the fields of the view that created it.
     */
    private View.OnTouchListener touchListener = new LoginTouchListener(this);
    private CompoundButton.OnCheckedChangeListener checkedListener = new PasswordVisibilityListener(this);
    private LoginListener loginCallback = new AccountLoginCallback(this);

    private LoginView(Activity activity) {
        super(activity);
    }

    /**
     * A new instance is made when none exists or when the given activity is not currentActivity,
     * so views bound to an earlier activity are never reused.
     */
    public static LoginView getInstance(Activity activity) {
        if (currentActivity != activity || instance == null) {
            instance = new LoginView(activity);
        }
        return instance;
    }

    /**
     * Logs in with the stored account. It reads whether a password is saved for the stored user
     * name, records that name as the last user, then requests a token. The username argument, not
     * the stored name, is what LoginRequestCallback saves on success.
     */
    static void performLogin(String username) {
        boolean savePassword = UserHelper.isPasswordSaved(currentActivity, UserInfo.getUserName(currentActivity));
        UserHelper.saveLastUser(currentActivity, UserInfo.getUserName(currentActivity));
        TokenRequest validator = new TokenRequest(currentActivity, String.valueOf(SdkConfig.clientId), SdkConfig.clientKey, "10070101");
        validator.execute(new LoginRequestCallback(username, savePassword));
    }

    /**
     * If AutoLogin.tryLogin returns false, the token login runs at once. If it returns true,
     * AutoLoginCallback.onResult later calls performLogin with the string it receives.
     */
    public static void checkAndLogin() {
        String username = "YOUR_CLIENT_ID";
        if (!AutoLogin.tryLogin(currentActivity, username, "YOUR_CLIENT_SECRET", "10070101", new AutoLoginCallback())) {
            performLogin(username);
        }
    }

    /**
     * Must run before showDialog, which looks up every child view through rootView.
     */
    public void bindViews(View view) {
        this.rootView = view.findViewById(ResourceUtil.getId("egame_login_layout", currentActivity));
        this.headerTitleView = (TextView) view.findViewById(ResourceUtil.getId("egame_tv_title", currentActivity));
    }

    /**
     * Only the first dialog passed in is kept in mainDialog, but every call still sizes and shows
     * the dialog it is given.
     */
    public void showDialog(SafeDialog dialog) {
        if (this.mainDialog == null) {
            this.mainDialog = dialog;
        }
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // If either side of the display is under 500 px, the dialog is 280 dp wide; otherwise it
        // is 360 dp wide.
        if (windowManager.getDefaultDisplay().getWidth() < 500 || windowManager.getDefaultDisplay().getHeight() < 500) {
            params.width = dpToPx(280.0f);
        } else {
            params.width = dpToPx(360.0f);
        }
        dialog.getWindow().setAttributes(params);
        dialog.show();
        // The child views are looked up only after the dialog is shown, from the layout that
        // bindViews found.
        this.passwordCheckBox = (CheckBox) this.rootView.findViewById(ResourceUtil.getId("cb_egame_password", currentActivity));
        this.registerButton = (Button) this.rootView.findViewById(ResourceUtil.getId("egame_register", currentActivity));
        this.loginButton = (Button) this.rootView.findViewById(ResourceUtil.getId("egame_login", currentActivity));
        this.validCodeLayout = (LinearLayout) this.rootView.findViewById(ResourceUtil.getId("ll_validcode", currentActivity));
        this.nameEdit = (EditText) this.rootView.findViewById(ResourceUtil.getId("et_input_name", currentActivity));
        this.titleView = (TextView) this.rootView.findViewById(ResourceUtil.getId("egame_login_titie", currentActivity));
        RelativeLayout nameview = (RelativeLayout) this.rootView.findViewById(ResourceUtil.getId("egame_login_unrl", currentActivity));
        RelativeLayout paswdview = (RelativeLayout) this.rootView.findViewById(ResourceUtil.getId("egame_login_pwrl", currentActivity));
        this.nameEdit.setOnTouchListener(this.touchListener);
        this.passwordEdit = (EditText) this.rootView.findViewById(ResourceUtil.getId("et_input_password", currentActivity));
        this.passwordEdit.setOnTouchListener(this.touchListener);
        // The field starts masked; PasswordVisibilityListener switches the input type when the
        // checkbox changes.
        this.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        this.passwordEdit.setText("");
        this.deleteNameButton = (Button) this.rootView.findViewById(ResourceUtil.getId("btn_egame_delete_input", currentActivity));
        this.deletePasswordButton = (Button) this.rootView.findViewById(ResourceUtil.getId("btn_egame_delete_input_pwd", currentActivity));
        this.findPasswordView = (TextView) this.rootView.findViewById(ResourceUtil.getId("egame_find_password", currentActivity));
        this.findPasswordView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        this.errorView = (TextView) this.rootView.findViewById(ResourceUtil.getId("egame_tv_error", currentActivity));
        this.versionView = (TextView) this.rootView.findViewById(ResourceUtil.getId("egame_version_name", currentActivity));
        // The digits of the version code become a dotted version, for example 230 becomes "2.3.0".
        // The first two digits are taken one at a time and the rest as a group, so the code needs
        // at least three digits.
        String versionStr = String.valueOf(230);
        StringBuffer buffer = new StringBuffer();
        buffer.append(versionStr.substring(0, 1)).append(".").append(versionStr.substring(1, 2)).append(".").append(versionStr.substring(2));
        this.versionView.setText("版本号：" + buffer.toString().trim());
        this.errorView.setVisibility(View.INVISIBLE);
        // The stored user name is filled in when a login was cancelled or when that user is not
        // marked hidden. The name delete button is shown in both cases, even when the stored name
        // is empty.
        if (UserSdkManager.loginCanceled || !UserHelper.isUserHidden(currentActivity, UserInfo.getUserName(currentActivity))) {
            String name = UserInfo.getUserName(currentActivity);
            if (!TextUtils.isEmpty(name)) {
                this.nameEdit.setText(name);
                this.nameEdit.setSelection(name.length());
            }
            this.deleteNameButton.setVisibility(View.VISIBLE);
        }
        // Small screens, with a side under 500 px, get smaller hints, text and fields and tighter
        // margins; every size goes through dpToPx.
        if (windowManager.getDefaultDisplay().getWidth() < 500 || windowManager.getDefaultDisplay().getHeight() < 500) {
            SpannableString spannedUserHint = new SpannableString(currentActivity.getResources().getString(ResourceUtil.getString("name_input_hint", currentActivity)));
            SpannableString spannedPasswordHint = new SpannableString(currentActivity.getResources().getString(ResourceUtil.getString("password_input_hint", currentActivity)));
            // One 13 dp span (the second argument marks dip units) covers each whole hint; flag 33
            // is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
            AbsoluteSizeSpan size = new AbsoluteSizeSpan(13, true);
            spannedUserHint.setSpan(size, 0, spannedUserHint.length(), 33);
            spannedPasswordHint.setSpan(size, 0, spannedPasswordHint.length(), 33);
            this.nameEdit.setHint(new SpannableString(spannedUserHint));
            this.passwordEdit.setHint(new SpannableString(spannedPasswordHint));
            this.nameEdit.setHintTextColor(ResourceUtil.getColor("egame_usersdk_light_gray", currentActivity));
            this.nameEdit.setPadding(dpToPx(2.0f), dpToPx(2.0f), dpToPx(2.0f), dpToPx(2.0f));
            this.nameEdit.setHeight(dpToPx(30.0f));
            this.passwordEdit.setPadding(dpToPx(2.0f), dpToPx(2.0f), dpToPx(2.0f), dpToPx(2.0f));
            this.passwordEdit.setHeight(dpToPx(30.0f));
            this.passwordEdit.setHintTextColor(ResourceUtil.getColor("egame_usersdk_light_gray", currentActivity));
            this.titleView.setTextSize(dpToPx(10.0f));
            this.registerButton.setTextSize(dpToPx(8.0f));
            this.loginButton.setTextSize(dpToPx(8.0f));
            this.findPasswordView.setTextSize(dpToPx(7.0f));
            this.versionView.setTextSize(dpToPx(7.0f));
            LinearLayout.LayoutParams paramsNameView = new LinearLayout.LayoutParams(dpToPx(235.0f), dpToPx(41.0f));
            LinearLayout.LayoutParams paramsPasswordView = new LinearLayout.LayoutParams(dpToPx(235.0f), dpToPx(41.0f));
            nameview.setPadding(dpToPx(10.0f), 0, dpToPx(10.0f), 0);
            paramsNameView.setMargins(dpToPx(-1.0f), dpToPx(-5.0f), 0, dpToPx(8.0f));
            nameview.setLayoutParams(paramsNameView);
            paswdview.setPadding(dpToPx(10.0f), 0, dpToPx(10.0f), 0);
            paramsPasswordView.setMargins(dpToPx(-1.0f), 0, 0, dpToPx(0.0f));
            paswdview.setLayoutParams(paramsPasswordView);
            LinearLayout loginButtonLayout = (LinearLayout) this.rootView.findViewById(ResourceUtil.getId("egame_loginbt_ll", currentActivity));
            LinearLayout.LayoutParams loginLayoutParams = new LinearLayout.LayoutParams(dpToPx(226.8f), dpToPx(35.0f));
            loginLayoutParams.setMargins(dpToPx(2.0f), dpToPx(16.0f), 0, 0);
            loginButtonLayout.setLayoutParams(loginLayoutParams);
        }
        this.passwordCheckBox.setOnCheckedChangeListener(this.checkedListener);
        // The box starts unchecked, which matches the masked input type set above.
        this.passwordCheckBox.setChecked(false);
        this.deleteNameButton.setOnClickListener(this);
        this.deletePasswordButton.setOnClickListener(this);
        // Each InputWatcher gets its own field, the other field, its own delete button and the
        // login button.
        this.nameEdit.addTextChangedListener(new InputWatcher(this.nameEdit, this.passwordEdit, this.deleteNameButton, this.loginButton));
        this.passwordEdit.addTextChangedListener(new InputWatcher(this.passwordEdit, this.nameEdit, this.deletePasswordButton, this.loginButton));
        this.registerButton.setOnClickListener(this);
        this.loginButton.setOnClickListener(this);
        this.findPasswordView.setOnClickListener(this);
    }

    /**
     * The progress indicator appears first, and a true z also shows an empty status line. If
     * validation fails the progress is dismissed again at once. Otherwise the request result goes
     * to AccountLoginCallback, which dismisses the progress on failure.
     */
    public void login(boolean z, String username, String password) {
        if (z) {
            UserSdkManager.getInstance().showProgress(10000, username, "登录中...");
            UserSdkManager.getInstance().showStatus(currentActivity, "");
        } else {
            UserSdkManager.getInstance().showProgress(10000, username, "登录中...");
        }
        // Validation goes through getInstance(currentActivity), which returns this same instance
        // unless the activity has changed.
        if (!getInstance(currentActivity).validateInput(username, password)) {
            UserSdkManager.getInstance().dismissProgress();
            return;
        }
        LoginRequest regiserRequest = new LoginRequest(currentActivity, String.valueOf(8888018), "YOUR_CLIENT_SECRET", username, password, "");
        regiserRequest.execute(this.loginCallback);
    }

    /**
     * An empty username returns false without showing a message. The password must be 6 to 20
     * characters, both ends included: "12345" fails with the length error and "123456" passes.
     */
    public boolean validateInput(String username, String password) {
        if (TextUtils.isEmpty(username)) {
            return false;
        }
        if (TextUtils.isEmpty(password) || password.length() < 6 || password.length() > 20) {
            UserSdkManager.getInstance().showError(this.errorView, "密码长度不正确");
            return false;
        }
        return true;
    }

    @Override
    public void hide() {
        if (this.rootView != null) {
            this.rootView.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        if (this.rootView != null) {
            this.rootView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean isShowing() {
        // 8 is View.GONE, so a view that is only INVISIBLE still counts as showing.
        return (this.rootView == null || this.rootView.getVisibility() == 8) ? false : true;
    }

    /**
     * The delete buttons clear their fields, and register and find-password open other SDK
     * screens. The login button stores the trimmed name as the last user and logs in. Both login
     * and find-password do nothing when no network is available.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceUtil.getId("btn_egame_delete_input", currentActivity)) {
            this.nameEdit.setText("");
        } else if (id == ResourceUtil.getId("btn_egame_delete_input_pwd", currentActivity)) {
            this.passwordEdit.setText("");
        } else if (id == ResourceUtil.getId("egame_register", currentActivity)) {
            UserSdkManager.getInstance().showRegister();
        } else if (id != ResourceUtil.getId("egame_login", currentActivity)) {
            if (id == ResourceUtil.getId("egame_find_password", currentActivity)) {
                boolean isNetAvalable = NetworkUtil.isAvailable(currentActivity);
                if (isNetAvalable) {
                    UserSdkManager.getInstance().showFindPassword();
                }
            }
        } else if (NetworkUtil.isAvailable(currentActivity)) {
            String username = this.nameEdit.getText().toString().trim();
            String password = this.passwordEdit.getText().toString().trim();
            UserHelper.saveLastUser(currentActivity, username);
            login(false, username, password);
        }
    }
}

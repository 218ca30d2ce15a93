/*
 * Hosts a web-based passport flow in a full-screen WebView and bridges it to native state.
 * onCreate reads the app's manifest meta-data and intent extras, builds the start URL and loads
 * it. The JS class exposed to the page hands out the initial account and app data, computes
 * request signatures with the app secret, and passes page commands back to the activity. Login
 * details the page reports are saved to the private preferences file, and close() later uses them
 * to fill the shared PassUser and pick the activity result.
 */
package com.lanveria.pass;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lanveria.pass.security.Security;
import com.lanveria.pass.util.DimenUtil;
import com.lanveria.pass.util.PhoneUtil;

import org.json.JSONObject;

public class PassActivity extends Activity {

	/**
	 * Private preferences holding the last saved login (isLogin flag 1, bid, email, phone, type);
	 * parseUserInfo writes them, and close and the bridge read them.
	 */
	SharedPreferences spf;
	
	ProgressBar mProgressBar;
	WebView mWebView;
	
	long appkey;
	String appname;
	String applogo;
	private String appLanguage;
	String APP_SECRET;
	private String rootUrl =  "https://pass.example/h5/";
	
	public static final String LANGUAGE = "language";
	
	public static final String REGISTER = "register";
	private boolean isRegister;
	
	public static final String FIND_PWD = "find_pwd";
	private boolean isFindPwd;
	
	/**
	 * When true, the stored login is ignored both in the init data given to the page and when
	 * close restores the user, so the page starts signed out.
	 */
	boolean isChangePassAccount;
	public static final String CHANGE_ACCOUNT = "change_pass_account";

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		
		DimenUtil.init(this);
		

		spf = getSharedPreferences("lanveria_pass_sdk", Context.MODE_PRIVATE);

		parseMetaData(this);

		isChangePassAccount = getIntent().getBooleanExtra(CHANGE_ACCOUNT, false);
		isRegister = getIntent().getBooleanExtra(REGISTER, false);
		isFindPwd = getIntent().getBooleanExtra(FIND_PWD, false);
		
		String url = getIntent().getStringExtra("root_url");
		if(!TextUtils.isEmpty(url) && url.startsWith("https://")){
			rootUrl=url;
		}
		appLanguage = getIntent().getStringExtra("app_language");
		
		mWebView = new WebView(this);
		mWebView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setLoadsImagesAutomatically(true);
		
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.getSettings().setDatabaseEnabled(true);
		mWebView.getSettings()
				.setDatabasePath(
						"/data/data/" + getApplication().getPackageName()
								+ "/app_database/");
		mWebView.getSettings().setDomStorageEnabled(true);

		mWebView.addJavascriptInterface(new JS(this), "AndroidDataProxy");

		mWebView.setWebViewClient(new WebViewClient() {
			// Makes the init call and the spinner hiding happen once per navigation;
			// shouldOverrideUrlLoading clears it so the next page to finish gets its own init
			// call.
			private boolean loadFinished;
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if(!loadFinished){
					mWebView.loadUrl("javascript:AndroidDataProxy._dataInit();");
					mProgressBar.setVisibility(View.GONE);
					loadFinished = true;
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// only the passport's own pages load here, as they get the bridge
				Uri root = Uri.parse(rootUrl), page = Uri.parse(url);
				if (!TextUtils.equals(root.getScheme(), page.getScheme())
						|| !TextUtils.equals(root.getAuthority(), page.getAuthority())) {
					return true;
				}
				loadFinished = false;
				
				return super.shouldOverrideUrlLoading(view, url);
			}
		});

		// With language "en" this yields root + "en/?t=123", plus an optional hash route for
		// register or find-password; register wins if both flags are set.
		StringBuilder sb = new StringBuilder(rootUrl);
		//add language param
		if(!TextUtils.isEmpty(appLanguage)) sb.append(appLanguage).append("/");
		
		// Time in tenths of a second (12,345 ms gives 123), appended as a query value so each
		// launch requests a distinct URL.
		long currentTime = (System.currentTimeMillis())/100;
		sb.append("?t="+currentTime);
		
		if(isRegister){
			sb.append("#!/selRegType");
		}else if(isFindPwd){
			sb.append("#!/findPwdType");
		}
		mWebView.loadUrl(sb.toString());

		mProgressBar =new ProgressBar(this);
		
		{//modify indeterminateDrawable
			// 0 is the default when no extra is passed, which leaves the stock spinner drawable.
			int resId = getIntent().getIntExtra("custom_pass_progress_image", 0);
			if(resId != 0){
				mProgressBar.setIndeterminateDrawable(getResources().getDrawable(resId));
			}
		}
		
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DimenUtil.dip2px(60), DimenUtil.dip2px(60));
		params.gravity = Gravity.CENTER;
		mProgressBar.setLayoutParams(params);
		
		FrameLayout frameLayout = new FrameLayout(this);
		frameLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		frameLayout.addView(mWebView);
		frameLayout.addView(mProgressBar);
		
		setContentView(frameLayout);
	}

	/**
	 * Throws IllegalArgumentException when any of the key, name, logo or secret entries is
	 * missing; the language entry is optional. The key must parse as a long or Long.valueOf throws
	 * NumberFormatException.
	 */
	private void parseMetaData(Context context) {
		try {
			ApplicationInfo ai = getPackageManager().getApplicationInfo(
					getPackageName(), PackageManager.GET_META_DATA);

			Object appkeyVal = ai.metaData.get("boyaaappkey");
			Object appnameVal = ai.metaData.get("boyaaappname");
			Object applogoVal = ai.metaData.get("boyaaapplogo");
			Object appSecretVal = ai.metaData.get("boyaaappsecret");
			Object languageVal = ai.metaData.get("boyaalanguage");

			if (appkeyVal == null || appnameVal == null || applogoVal == null
					|| appSecretVal == null) {
				throw new IllegalArgumentException(
						"appkey, secret, appname and applogo must set in manifest.xml");
			}

			appkey = Long.valueOf(appkeyVal.toString());
			appname = appnameVal.toString();
			applogo = applogoVal.toString();
			APP_SECRET = appSecretVal.toString();
			if (languageVal != null) {
				appLanguage = languageVal.toString();
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Saves the reported account only when the parsed user is logged in; commit writes
	 * synchronously, so close can read it right after.
	 */
	final void parseUserInfo(String userinfo) {
		final PassUser parse = PassUser.parse(userinfo);
		if (parse.isLogined()) {
			SharedPreferences.Editor edit = spf.edit();
			edit.putInt("isLogin", 1);
			edit.putLong("bid", parse.getBid());
			edit.putString("email", parse.getEmail());
			edit.putString("phone", parse.getPhone());
			edit.putString("type", parse.getType());

			edit.commit();
		}
	}

	final void close() {
		PassUser user = PassUser.getInstance();
		// Restores the user from preferences only if not already logged in and not switching
		// accounts.
		if (!user.isLogined() && !isChangePassAccount) {
			int isLogin = spf.getInt("isLogin", 0);
			if (isLogin == 1) {
				user.setBid(spf.getLong("bid", 0L));
				user.setEmail(spf.getString("email", ""));
				user.setPhone(spf.getString("phone", ""));
				user.setType(spf.getString("type", ""));
				user.setLogined(true);
			}
		}
		if (user.isLogined()) {
			setResult(RESULT_OK);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	final void guest() {
		PassUser.getInstance().setLogined(false);
		// 1 equals Activity.RESULT_FIRST_USER, so the caller can tell a guest choice from
		// RESULT_OK (-1) and RESULT_CANCELED (0).
		setResult(1);
		finish();

	}

	static class JS {
		final PassActivity activity;

		JS(PassActivity activity) {
			this.activity = activity;
		}

		/**
		 * Returns JSON shaped like
		 * {"isLogin":0|1,"phone":...,"userinfo":{...},"appinfo":{appkey,appname,applogo}};
		 * userinfo is empty unless isLogin is 1, and phone is added only when the device yields a
		 * non-empty number. Any exception leaves an empty string.
		 */
		@JavascriptInterface
		public String getInitData() {//json format
			String result = "";
			try {
				int isLogin = 0;
				if(!activity.isChangePassAccount){
					isLogin = activity.spf.getInt("isLogin", 0);
				}
				
				JSONObject userinfo = new JSONObject();
				if (isLogin == 1) {
					userinfo.put("bid", activity.spf.getLong("bid", 0L));
					userinfo.put("email", activity.spf.getString("email", ""));
					userinfo.put("phone", activity.spf.getString("phone", ""));
					userinfo.put("type", activity.spf.getString("type", ""));
				}
				
				JSONObject appinfo = new JSONObject();
				appinfo.put("appkey", activity.appkey);
				appinfo.put("appname", activity.appname);
				appinfo.put("applogo", activity.applogo);
				
				String phoneNumber = PhoneUtil.getPhoneNumber(activity);
				
				JSONObject jo = new JSONObject();
				jo.put("isLogin", isLogin);
				if(!TextUtils.isEmpty(phoneNumber)){
					jo.put("phone", phoneNumber);
				}
				jo.put("userinfo", userinfo);
				jo.put("appinfo", appinfo);
				
				result = jo.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		/**
		 * The signature is md5 of md5(params) followed by the app secret.
		 */
		private String getSig(String params) {
			String tpl1 = Security.md5(params);
			StringBuilder sb = new StringBuilder(String.valueOf(tpl1));
			sb.append(activity.APP_SECRET);
			String tpl2 = Security.md5(sb.toString());
			return tpl2;
		}

		@JavascriptInterface
		public String getData(String jsonString) {
			// Returned unchanged when the input is not valid JSON or building the reply throws.
			String c = "{ \"ret\" : 0 , \"data\" :  \"System Error!\" }";
			try {
				JSONObject ret = new JSONObject();

				JSONObject jsonObject = new JSONObject(jsonString);
				String act = jsonObject.optString("act");
				boolean r = false;
				// optString gives "" for a missing act, which falls to the not-found branch with
				// ret 0.
				if (act.equals("getSig")) {
					r = true;
					ret.put("data",
							getSig(jsonObject.optString("params")));
				} else if (act.equals("checkApps")) {
					r = true;
					ret.put("data", "");
				} else {
					ret.put("data", "act not found!");
				}

				ret.put("ret", r ? 1 : 0);
				c = ret.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return c;
		}

		@JavascriptInterface
		public String setData(String jsonString) {
			String c = "{ \"ret\" : 0 , \"data\" :  \"System Error!\" }";
			try {
				JSONObject ret = new JSONObject();
				ret.put("data", "");
				JSONObject jsonObject = new JSONObject(jsonString);
				String act = jsonObject.optString("act");
				boolean r = false;
				if (act.equals("close")) {// 关闭当前web窗口，并返回接口代码 -1 关闭为登录窗口；0 关闭为访客窗口
					r = true;
					activity.close();
				} else if(act.equals("clearCache")) {
					r = true;
					activity.mWebView.clearCache(true);
				} else if(act.equals("guest")) {
					r = true;
					activity.guest();
				} else if (act.equals("userinfo")) {// 保存帐号信息
					r = true;
					String userinfo = jsonObject.optString("params");
					activity.parseUserInfo(userinfo);
				}
				// ret is 1 for a recognized act, otherwise 0 with data replaced by "act not
				// found!"; for close and guest the activity is already finishing when this reply
				// is built.
				ret.put("ret", r ? 1 : 0);
				if (ret.optInt("ret") == 0) {
					ret.put("data", "act not found!");
				}
				c = ret.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return c;
		}
	}

}

package com.lanveria.boyaaad.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanveria.boyaaad.Entity.AdEntity;
import com.lanveria.boyaaad.admanager.AdDataManagement;
import com.lanveria.boyaaad.broadcast.DownloadCompleteBroadcastReceiver;
import com.lanveria.boyaaad.httpUtil.HttpResult;
import com.lanveria.boyaaad.network.ResponseListener;
import com.lanveria.boyaaad.network.request.RequestConfig;
import com.lanveria.boyaaad.network.request.ServerRequest;
import com.lanveria.boyaaad.service.FloatWindowService;
import com.lanveria.boyaaad.util.DownAppUtil;
import com.lanveria.boyaaad.util.JsonParseUtil;
import com.lanveria.boyaaad.util.PackageUtil;
import com.lanveria.boyaaad.util.ResourceUtil;
import com.lanveria.boyaaad.util.ScreenAdapterUtil;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class WebViewAdView extends LinearLayout {
	private static final String ACTION = "com.report.download";
	Context mContext;
	private View mRootView;
	CusWebView webview;
	String h5ListValue;
	boolean firstDown = true;
	/**
	 * Records adgroup ids whose click report the server accepted, so a later click on the same ad
	 * starts the download again but is not reported twice.
	 */
	HashMap<Integer, Boolean> isDownMap = new HashMap<Integer, Boolean>();
	/**
	 * Starts as an empty array so the loop in setData runs zero times when the download directory
	 * is missing.
	 */
	File[] filelist = new File[0];
	private ImageView mCloseBtn;
	/**
	 * Static, so every instance shares it: it maps an adgroup id to the page-side id that getdata
	 * links send, and DownReveiver reads it to address progress updates.
	 */
	public static HashMap<Integer, String> h5MAp = new HashMap<Integer, String>();
	Dialog mDlg;
	DownReveiver myReceiver;
	/**
	 * JSON array text built by setData and injected into ad.show after the page loads.
	 */
	String downList = "";
	LinearLayout linearLayout;
	private FrameLayout mFrameLayout;
	String installAppList = "";

	private Handler handler = new Handler();

	/**
	 * The layout is inflated with this view as its root. initView must run before initEvent
	 * because the close button is looked up in initView.
	 */
	public WebViewAdView(Context context) {
		super(context);
		this.mContext = context;
		mRootView = LayoutInflater.from(mContext).inflate(
				ResourceUtil.getLayoutId(mContext, "lanveria_ad_h5_main"), this);
		initView();
		initEvent();
	}

	public void initView() {
		// The receiver is registered here for the life of the view and unregistered only in the
		// dismiss listener added by setDialog.
		try {
			// 注册广播接受者
			myReceiver = new DownReveiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(ACTION);
			mContext.registerReceiver(myReceiver, intentFilter);

			// 获取界面控件
			webview = (CusWebView) mRootView.findViewById(ResourceUtil.getId(
					mContext, "lanveria_ad_wb"));
			mCloseBtn = (ImageView) mRootView.findViewById(ResourceUtil.getId(
					mContext, "lanveria_ad_h5_btn_close"));
			mFrameLayout = (FrameLayout) mRootView.findViewById(ResourceUtil
					.getId(mContext, "lanveria_ad_h5_fl_root"));
			linearLayout = (LinearLayout) mRootView.findViewById(ResourceUtil
					.getId(mContext, "lanveria_ad_ll_webview_loading"));

			// 获取屏幕尺寸
			LayoutParams layoutParams = (LayoutParams) mFrameLayout
					.getLayoutParams();
			DisplayMetrics dm = new DisplayMetrics();
			dm = getResources().getDisplayMetrics();
			ScreenAdapterUtil.init(dm);
			// Example when the check is true on a 1080-pixel-high screen: 1080 > 800, so height =
			// (int)(1080*0.93) = 1004 and width = (int)(1080*0.8) = 864.
			if (ScreenAdapterUtil.isScreenChange(mContext)) {
				if (dm.heightPixels > 800) {
					layoutParams.height = (int) (dm.heightPixels * 0.93);
				} else {
					layoutParams.height = (int) (dm.heightPixels * 0.95);
				}
				layoutParams.width = (int) (dm.heightPixels * 0.8);

			} else {
				if (dm.heightPixels > 800) {
					layoutParams.height = (int) (dm.widthPixels * 0.93);
				} else {
					layoutParams.height = (int) (dm.widthPixels * 0.95);
				}
				layoutParams.width = (int) (dm.widthPixels * 0.8);

			}
			mFrameLayout.setLayoutParams(layoutParams);

			WebSettings webSettings = webview.getSettings();
			// 让WebView能够执行javaScript
			webSettings.setJavaScriptEnabled(true);
			webSettings.setSaveFormData(false);
			// 禁用保存密码
			webSettings.setSavePassword(false);
			// 设置是否支持缩放
			webSettings.setSupportZoom(false);

			webview.setWebViewClient(new MyWebViewClient());
			webview.setWebChromeClient(new WebChromeClient());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void initEvent() {
		mCloseBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Does nothing until setDialog has supplied a dialog.
				if (mDlg != null) {
					mDlg.cancel();
				}
			}
		});
	}

	@SuppressLint("HandlerLeak")
	class InterstitialAdHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			}
		}
	}

	/**
	 * Must be called before the page finishes loading, because onPageFinished reads h5ListValue,
	 * downList and installAppList. A null h5ListValue throws there, and the empty catch silently
	 * skips ad.show.
	 */
	public void setData(String url, String h5ListValue) {
		this.h5ListValue = h5ListValue;
		File home = Environment.getExternalStoragePublicDirectory("/Download_Ad");
		if (home != null && home.isDirectory()) {
			filelist = home.listFiles();
		}
		JSONArray downArr = new JSONArray();
		for (int i = 0; i < filelist.length; i++) {
			String fileName = filelist[i].getName();
			// Example: "Game.apk" gives appName "Game". It is left out of downList if any entry in
			// the download map has that name.
			if (fileName.contains(".apk")) {
				String appName = fileName
						.substring(0, fileName.indexOf(".apk"));
				boolean isDown = false;
				Iterator<Map.Entry<Long, AdEntity>> iter = DownloadCompleteBroadcastReceiver.downLoadHashMap
						.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry<Long, AdEntity> entry = iter.next();
					if (entry.getValue().getName().equals(appName)) {
						isDown = true;
					}
				}
				if (!isDown) {
					downArr.put(appName);

				}
			}
		}
		// Every installed package name is sent to the page as a JSON array.
		JSONArray installAppArr = new JSONArray();
		List<String> packNames = PackageUtil.getAllPackageName(mContext);
		for (int i = 0; i < packNames.size(); i++) {
			installAppArr.put(packNames.get(i));
		}
		installAppList = installAppArr.toString();
		downList = downArr.toString();
		webview.loadUrl(url);
	}

	public void setDialog(Dialog dialog) {
		this.mDlg = dialog;
		mDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// The receiver is nulled after unregistering, so a second dismiss returns early
				// instead of unregistering twice.
				if (mContext == null || myReceiver==null) {
					return;
				}
				try {
					mContext.unregisterReceiver(myReceiver);
				} catch (Exception e) {
					e.printStackTrace();
				}
				myReceiver=null;
			}
		});
	}

	class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			try {
				url = URLDecoder.decode(url);
				Log.i("AD", url);
				if (url.startsWith("http://getdata")) {
					AdEntity appWall = new AdEntity();
					int type=0;
					// The decoded URL is split on '&' and each key=value segment fills the entity.
					// Segments without '=' are skipped, and Integer.valueOf on a non-number throws
					// into the outer catch.
					String[] strs = url.split("&");
					for (int i = 0; i < strs .length; i++) {
						if (strs[i].contains("adgroup_id")) {
							String [] is=strs[i].split("=");
							if(is.length>=2){
								appWall.setAdgroup_id(Integer.valueOf(is[1]));
							
							}
						} else if (strs[i].startsWith("adset_id")) {
							String [] is=strs[i].split("=");
							if(is.length>=2){
								appWall.setAdset(is[1]);
							
							}
						} else if (strs[i].startsWith("adcampaign_id")) {
							String [] is=strs[i].split("=");
							if(is.length>=2){
								appWall.setAdcampaign_id((is[1]));
							
							}
						} else if (strs[i].startsWith("name")) {
							String [] is=strs[i].split("=");
							if(is.length>=2){
								appWall.setName((is[1]));
							
							}
						} else if (strs[i].startsWith("link_ur")) {
							String [] is=strs[i].split("=");
							if(is.length>=2){
								appWall.setLink_url((is[1]));
							
							}
						} else if (strs[i].startsWith("report_mode")) {
							String [] is=strs[i].split("=");
							if(is.length>=2){
								appWall.setReport_mode(is[1]);
							
							}
						} else if (strs[i].startsWith("type")) {
							String [] is=strs[i].split("=");
							if(is.length>=2){
								type=Integer.valueOf(is[1]);
							
							}
						} else if (strs[i].startsWith("id")) {
							// The page id is stored under the adgroup id already parsed, so
							// adgroup_id must come before id in the URL, or the key will be
							// whatever getAdgroup_id holds at that point.
							String [] is=strs[i].split("=");
							if(is.length>=2){
								h5MAp.put(appWall.getAdgroup_id(), is[1]);
							
							}
						} 
					}
					// type 0 (also the value when no type segment is present) means a click. Any
					// other value means installing an already downloaded APK.
					if(type==0){
						// 上报数据
						
						List<AdEntity> ads = new ArrayList<AdEntity>();
						ads.clear();
						ads.add(appWall);
						final String http = RequestConfig
								.getReportData(ads);
						// A missing report_mode throws here, and the outer catch ends handling
						// with nothing reported.
						if (appWall.getReport_mode().equals("imei")) {
							// If this ad is already downloading, only a toast is shown and no new
							// download or report happens.
							if (DownAppUtil.checkIsDownload(appWall
									.getAdgroup_id())) {
								LanveriaToast.show(mContext, mContext.getString(
										ResourceUtil.getStringId(mContext,
												"lanveria_ad_start_download_app"),
										appWall.getName()),
										1,
										Gravity.BOTTOM);
								return true;

							}
							DownAppUtil.startDownApp(mContext, appWall);
							if (isDownMap.get(appWall.getAdgroup_id()) == null) {
								AdDataManagement.getInstance().aDshowReport(
										"click",http, mContext,
										new ResponseListener<HttpResult>() {

											@Override
											public void onSuccess(
													HttpResult data) {
												if (JsonParseUtil
														.parseInstallDada(new String(
																data.result))) {
													// The id is marked only when the server reply parses
													// as accepted. Otherwise the next click reports
													// again.
													isDownMap
															.put(appWall
																	.getAdgroup_id(),
																	true);
												}

											}

											@Override
											public void onError(HttpResult e) {
												// A failed report is saved with a timestamp of
												// firstServerTime plus pastTime multiplied by 1000.
												AdDataManagement
														.getInstance()
														.saveReportData(
																ads,
																"click",
																FloatWindowService.firstServerTime+FloatWindowService.pastTime*1000L);
											}
										});
							}
						} else {
							// Without imei mode, the click is reported by opening the request URL
							// outside the app. NEW_TASK is set because mContext need not be an
							// Activity.
							String adUrl = ServerRequest.getRequestUrl(
									"click",http, mContext);
							Uri uri = Uri.parse(adUrl);
							Intent it = new Intent(Intent.ACTION_VIEW, uri);
							it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(it);
						}
					
					}else{
						File downloadDir = new File(
								Environment.getExternalStorageDirectory(),
								"Download_Ad");
						String url2 = Environment.getExternalStorageDirectory()
								+ "/Download_Ad/" + appWall.getName() + ".apk";
						File file = new File(url2);
						// The canonical-path check requires the file to resolve inside
						// Download_Ad. For example, a name of "../x" resolves outside it, so no
						// installer is launched.
						if (file != null && file.exists()
								&& file.getCanonicalPath().startsWith(
										downloadDir.getCanonicalPath()
												+ File.separator)) {
							// mDlg must be set here. A null dialog throws, and the catch then
							// skips the installer.
							mDlg.dismiss();
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_VIEW);
							intent.addCategory(Intent.CATEGORY_DEFAULT);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.setType("application/vnd.android.package-archive");
							intent.setDataAndType(Uri.parse("file://" + url2),
									"application/vnd.android.package-archive");
							mContext.startActivity(intent);
						}		}
				} else if (url.startsWith("http://reportdata")) {
					// Everything after '?' is the payload. With no '?', indexOf returns -1, so the
					// whole URL is passed to parseHtml5.
					int index = url.indexOf("?");
					List<AdEntity> ad=JsonParseUtil.parseHtml5(url.substring(index + 1));
					final String http=	RequestConfig.getReportData(ad);
					AdDataManagement.getInstance().aDshowReport("exposure",
							http, mContext, new ResponseListener<HttpResult>() {

								@Override
								public void onSuccess(HttpResult data) {

								}

								@Override
								public void onError(HttpResult e) {
									AdDataManagement.getInstance()
											.saveReportData(
													ad,
													"exposure",
													FloatWindowService.firstServerTime+FloatWindowService.pastTime*1000L);
								}
							}

					);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			try {
				// The three values are wrapped in single quotes, so they arrive as JavaScript
				// strings. A quote inside any of them would break the call.
				webview.loadUrl("javascript:ad.show('" + h5ListValue.trim()
						+ "' ," + "'" + downList + "'" + " ," + "'"
						+ installAppList + "'" + ")");
				// The loading layer's background becomes transparent and the WebView is shown only
				// after the injection, so the page becomes visible once ad.show has been called.
				linearLayout.setBackgroundColor(0x00000000);
				webview.setVisibility(View.VISIBLE);
				
			} catch (Exception e) {
				
			}

		}

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}
	}

	class DownReveiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (ACTION.equals(intent.getAction())) {
				// The download id defaults to 0 when the extra is absent. No entry is then found,
				// and nothing is sent.
				long id = intent.getLongExtra("downId", 0);
				AdEntity appWall = DownloadCompleteBroadcastReceiver.downLoadHashMap
						.get(id);
				if (appWall != null) {
					String id2 = h5MAp.get(appWall.getAdgroup_id());
					// Progress is sent only for ads whose getdata link carried an id, given as
					// total size, downloaded size and the page id.
					if (id2 != null && !id2.equals("")) {
						webview.loadUrl("javascript:ad.changeProgressBar("
								+ intent.getIntExtra("filesize", 0) + ","
								+ intent.getIntExtra("filedownlingsize", 0)
								+ ",'" + id2 + "')");
					}
				}

			}

		}

	}

}

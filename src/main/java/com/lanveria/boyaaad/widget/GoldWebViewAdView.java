/*
 * Hosts the gold ad page in a WebView sized to the screen. Construction registers a
 * DownloadReceiver for progress broadcasts and installs MyWebViewClient, which reads the fields
 * this class fills. setData builds JSON string lists of leftover downloaded APK names and
 * installed packages before loading the page, so they are ready when MyWebViewClient hands them to
 * the page. setDialog must be called for the close button to act, and its dismiss listener is the
 * only shown place that unregisters the receiver. updateUi hides the progress bar and toasts any
 * failure.
 */
package com.lanveria.boyaaad.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.lanveria.boyaaad.Entity.AdEntity;
import com.lanveria.boyaaad.broadcast.DownloadCompleteBroadcastReceiver;
import com.lanveria.boyaaad.util.PackageUtil;
import com.lanveria.boyaaad.util.ResourceUtil;
import com.lanveria.boyaaad.util.ScreenAdapterUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class GoldWebViewAdView extends LinearLayout {
	private final static String ACTION = "com.report.download";
	/**
	 * Shared by all instances: maps an ad group id to the page-side name recorded from an id=
	 * parameter, which DownloadReceiver uses to address progress updates.
	 */
	public static HashMap<Integer, String> h5MAp = new HashMap<Integer, String>();
	private ImageView mCloseBtn;
	Context mContext;
	CusWebView webview;
	boolean firstDown = true;
	/**
	 * Ad groups whose click report the server confirmed; MyWebViewClient sends no further click
	 * report for these.
	 */
	HashMap<Integer, Boolean> isDownMap = new HashMap<Integer, Boolean>();
	private View mRootView;
	private FrameLayout mFrameLayout;
	LinearLayout linearLayout;
	ProgressBar bar;
	Dialog mDlg;
	/**
	 * Raw ad list passed as the first argument of the page's ad.show once loading finishes.
	 */
	String h5ListValue;
	LinearLayout.LayoutParams pView;
	/**
	 * Starts empty so setData's loop runs zero times when the download folder is absent.
	 */
	File[] filelist = new File[0];
	/**
	 * Both lists hold JSON array text built by setData and stay empty strings until then.
	 */
	String downList = "";
	String installAppList = "";
	/**
	 * Bound to the constructing thread's looper, so updateUi work runs there.
	 */
	private Handler handler = new Handler();
	DownloadReceiver myReceiver;

	public GoldWebViewAdView(Context context) {
		super(context);
		mContext = context;
		mRootView = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, "lanveria_ad_goldh5_main"), this);
		initView();
		initEvent();
	}

	@SuppressLint("NewApi")
	public void initView() {
		try {
			myReceiver = new DownloadReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction(ACTION);
			mContext.registerReceiver(myReceiver, filter);
			webview = (CusWebView) mRootView.findViewById(ResourceUtil.getId(mContext, "lanveria_ad_goldwb"));
			mCloseBtn = (ImageView) mRootView.findViewById(ResourceUtil.getId(mContext, "lanveria_ad_goldh5_btn_close"));
			mFrameLayout = (FrameLayout)mRootView.findViewById(ResourceUtil.getId(mContext, "lanveria_ad_goldh5_fl_root"));
			linearLayout = (LinearLayout) mRootView.findViewById(ResourceUtil.getId(mContext, "lanveria_ad_ll_goldwebview_loading"));
			bar = (ProgressBar) mRootView.findViewById(ResourceUtil.getId(mContext, "lanveria_ad_pb_h5gold"));
			LayoutParams pFrameLayout = (LinearLayout.LayoutParams)mFrameLayout.getLayoutParams();
			pView = (LinearLayout.LayoutParams) webview.getLayoutParams();
			DisplayMetrics dm = new DisplayMetrics(); 
			dm = getResources().getDisplayMetrics(); 
			ScreenAdapterUtil.init(dm);
			// When true the frame follows screen height: heightPixels 1080 gives a 918×1377 frame
			// and a 685 high, 1075 wide WebView.
			if(ScreenAdapterUtil.isScreenChange(mContext)){
				pFrameLayout.height = (int) (dm.heightPixels * 0.85);
				pFrameLayout.width = (int) (pFrameLayout.height * 1.5);
				pView.height = (int)(pFrameLayout.height/1.34);
				pView.width = (int)(pFrameLayout.width/1.28);
			}else {
				pFrameLayout.height = (int) (dm.widthPixels * 0.85);
				pFrameLayout.width = (int) (pFrameLayout.height * 0.8);
				pView.height = (int)(pFrameLayout.height/1.34);
				pView.width = (int)(pFrameLayout.width/1.28);
			}
			mFrameLayout.setLayoutParams(pFrameLayout);
			webview.setLayoutParams(pView);
			WebSettings webSettings = webview.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setSaveFormData(false); // 保存表单数据
			webSettings.setSavePassword(false);
			webSettings.setSupportZoom(false);
			webview.setWebViewClient(new MyWebViewClient(this));
			webview.setWebChromeClient(new WebChromeClient());
			webview.setBackgroundColor(0);
			webview.setHorizontalScrollBarEnabled(false);// 水平不显示小窍板
			webview.setVerticalScrollBarEnabled(false);
			// Consuming long presses keeps the WebView from starting text selection or a context
			// menu.
			webview.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					return true;
				}
			});
		} catch (Exception e) {
			// A failure part way leaves the views after that point unassigned.
			e.printStackTrace();
		}
	}

	public void initEvent() {
		mCloseBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// mDlg is set only by setDialog, so before that the button has no effect.
				if (mDlg != null) {
					mDlg.cancel();
				}
				
			}
		});
	}

	public void getData() {
	}

	public void setData(final String url, String h5ListValue) {
		this.h5ListValue = h5ListValue;
		// A missing folder leaves filelist as it was, empty on the first call.
		File file = new File(Environment.getExternalStoragePublicDirectory("/Download_Ad").getAbsolutePath());
		if (file != null && file.isDirectory()) {
			filelist = file.listFiles();
		}
		JSONArray downArray = new JSONArray();
		for (int a = 0; a < filelist.length; a++) {
			// An APK is offered again only when no ad tracked in downLoadHashMap has the same
			// name, e.g. Foo.apk is listed unless an entry named Foo exists.
			boolean isCanApk = true;    //判断未下载完的广告是否还能再次下载
			String name = filelist[a].getName();
			if(name.contains(".apk")) {
				// Takes everything before the first .apk, so a.apk.tmp also yields a.
				String downName = name.substring(0,name.indexOf(".apk"));    //取出文件名用于比较
				for (Map.Entry<Long, AdEntity> entry : DownloadCompleteBroadcastReceiver.downLoadHashMap.entrySet()) {
					if(entry.getValue().getName().equals(downName)){
						isCanApk = false;
					}
				}
				if(isCanApk) {
					downArray.put(downName);
				}
			}
		}
		JSONArray installs = new JSONArray();
		List<String> pakNames = PackageUtil.getAllPackageName(mContext);
		for (int i = 0; i < pakNames.size(); i++) {
			installs.put(pakNames.get(i));
		}
		installAppList = installs.toString();
		downList = downArray.toString();
		// Posted after both lists are stored, so onPageFinished always finds them filled.
		webview.post(new Runnable() {
			@Override
			public void run() {
				webview.loadUrl(url);
			}
		});
	}

	public void setDialog(Dialog mDlg) {
		this.mDlg = mDlg;
		// Unregistering on dismiss ties the receiver's lifetime to the dialog.
		this.mDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (mContext != null) {
					if(myReceiver != null) {
						try {
							mContext.unregisterReceiver(myReceiver);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Cleared so a later dismiss skips a second unregister.
						myReceiver = null; 
					}
				}
			}
		});
	}

	/**
	 * Result 1 only hides the bar; 0 and 9 pick their messages, and any other value toasts an
	 * empty string.
	 */
	public void updateUi(final int result) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				String string = "";
				if(result == 0){
					string =mContext.getString(ResourceUtil.getStringId(mContext, "lanveria_ad_get_faile"));
				}else if(result == 9){
					string =mContext.getString(ResourceUtil.getStringId(mContext, "lanveria_ad_get_server_faile"));
				}
				bar.setVisibility(View.GONE);
				if(result != 1){
					LanveriaToast.show(mContext, string, 1, Gravity.BOTTOM);
				}
			}
		});
	}
}

/*
 * Shows a looping gallery of ad posters in a dialog and acts on taps. setAdapter must run after
 * onCreate, because it uses the gallery looked up there without a null check. It binds the ad
 * list, resets the per-ad report maps and installs the click and selection listeners. Selecting a
 * poster sends a one-time exposure report. Tapping one launches, installs, downloads or opens a
 * click link for that ad. A receiver registered from setAdapter or onStart until onStop feeds
 * download progress into the list for the adapter to redraw.
 */
package com.lanveria.boyaaad.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lanveria.boyaaad.Entity.AdEntity;
import com.lanveria.boyaaad.adapter.ImageAdapter;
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
import com.lanveria.boyaaad.util.SharePerenceUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LanveriaPosterDialog extends Dialog {

	Context mContext;
	private Button mFlingLeft;
	private Button mFlingRight;
	private Button mCloseBtn;
	/**
	 * Broadcast action for download progress; the receiver below ignores intents with any other
	 * action.
	 */
	private static final String ACTION = "com.report.download";

	LanveriaGallery gallery;
	List<AdEntity> mAppList;

	/**
	 * Views are looked up by name through ResourceUtil, so the layout must define all five ids
	 * used here.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(mContext,
				"lanveria_ad_poster_main"));
		gallery = (LanveriaGallery) findViewById(ResourceUtil.getId(mContext,
				"lanveria_ad_poster_gallery"));
		mCloseBtn = (Button) findViewById(ResourceUtil.getId(mContext,
				"lanveria_ad_poster_close"));
		mFlingLeft = (Button) findViewById(ResourceUtil.getId(mContext,
				"lanveria_ad_poster_left"));
		mFlingRight = (Button) findViewById(ResourceUtil.getId(mContext,
				"lanveria_ad_poster_right"));
		lanveria_ad_ll_poster_tip = (LinearLayout) findViewById(ResourceUtil.getId(mContext,
				"lanveria_ad_ll_poster_tip"));
		mCloseBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		mFlingRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		mFlingLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

	}

	/**
	 * Tip bar that stays visible only on the first showing recorded in preferences; see
	 * setAdapter.
	 */
	private LinearLayout lanveria_ad_ll_poster_tip;

	public void setAdapter(final List<AdEntity> mAppList) {
		registerDownloadReceiver();

		// Reading true means this is the first show, so the flag is set to false and the tip stays
		// visible; every later call hides it.
		if (SharePerenceUtil.getBooleanValue(mContext, "isFirstShow")) {
			SharePerenceUtil.saveBoolean(mContext, false, "isFirstShow");
		} else {
			lanveria_ad_ll_poster_tip.setVisibility(View.GONE);
		}
		this.mAppList = mAppList;
		if (gallery != null)
			gallery.setVisibility(View.INVISIBLE);
		// Clearing both maps lets a new list report each ad group's exposure and click again.
		isDownMap.clear();
		isShowMap.clear();
		adapter = new ImageAdapter(mContext, mAppList);
		gallery.setAdapter(adapter);
		gallery.setGravity(Gravity.CENTER_VERTICAL);
		// Starting at 1073741823 leaves room to scroll far in both directions. Positions map to
		// ads by position % size, so with 3 ads this start is index 0, since 1073741823 = 3 ×
		// 357913941.
		gallery.setSelection(1073741823);
		// The gallery stays hidden until 200 ms after the jump to the start position.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				gallery.setVisibility(View.VISIBLE);
			}
		}, 200L);

		mCurrentPostion = 1073741823;
		gallery.setUnselectedAlpha(0.3F);

		gallery.setSpacing(20);

		// A tap tries these in order: launch the app if its package is installed, install an APK
		// already in Download_Ad, then either download (report mode imei) or open the click URL.
		// Each earlier branch returns before the later ones.
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(android.widget.AdapterView<?> parent,
					View view, int position, long id) {
				final AdEntity entity = mAppList
						.get(position % mAppList.size());
				final List<String> allPackageName = PackageUtil
						.getAllPackageName(mContext);
				boolean isInstallPackage = false;
				for (String packageName : allPackageName) {
					if (packageName.equals(entity.getPackage_name())) {
						isInstallPackage = true;
						break;
					}
				}
				if (isInstallPackage) {
					// 跳转
					dismiss();
					PackageUtil.startAPP(entity.getPackage_name(), mContext);
					return;
				}
				// The APK path is built from the ad name, so the canonical-path check below
				// rejects a name whose segments lead outside Download_Ad.
				String packagePath = "/Download_Ad/"
						+ entity.getName() + ".apk";
				String path = Environment.getExternalStorageDirectory()
						+ packagePath;
				File file = new File(path);
				File downloadDir = new File(
						Environment.getExternalStorageDirectory(), "Download_Ad");
				if (file != null && file.exists()
						&& isInsideFolder(downloadDir, file)) {
					// 安装
					dismiss();
					PackageUtil.installApp(mContext, path);
					return;
				}
				final List<AdEntity> reportList = new ArrayList<AdEntity>();
				reportList.clear();
				reportList.add(entity);
				String param = RequestConfig.getReportData(reportList);
				
				// In imei mode, a download already running for the ad group only shows a toast.
				// Otherwise the download starts on every tap, but the click report is sent only
				// while isDownMap has no entry for the group.
				if (entity.getReport_mode().equals("imei")) {
					
					if (DownAppUtil.checkIsDownload(entity.getAdgroup_id())) {
						LanveriaToast.show(mContext,mContext.getString(ResourceUtil.getStringId(mContext,"lanveria_ad_start_download_app"),entity.getName()), 1, 80);
						return;
					}
					Boolean aBoolean = isDownMap.get(entity.getAdgroup_id());
					DownAppUtil.startDownApp(mContext, entity);
					if(aBoolean == null){
					AdDataManagement.getInstance().aDshowReport("click", param, mContext,new ResponseListener<HttpResult>() {
						@Override
						public void onSuccess(HttpResult data) {
							String str = new String(data.result);
							// The group is marked only after the server reply parses as success,
							// so each tap before that sends another report.
							if(JsonParseUtil.parseInstallDada(str)){
								//下载成功
								isDownMap.put(entity.getAdgroup_id(), true);
							}
						}

						@Override
						public void onError(HttpResult data) {
							// A failed report is stored with a time of firstServerTime plus
							// pastTime converted from seconds to milliseconds.
							AdDataManagement.getInstance().saveReportData(reportList,"click", FloatWindowService.firstServerTime
									+ FloatWindowService.pastTime * 1000L);
						}
					});
					}
				} else {
					// Other report modes hand the click URL to whatever activity handles
					// ACTION_VIEW; NEW_TASK is needed when mContext is not an activity.
					dismiss();
					Uri uri = Uri.parse(ServerRequest.getRequestUrl("click", param, mContext));
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
					
				}

			}

		});

		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			@SuppressLint("NewApi")
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				// Selection updates the adapter's current item and sends an exposure report for
				// the ad group unless one has already succeeded.
				if (adapter != null) {
					adapter.setCurrentItem(position);
				}
				mCurrentPostion = position;
				AdEntity current = mAppList.get(position % mAppList.size());
				if (isShowMap.get(current.getAdgroup_id()) == null) {
					reportEvent(current);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	/**
	 * Keyed by ad group id; an entry means the click report (isDownMap) or exposure report
	 * (isShowMap) succeeded for the current list.
	 */
	HashMap<Integer, Boolean> isDownMap = new HashMap<Integer, Boolean>();
	HashMap<Integer, Boolean> isShowMap = new HashMap<Integer, Boolean>();

	/**
	 * Raw gallery position, not a list index; reduce it modulo the list size to get the ad.
	 */
	int mCurrentPostion;

	ImageAdapter adapter;

	boolean firstDown = true;

	/**
	 * Lets setAdapter and onStart skip a second registration, and lets onStop unregister only what
	 * was registered.
	 */
	private boolean mReceiverRegistered;

	/** Registers the download progress receiver unless it is registered already. */
	private void registerDownloadReceiver() {
		if (mReceiverRegistered) {
			return;
		}
		try {

			IntentFilter filter = new IntentFilter();
			filter.addAction(ACTION);
			mContext.registerReceiver(myReceiver, filter);
			mReceiverRegistered = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// After a stop, the receiver is registered again only once setAdapter has supplied a list,
		// because the receiver iterates mAppList.
		if (mAppList != null && mContext != null) {
			registerDownloadReceiver();
		}
	}

	@Override
	protected void onStop() {
		if (mReceiverRegistered && mContext != null && myReceiver != null) {
			try {
				mContext.unregisterReceiver(myReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mReceiverRegistered = false;
		}
		super.onStop();
	}

	@Override
	public void setOnDismissListener(OnDismissListener listener) {
		super.setOnDismissListener(listener);
	}

	public LanveriaPosterDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		mContext = context;
	}

	public LanveriaPosterDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	public LanveriaPosterDialog(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * Appending the separator stops a sibling such as Download_Ad2 from matching. Canonical paths
	 * resolve .. and links first, and an I/O error counts as outside.
	 */
	private static boolean isInsideFolder(File folder, File file) {
		try {
			String base = folder.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Sends an exposure report for one ad. Success marks the group in isShowMap; failure stores
	 * the report with the same timestamp rule as clicks.
	 */
	public void reportEvent(final AdEntity adEntity) {
		
		final List<AdEntity> reportList = new ArrayList<AdEntity>();
		reportList.clear();
		reportList.add(adEntity);
		String param = RequestConfig.getReportData(reportList);
		AdDataManagement.getInstance().aDshowReport("exposure", param, mContext,new ResponseListener<HttpResult>() {
					@Override
					public void onSuccess(HttpResult data) {
						String str = new String(data.result);
						if(JsonParseUtil.parseInstallDada(str)){
							isShowMap.put(adEntity.getAdgroup_id(),
									true);
						}
					}

					@Override
					public void onError(HttpResult data) {
						AdDataManagement.getInstance().saveReportData(reportList,"exposure", FloatWindowService.firstServerTime
								+ FloatWindowService.pastTime * 1000L);
					}
				});

	}

	// 定义广播接受者
	private BroadcastReceiver myReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The downId extra is looked up in DownloadCompleteBroadcastReceiver's map. Every ad
			// of the matching group takes the total and downloaded sizes from the extras (0 when
			// absent), and the adapter redraws.
			if (ACTION.equals(intent.getAction())) {
				for (AdEntity a : mAppList) {
					for (int i = 0; i < mAppList.size(); i++) {
						long downLoadId = intent.getLongExtra("downId", 0);
						AdEntity entity = DownloadCompleteBroadcastReceiver.downLoadHashMap
								.get(downLoadId);
						if (entity != null) {
							if (a.getAdgroup_id() == entity.getAdgroup_id()) {
								a.setTotalSize(intent.getIntExtra("filesize", 0));
								a.setDownSize(intent.getIntExtra("filedownlingsize", 0));
								if (adapter != null) {
									adapter.notifyDataSetChanged();
								}
							}
						}

					}
				}
			}
		}
	};
}

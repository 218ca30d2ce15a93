/*
 * Builds a dialog panel with up to three ad categories. Each category is a titled row holding a
 * horizontally scrolling list of app ads. The constructor inflates the layout, sizes everything
 * from the display metrics and registers a receiver for download-progress broadcasts. setAdapter
 * then fills the rows from AdDataManagement's category list and drops apps that are already
 * installed. Tapping an item does one of three things: it opens the installer for an APK already
 * downloaded, starts a download and reports a click, or opens a click URL. The receiver copies
 * download sizes into the shared AdEntity objects and refreshes every adapter, and it is
 * unregistered only through the dismiss listener that setDialog installs.
 */
package com.lanveria.boyaaad.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanveria.boyaaad.Config;
import com.lanveria.boyaaad.Entity.AdEntity;
import com.lanveria.boyaaad.Entity.ClassifyAdEntity;
import com.lanveria.boyaaad.adapter.ClassifyAdapter;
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
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClassifyView extends LinearLayout {
	Context mContext;

	/**
	 * Per-row ad lists that back the adapters; setAdapter refills them in place, and item clicks
	 * index into them by position, so they must stay identical to what each adapter shows.
	 */
	List<AdEntity> mAppListOne= new ArrayList<AdEntity>();
	List<AdEntity> mAppListTwo= new ArrayList<AdEntity>();
	List<AdEntity> mAppListThree= new ArrayList<AdEntity>();

	TextView mtvClassifyOne;
	TextView mtvClassifyTwo;
	TextView mtvClassifyThree;

	RelativeLayout mLayoutOne;
	RelativeLayout mLayoutTwo;
	RelativeLayout mLayoutThree;

	HorizontialListView mHorizontialListViewOne;
	HorizontialListView mHorizontialListViewTwo;
	HorizontialListView mHorizontialListViewThree;

	ImageView mIvLeftOne,mIvLeftTwo,mIvLeftThree;

	/**
	 * Last clicked ad; the click-report callback reads it when the response arrives, so a newer
	 * click before then changes which adgroup id gets marked in isDownMap.
	 */
	AdEntity mCurrentAdEntity;

	ClassifyAdapter mAdapterOne;
	ClassifyAdapter mAdapterTwo;
	ClassifyAdapter mAdapterThree;

	private View mRootView;
	private FrameLayout mFrameLayout;
	private LinearLayout linearLayout;

	/**
	 * Snapshot of the manager's categories; the row lists hold the same AdEntity references, so
	 * progress written by the receiver into these entities also shows up in the rows.
	 */
	List<ClassifyAdEntity> appClassifyList = new ArrayList<ClassifyAdEntity>();
	/**
	 * Adgroup id mapped to true once the server accepted a click report for it; a present key
	 * suppresses further click reports for that ad.
	 */
	HashMap<Integer, Boolean> isDownMap = new HashMap<Integer, Boolean>();
	/**
	 * Null until setDialog is called, in which case the close button does nothing.
	 */
	Dialog mDlg;
	private ImageButton mBtnClose;
	/**
	 * Static and overwritten by every new instance; filled from the frame's layout params before
	 * initView resizes them, so they hold the layout's declared size, not the computed one.
	 */
	public static int viewHeight = 0, viewWidth = 0;
	private static final  String ACTION = "com.report.download";
	public static final int STATR_DOWN  = 10005 ;



	boolean isFristLoading = true; 
    /**
     * 实例化窗口对象，设置布局
     *
     * @param context 上下文对象，用于实例化
     */
	@SuppressLint("InlinedApi")
	public ClassifyView(Context context) {
		super(context);
		mContext = context;
		// Passing this as root attaches the inflated children directly to this LinearLayout.
		mRootView = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, "lanveria_ad_classify_main"), this);
		mFrameLayout = (FrameLayout) findViewById(ResourceUtil.getId(mContext, "fl_lanveria_ad_classify_root"));
		// Read before initView replaces the frame's layout params.
		viewWidth = mFrameLayout.getLayoutParams().width;
		viewHeight = mFrameLayout.getLayoutParams().height;
		// initView must run first, because initEvent attaches listeners to the views it looks up.
		initView();
		initEvent();
	}
	
	
	
	
	
	/**
	 * @param displayMetrics 设置字体大小
	 */
	public void setViewSize (DisplayMetrics displayMetrics){
		// These casts assume the titles sit in a LinearLayout and the arrow icons in a
		// RelativeLayout; a layout change there throws ClassCastException.
		LayoutParams paramsOne = (LayoutParams) mtvClassifyOne.getLayoutParams();
		LayoutParams paramsTwo = (LayoutParams) mtvClassifyTwo.getLayoutParams();
		LayoutParams paramsThree = (LayoutParams) mtvClassifyThree.getLayoutParams();
		// Text size steps by density: [1.0, 1.4) gives 10dp, [1.4, 1.8) gives 12dp, anything else,
		// including below 1.0, gives 14dp.
		if(displayMetrics.density<1.4&&displayMetrics.density>=1.0){
			mtvClassifyThree.setTextSize(TypedValue.COMPLEX_UNIT_DIP,10);
			mtvClassifyTwo.setTextSize(TypedValue.COMPLEX_UNIT_DIP,10);
			mtvClassifyOne .setTextSize(TypedValue.COMPLEX_UNIT_DIP,10);
			
		}else if(displayMetrics.density>=1.4&&displayMetrics.density<1.8){
			mtvClassifyThree.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
			mtvClassifyTwo.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
			mtvClassifyOne .setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
			
		}else{
			mtvClassifyThree.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
			mtvClassifyTwo.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
			mtvClassifyOne .setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
			
		}
		
		//设置右 图标大小
		android.widget.RelativeLayout.LayoutParams layoutPrarmsOne = (android.widget.RelativeLayout.LayoutParams) mIvLeftOne.getLayoutParams();
		android.widget.RelativeLayout.LayoutParams layoutPrarmsTwo = (android.widget.RelativeLayout.LayoutParams) mIvLeftTwo.getLayoutParams();
		android.widget.RelativeLayout.LayoutParams layoutPrarmsThree= (android.widget.RelativeLayout.LayoutParams) mIvLeftThree.getLayoutParams();

		// The base length is heightPixels when isScreenChange is true, otherwise widthPixels. For
		// a base of 1080: icon 1080*0.8*0.08 = 69px wide and 1080*0.9*0.08 = 77px tall, title
		// 1080*0.8*0.25 = 216px wide, i.e. fractions of the panel sized in initView.
		if(ScreenAdapterUtil.isScreenChange(mContext)){
			layoutPrarmsOne.width = (int) (displayMetrics.heightPixels * 0.8 * 0.08);
			layoutPrarmsOne.height = (int) (displayMetrics.heightPixels * 0.9 * 0.08);

			layoutPrarmsTwo.width = (int) (displayMetrics.heightPixels * 0.8 * 0.08);
			layoutPrarmsTwo.height = (int) (displayMetrics.heightPixels * 0.9 * 0.08);

			layoutPrarmsThree.width = (int) (displayMetrics.heightPixels * 0.8 * 0.08);
			layoutPrarmsThree.height = (int) (displayMetrics.heightPixels * 0.9 * 0.08);

			paramsOne.width = (int) (displayMetrics.heightPixels * 0.8 * 0.25);
			paramsTwo.width = (int) (displayMetrics.heightPixels * 0.8 * 0.25);
			paramsThree.width = (int) (displayMetrics.heightPixels * 0.8 * 0.25);

		}else{
			layoutPrarmsOne.width = (int) (displayMetrics.widthPixels * 0.8 * 0.08);
			layoutPrarmsOne.height = (int) (displayMetrics.widthPixels * 0.9 * 0.08);

			layoutPrarmsTwo.width = (int) (displayMetrics.widthPixels * 0.8 * 0.08);
			layoutPrarmsTwo.height = (int) (displayMetrics.widthPixels * 0.9 * 0.08);

			layoutPrarmsThree.width = (int) (displayMetrics.widthPixels * 0.8 * 0.08);
			layoutPrarmsThree.height = (int) (displayMetrics.widthPixels * 0.9 * 0.08);

			paramsOne.width = (int) (displayMetrics.widthPixels * 0.8 * 0.25);
			paramsTwo.width = (int) (displayMetrics.widthPixels * 0.8 * 0.25);
			paramsThree.width = (int) (displayMetrics.widthPixels * 0.8 * 0.25);
		}

        // The params were changed in place; setLayoutParams is what makes the views lay out again
        // with them.
        mIvLeftOne.setLayoutParams(layoutPrarmsOne);
        mIvLeftTwo.setLayoutParams(layoutPrarmsTwo);
        mIvLeftThree.setLayoutParams(layoutPrarmsThree);
		mtvClassifyOne.setLayoutParams(paramsOne);
		mtvClassifyTwo.setLayoutParams(paramsTwo);
		mtvClassifyThree.setLayoutParams(paramsThree);
	}
	
	
	/**
	 * @param view
	 * @param color 设置背景色
	 */
	public void setBg(View view ,String color ){
		try{
			// Corner radius is 10 scaled by ScreenAdapterUtil.density and truncated, e.g. density
			// 3.0 gives 30px.
			int density = (int) (10 * ScreenAdapterUtil.density);
			int  itemColor=Color.parseColor(color);
			GradientDrawable gradientDrawable = new GradientDrawable();
			gradientDrawable.setColor(itemColor);
			// Radii come in (x, y) pairs for top-left, top-right, bottom-right, bottom-left, so
			// the left corners stay square and the right corners are rounded.
			float[] cornerRadii = new float[8];
			cornerRadii[0] = 0;
			cornerRadii[1] = 0 ;
			cornerRadii[2] = density;
			cornerRadii[3] = density ;
			cornerRadii[4] = density;
			cornerRadii[5] = density ;
			cornerRadii[6] = 0;
			cornerRadii[7] = 0 ;
			gradientDrawable.setCornerRadii(cornerRadii);
			view.setBackgroundDrawable(gradientDrawable);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * 初始化视图
	 */
	public void initView() {
		// The matching unregister lives only in the dismiss listener set by setDialog; if
		// registration fails the panel still builds but never receives progress updates.
		try{
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(ACTION);
			mContext.registerReceiver(myReceiver, intentFilter);
		}catch(Exception e){
			e.printStackTrace();
		}

		linearLayout = (LinearLayout) mRootView.findViewById(com.lanveria.boyaaad.util.ResourceUtil.getId(mContext, "lanveria_ad_classify_ll_root"));
		mHorizontialListViewOne= (HorizontialListView) mRootView.findViewById(ResourceUtil.getId(mContext, "hl_ad_one"));
		mHorizontialListViewTwo= (HorizontialListView) mRootView.findViewById(ResourceUtil.getId(mContext, "hl_ad_two"));
		mHorizontialListViewThree= (HorizontialListView) mRootView.findViewById(ResourceUtil.getId(mContext, "hl_ad_three"));

		
		mtvClassifyOne = (TextView) mRootView.findViewById(ResourceUtil.getId(mContext, "tv_lanveria_ad_classify_one"));
		mtvClassifyTwo = (TextView) mRootView.findViewById(ResourceUtil.getId(mContext, "tv_lanveria_ad_classify_two"));
		mtvClassifyThree = (TextView) mRootView.findViewById(ResourceUtil.getId(mContext, "tv_lanveria_ad_classify_three"));
		
		mIvLeftOne = (ImageView) mRootView.findViewById(ResourceUtil.getId(mContext, "iv_lanveria_ad_left_one"));
		mIvLeftTwo = (ImageView) mRootView.findViewById(ResourceUtil.getId(mContext, "iv_lanveria_ad_left_two"));
		mIvLeftThree = (ImageView) mRootView.findViewById(ResourceUtil.getId(mContext, "iv_lanveria_ad_left_three"));
		
		mLayoutOne = (RelativeLayout) mRootView.findViewById(ResourceUtil.getId(mContext, "lanveria_ad_classify_item_rl"));
		mLayoutTwo = (RelativeLayout) mRootView.findViewById(ResourceUtil.getId(mContext, "lanveria_ad_classify_item_rl_two"));
		mLayoutThree = (RelativeLayout) mRootView.findViewById(ResourceUtil.getId(mContext, "lanveria_ad_classify_item_rl_three"));
		

		DisplayMetrics displayMetrics = new DisplayMetrics();
		displayMetrics = this.getResources().getDisplayMetrics();
		// Needs the title and icon references found just above.
		this.setViewSize(displayMetrics);

		// Unspecified specs make the views report their own content size. The left icon's width
		// and the first title's height are then published through Config.
		int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);  
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		mIvLeftThree.measure(widthMeasureSpec, heightMeasureSpec);
		Config.leftButtonWidth = mIvLeftThree.getMeasuredWidth();


		int widthMeasureSpecOne = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int heightMeasureSpecOne = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		mtvClassifyOne.measure(widthMeasureSpecOne, heightMeasureSpecOne);
		Config.titleHeight = mtvClassifyOne.getMeasuredHeight();

		ViewGroup.LayoutParams params = linearLayout.getLayoutParams();
		ScreenAdapterUtil.init(displayMetrics);
		if(ScreenAdapterUtil.isScreenChange(mContext)){
			// The inner panel is 0.8 of the base wide and 0.9 tall, e.g. a base of 720 gives
			// 576x648.
			params.height = (int) (displayMetrics.heightPixels * 0.9);
			params.width = (int) (displayMetrics.heightPixels * 0.8);
		}else{
			params.height = (int) (displayMetrics.widthPixels * 0.9);
			params.width = (int) (displayMetrics.widthPixels * 0.8);
		}
		linearLayout.setLayoutParams(params);

		
		// 设置主窗口的宽高
		LinearLayout.LayoutParams paramsFrame = (LinearLayout.LayoutParams) mFrameLayout.getLayoutParams();
		if (ScreenAdapterUtil.isScreenChange(mContext)) {
			// The frame is a little larger than the panel, at 0.85 by 0.95, e.g. a base of 720
			// gives 612x684, and gravity centres it within this LinearLayout.
			paramsFrame.height = (int) (displayMetrics.heightPixels * 0.95);
			paramsFrame.width = (int) (displayMetrics.heightPixels * 0.85);
		} else {
			paramsFrame.height = (int) (displayMetrics.widthPixels * 0.95);
			paramsFrame.width = (int) (displayMetrics.widthPixels * 0.85);
		}
		paramsFrame.gravity = Gravity.CENTER;
		mFrameLayout.setLayoutParams(paramsFrame);

		mBtnClose = (ImageButton) mRootView.findViewById(ResourceUtil.getId(mContext, "btn_lanveria_ad_classify_close"));
		// Dismissing here also triggers the receiver unregister installed by setDialog.
		mBtnClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mDlg != null) {
					mDlg.dismiss();
				}
			}
		});

	}
	
	

	/**
	 * @param mList 保存去掉已安装的集合
	 * @param list 保存去掉已安装的集合的副本
	 */
	public void removeInstall(List<AdEntity> mList,List<AdEntity> list ){
		// Walks list, not mList, so removals from mList don't shift the indices being iterated.
		// Callers pass the category's own list as list and a copy as mList, so the original is
		// untouched. Null entries are skipped; other entries need a non-null package name.
		List<String> mInstallList = PackageUtil.getAllPackageName(mContext);
		for (int i = 0; i < list.size(); i++) {
			AdEntity mAdEntity = list.get(i);
			for (int j = 0; j <mInstallList.size(); j++) {
				if(mAdEntity!=null&&mAdEntity.getPackage_name().equals(mInstallList.get(j))){
				   mList.remove(mAdEntity);
				   break;
				}
			}
		}
	}
	/**
	 * 给分类添加适配器
	 */
	public void setAdapter(){

		// Only the first three categories get a row; extra categories are ignored, and rows
		// without a category keep the visibility the layout gives them.
		appClassifyList.clear();
		appClassifyList.addAll(AdDataManagement.getInstance().getAppClassifyLIst());
		for( int i = 0 ; i < appClassifyList.size(); i++) {
			switch (i) {
				case 0:
					List<AdEntity> listdata = appClassifyList.get(0).getListAd();
					mAppListOne.clear();
					// Copy first, then filter, so the manager's list keeps installed apps and the
					// receiver still walks the full set.
					mAppListOne.addAll(listdata);
					removeInstall(mAppListOne, listdata);
					mLayoutOne.setVisibility(View.VISIBLE);

					// Name and colour come from a fresh getAppClassifyLIst() call rather than the
					// snapshot; they match only while the manager's list is unchanged.
					mtvClassifyOne.setText(AdDataManagement.getInstance().getAppClassifyLIst().get(0).getName());
					setBg(mtvClassifyOne,AdDataManagement.getInstance().getAppClassifyLIst().get(0).getBgcolor());
					// A new adapter each call; the receiver refreshes whichever adapters were set
					// last.
					mAdapterOne = new ClassifyAdapter(mContext, mAppListOne);
					mHorizontialListViewOne.setAdapter(mAdapterOne);
					// The scroll arrow appears only with more than three ads; INVISIBLE keeps its
					// space in the layout.
					if(mAppListOne.size()>3){
						mIvLeftOne.setVisibility(View.VISIBLE);
					}else{
						mIvLeftOne.setVisibility(View.INVISIBLE);
					}
					break;
				case 1:
					List<AdEntity> listdata2 = appClassifyList.get(1).getListAd();
					mAppListTwo.clear();
					mAppListTwo.addAll(listdata2);
					removeInstall(mAppListTwo, listdata2);

					mLayoutTwo.setVisibility(View.VISIBLE);
					mtvClassifyTwo.setText(AdDataManagement.getInstance().getAppClassifyLIst().get(1).getName());
					setBg(mtvClassifyTwo,AdDataManagement.getInstance().getAppClassifyLIst().get(1).getBgcolor());

					mAdapterTwo = new ClassifyAdapter(mContext, mAppListTwo);
					mHorizontialListViewTwo.setAdapter(mAdapterTwo);
					if(mAppListTwo.size()>3){
						mIvLeftTwo.setVisibility(View.VISIBLE);
					}else{
						mIvLeftTwo.setVisibility(View.INVISIBLE);
					}
					break;
				case 2:
					List<AdEntity> listdata3 = appClassifyList.get(2).getListAd();
					mAppListThree.clear();
					mAppListThree.addAll(listdata3);
					removeInstall(mAppListThree, listdata3);

					mLayoutThree.setVisibility(View.VISIBLE);
					mtvClassifyThree.setText(AdDataManagement.getInstance().getAppClassifyLIst().get(2).getName());
					setBg(mtvClassifyThree,AdDataManagement.getInstance().getAppClassifyLIst().get(2).getBgcolor());
					mAdapterThree = new ClassifyAdapter(mContext, mAppListThree);
					mHorizontialListViewThree.setAdapter(mAdapterThree);
					if(mAppListThree.size()>3){
						mIvLeftThree.setVisibility(View.VISIBLE);

					}else{
						mIvLeftThree.setVisibility(View.INVISIBLE);
					}
					break;
			}

		}
	}
    /**
     * 设置Dialog
     *
     * @param dlg Dialog对象，用于设置数据
     */
    public void setDialog(Dialog dlg) {
        mDlg = dlg;
		// Replaces any dismiss listener already on the dialog. The try matters because
		// unregistering a receiver that is not registered throws IllegalArgumentException, e.g.
		// after a failed registration or on a second dismiss.
		this.mDlg.setOnDismissListener( new  DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface arg0) {
				if(mContext!=null && myReceiver!=null){
					try{
						mContext.unregisterReceiver(myReceiver);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}
		});
    }
	
	
	/**
	 * 处理点击事件
	 */
	public void initEvent() {
		// The position is an index into that row's list, which is the same list its adapter shows.
		mHorizontialListViewOne.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setItemReport(mAppListOne,position);
			}
		});
		
		mHorizontialListViewTwo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setItemReport(mAppListTwo,position);
			}
		});
		mHorizontialListViewThree.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setItemReport(mAppListThree,position);
			}
		});

		// Each arrow only delegates to its own row's moveTofront.
		mIvLeftOne.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				mHorizontialListViewOne.moveTofront();
			}
		});
		mIvLeftTwo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				mHorizontialListViewTwo.moveTofront();
			}
		});

		mIvLeftThree.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				mHorizontialListViewThree.moveTofront();
			}

		});

	}

	/**
	 * 条目点击：已下载则安装，否则上报点击并下载或打开链接
	 */
	public void setItemReport(List<AdEntity> list,int position){
		List<AdEntity> mReportList = new ArrayList<AdEntity>();
		// position must be a valid index into list.
		mCurrentAdEntity =  list.get(position);
		// A downState of 1 means an APK is expected at <external storage>/Download_Ad/<ad
		// name>.apk, e.g. an ad named Foo gives .../Download_Ad/Foo.apk.
		if(mCurrentAdEntity.getDownState() == 1){
			String apkPath = "/Download_Ad/"+mCurrentAdEntity.getName()+".apk";
			String ApkPath = Environment.getExternalStorageDirectory()+apkPath;
			File file = new File(ApkPath);
			File downloadDir = new File(Environment.getExternalStorageDirectory(), "Download_Ad");
			// The canonical-path check rejects a name whose path resolves outside Download_Ad; if
			// the file is missing or outside that directory, the tap does nothing.
			if(file!=null&&isInsideDir(downloadDir, file)&&file.exists()){
				Intent mIntent = new Intent();
				mIntent.setAction("android.intent.action.VIEW");
				mIntent.addCategory("android.intent.category.DEFAULT");
				mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mIntent.setType("application/vnd.android.package-archive");
				mIntent.setDataAndType(Uri.parse("file://" + ApkPath),"application/vnd.android.package-archive");
				mContext.startActivity(mIntent);
			}
		}else{
			mReportList.clear();
			mReportList.add(mCurrentAdEntity);
			// The report list holds just this ad, and the string built from it feeds both the
			// click report and the click URL.
			String aggroupId = RequestConfig.getReportData(mReportList);
			// Report mode "imei" downloads in-app; any other mode opens the server's click URL
			// with ACTION_VIEW instead.
			if(mCurrentAdEntity.getReport_mode().equals("imei" )) {
				// If a download for this adgroup is already running, the user only gets a toast
				// naming the app.
				if (DownAppUtil.checkIsDownload(mCurrentAdEntity.getAdgroup_id())) {
					LanveriaToast.show(mContext, mContext.getString(ResourceUtil.getStringId(mContext, "lanveria_ad_start_download_app"), mCurrentAdEntity.getName()), 1, Gravity.BOTTOM);

				} else {
					// Read before the download starts; null means no accepted click report yet, so
					// one is sent, while the download starts either way.
					Boolean isDown = isDownMap.get(mCurrentAdEntity.getAdgroup_id());
					DownAppUtil.startDownApp(mContext, list.get(position));
					if (isDown==null) {
						  AdDataManagement.getInstance().aDshowReport("click", aggroupId, mContext, new ResponseListener<HttpResult>() {
							@Override
							public void onSuccess(HttpResult httpResult) {
								if (JsonParseUtil.parseInstallDada(new String(httpResult.result))) {
									isDownMap.put(mCurrentAdEntity.getAdgroup_id(), true);
								}
							}

							@Override
							public void onError(HttpResult httpResult) {
								// A failed report is saved for later, stamped with firstServerTime
								// plus pastTime scaled by 1000, e.g. pastTime 90 adds 90000. The
								// 1000L keeps the product in long arithmetic.
								AdDataManagement.getInstance().saveReportData(mReportList, "click", FloatWindowService.firstServerTime + FloatWindowService.pastTime * 1000L);
							}
						});
					}
				}
			}else{
				Uri uri = Uri.parse(ServerRequest.getRequestUrl("click", aggroupId, mContext));
				Intent intent = new Intent(Intent.ACTION_VIEW,uri);
				intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		}
	}

	private boolean isInsideDir(File dir, File file) {
		try {
			// Canonical paths resolve ".." and symlinks. The trailing separator stops a sibling
			// like Download_Ad2 from passing the prefix test. Any IOException counts as outside.
			String base = dir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * 设置背景色
	 * @param colorId
	 */
	public void setClassifyDialogBgColor (int colorId){
		// colorId is a colour resource id; setting it replaces whatever background the panel had.
		if(linearLayout!=null){
		  linearLayout.setBackgroundColor(getResources().getColor(colorId));
		}
	}
	/**
	 * 设置背景
	 * @param Id
	 */
	public void setClassifyDialogBgDrawble(int Id){
		if(linearLayout!=null){
		// Id is a drawable resource id resolved through the view's resources.
		linearLayout.setBackgroundDrawable(getResources().getDrawable(Id));
		}
	}
	/**
	 * Matches the broadcast's downId to an AdEntity through
	 * DownloadCompleteBroadcastReceiver.downLoadHashMap. It then updates every ad in every
	 * category with the same adgroup id and refreshes all three adapters, because the rows share
	 * these entities.
	 */
	BroadcastReceiver myReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (ACTION.equals(intent.getAction())) {
				for(ClassifyAdEntity entity:appClassifyList){
					for (int i = 0; i < entity.getListAd().size(); i++) {
						// A missing downId reads as 0; if no entry exists for it, nothing is
						// updated.
						long downId = intent.getLongExtra("downId", 0);
						AdEntity saveAdEntity = DownloadCompleteBroadcastReceiver.downLoadHashMap.get(downId);
						AdEntity currentAdEntity =  entity.getListAd().get(i);
						if(saveAdEntity!=null&&currentAdEntity.getAdgroup_id()==saveAdEntity.getAdgroup_id())
						{
							// Missing size extras become 0, so the ad shows zero progress rather
							// than keeping old values.
							int totalSize=intent.getIntExtra("filesize",0);
							int downSize=intent.getIntExtra("filedownlingsize",0);
							currentAdEntity.setTotalSize(totalSize);
							currentAdEntity.setDownSize(downSize);
							// Each adapter may still be null if setAdapter has not run or a
							// category is absent, hence the separate checks.
							if (mAdapterOne!=null){
								mAdapterOne.notifyDataSetChanged();
							}
							if (mAdapterTwo!=null){
								mAdapterTwo.notifyDataSetChanged();
							}
							if (mAdapterThree!=null){
								mAdapterThree.notifyDataSetChanged();
							}
						}
					}
				}

			}
		}
	};

}

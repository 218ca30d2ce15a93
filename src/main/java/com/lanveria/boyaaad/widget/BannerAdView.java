/*
 * Shows ad posters in an auto-advancing gallery with a row of page dots, plus either a
 * continue/exit button pair (type 1) or a single close button (any other type). The constructor
 * inflates the layout and registers a receiver for download-progress broadcasts. It also sizes the
 * gallery from the screen metrics and binds the buttons to listeners that may be set later.
 * setAdapter must then be called with the ad list: it fills the gallery, handles poster clicks
 * (launch, install or download and report) and starts auto-sliding. The receiver writes download
 * sizes into the same list's entities, and it is unregistered only by the dismiss listener that
 * setmDialog installs.
 */
package com.lanveria.boyaaad.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lanveria.boyaaad.Entity.AdEntity;
import com.lanveria.boyaaad.admanager.AdDataManagement;
import com.lanveria.boyaaad.adapter.PosterGalleryAdapter;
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

public class BannerAdView extends LinearLayout {
    /**
     * 下载进度广播，告知观察者显示下载进度
     */
    private static final String ACTION = "com.report.download";
    private RelativeLayout mGalleryRelative;
    private LanveriaAutoSlidGallery mGallery;
    private LanveriaAutoSlidGalleryManager mGelleyManager;
    private Button mBtnContinue;
    private Button mBtnExit;
    private LinearLayout mllBtnRoot;
    private RelativeLayout mBannerRoot;
    private View mRootView;
    PosterGalleryAdapter mGelleryAdapter;
    OnBannerListener onBannerListener;
    OnBannerCloselListener onBannerCloselListener;
    LanveriaDots mDots;
    Context mContext;
    /**
     * Starts empty so broadcasts that arrive before setAdapter match nothing; setAdapter replaces
     * it with the caller's list by reference, and both the click handler and the receiver read
     * this same list.
     */
    List<AdEntity> mBannerList = new ArrayList<AdEntity>();
    private Bitmap mDotSelected;
    private Bitmap mDotUnSelected;
    private Dialog mDialog;
    // 1 是两个按钮；其他值是一个关闭按钮；
    private int type = 1;
    private ImageButton mBtnSingleClose;

    /**
     * initView must run before initEvent and before mDots.setDot, because those use the views that
     * initView looks up.
     */
    public BannerAdView(Context context, int type) {
        super(context);
        this.type = type;
        mContext = context;
        // Inflating with this as the root attaches the layout's views as children of this
        // LinearLayout, so mRootView is this view itself.
        mRootView = LayoutInflater.from(context).inflate(
                ResourceUtil.getLayoutId(mContext,"lanveria_ad_banner"), this);
        initView();
        initEvent();

        mDotSelected = BitmapFactory.decodeResource(getResources(),
                ResourceUtil.getDrawableId(mContext,"lanveria_ad_dot_selected"));
        mDotUnSelected = BitmapFactory.decodeResource(getResources(),
                ResourceUtil.getDrawableId(mContext,"lanveria_ad_dot_default"));
        mDots.setDot(mDotSelected, mDotUnSelected);
    }

    public Dialog getmDialog() {
        return mDialog;
    }

    /**
     * Only this dismiss listener unregisters myReceiver, so a caller that never passes its dialog
     * here leaves the receiver registered; setOnDismissListener keeps a single listener, so a
     * later call replaces this one.
     */
    public void setmDialog(Dialog mDialog) {
        this.mDialog = mDialog;
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                /**
                 * Dialog dismiss 时解除广播注册
                 */
                if (mContext != null && myReceiver != null) {
                    // unregisterReceiver throws IllegalArgumentException when the receiver is not
                    // registered, for example if registration failed in initView or the dialog is
                    // dismissed twice; that case is caught here.
                    try {
                        mContext.unregisterReceiver(myReceiver);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    public void initView() {
        // The receiver is registered before any views are found, so a broadcast can arrive before
        // setAdapter; it then loops over the initially empty list and changes nothing.
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION);
            mContext.registerReceiver(myReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mGalleryRelative = (RelativeLayout) mRootView
                .findViewById(ResourceUtil.getId(mContext,"rl_poster"));
        mGallery = (LanveriaAutoSlidGallery) mRootView
                .findViewById(ResourceUtil.getId(mContext,"bsg_poster"));
        mDots = (LanveriaDots) mRootView.findViewById(ResourceUtil.getId(mContext,"dots_poster"));
        mBtnContinue = (Button) mRootView.findViewById(ResourceUtil.getId(mContext,"btn_ad_banner_continue"));
        mBtnExit = (Button) mRootView.findViewById(ResourceUtil.getId(mContext,"btn_ad_banner_exit"));
        mllBtnRoot = (LinearLayout) mRootView
                .findViewById(ResourceUtil.getId(mContext,"ll_banner_btn_root"));
        mBannerRoot = (RelativeLayout) mRootView.findViewById(ResourceUtil.getId(mContext,"lanveria_banner_ad_root"));
        mBtnSingleClose = (ImageButton) mRootView.findViewById(ResourceUtil.getId(mContext,"btn_banner_single_close"));
        // resizeGallery reads mllBtnRoot, mBannerRoot and mBtnSingleClose, so it must stay after
        // all the lookups above.
        resizeGallery(mGalleryRelative);
    }

    /**
     * The continue button maps to onCancelListener, the exit button to onSureListener and the
     * single close button to the separate close listener; each listener is read at click time, so
     * it may be set after construction.
     */
    public void initEvent() {
        mBtnContinue.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBannerListener != null) {
                    onBannerListener.onCancelListener();
                }
            }
        });

        mBtnExit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBannerListener != null) {
                    onBannerListener.onSureListener();
                }
            }
        });
        mBtnSingleClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBannerCloselListener != null) {
                    onBannerCloselListener.closeDialogListerer();
                }
            }
        });
    }

    /**
     * Both arguments are string resource ids for setText(int), and -1 leaves that button's current
     * text unchanged.
     */
    public void setButtonText(int picCancel, int picSure) {
        if (mBtnContinue != null && picCancel != -1) {
            mBtnContinue.setText(picCancel);
        }
        if (mBtnExit != null && picSure != -1) {
            mBtnExit.setText(picSure);
        }
    }

    /**
     * The entities in bannerList are shared with the adapter, so the receiver's size updates
     * followed by notifyDataSetChanged redraw the same items. Every call creates and starts a new
     * slide manager.
     */
    public void setAdapter(List<AdEntity> bannerList) {
        mBannerList = bannerList;
        mGelleryAdapter = new PosterGalleryAdapter(mContext, bannerList);
        mGallery.setAdapter(mGelleryAdapter);
        mGallery.setOnItemSelectedListener(onPosterItemSelectedListener);
        mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is used directly as an index into mBannerList.
                final AdEntity ad = mBannerList.get(position);

                // Linear scan of the installed package names; flag becomes true only on an exact
                // match with the ad's package name.
                List<String> allPackageName = PackageUtil.getAllPackageName(mContext);
                boolean flag = false;
                for (String name : allPackageName) {
                    if (name.equals(ad.getPackage_name())) {
                        flag = true;
                        break;
                    }
                }
                if (flag) {
                    PackageUtil.startAPP(ad.getPackage_name(), mContext);
                } else {

                    // For an ad named Foo this gives <external storage>/Download_Ad/Foo.apk.
                    String filePath = "/Download_Ad/" + ad.getName() + ".apk";
                    final String path = Environment.getExternalStorageDirectory() + filePath;

                    File file = new File(path);
                    File downloadDir = new File(Environment.getExternalStorageDirectory(), "Download_Ad");
                    // The file is installed only if it exists and its canonical path lies under
                    // Download_Ad. A name such as ../x resolves to <storage>/x.apk, fails the
                    // check and falls through to the download branch.
                    if (file != null && file.exists() && isInsideDir(downloadDir, file)) {
                        PackageUtil.installApp(mContext, path);
                    } else {
                        // A one-element list is built because getReportData and saveReportData
                        // both take a list.
                        final List<AdEntity> adEntityList = new ArrayList<AdEntity>();
                        adEntityList.clear();
                        adEntityList.add(ad);
                        String reportslog = RequestConfig.getReportData(adEntityList);

                        // In imei mode the APK is downloaded in-app and the click is reported
                        // through the server; in any other mode the click report URL is opened in
                        // a viewer activity.
                        if (ad.getReport_mode().equals("imei")) {
                            // An adgroup that is already in the download list is not downloaded
                            // again; a toast with the ad name is shown instead.
                            boolean checkIsDownload = DownAppUtil.checkIsDownload(ad.getAdgroup_id());
                            if (checkIsDownload) {
                                // 已经存在下载列表,toast提示正在下载中
                                LanveriaToast.show(mContext,mContext.getString(ResourceUtil.getStringId(mContext,"lanveria_ad_start_download_app"), ad.getName()), Toast.LENGTH_LONG, Gravity.BOTTOM);
                            } else {
                                DownAppUtil.startDownApp(mContext, ad);
                                // The click is reported only while the adgroup has no entry here.
                                // The entry is written only when the server reply parses as true,
                                // so an error or a false reply leaves it absent, and the next
                                // click reports again.
                                Boolean flag1 = isDownMap.get(ad.getAdgroup_id());   // 不存在于 map里面
                                if (flag1 == null) {
                                    AdDataManagement.getInstance().aDshowReport("click", reportslog, mContext, new ResponseListener<HttpResult>() {

                                        @Override
                                        public void onSuccess(HttpResult info) {
                                            boolean installFlag = JsonParseUtil.parseInstallDada(new String(info.result));
                                            if (installFlag) {
                                                isDownMap.put(ad.getAdgroup_id(), true);
                                            }
                                        }

                                        @Override
                                        public void onError(HttpResult error) {
                                            // 缓存点击上报数据
                                            AdDataManagement.getInstance().saveReportData(adEntityList, "click", FloatWindowService.firstServerTime + FloatWindowService.pastTime * 1000L);
                                        }

                                    });
                                }
                            }
                        } else {
                            // 非 imei 模式，直接打开点击上报链接
                            String requestUrl = ServerRequest.getRequestUrl("click", reportslog, mContext);
                            Uri uri = Uri.parse(requestUrl);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            mContext.startActivity(intent);
                        }

                    }
                }
            }
        });

        // There is one dot per ad, and index 0 matches the gallery's initial selection; after that
        // onPosterItemSelectedListener keeps the dots in step.
        mDots.setDotcount(mBannerList.size());
        mDots.setMarginPs(2);
        mDots.setSelectIndex(0);

        // The manager takes over the gallery's touch listener; start schedules the first advance
        // one interval later.
        mGelleyManager = new LanveriaAutoSlidGalleryManager(mGallery);
        mGelleyManager.start();
    }

    /**
     * Adding the separator to the base stops a sibling such as Download_AdX from passing the
     * prefix test. An IOException counts as outside, which sends the click to the download branch.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    @SuppressLint("HandlerLeak")
    class InterstitialAdHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    }

    /**
     * Makes the gallery area square, with a side of 80% of the screen height or width, chosen by
     * ScreenAdapterUtil.isScreenChange. For type 1, the button row's natural height is subtracted:
     * a width of 1080 and a row of 120 give 864 - 120 = 744 for both the gallery side and the row
     * width. Other types use the full 864 and give the banner root the same width.
     */
    public void resizeGallery(RelativeLayout layout) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        outMetrics = mContext.getResources().getDisplayMetrics();
        ScreenAdapterUtil.init(outMetrics);
        int ws = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int hs = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // The view has not been laid out yet, so it is measured with UNSPECIFIED specs to get the
        // button row's natural height; without this, getMeasuredHeight would return 0.
        mllBtnRoot.measure(ws, hs);

        RelativeLayout.LayoutParams imgbuttonLayoutParams = (RelativeLayout.LayoutParams) layout
                .getLayoutParams();

        RelativeLayout.LayoutParams mllBtnRootLayoutParams = (RelativeLayout.LayoutParams) mllBtnRoot
                .getLayoutParams();

        // The unqualified LayoutParams resolves to the inherited LinearLayout.LayoutParams, so
        // this cast expects mBannerRoot's parent to be a LinearLayout.
        LayoutParams mBannerRootLayoutParams = (LayoutParams) mBannerRoot
                .getLayoutParams();

        if (type == 1) {
            mllBtnRoot.setVisibility(View.VISIBLE);
            mBtnSingleClose.setVisibility(View.GONE);
            if (ScreenAdapterUtil.isScreenChange(mContext)) {
                imgbuttonLayoutParams.height = (int) (outMetrics.heightPixels * 0.80)
                        - mllBtnRoot.getMeasuredHeight();
                imgbuttonLayoutParams.width = (int) (outMetrics.heightPixels * 0.80)
                        - mllBtnRoot.getMeasuredHeight();
                mllBtnRootLayoutParams.width = (int) (outMetrics.heightPixels * 0.80)
                        - mllBtnRoot.getMeasuredHeight();

            } else {
                imgbuttonLayoutParams.height = (int) (outMetrics.widthPixels * 0.80)
                        - mllBtnRoot.getMeasuredHeight();
                imgbuttonLayoutParams.width = (int) (outMetrics.widthPixels * 0.80)
                        - mllBtnRoot.getMeasuredHeight();
                mllBtnRootLayoutParams.width = (int) (outMetrics.widthPixels * 0.80)
                        - mllBtnRoot.getMeasuredHeight();

            }

            mllBtnRoot.setLayoutParams(mllBtnRootLayoutParams);
        } else {
            mllBtnRoot.setVisibility(View.GONE);
            mBtnSingleClose.setVisibility(View.VISIBLE);
            if (ScreenAdapterUtil.isScreenChange(mContext)) {
                imgbuttonLayoutParams.height = (int) (outMetrics.heightPixels * 0.80);
                imgbuttonLayoutParams.width = (int) (outMetrics.heightPixels * 0.80);
            } else {
                imgbuttonLayoutParams.height = (int) (outMetrics.widthPixels * 0.80);
                imgbuttonLayoutParams.width = (int) (outMetrics.widthPixels * 0.80);
            }
            if (ScreenAdapterUtil.isScreenChange(mContext)) {
                mBannerRootLayoutParams.width = imgbuttonLayoutParams.width;
            } else {
                mBannerRootLayoutParams.width = imgbuttonLayoutParams.width;
            }
        }
        // The params objects were changed in place; setting them back requests a new layout pass
        // with the new sizes.
        layout.setLayoutParams(imgbuttonLayoutParams);
        mBannerRoot.setLayoutParams(mBannerRootLayoutParams);
    }

    /**
     * Fires for touch swipes and for the manager's programmatic setSelection, so the highlighted
     * dot follows auto-sliding as well.
     */
    private AdapterView.OnItemSelectedListener onPosterItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            if (mDots != null)
                mDots.setSelectIndex(pos);
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {

        }
    };
    boolean firstDown = true;

    /**
     * For a progress broadcast, looks up the AdEntity mapped to the downId extra in
     * DownloadCompleteBroadcastReceiver.downLoadHashMap. It then copies the filesize and
     * filedownlingsize extras, defaulting to 0, into each banner ad with the same adgroup id, and
     * refreshes the adapter.
     */
    BroadcastReceiver myReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION.equals(intent.getAction())) {
                for (AdEntity ad : mBannerList) {
                    for (int i = 0; i < mBannerList.size(); i++) {
                        // A missing downId defaults to 0, and the lookup with that key decides
                        // whether any ad matches.
                        long downId = intent.getLongExtra("downId", 0);
                        AdEntity adEntity = DownloadCompleteBroadcastReceiver.downLoadHashMap
                                .get(downId);
                        if (adEntity != null
                                && ad.getAdgroup_id() == adEntity.getAdgroup_id()) {
                            ad.setTotalSize(intent.getIntExtra("filesize",
                                    0));
                            ad.setDownSize(intent.getIntExtra(
                                    "filedownlingsize", 0));
                            if (mGelleryAdapter != null) {
                                mGelleryAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        }
    };

    public interface OnBannerListener {
        public void onCancelListener();

        public void onSureListener();
    }

    public void setOnBannerListener(OnBannerListener onBannerListener) {
        this.onBannerListener = onBannerListener;

    }


    public interface OnBannerCloselListener {
        public void closeDialogListerer();
    }

    public void setOnBannerSinglelListener(OnBannerCloselListener onBannerCloselListener) {
        this.onBannerCloselListener = onBannerCloselListener;

    }
    /**
     * A true entry means a click report for that adgroup was accepted by the server; an absent key
     * means it has not been reported yet.
     */
    HashMap<Integer, Boolean> isDownMap = new HashMap<Integer, Boolean>();// 如果下载过是imei模式的，就存入



    /**
     * The argument is a color resource id, resolved through getColor, not a raw ARGB value.
     */
    public void setDialogBgColor(int color) {
        if (mBannerRoot != null) {
            mBannerRoot.setBackgroundColor(getResources().getColor(color));
        }
    }

    /**
     * The argument is a drawable resource id, resolved through getResources before it is applied.
     */
    public void setDialogBgDrawble(int drawableId) {
        if (mBannerRoot != null) {
            mBannerRoot.setBackgroundDrawable(getResources().getDrawable(drawableId));
        }
    }

}

/*
 * Builds the interstitial ad panel: the constructor inflates the layout, registers a
 * download-progress receiver, sizes the image area and wires the click handlers. setAdEntity
 * copies an ad into the view's own entity and loads the image that matches the screen density,
 * while getAdBitmap loads the same image through ImageCache and passes the result to
 * InterstitialAdHandler, which runs setAdImage on the handler's thread. Tapping the image launches
 * the app if it is installed, installs a previously downloaded APK, or starts a download and
 * reports the click. The receiver is unregistered only by the dismiss listener that setmDialog
 * installs, so setmDialog must be given the hosting dialog.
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
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanveria.boyaaad.Entity.AdEntity;
import com.lanveria.boyaaad.admanager.AdDataManagement;
import com.lanveria.boyaaad.broadcast.DownloadCompleteBroadcastReceiver;
import com.lanveria.boyaaad.httpUtil.HttpResult;
import com.lanveria.boyaaad.image.ImageLoader;
import com.lanveria.boyaaad.network.ResponseListener;
import com.lanveria.boyaaad.network.request.RequestConfig;
import com.lanveria.boyaaad.network.request.ServerRequest;
import com.lanveria.boyaaad.service.FloatWindowService;
import com.lanveria.boyaaad.util.DownAppUtil;
import com.lanveria.boyaaad.util.ImageCache;
import com.lanveria.boyaaad.util.JsonParseUtil;
import com.lanveria.boyaaad.util.PackageUtil;
import com.lanveria.boyaaad.util.ResourceUtil;
import com.lanveria.boyaaad.util.ScreenAdapterUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 广告窗口类
 */
public class InterstitialAdView extends LinearLayout {
    /**
     * Message codes handled by InterstitialAdHandler. SHOW_AD_IMAGE and SHOW_AD_IMAGE_FAILE both
     * end in setAdImage, and SHOW_AD_NODATA_IMAGE only clears getBitmapSuccess.
     */
    public static final int SHOW_AD_IMAGE = 10002; // 获取到广告图片
    public static final int SHOW_AD_NODATA_IMAGE = 10003; // 无广告数据图片
    public static final int SHOW_AD_IMAGE_FAILE = 10004; // 下载广告图片失败
    public static final int STATR_DOWN = 10005; // 开始下载
    /**
     * Holds the last result of getAdBitmap and is read by setAdImage. A later call that loads
     * nothing overwrites it with null.
     */
    Bitmap bitmap = null;

    public Dialog getmDialog() {
        return mDialog;
    }

    public void setmDialog(Dialog mDialog) {
        this.mDialog = mDialog;
        // The receiver registered in initView is unregistered only here, so the dialog passed in
        // must be the one whose dismissal ends this view's life. Calling unregisterReceiver on a
        // receiver that is not registered throws IllegalArgumentException, which the catch
        // absorbs.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                try {
                    if (mContext != null) {
                        if (myReceiver != null) {
                            mContext.unregisterReceiver(myReceiver);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private Dialog mDialog;

    Button adImageButton;

    Button adExitBtn;

    RelativeLayout layout;

    ImageView adImageView;

    TextView mTverror;

    LinearLayout llBtn;

    /**
     * The view owns this instance; setAdEntity copies fields into it instead of keeping the
     * caller's object. The progress receiver writes its sizes here.
     */
    AdEntity mAdEntity = new AdEntity();

    Context mContext;

    OnInterstitialListener onInterstitialListener;

    OnInterstitiaSinglelListener onInterstitiaSinglelListener;

    private View mRootView;

    InterstitialAdHandler interstitialAdHandler; // 特插显示handler

    private ImageCache mImageCache;

    ImageButton mBtnSingleButton;

    private int type;// 窗口大类型

    boolean getBitmapSuccess = false; // 获取Bitmap是否成功

    /**
     * Cleared only when the server confirms a click report, so later taps while this stays true
     * report the click again.
     */
    boolean firstDown = true; // 是否是第一次点击下载 为了防止多次上报 下载选项

    HorizontalProgressBarView barView;

    private static final String ACTION = "com.report.download";
    /**
     * Updates the progress bar from download broadcasts, but only for the ad this view shows. It
     * is registered for ACTION in initView.
     */
    BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION.equals(intent.getAction())) {
                // The download id defaults to 0 when the extra is absent. It is looked up in
                // DownloadCompleteBroadcastReceiver.downLoadHashMap to find which ad the download
                // belongs to, and an unknown id is ignored.
                long downid=intent.getLongExtra("downId", 0);
                AdEntity downLoadAdEntity=DownloadCompleteBroadcastReceiver.downLoadHashMap.get(downid);
                if(downLoadAdEntity!=null)
                {
                    // Several downloads can broadcast on the same action, so only one whose ad
                    // group matches the displayed ad may move this bar.
                    if(mAdEntity.getAdgroup_id()==downLoadAdEntity.getAdgroup_id())
                    {
                        // Both sizes default to 0 when the extras are missing. They are stored on
                        // mAdEntity before the percentage is taken from it.
                        mAdEntity.setTotalSize(intent.getIntExtra("filesize", 0));
                        mAdEntity.setDownSize(intent.getIntExtra("filedownlingsize", 0));
                        int down=(int) ((mAdEntity.getDownSize())/mAdEntity.getTotalSize()*100.0);
                        barView.setProgress(down);
                        barView.setVisibility(View.VISIBLE);
                    }
                }

            }

        }
    };

    /**
     * type selects the sizing in resizeImageSize: 1 leaves room for the bottom button row, and any
     * other value sizes a square image only.
     */
    public InterstitialAdView(Context context, int type) {
        super(context);
        this.type = type;
        mContext = context;
        // The handler is created here with no explicit Looper, so it is bound to the constructing
        // thread's Looper, and messages from getAdBitmap are handled on that thread.
        interstitialAdHandler = new InterstitialAdHandler(this);
        mImageCache = new ImageCache();
        // Passing this as the root attaches the inflated layout to this LinearLayout, so mRootView
        // is this view and the finds below search the inflated children.
        mRootView = LayoutInflater.from(context).inflate(
                ResourceUtil.getLayoutId(mContext,
                        "lanveria_ad_interstitial_main"), this);
        initView();
        setEvent();
    }

    public void initView() {
        try {
            IntentFilter myIntentFilter = new IntentFilter();
            myIntentFilter.addAction(ACTION);
            // Registration happens once per view. Any exception is only printed, so the view still
            // builds without progress updates.
            mContext.registerReceiver(myReceiver, myIntentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        adImageView = (ImageView) mRootView.findViewById(ResourceUtil.getId(
                mContext, "image_interstitial_ad"));
        adImageButton = (Button) mRootView.findViewById(ResourceUtil.getId(
                mContext, "btn_interstitial_close"));
        mBtnSingleButton = (ImageButton) mRootView.findViewById(ResourceUtil
                .getId(mContext, "btn_interstitial_single_close"));
        adExitBtn = (Button) mRootView.findViewById(ResourceUtil.getId(
                mContext, "btn_interstitial_exit"));
        layout = (RelativeLayout) mRootView.findViewById(ResourceUtil.getId(
                mContext, "rl_interstitial_root"));
        llBtn = (LinearLayout) mRootView.findViewById(ResourceUtil.getId(
                mContext, "ll_interstitial_btn_root"));
        mTverror = (TextView) mRootView.findViewById(ResourceUtil.getId(
                mContext, "interstitial_error_tv"));
        barView = (HorizontalProgressBarView) mRootView.findViewById(ResourceUtil.getId(
                mContext, "lanveria_ad_interstitial_progressbar"));
        // Must run after the finds above because it measures llBtn and resizes adImageView and
        // layout.
        resizeImageSize();
    }

    /**
     * 设置按钮文字
     * 
     * @param leftResid 左按钮文字id
     * @param rightResid 右按钮文字id
     */
    public void setButtonText(int leftResid, int rightResid) {
        // A value of -1 keeps the current text on that button.
        if (adImageButton != null && leftResid != -1) {
            adImageButton.setText(leftResid);
        }
        if (adExitBtn != null && rightResid != -1) {
            adExitBtn.setText(rightResid);
        }
    }

    /**
     * 图片按钮，关闭按钮的事件设置
     */
    public void setEvent() {
        adImageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The click reaches one of three outcomes. An installed package is launched, an
                // existing APK inside Download_Ad is installed, and otherwise the ad is downloaded
                // or its report URL is opened.
                final List<AdEntity> requestEntity = new ArrayList<AdEntity>();
                boolean isInstall = false;
                List<String> allInstalledPackage = PackageUtil
                        .getAllPackageName(mContext);
                // A linear scan over every installed package name with an exact match against the
                // ad's package.
                for (String packageName : allInstalledPackage) {
                    if (packageName.equals(mAdEntity.getPackage_name())) {
                        isInstall = true;
                        break;
                    }
                }
                if (isInstall) {
                    // 如果已安装，直接启动程序

                    PackageUtil.startAPP(mAdEntity.getPackage_name(), mContext);
                } else {
                    // download
                    String fileName = "/Download_Ad/" + mAdEntity.getName()
                            + ".apk";
                    // The file name comes from the ad name, for example name "Game" gives
                    // <external storage>/Download_Ad/Game.apk.
                    String filePath = Environment.getExternalStorageDirectory()
                            + fileName;
                    File f = new File(filePath);
                    File downloadDir = new File(
                            Environment.getExternalStorageDirectory(),
                            "Download_Ad");
                    // isInsideDir rejects an ad name such as "../x" whose resolved path leaves
                    // Download_Ad, so only files really in that folder are installed.
                    if (f != null && f.exists()
                            && isInsideDir(downloadDir, f)) {

                        // 安装apk
                        PackageUtil.installApp(mContext, filePath);

                    } else {
                        requestEntity.clear();
                        requestEntity.add(mAdEntity);
                        // The report payload is built from a one-element list holding this ad. The
                        // same list is kept for caching if the report fails.
                        String requestStr = RequestConfig
                                .getReportData(requestEntity);

                        // Only "imei" report mode downloads inside the app. Every other mode opens
                        // a browser on the server's click URL, which carries the report data.
                        if (mAdEntity.getReport_mode().equals("imei")) {
                            // An ad group that checkIsDownload reports as already downloading only
                            // shows the start-download toast with the app name, so repeated taps
                            // do not start a second download.
                            if (DownAppUtil
                                    .checkIsDownload(mAdEntity.getAdgroup_id())) {
                                LanveriaToast.show(
                                        mContext,
                                        mContext.getString(
                                                ResourceUtil
                                                        .getStringId(
                                                                mContext,
                                                                "lanveria_ad_start_download_app"),
                                                mAdEntity.getName()),
                                        Toast.LENGTH_LONG, Gravity.BOTTOM);

                            } else {
                                DownAppUtil
                                        .startDownApp(mContext, mAdEntity);
                                // 点击成功上报
                                if (firstDown) {
                                    AdDataManagement
                                            .getInstance()
                                            .aDshowReport(
                                                    "click",
                                                    requestStr, mContext,
                                                    new ResponseListener<HttpResult>() {

                                                        @Override
                                                        public void onSuccess(
                                                                HttpResult result) {
                                                            // firstDown is cleared only when parseInstallDada
                                                            // accepts the response body, so an unaccepted reply
                                                            // leaves reporting enabled for the next tap.
                                                            boolean isTrue = JsonParseUtil
                                                                    .parseInstallDada(new String(
                                                                            result.result));
                                                            if (isTrue) {
                                                                firstDown = false;
                                                            }
                                                        }

                                                        @Override
                                                        public void onError(
                                                                HttpResult result) {
                                                            // 上报失败，缓存上报数据

                                                            AdDataManagement.getInstance()
                                                                    .saveReportData(
                                                                            requestEntity,
                                                                            "click",
                                                                            FloatWindowService.firstServerTime
                                                                                    + FloatWindowService.pastTime
                                                                                    * 1000L);

                                                        }
                                                    });
                                }
                            }

                        } else {
                            Uri uri = Uri.parse(ServerRequest.getRequestUrl(
                                    "click", requestStr,
                                    mContext));
                            Intent it = new Intent(Intent.ACTION_VIEW, uri);
                            mContext.startActivity(it);
                        }
                    }
                }

            }
        });
        // The two bottom buttons only forward to onInterstitialListener and do nothing while it is
        // unset.
        adImageButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != onInterstitialListener) {
                    onInterstitialListener.onCancelListener();
                }
            }
        });
        adExitBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != onInterstitialListener) {
                    onInterstitialListener.onSureListener();
                }

            }
        });

        // The single close button, shown when hideBottomButton(true), forwards to its own
        // listener.
        mBtnSingleButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onInterstitiaSinglelListener != null) {
                    onInterstitiaSinglelListener.closeDialogListerer();
                }

            }
        });
    }

    /**
     * 设置广告实体
     */
    public void setAdEntity(AdEntity entity) {
        // A null entity is ignored, leaving the previous ad in place. Fields not copied here, such
        // as the download sizes, keep their old values.
        if (entity != null) {
            mAdEntity.setAdcampaign_id(entity.getAdcampaign_id());
            mAdEntity.setAdgroup_id(entity.getAdgroup_id());
            mAdEntity.setAdset(entity.getAdset());
            mAdEntity.setName(entity.getName());
            mAdEntity.setPackage_name(entity.getPackage_name());
            mAdEntity.setDescription(entity.getDescription());
            mAdEntity.setTitle(entity.getTitle());
            mAdEntity.setHdpiImageurl(entity.getHdpiImageurl());
            mAdEntity.setMdpiImageurl(entity.getMdpiImageurl());
            mAdEntity.setLdpiImageurl(entity.getLdpiImageurl());
            mAdEntity.setLink_url(entity.getLink_url());
            mAdEntity.setReport_mode(entity.getReport_mode());
            // The image load starts immediately for every accepted entity.
            setAdImageView();
        }

    }

    /**
     * 设置广告View
     */
    public void setAdImageView() {
        String url = null;
        if (mAdEntity != null) {
            // Density picks the URL. From 1.0 up to below 1.4 uses ldpi, from 1.4 up to below 1.8
            // uses mdpi, and anything else uses hdpi. For example 1.5 gives mdpi, while 2.0 and
            // also 0.75 fall to hdpi.
            if (ScreenAdapterUtil.density >= 1.0F && ScreenAdapterUtil.density < 1.4F) {
                // ldpi
                url = mAdEntity.getLdpiImageurl();
            } else if (ScreenAdapterUtil.density >= 1.4F && ScreenAdapterUtil.density < 1.8F) {
                // mdpi
                url = mAdEntity.getMdpiImageurl();
            } else {
                // hdpi
                url = mAdEntity.getHdpiImageurl();
            }
            // lanveria_ad_act_bg is passed as the drawable shown by the loader while the image is
            // not yet available.
            ImageLoader.getInstance().load(
                    url,
                    adImageView,
                    ResourceUtil.getDrawableId(mContext,
                            "lanveria_ad_act_bg"));
        }
    }

    /**
     * Uses the same density rule as setAdImageView but loads through ImageCache into the bitmap
     * field. It reports success or failure through the handler, so the view is updated on the
     * handler's thread.
     */
    public void getAdBitmap() {
        String url = null;
        if (mAdEntity != null) {
            if (ScreenAdapterUtil.density >= 1.0F && ScreenAdapterUtil.density < 1.4F) {
                // ldpi
                url = mAdEntity.getLdpiImageurl();
            } else if (ScreenAdapterUtil.density >= 1.4F && ScreenAdapterUtil.density < 1.8F) {
                // mdpi
                url = mAdEntity.getMdpiImageurl();
            } else {
                // hdpi
                url = mAdEntity.getHdpiImageurl();
            }

            // The result replaces bitmap for this call. When mAdEntity is null the previous bitmap
            // stays and decides the message below.
            bitmap = mImageCache.loadBitmap(url, 0, true);
        }
        if (bitmap != null) {

            Message message = Message.obtain();
            // The flag is set before the message is sent, so isGetBitmapSuccess already reflects
            // this load when the handler runs.
            setGetBitmapSuccess(true);
            message.what = InterstitialAdView.SHOW_AD_IMAGE;
            interstitialAdHandler.sendMessage(message);
        } else // 无图
        {

            // The failure path still leads to setAdImage, which shows the image area without a new
            // bitmap.
            setGetBitmapSuccess(false);
            Message message = Message.obtain();
            message.what = InterstitialAdView.SHOW_AD_IMAGE_FAILE;
            interstitialAdHandler.sendMessage(message);
        }

    }

    /**
     * 去掉下面的按钮
     * 
     * @param flag 去掉为true,不去为false
     */
    public void hideBottomButton(boolean flag) {
        // true hides the two-button row and shows the single close button, and false does the
        // reverse, so exactly one of them is visible.
        if (flag) {
            llBtn.setVisibility(View.GONE);
            mBtnSingleButton.setVisibility(View.VISIBLE);
        } else {
            llBtn.setVisibility(View.VISIBLE);
            mBtnSingleButton.setVisibility(View.GONE);
        }
    }

    /**
     * 设置窗口图片尺寸
     */
    public void resizeImageSize() {
        adImageView.setVisibility(View.VISIBLE);
        layout.setVisibility(View.VISIBLE);

        // 先测出按钮的长，宽
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        llBtn.measure(w, h);
        // These casts require adImageView and llBtn to sit in a RelativeLayout and layout in a
        // LinearLayout, or a ClassCastException is thrown.
        RelativeLayout.LayoutParams adImageViewLp = (RelativeLayout.LayoutParams) adImageView
                .getLayoutParams();
        RelativeLayout.LayoutParams llBtnLp = (RelativeLayout.LayoutParams) llBtn
                .getLayoutParams();
        DisplayMetrics dm = new DisplayMetrics();
        dm = mContext.getResources().getDisplayMetrics();
        LinearLayout.LayoutParams layoutlp = (LayoutParams) layout
                .getLayoutParams();
        // The image is square at 80% of one screen dimension. For example, portrait with width
        // 1080 and a 120px button row gives 864 - 120 = 744 on each side, and type other than 1
        // gives 864 with no subtraction.
        if (type == 1) {
            // 带按钮
            if (ScreenAdapterUtil.isScreenChange(mContext)) {
                // 屏幕旋转,横屏
                adImageViewLp.height = (int) (dm.heightPixels * 0.8)
                        - llBtn.getMeasuredHeight();
                adImageViewLp.width = adImageViewLp.height;
                // The button row is made as wide as the image so both line up in the column.
                llBtnLp.width = adImageViewLp.width;
            } else {
                // 竖屏
                adImageViewLp.height = (int) (dm.widthPixels * 0.8)
                        - llBtn.getMeasuredHeight();
                adImageViewLp.width = adImageViewLp.height;
                llBtnLp.width = adImageViewLp.width;
            }
            llBtn.setLayoutParams(llBtnLp);

        } else {
            // 无按钮
            if (ScreenAdapterUtil.isScreenChange(mContext)) {
                // 屏幕旋转
                adImageViewLp.height = (int) (dm.heightPixels * 0.8);
                adImageViewLp.width = (int) (dm.heightPixels * 0.8);
            } else {
                adImageViewLp.height = (int) (dm.widthPixels * 0.8);
                adImageViewLp.width = (int) (dm.widthPixels * 0.8);
            }
        }
        // 设置广告图片大小
        adImageView.setLayoutParams(adImageViewLp);
        // Both branches set the same width, so the container always matches the image width.
        if (ScreenAdapterUtil.isScreenChange(mContext)) {
            layoutlp.width = adImageViewLp.width;
        } else {
            layoutlp.width = adImageViewLp.width;
        }
        // 设置广告图片父控件与图片的大小一致
        layout.setLayoutParams(layoutlp);
    }

    /**
     * 设置显示广告
     */
    public void setAdImage() {
        // With no bitmap the current drawable, for example the placeholder from setAdImageView,
        // stays while the area is still shown and resized.
        if (bitmap != null) {
            adImageView.setImageBitmap(bitmap);
        }
        adImageView.setVisibility(View.VISIBLE);
        layout.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams adImageViewLp = (RelativeLayout.LayoutParams) adImageView
                .getLayoutParams();
        DisplayMetrics dm = new DisplayMetrics();
        dm = mContext.getResources().getDisplayMetrics();
        LinearLayout.LayoutParams layoutlp = (LayoutParams) layout
                .getLayoutParams();
        if (ScreenAdapterUtil.isScreenChange(mContext)) {
            adImageViewLp.height = (int) (dm.heightPixels * 0.6);
            adImageViewLp.width = adImageViewLp.height;
        } else {
            adImageViewLp.height = (int) (dm.heightPixels * 0.5);
            adImageViewLp.width = adImageViewLp.height;
        }
        adImageView.setLayoutParams(adImageViewLp);
        if (ScreenAdapterUtil.isScreenChange(mContext)) {
            layoutlp.width = adImageViewLp.width;
        } else {
            layoutlp.width = adImageViewLp.width;
        }
        layout.setLayoutParams(layoutlp);
    }

    /**
     * 设置错误提示内容
     */
    public void setError() {
        // Shows the container, buttons and the no-ad message together. It leaves the image area's
        // visibility unchanged.
        layout.setVisibility(View.VISIBLE);
        llBtn.setVisibility(View.VISIBLE);
        mTverror.setVisibility(View.VISIBLE);
        mTverror.setText(ResourceUtil.getStringId(mContext,
                "lanveria_ad_no_ad_tip"));
    }

    public void setOnInterstitialListener(
            OnInterstitialListener onInterstitialListener) {
        this.onInterstitialListener = onInterstitialListener;
    }

    public void setOnInterstitiaSinglelListener(
            OnInterstitiaSinglelListener onInterstitiaSinglelListener) {
        this.onInterstitiaSinglelListener = onInterstitiaSinglelListener;
    }

    /**
     * 设置背景颜色
     */
    public void setDialogBgColor(int color) {
        if (layout != null) {
            // The argument is a color resource id resolved here, not a color value.
            layout.setBackgroundColor(getResources().getColor(color));
        }
    }

    /**
     * 设置背景drawble
     */
    public void setDialogBgDrawble(int id) {
        if (layout != null) {
            // The argument is a drawable resource id resolved here.
            layout.setBackgroundDrawable(getResources().getDrawable(id));
        }
    }

    public boolean isGetBitmapSuccess() {
        return getBitmapSuccess;
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. The trailing separator
     * stops a sibling such as Download_Ad2 from matching Download_Ad, and an IOException counts as
     * outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    public void setGetBitmapSuccess(boolean getBitmapSuccess) {
        this.getBitmapSuccess = getBitmapSuccess;
    }

    /**
     * Holds the view strongly and dispatches by message code on the Looper it was created with.
     */
    @SuppressLint("HandlerLeak")
    static class InterstitialAdHandler extends Handler {

        InterstitialAdView adView;

        InterstitialAdHandler(InterstitialAdView view) {
            adView = view;
        }

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case InterstitialAdView.SHOW_AD_IMAGE:// 显示广告图片
                    adView.setAdImage();
                    break;
                case InterstitialAdView.SHOW_AD_NODATA_IMAGE:// 无广告数据图片显示

                    // Only clears the success flag and does not touch the views.
                    adView.getBitmapSuccess = false;
                    break;
                case InterstitialAdView.SHOW_AD_IMAGE_FAILE:// 获取广告图片失败
                    adView.setAdImage();
                    break;
            }

        }

    }

    /**
     * 关闭按钮事件
     */
    public interface OnInterstitiaSinglelListener {
        void closeDialogListerer();
    }

    /**
     * 控制按钮点击事件监听
     */
    public interface OnInterstitialListener {
        void onCancelListener();
        void onSureListener();
    }

}

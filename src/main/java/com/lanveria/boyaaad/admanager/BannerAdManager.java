/*
 * Shows the app's banner ads in a centered dialog that cannot be dismissed by the user, reports an
 * "exposure" for the banners shown, then asks AdDataManagement to reload cached ad data of type
 * "5". One Dialog is created on the first show call and reused after that, while every show call
 * builds a new BannerAdView and stores it in a field. The background setters and cancel methods
 * act on whatever the last show call stored. Both show overloads return 1 without redisplaying
 * when the dialog is already visible; otherwise they return the banner state and show only when it
 * is 1.
 */
package com.lanveria.boyaaad.admanager;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.lanveria.boyaaad.Entity.AdEntity;
import com.lanveria.boyaaad.httpUtil.HttpResult;
import com.lanveria.boyaaad.network.ResponseListener;
import com.lanveria.boyaaad.network.request.RequestConfig;
import com.lanveria.boyaaad.service.FloatWindowService;
import com.lanveria.boyaaad.util.ResourceUtil;
import com.lanveria.boyaaad.widget.BannerAdView;
import com.lanveria.boyaaad.widget.BannerAdView.OnBannerCloselListener;
import com.lanveria.boyaaad.widget.BannerAdView.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class BannerAdManager {
    /**
     * Created on the first show call and kept afterwards, so the flags set through setCancelble
     * stay in effect across later show calls.
     */
    Dialog dlg;
    /**
     * Replaced on every show call, even one that ends up not showing the dialog, so the background
     * setters always style the newest view.
     */
    BannerAdView mBannerAdView;

    /**
     * 调出banner广告弹框
     */
    public int showBannerAdDialog(Activity context, OnBannerCloselListener mListener) {
        // Stays 1 when the dialog is already showing, so callers get 1 both for a new show and for
        // a dialog that is already on screen.
        int state = 1;
        if (dlg == null) {
            dlg = new Dialog(context, ResourceUtil.getStyleId(context, "boyaaaAdDialog"));
            dlg.setCanceledOnTouchOutside(false);
            dlg.setCancelable(false);
        }
        // Mode 0 goes with the single close listener; the two-button overload below uses mode 1.
        mBannerAdView = new BannerAdView(context, 0);
        mBannerAdView.setOnBannerSinglelListener(mListener);
        List<AdEntity> mAdEntityList = AdDataManagement.getInstance().getAppBannerList();
        mBannerAdView.setAdapter(mAdEntityList);
        Window window = dlg.getWindow();
        window.setGravity(Gravity.CENTER);
        int bannerState = AdDataManagement.getInstance().getAppBannerState();
        if (dlg == null || !dlg.isShowing()) {
            // Any banner state other than 1 is returned unchanged and leaves the dialog hidden
            // with nothing reported; for example, state 0 returns 0.
            state = bannerState;
            if (state == 1) {
                dlg.show();
                // Copying into a new local list means the error callback saves exactly the entries
                // that were reported, even if the shared banner list is replaced later.
                final List<AdEntity> list = new ArrayList<AdEntity>();
                list.clear();
                List<AdEntity> appBannerList = AdDataManagement.getInstance().getAppBannerList();
                if (appBannerList != null && appBannerList.size() != 0) {
                    list.addAll(appBannerList);
                }
                String postInfo = RequestConfig.getReportData(list);

                ResponseListener<HttpResult> responseListener = new ResponseListener<HttpResult>() {

                    @Override
                    public void onSuccess(HttpResult o) {

                    }

                    // A failed report is stored as "exposure" with firstServerTime plus pastTime
                    // times 1000; the long literal keeps the multiplication from overflowing int.
                    @Override
                    public void onError(HttpResult o) {
                        //在上报数据失败或发生异常时存起
                        AdDataManagement.getInstance().saveReportData(list, "exposure", FloatWindowService.firstServerTime + FloatWindowService.pastTime * 1000L);

                    }
                };

                AdDataManagement.getInstance().aDshowReport("exposure", postInfo, context, responseListener);

                // The content view is attached after show(), so the window is already visible when
                // the banner view is added.
                window.setContentView(mBannerAdView);
                window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Requests cache data of type "5" only after the exposure report has been sent.
                String[] s = {"5"};
                AdDataManagement.getInstance().getAllAdCacheData(s, context);
            }
        }
        return state;
    }

    /**
     * 调出banner广告弹框
     */
    public int showBannerAdDialog(Activity context, OnBannerListener mListener, int left_Id, int right_Id) {
        int state = 1;
        if (dlg == null) {
            dlg = new Dialog(context, ResourceUtil.getStyleId(context, "boyaaaAdDialog"));
            dlg.setCanceledOnTouchOutside(false);
            dlg.setCancelable(false);
        }
        // Mode 1 enables the two buttons whose text is set from left_Id and right_Id below.
        mBannerAdView = new BannerAdView(context, 1);
        mBannerAdView.setOnBannerListener(mListener);
        List<AdEntity> mAdEntityList = AdDataManagement.getInstance().getAppBannerList();
        mBannerAdView.setAdapter(mAdEntityList);
        mBannerAdView.setButtonText(left_Id, right_Id);
        Window window = dlg.getWindow();
        window.setGravity(Gravity.CENTER);
        int bannerState = AdDataManagement.getInstance().getAppBannerState();
        if (dlg == null || !dlg.isShowing()) {
            // As in the single-listener overload, the raw banner state is returned, and only state
            // 1 displays the dialog and sends the report.
            state = bannerState;
            if (state == 1) {
                dlg.show();
                final List<AdEntity> list = new ArrayList<AdEntity>();
                list.clear();
                List<AdEntity> appBannerList = AdDataManagement.getInstance().getAppBannerList();
                if (appBannerList != null && appBannerList.size() != 0) {
                    list.addAll(appBannerList);
                }
                String postInfo = RequestConfig.getReportData(list);

                ResponseListener<HttpResult> responseListener = new ResponseListener<HttpResult>() {

                    @Override
                    public void onSuccess(HttpResult o) {

                    }

                    @Override
                    public void onError(HttpResult o) {
                        //在上报数据失败或发生异常时存起
                        AdDataManagement.getInstance().saveReportData(list, "exposure", FloatWindowService.firstServerTime + FloatWindowService.pastTime * 1000L);

                    }
                };

                AdDataManagement.getInstance().aDshowReport("exposure", postInfo, context, responseListener);


                window.setContentView(mBannerAdView);
                window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Same cache request as above, type "5".
                String[] s = {"5"};
                AdDataManagement.getInstance().getAllAdCacheData(s, context);
            }
        }
        return state;
    }

    /**
     * 设置dialog背景颜色
     */
    public void setBannerAdDialogBgColor(int color) {
        // Does nothing before the first show call, because no view exists yet.
        if (mBannerAdView != null) {
            mBannerAdView.setDialogBgColor(color);
        }
    }

    /**
     * 设置弹框背景图片
     */
    public void setBannerAdDialogBgDrawble(int resId) {
        if (mBannerAdView != null) {
            mBannerAdView.setDialogBgDrawble(resId);
        }
    }

    /**
     * 关闭弹框广告
     */
    public void cancelBannerAdDialog() {
        // Dismisses the dialog but keeps it, so the next show call reuses it.
        if (dlg != null) {
            dlg.dismiss();
        }
    }

    /**
     * Controls both back-key cancelling and outside-touch cancelling together; it has no effect
     * until a show call has created the dialog.
     */
    public void setCancelble(boolean canc) {
        if (dlg != null) {
            dlg.setCancelable(canc);
            dlg.setCanceledOnTouchOutside(canc);
        }
    }
}

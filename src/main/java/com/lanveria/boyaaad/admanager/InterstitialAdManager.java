/*
 * Shows the cached interstitial ad from AdDataManagement.getmCacheAD in a centered dialog that
 * cannot be dismissed by the user, reports an "exposure" for that one ad, then asks for cache data
 * of type "2". The Dialog is created once and reused, while a new InterstitialAdView replaces the
 * stored one on every show call and is given a reference to the dialog. The flag set by setFloat
 * is read only by the Context overload, which then sets the window type to TYPE_SYSTEM_ALERT. The
 * two overloads differ in their return value when the interstitial state is not 1: the Context
 * overload returns 0, and the Activity overload returns the raw state.
 */
package com.lanveria.boyaaad.admanager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.lanveria.boyaaad.Entity.AdEntity;
import com.lanveria.boyaaad.httpUtil.HttpResult;
import com.lanveria.boyaaad.network.ResponseListener;
import com.lanveria.boyaaad.network.request.RequestConfig;
import com.lanveria.boyaaad.service.FloatWindowService;
import com.lanveria.boyaaad.util.ResourceUtil;
import com.lanveria.boyaaad.widget.InterstitialAdView;
import com.lanveria.boyaaad.widget.InterstitialAdView.OnInterstitiaSinglelListener;
import com.lanveria.boyaaad.widget.InterstitialAdView.OnInterstitialListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 插屏广告
 */
public class InterstitialAdManager {

    /**
     * Created lazily by the first show call and reused afterwards, so cancel flags set through
     * setCancelble persist.
     */
    Dialog						dlg;
    /**
     * Rebuilt on every show call; the background setters apply to the most recent instance.
     */
    InterstitialAdView			interstitialAdView;
    /**
     * False by default and read only by the Context overload.
     */
    private boolean isMFloat=false;
    /**
     * 设置dialog背景颜色
     */
    public void setInterstitialAdDialogBgColor(int color) {
        if (interstitialAdView != null) {
            interstitialAdView.setDialogBgColor(color);
        }
    }

    /**
     * 设置弹框背景图片
     */
    public void setInterstitialAdDialogBgDrawble(int resId) {
        if (interstitialAdView != null) {
            interstitialAdView.setDialogBgDrawble(resId);
        }
    }
    /**
     * Must be set before calling the Context overload. Setting it back to false does not reset a
     * window type that was already applied to the reused dialog.
     */
    public void setFloat(boolean isMFloat){
        this.isMFloat=isMFloat;
    }
    /**
     * Returns 1 when the dialog was shown or is already visible, and 0 for any other interstitial
     * state. For example, state 2 gives 0 here, but 2 from the Activity overload.
     */
    public int showInterstitialAdDialog(final Context context, OnInterstitiaSinglelListener mInterstitialListener) {
        int state=1;
        if(dlg==null){
            dlg = new Dialog(context, ResourceUtil.getStyleId(context, "boyaaaAdDialog"));
            dlg.setCanceledOnTouchOutside(false);
            dlg.setCancelable(false);
        }
        interstitialAdView=new InterstitialAdView(context, 0);
        interstitialAdView.setOnInterstitiaSinglelListener(mInterstitialListener);
        interstitialAdView.setAdEntity(AdDataManagement.getInstance().getmCacheAD());
        // Mode 0 hides the bottom buttons; the Activity overload shows them and sets their text.
        interstitialAdView.hideBottomButton(true);
        Window window = dlg.getWindow();
        if(isMFloat){
            window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        window.setGravity(Gravity.CENTER);
        int interstitialState=AdDataManagement.getInstance().getAppInterstitialState();
        // The view receives the dialog before the visibility check, so it holds the reused dialog
        // even when nothing new is shown.
        interstitialAdView.setmDialog(dlg);
        if(dlg==null||!dlg.isShowing()){
            if(interstitialState==1){
                dlg.show();
                // A one-entry list holding the cached ad, kept final so the error callback saves
                // the same entry that was reported.
                final List<AdEntity> list = new ArrayList<AdEntity>();
                list.clear();
                list.add(AdDataManagement.getInstance().getmCacheAD());
                String postInfo = null;

                postInfo = RequestConfig.getReportData(list);

                ResponseListener<HttpResult> responseListener = new ResponseListener<HttpResult>() {
                    @Override
                    public void onSuccess(HttpResult o) {

                    }

                    // On a failed report, the entry is stored as "exposure" with firstServerTime
                    // plus pastTime times 1000, computed in long arithmetic.
                    @Override
                    public void onError(HttpResult o) {
                        //在上报数据失败或发生异常时存起
                        AdDataManagement.getInstance().saveReportData(list, "exposure", FloatWindowService.firstServerTime + FloatWindowService.pastTime * 1000L);

                    }
                };
                AdDataManagement.getInstance().aDshowReport("exposure", postInfo,context,responseListener);


                // The content is set after show(), so the view is added to a window that is
                // already visible.
                window.setContentView(interstitialAdView);
                window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Requests cache data of type "2" after reporting.
                String s[] = {"2"};
                AdDataManagement.getInstance().getAllAdCacheData(s,context);
            }else{
                state=0;
            }
        }
        return state;
    }
    /**
     * 调出插屏广告弹框
     */
    public int showInterstitialAdDialog(final Activity context, OnInterstitialListener mInterstitialListener, final int left_Id,
                                        final int right_Id) {
        int state=1;
        if(dlg==null){
            dlg = new Dialog(context, ResourceUtil.getStyleId(context, "boyaaaAdDialog"));
            dlg.setCanceledOnTouchOutside(false);
            dlg.setCancelable(false);
        }
        interstitialAdView=new InterstitialAdView(context, 1);
        interstitialAdView.setOnInterstitialListener(mInterstitialListener);
        interstitialAdView.setAdEntity(AdDataManagement.getInstance().getmCacheAD());
        interstitialAdView.hideBottomButton(false);
        interstitialAdView.setButtonText(left_Id, right_Id);
        Window window = dlg.getWindow();
        interstitialAdView.setmDialog(dlg);
        window.setGravity(Gravity.CENTER);
        int interstitialState=AdDataManagement.getInstance().getAppInterstitialState();
        if(dlg==null||!dlg.isShowing()){
            // Unlike the Context overload, the raw interstitial state is returned here, so callers
            // can see values other than 0 and 1.
            state=interstitialState;
            if(state==1){
                dlg.show();
                final List<AdEntity> list = new ArrayList<AdEntity>();
                list.clear();
                list.add(AdDataManagement.getInstance().getmCacheAD());
                String postInfo = null;

                postInfo = RequestConfig.getReportData(list);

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
                AdDataManagement.getInstance().aDshowReport("exposure", postInfo,context,responseListener);



                window.setContentView(interstitialAdView);
                window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Same cache request as in the other overload, type "2".
                String s[] = {"2"};
                AdDataManagement.getInstance().getAllAdCacheData(s,context);
            }
        }
        return state;
    }

    /**
     * 关闭弹框广告
     */
    public void cancelInterstitialAdDialog() {
        // Only dismisses the dialog; the Dialog object stays for reuse by the next show call.
        if (dlg != null) {
            dlg.dismiss();
        }
    }

    /**
     * Sets back-key and outside-touch cancelling together, and does nothing before the first show
     * call creates the dialog.
     */
    public void setCancelble(boolean canc) {
        if (dlg != null) {
            dlg.setCancelable(canc);
            dlg.setCanceledOnTouchOutside(canc);
        }
    }
}

/*
 * A LinearLayout that inflates a grid of advertised apps inside a square frame sized from the
 * screen, meant to be shown in a Dialog handed in through setDialog so its close button can
 * dismiss it. setWallList copies the given entries, drops those whose package name matches an
 * installed package, and binds the rest to a new SudokuAdapter. Clicking a cell either starts a
 * download and sends a click report for it, or, for entries whose report mode isn't "imei", opens
 * the click-report URL in another app. isDownMap remembers, per adgroup id, that a click report
 * was confirmed, so the report is sent once per id.
 */
package com.lanveria.boyaaad.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lanveria.boyaaad.Entity.AdEntity;
import com.lanveria.boyaaad.adapter.SudokuAdapter;
import com.lanveria.boyaaad.admanager.AdDataManagement;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SudokuView extends LinearLayout {
    private View mRootView;
    private GridView mGvAppList;
    public static final int STATR_DOWN = 10005;
    private FrameLayout mFrameLayout;
    private ImageButton mBtnClose;
    Dialog mDlg;
    Context mContext;
    List<AdEntity> mAppList = new ArrayList<AdEntity>();
    private SudokuAdapter mSudokuAdapter;
    private LinearLayout linearLayout;

    boolean isFristLoading = true;
    /**
     * Maps an adgroup id to true once its click report succeeded and the reply parsed as true; an
     * absent key means no confirmed report, so the next click sends one again.
     */
    HashMap<Integer, Boolean> isDownMap = new HashMap<Integer, Boolean>();
    private LoadMoreListView mLvApp;

    /**
     * Static, so each new instance overwrites them; they hold the frame's inflated layout size,
     * read before initView resizes the frame.
     */
    public static int viewHeight;
    public static int viewWidth;
    AdEntity mCurrentAdEntity;

    @SuppressLint("InlinedApi")
    public SudokuView(final Context context) {
        super(context);
        mContext = context;
        mRootView = LayoutInflater.from(context).inflate(
                ResourceUtil.getLayoutId(mContext, "lanveria_ad_sudoku_main"), this);
        mFrameLayout = (FrameLayout) findViewById(ResourceUtil.getId(mContext,
                "fl_lanveria_ad_sudo_root"));
        // Read before initView changes the frame's params, so these are the values from the
        // inflated layout, not the screen-based size worked out there.
        viewWidth = mFrameLayout.getLayoutParams().width;
        viewHeight = mFrameLayout.getLayoutParams().height;
        initView();
        initEvent();
    }

    /**
     * 在宫格的arraylist中添加应用集合，已安装的应用会被过滤掉
     *
     * @param mApplist
     */
    public void setWallList(final List<AdEntity> mApplist) {
        // Starts from a full copy and then removes installed entries, so the remaining entries
        // keep their input order.
        if (mAppList != null) {
            mAppList.clear();
            mAppList.addAll(mApplist);
            List<String> packageNames = PackageUtil.getAllPackageName(mContext);
            AdEntity adEntity = null;
            // Example: input [A, B, C] with B's package installed leaves [A, C]; each entry stops
            // checking at its first matching package.
            for (int i = 0; i < mApplist.size(); i++) {
                adEntity = mApplist.get(i);
                for (int j = 0; j < packageNames.size(); j++)
                    if (adEntity != null && adEntity.getPackage_name().equals(packageNames.get(j))) {
                        // Removes from the copy, not from the list being walked, so the loop index
                        // over mApplist stays valid.
                        mAppList.remove(adEntity);
                        break;
                    }
            }


            // A new adapter is made on every call and given the filtered list, which item clicks
            // later index into by position.
            mSudokuAdapter = new SudokuAdapter(mContext, mAppList);
            mGvAppList.setAdapter(mSudokuAdapter);
        }
    }


    public void initView() {
        linearLayout = (LinearLayout) mRootView.findViewById(ResourceUtil.getId(mContext,
                "ll_lanveria_ad_root"));
        ViewGroup.LayoutParams params = linearLayout.getLayoutParams();
        DisplayMetrics dm = new DisplayMetrics();
        dm = getResources().getDisplayMetrics();
        ScreenAdapterUtil.init(dm);
        // Both the outer layout and the frame are squares whose side is a share of one screen
        // dimension, heightPixels when isScreenChange is true and widthPixels otherwise; e.g. 1080
        // px gives a side of 864 px here and 918 px for the frame below.
        if (ScreenAdapterUtil
                .isScreenChange(mContext)) {// 横屏
            params.height = (int) (dm.heightPixels * 0.8);
            params.width = (int) (dm.heightPixels * 0.8);

        } else {
            params.height = (int) (dm.widthPixels * 0.8);
            params.width = (int) (dm.widthPixels * 0.8);
        }
        linearLayout.setLayoutParams(params);
        // The cast requires the frame's params to be LinearLayout.LayoutParams; any other params
        // type throws ClassCastException here.
        LinearLayout.LayoutParams layoutParams = (LayoutParams) mFrameLayout
                .getLayoutParams();
        if (ScreenAdapterUtil
                .isScreenChange(mContext)) { // 横屏
            layoutParams.height = (int) (dm.heightPixels * 0.85);
            layoutParams.width = (int) (dm.heightPixels * 0.85);
        } else {
            layoutParams.height = (int) (dm.widthPixels * 0.85);
            layoutParams.width = (int) (dm.widthPixels * 0.85);
        }
        // Centres the slightly larger frame in its parent.
        layoutParams.gravity = Gravity.CENTER;
        mFrameLayout.setLayoutParams(layoutParams);

        mGvAppList = (GridView) mRootView.findViewById(ResourceUtil.getId(mContext,
                "gv_lanveria_ad_app"));
        mBtnClose = (ImageButton) mRootView.findViewById(ResourceUtil.getId(mContext,
                "btn_lanveria_ad_sudo_close"));
        mBtnClose.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Without a dialog passed in through setDialog, the close button does nothing.
                if (mDlg != null) {
                    mDlg.dismiss();
                }
            }
        });
    }

    public void setDialog(Dialog dlg) {
        this.mDlg = dlg;
    }

    public void initEvent() {

        mGvAppList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The position indexes mAppList, the same filtered list given to the adapter in
                // setWallList.
                mCurrentAdEntity = mAppList.get(position);

                List<AdEntity> list = new ArrayList<AdEntity>();
                list.clear();
                list.add(mCurrentAdEntity);
                // The report payload covers only the clicked entry.
                String reportData = RequestConfig.getReportData(list);
                if (mCurrentAdEntity.getReport_mode().equals("imei")) {
                    // When DownAppUtil.checkIsDownload is true for this adgroup id, only a toast
                    // with the app name is shown; no download starts and no report is sent.
                    if (DownAppUtil.checkIsDownload(mCurrentAdEntity.getAdgroup_id())) {
                        LanveriaToast.show(
                                mContext,
                                mContext.getString(
                                        ResourceUtil.getStringId(mContext, "lanveria_ad_start_download_app"), mCurrentAdEntity
                                                .getName()), Toast.LENGTH_LONG,
                                Gravity.BOTTOM);
                    } else {
                        // Read before the download starts; null means no confirmed report yet, and
                        // since a failed report leaves the key absent, the next click reports
                        // again.
                        Boolean isDown = isDownMap.get(mCurrentAdEntity.getAdgroup_id());
                        DownAppUtil.startDownApp(mContext,
                                mCurrentAdEntity);
                        if (isDown == null) {
                            AdDataManagement.getInstance()
                                    .aDshowReport(
                                            "click",
                                            reportData,
                                            mContext,
                                            new ResponseListener<HttpResult>() {

                                                @Override
                                                public void onSuccess(
                                                        HttpResult obj) {
                                                    if (JsonParseUtil
                                                            .parseInstallDada(new String(
                                                                    obj.result))) {
                                                        isDownMap.put(
                                                                mCurrentAdEntity
                                                                        .getAdgroup_id(),
                                                                true);
                                                    }
                                                }

                                                @Override
                                                public void onError(
                                                        HttpResult result) {
                                                    // On failure the report is saved for later, stamped
                                                    // with firstServerTime plus pastTime times 1000L;
                                                    // e.g. pastTime 30 adds 30000, and the long literal
                                                    // keeps the product out of int range.
                                                    AdDataManagement
                                                            .getInstance()
                                                            .saveReportData(list, "click",
                                                                    FloatWindowService.firstServerTime + FloatWindowService.pastTime * 1000L);
                                                }
                                            }
                                    );

                        }
                    }
                } else {
                    // Entries not in "imei" mode open the click-report URL built by ServerRequest
                    // in whatever activity handles VIEW for it.
                    Uri uri = Uri.parse(ServerRequest.getRequestUrl(
                            "click", reportData, mContext));
                    Intent intent = new Intent(
                            "android.intent.action.VIEW", uri);
                    // Needed because mContext may not be an Activity, and starting an activity
                    // from a non-Activity context requires NEW_TASK.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);

                }
            }
        });
    }

    public void setSudokuDialogBgColor(int bgId) {
        if (linearLayout != null) {
            // bgId must be a color resource id, resolved through getResources before it is
            // applied.
            linearLayout.setBackgroundColor(getResources().getColor(bgId));
        }
    }

    public void setSudokuDialogBgDrawble(int bgId) {
        if (linearLayout != null) {
            // bgId must be a drawable resource id; it replaces any background set earlier by
            // setSudokuDialogBgColor.
            linearLayout.setBackgroundDrawable(getResources().getDrawable(
                    bgId));
        }
    }

    /**
     * Made with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that builds this view.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case STATR_DOWN:

                    break;

                default:
                    break;
            }
        }

    };

}

/*
 * Keeps one shared instance that opens and closes the SDK's ad surfaces: a floating recommend bar
 * driven through FloatWindowService, and dialogs for the app wall, the H5 and gold H5 pages,
 * classified ads, posters and a sector view. Each show method reuses a cached dialog unless it
 * belongs to another activity, builds fresh content, and checks AdDataManagement data to see if
 * there is anything to show. It returns 1 when the dialog is shown or already showing and 0
 * otherwise, except the app wall, which returns its state value. After showing, most methods send
 * an exposure report and request fresh data. The plain H5 and gold H5 dialogs share one cached
 * dialog.
 */
package com.lanveria.boyaaad.admanager;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.lanveria.boyaaad.Config;
import com.lanveria.boyaaad.Entity.AdEntity;
import com.lanveria.boyaaad.Entity.ClassifyAdEntity;
import com.lanveria.boyaaad.httpUtil.HttpResult;
import com.lanveria.boyaaad.network.ResponseListener;
import com.lanveria.boyaaad.network.request.RequestConfig;
import com.lanveria.boyaaad.network.request.ServerRequest;
import com.lanveria.boyaaad.service.FloatWindowService;
import com.lanveria.boyaaad.util.JsonParseUtil;
import com.lanveria.boyaaad.util.ResourceUtil;
import com.lanveria.boyaaad.widget.LanveriaPosterDialog;
import com.lanveria.boyaaad.widget.LanveriaSectorDialog;
import com.lanveria.boyaaad.widget.ClassifyView;
import com.lanveria.boyaaad.widget.GoldWebViewAdView;
import com.lanveria.boyaaad.widget.MyWindowManager;
import com.lanveria.boyaaad.widget.SudokuView;
import com.lanveria.boyaaad.widget.WebViewAdView;

import java.util.ArrayList;
import java.util.List;

public class AdWallManager {
    /**
     * Static, so the dialogs and views cached in the fields below persist between calls.
     */
    private static AdWallManager uniqueInstance = null;
    /**
     * dlg is the app-wall dialog, h5dlg is shared by showH5Dialog and showGoldH5Dialog, and
     * classifydlg holds the classified ads.
     */
    Dialog dlg,h5dlg,classifydlg;
    /**
     * Holds the last view built by showSudokuDialog, which the background setters act on.
     */
    SudokuView sudokuView;
    ClassifyView classifyView;
    LanveriaPosterDialog mLanveriaPosterDialog;
    LanveriaSectorDialog mLanveriaSectorrDialog;
    
    private AdWallManager() {
    }
    
    public static AdWallManager getInstance() {
        if(null == uniqueInstance){
        	uniqueInstance = new AdWallManager();
        }
        return uniqueInstance;
    }
    
   
    public void showRecommendBar(Context context) {
    	// Static flags in MyWindowManager are updated before FloatWindowService is started with
    	// type 1.
    	MyWindowManager.isShow = true;
    	MyWindowManager.lastTouchFloatViewTime = System.currentTimeMillis();
		Intent intent = new Intent(context, FloatWindowService.class);
		intent.putExtra("type", 1);
    	context.startService(intent);
    }
    
    public void removeRecommendBar(Context context) {
    	// Unlike stopAdService, this keeps the service running and sends it type 3. Both then
    	// dismiss every cached dialog and remove the small and sidebar windows directly.
    	MyWindowManager.isShow = false;
    	Intent intent = new Intent(context, FloatWindowService.class);
		intent.putExtra("type", 3);
    	context.startService(intent);
    	cancelSudokuDialog();
    	MyWindowManager.removeSmallWindow(context);
    	MyWindowManager.removeSidebarWindow(context);
    }
    
    public void stopAdService(Context context) {
    	MyWindowManager.isShow = false;
    	Intent intent = new Intent(context, FloatWindowService.class);
    	// Stops the service outright instead of sending it a type.
    	context.stopService(intent);
    	cancelSudokuDialog();
    	MyWindowManager.removeSmallWindow(context);
    	MyWindowManager.removeSidebarWindow(context);
    }
    
    
	/** A cached dialog made for a screen other than this one must not be shown from it. */
	private static boolean ownedByAnotherActivity(Dialog dialog, Context context) {
		// A dialog with no owner activity is treated as reusable from any context.
		return null!=dialog.getOwnerActivity() && dialog.getOwnerActivity()!=context;
	}

	/**
	 * Returns the app-wall state from AdDataManagement, forced to 1 when the dialog is already up.
	 * Only a state of exactly 1 shows the dialog; any other value is returned unchanged and
	 * nothing is shown.
	 */
	public int showSudokuDialog(Context context, boolean Cancelable, boolean isReminder) {

        if(null==dlg || ownedByAnotherActivity(dlg, context)){
              // Cancelable flags are applied only when a dialog is created; a reused dialog keeps
              // its earlier flags unless setCancelable is called.
              dlg = new Dialog(context, ResourceUtil.getStyleId(context, "boyaaaAdDialog"));
            dlg.setCanceledOnTouchOutside(Cancelable);
            dlg.setCancelable(Cancelable); // 设置true为任何按键都可让window消失
        }
        WindowManager manager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        // sudokuView is replaced on every call, so the background setters always target the most
        // recently built view.
        sudokuView = new SudokuView(context);
        List<AdEntity> lastTopList = new ArrayList<AdEntity>();
        sudokuView.setWallList(AdDataManagement.getInstance().getAppWallLIst());
        Window wd = dlg.getWindow();
        wd.setGravity(Gravity.CENTER); //设置window属性

        // TYPE_SYSTEM_ALERT puts the dialog in a system-level window instead of the activity's
        // own, which Android allows only with the overlay permission.
        if(isReminder){
            wd.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        
        int isShowState = AdDataManagement.getInstance().getAppWallState();
        // An already showing dialog is left as it is: no new content, no exposure report and no
        // refresh.
        if(dlg!=null&&dlg.isShowing()){
        	isShowState = 1;
        }else{
        	if(isShowState==1){
        		dlg.show();
        		String data = RequestConfig.getReportData(AdDataManagement.getInstance().getAppWallLIst());
        		
        		// Exposure for the whole app-wall list is reported. If the request fails, the same
        		// list is stored through saveReportData with a timestamp of firstServerTime plus
        		// pastTime times 1000, computed in long arithmetic.
        		AdDataManagement.getInstance().aDshowReport("exposure",data, context, new ResponseListener<HttpResult>() {
    				@Override
    				public void onSuccess(HttpResult result) {
    				}
    				@Override
    				public void onError(HttpResult result) {
    					AdDataManagement.getInstance().saveReportData(AdDataManagement.getInstance().getAppWallLIst(), "exposure", FloatWindowService.firstServerTime+FloatWindowService.pastTime*1000L);
    				}
    			});
        		
        	// Content is set after show(), and the window is then sized to wrap it.
        	wd.setContentView(sudokuView);
    		wd.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    		
    		sudokuView.setDialog(dlg);
        	String typeSudoku[] = new String[]{"1"};
   	 		// Cache data for type "1" is requested only on the path where the dialog was just
   	 		// shown.
   	 		AdDataManagement.getInstance().getAllAdCacheData(typeSudoku, context);
        	}
        }
   	 	return isShowState;
    }
	
	/**
	 * Shows the H5 ad page in h5dlg. The state is 0 when the stored H5 value is empty or the empty
	 * JSON array "[]", and 1 otherwise. So a value of "[]" returns 0 before any content is set.
	 */
	public int showH5Dialog(Context context, boolean Cancelable, boolean isReminder) {

        if(null==h5dlg || ownedByAnotherActivity(h5dlg, context)){
        	h5dlg = new Dialog(context, ResourceUtil.getStyleId(context, "boyaaaAdDialog"));
            h5dlg.setCanceledOnTouchOutside(Cancelable);
            h5dlg.setCancelable(Cancelable); // 设置true为任何按键都可让window消失
        }
        WindowManager manager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        WebViewAdView mWebViewAdView = new WebViewAdView(context);
        Log.i("AD", Config.serverH5Url);
        // The web view gets the current stored H5 value before the show decision is made.
        mWebViewAdView.setData(Config.serverH5Url,AdDataManagement.getInstance().getH5Value());

        Window wd = h5dlg.getWindow();
        wd.setGravity(Gravity.CENTER); //设置window属性

        if(isReminder){
            wd.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        Log.i("AD", AdDataManagement.getInstance().getH5Value());
        int isShowState = AdDataManagement.getInstance().getH5Value().equals("")?0:1;
        if(AdDataManagement.getInstance().getH5Value().equals("[]")){
        	isShowState = 0;
        }
        if(h5dlg!=null&&h5dlg.isShowing()){
        	isShowState = 1;
        }else{
        	if(isShowState==1){
        		h5dlg.show();
        	}else{
        		// With no H5 data, nothing is shown and the window content is left untouched.
        		return isShowState;
        	}

    		wd.setContentView(mWebViewAdView);
    		wd.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    		
    		mWebViewAdView.setDialog(h5dlg);
  		  // Fresh H5 data is requested after the content is installed.
  		  AdDataManagement.getInstance().getH5Data(context);
        }
   	 	return isShowState;
    }
	
	public int showClassifyDialog(Context context, boolean Cancelable, boolean isReminder) {

        if(null==classifydlg || ownedByAnotherActivity(classifydlg, context)){
        	classifydlg = new Dialog(context, ResourceUtil.getStyleId(context, "boyaaaAdDialog"));
            classifydlg.setCanceledOnTouchOutside(Cancelable);
            classifydlg.setCancelable(Cancelable); // 设置true为任何按键都可让window消失
        }
        WindowManager manager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        classifyView = new ClassifyView(context);

        Window wd = classifydlg.getWindow();
        wd.setGravity(Gravity.CENTER); //设置window属性

        if(isReminder){
            wd.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        List<ClassifyAdEntity> list = AdDataManagement.getInstance().getAppClassifyLIst();
        // State is 1 only for a category list that is non-null and non-empty.
        int isShowState = (null!=list&&list.size()>0)?1:0;
        classifyView.setAdapter();
        if(classifydlg!=null&&classifydlg.isShowing()){
        	isShowState = 1;
        }else{
        	if(isShowState==1){
        		classifydlg.show();
        		// Exposure covers every ad of every category, flattened into one list. For
        		// example, categories of 3 and 4 ads report 7 entries. onError saves this same
        		// list.
        		List<AdEntity> allAdlist = new ArrayList<AdEntity>();
        		for(ClassifyAdEntity mclassifyad:list){
        			allAdlist.addAll(mclassifyad.getListAd());
        		}
        		String data = RequestConfig.getReportData(allAdlist);
        		AdDataManagement.getInstance().aDshowReport("exposure",data, context, new ResponseListener<HttpResult>() {
    				@Override
    				public void onSuccess(HttpResult result) {
    				}
    				@Override
    				public void onError(HttpResult result) {
    					AdDataManagement.getInstance().saveReportData(allAdlist, "exposure", FloatWindowService.firstServerTime+FloatWindowService.pastTime*1000L);
    				}
    			});
        	wd.setContentView(classifyView);
    		wd.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    		
    		classifyView.setDialog(classifydlg);
        	AdDataManagement.getInstance().getClassifyData(context);

        	}
        }
   	 	return isShowState;
    }
	
	/**
	 * No exposure report is sent for posters. After show(), the dialog gets the poster list as its
	 * adapter, the window is stretched to fill its parent, and poster data is refreshed.
	 */
	public int showPosterDialog(Context context, boolean Cancelable, boolean isReminder) {
        if(null==mLanveriaPosterDialog || ownedByAnotherActivity(mLanveriaPosterDialog, context)){
        	mLanveriaPosterDialog = new LanveriaPosterDialog(context, ResourceUtil.getStyleId(context, "boyaaaAdDialog"));
            mLanveriaPosterDialog.setCanceledOnTouchOutside(Cancelable);
            mLanveriaPosterDialog.setCancelable(Cancelable); // 设置true为任何按键都可让window消失
        }
        WindowManager manager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);

        Window wd = mLanveriaPosterDialog.getWindow();
        wd.setGravity(Gravity.CENTER); //设置window属性

        if(isReminder){
            wd.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        // Each poster-style dialog sets its own window animation style; the sector dialog uses
        // boyaaaAdDialog1.
        wd.setWindowAnimations(ResourceUtil.getStyleId(context, "boyaaaAdDialog2"));
        List<AdEntity> list = AdDataManagement.getInstance().getAppPosterList();
        int isShowState = (null!=list&&list.size()>0)?1:0;
        if(mLanveriaPosterDialog!=null&&mLanveriaPosterDialog.isShowing()){
        	isShowState = 1;
        }else{
        	if(isShowState==1){
        		mLanveriaPosterDialog.show();
        		mLanveriaPosterDialog.setAdapter(AdDataManagement.getInstance().getAppPosterList());
        		wd.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        		AdDataManagement.getInstance().getPosterData(context);
        	}
        }
   	 	return isShowState;
    }
	
	/**
	 * Uses the same poster list and the same refresh as showPosterDialog, with a different dialog
	 * class and animation.
	 */
	public int showSecterDialog(Context context, boolean Cancelable, boolean isReminder) {
        if(null==mLanveriaSectorrDialog || ownedByAnotherActivity(mLanveriaSectorrDialog, context)){
        	mLanveriaSectorrDialog = new LanveriaSectorDialog(context, ResourceUtil.getStyleId(context, "boyaaaAdDialog"));
        	mLanveriaSectorrDialog.setCanceledOnTouchOutside(Cancelable);
        	mLanveriaSectorrDialog.setCancelable(Cancelable); // 设置true为任何按键都可让window消失
        }
        WindowManager manager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);

        Window wd = mLanveriaSectorrDialog.getWindow();
        wd.setGravity(Gravity.CENTER); //设置window属性

        if(isReminder){
            wd.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        wd.setWindowAnimations(ResourceUtil.getStyleId(context, "boyaaaAdDialog1"));
        List<AdEntity> list = AdDataManagement.getInstance().getAppPosterList();
        int isShowState = (null!=list&&list.size()>0)?1:0;
        if(mLanveriaSectorrDialog!=null&&mLanveriaSectorrDialog.isShowing()){
        	isShowState = 1;
        }else{
        	if(isShowState==1){
        		mLanveriaSectorrDialog.show();
        		// A failure while setting the adapter is only printed, so the layout and data
        		// refresh below still run.
        		try {
        			mLanveriaSectorrDialog.setAdapter(AdDataManagement.getInstance().getAppPosterList());
				} catch (Exception e) {
					e.printStackTrace();
				}
        		wd.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        		AdDataManagement.getInstance().getPosterData(context);
        	}
        }
   	 	return isShowState;
    }
	
	
	
	/**
	 * Shares h5dlg with showH5Dialog. If the plain H5 dialog is showing, this returns 1 without
	 * changing its content, and the reverse also holds.
	 */
	public int showGoldH5Dialog(final Context context, boolean Cancelable, boolean isReminder) {

        if(null==h5dlg || ownedByAnotherActivity(h5dlg, context)){
        	h5dlg = new Dialog(context, ResourceUtil.getStyleId(context, "boyaaaAdDialog"));
            h5dlg.setCanceledOnTouchOutside(Cancelable);
            h5dlg.setCancelable(Cancelable); // 设置true为任何按键都可让window消失
        }
        WindowManager manager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        final GoldWebViewAdView mWebViewAdView = new GoldWebViewAdView(context);
        Log.i("AD", Config.serverH5Url);

        Window wd = h5dlg.getWindow();
        wd.setGravity(Gravity.CENTER); //设置window属性

        if(isReminder){
            wd.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        Log.i("AD", AdDataManagement.getInstance().getH5GgoldValue());
        // Uses the same empty and "[]" rules as showH5Dialog, applied to the gold value.
        int isShowState = AdDataManagement.getInstance().getH5GgoldValue().equals("")?0:1;
        if(AdDataManagement.getInstance().getH5GgoldValue().equals("[]")){
        	isShowState = 0;
        }
        if(h5dlg!=null&&h5dlg.isShowing()){
        	isShowState = 1;
        }else{
        	if(isShowState==1){
        		h5dlg.show();
        		// The web view receives data only from this response. On success with a passing
        		// state check, the content is parsed, stored as the gold value and loaded into the
        		// view. Errors are ignored.
        		ServerRequest.getGoldData(context, new ResponseListener<HttpResult>() {
        			@Override
        			public void onSuccess(HttpResult result) {
        				// new String(byte[]) decodes with the platform default charset.
        				String content = new String(result.result);
        				if(JsonParseUtil.checkRequesState(content)){
        					JsonParseUtil.parseGoldAdData(content);
        					AdDataManagement.getInstance().setH5GgoldValue(content);
        					mWebViewAdView.setData(Config.serverH5Url,AdDataManagement.getInstance().getH5GgoldValue());
        				}
        			}
        			@Override
        			public void onError(HttpResult result) {
        			}
        		});
        	}else{
        		return isShowState;
        	}

    		// Content is installed right after the request is sent, before its response can
    		// arrive.
    		wd.setContentView(mWebViewAdView);
    		wd.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    		
    		mWebViewAdView.setDialog(h5dlg);
        }
   	 	return isShowState;
    }
	
    /**
     * Both setters act only on the last SudokuView built and do nothing before the first
     * showSudokuDialog.
     */
    public void setSudokuAdDialogBgColor(int resid){
		if (null != sudokuView) {
			sudokuView.setSudokuDialogBgColor(resid);
		}
	}
    
	public void setSudokuAdDialogBgDrawble(int resid) {
		if (null != sudokuView) {
			sudokuView.setSudokuDialogBgDrawble(resid);
		}
	}

    /**
     * Re-shows the cached app-wall dialog with its previous content, with no state check and no
     * exposure report.
     */
    public void showDerecte(){
    	if(null!=dlg){
            dlg.show();
        }
    }

    /**
     * Applies only to the app-wall, classify and shared H5 dialogs; the poster and sector dialogs
     * keep the flag they were created with.
     */
    public void setCancelable(boolean flag){
    	if(null!=dlg){
            dlg.setCancelable(flag);
        }
    	if(null!=classifydlg){
    		classifydlg.setCancelable(flag);
    	}
    	if(null!=h5dlg){
    		h5dlg.setCancelable(flag);
    	}
    }
    

    
    /**
     * Dismisses all five cached dialogs, not only the app-wall one. The instances stay cached and
     * the show methods can reuse them.
     */
    public void cancelSudokuDialog() {
    	if (null != dlg) {
    		dlg.dismiss();
    	}
    	if(null!=classifydlg){
    		classifydlg.dismiss();
    	}
    	if(null!=h5dlg){
    		h5dlg.dismiss();
    	}
    	if (null != mLanveriaPosterDialog) {
    		mLanveriaPosterDialog.dismiss();
		}
    	if (null != mLanveriaSectorrDialog) {
    		mLanveriaSectorrDialog.dismiss();
		}
    }
}

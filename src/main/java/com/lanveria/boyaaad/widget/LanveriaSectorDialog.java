/*
 * Shows a dialog holding a circular menu of ad entries, lets the user open, install or download
 * the app behind each entry, and reports exposures and clicks to the server. setAdapter fills the
 * menu and sets the click and selection listeners. The first entry is reported at once and later
 * entries when selected. isShowMap and isDownMap record which ad groups the server has
 * acknowledged, so those reports are not sent again. A download-progress receiver copies sizes
 * onto matching entries; it is registered from onCreate, setAdapter and onStart and unregistered
 * in onStop, with one flag keeping it from being registered twice.
 */
package com.lanveria.boyaaad.widget;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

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

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LanveriaSectorDialog extends Dialog{

	Context mContext;
    private CircleMenuLayout mCircleMenuLayout;
	/**
	 * Only this constructor decodes centerBitmap; with the other two it stays null and onCreate
	 * falls back to a 100 by 100 center area.
	 */
	public LanveriaSectorDialog(Context context, int theme) {
		super(context, theme);
		mContext=context;
        centerBitmap =BitmapFactory.decodeResource(context.getResources(), ResourceUtil.getDrawableId(mContext, "lanveria_ad_sector_center_bg"));
        
	}

	public LanveriaSectorDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		mContext=context;
	}

	public LanveriaSectorDialog(Context context) {
		super(context);
		mContext=context;
	}

	private Button mCloseBtn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(mContext, "lanveria_ad_sector_main"));
		mCenterLayout=(RelativeLayout)findViewById(ResourceUtil.getId(mContext, "lanveria_ad_rl_center"));
		mCircleMenuLayout=(CircleMenuLayout)findViewById(ResourceUtil.getId(mContext, "lanveria_ad_menulayout"));
		mCloseBtn=(Button)findViewById(ResourceUtil.getId(mContext, "lanveria_ad_secter_close"));
		// Tapping the center area and tapping the close button both just dismiss the dialog.
		mCenterLayout.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				LanveriaSectorDialog.this.dismiss();
			}
		});
		
		mCloseBtn.setOnClickListener(new View.OnClickListener() {
			
			
			public void onClick(View v) {
				LanveriaSectorDialog.this.dismiss();
			}
		});
		
		// Both specs are UNSPECIFIED with size 0, so the menu is measured at whatever size it asks
		// for.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
			mCircleMenuLayout.measure(w, h);
			// size the center area to the center background image
			FrameLayout.LayoutParams lp= (FrameLayout.LayoutParams) mCenterLayout.getLayoutParams();
			int width=100;
			int height=100;
			if(centerBitmap!=null){
				width=centerBitmap.getWidth();
				height=centerBitmap.getHeight();
			}
			// For a 120 by 80 center image the center area becomes 120 by 80 pixels.
			lp.width=width;
			lp.height=height;
			
			// Covers the case where setAdapter has not run yet; the flag turns repeat calls into
			// no-ops.
			registerDownloadReceiver();
		
	}
	
	
	/**
	 * Entries in menu position order; the listeners index it with the position they receive, and
	 * each setAdapter call replaces it.
	 */
	List<AdEntity> mAppList;
	/**
	 * Keys are ad group ids; a key is put only after the server accepts a click report, and while
	 * present it stops further click reports for that group.
	 */
	HashMap<Integer, Boolean>isDownMap=new HashMap<Integer, Boolean>();
	/**
	 * Same rule as isDownMap, but for exposure reports.
	 */
	HashMap<Integer, Boolean>isShowMap=new HashMap<Integer, Boolean>();
	RelativeLayout mCenterLayout;
	Bitmap centerBitmap;

	/**
	 * The broadcast carries the "downId", "filesize" and "filedownlingsize" extras read below.
	 */
	private static final String ACTION = "com.report.download";
	boolean firstDown=true;
	

	// updates download progress of the listed apps
	private BroadcastReceiver myReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// For each listed entry, the intent's download id is looked up in
			// DownloadCompleteBroadcastReceiver.downLoadHashMap; when the found entity has the
			// same ad group id, its total and downloaded sizes are stored on the listed entry,
			// with missing extras read as 0.
			if (ACTION.equals(intent.getAction())) {
				for(AdEntity entity:mAppList){
					for(int i=0;i<mAppList.size();i++){
						long downId=intent.getLongExtra("downId", 0);
						AdEntity entity2=DownloadCompleteBroadcastReceiver.downLoadHashMap.get(downId);
						if(entity2!=null&&entity.getAdgroup_id()==entity2.getAdgroup_id()){
							entity.setTotalSize(intent.getIntExtra("filesize", 0));
							entity.setDownSize(intent.getIntExtra("filedownlingsize", 0));
						}
					}
				}
			}
		}
	};
	
	
	public void setAdapter(final List<AdEntity> appList){
		registerDownloadReceiver();
		
		mAppList=appList;
		// Before onCreate mCircleMenuLayout is null: the list is stored and its first entry
		// reported, but no menu or listeners are set up.
		if(mCircleMenuLayout!=null){
			// Clearing both maps lets every group in the new list be reported again.
			isDownMap.clear();
			isShowMap.clear();
			mCircleMenuLayout.removeAllViews();
			mCircleMenuLayout.setMenuAdapter(mAppList);
		}
		// The first entry counts as shown as soon as the list is set; an empty list reports
		// nothing.
		if(mAppList.size()>0){
			reportEvent(mAppList.get(0));
		}
		if(mCircleMenuLayout==null){
			return;
		}
		mCircleMenuLayout.setOnMenuItemClickListener(new CircleMenuLayout.OnMenuItemClickListener(){

			public void itemClick(View view, int pos){
				Toast.makeText(getContext(), pos+"",Toast.LENGTH_SHORT).show();
				// Checks in order: launch the app if its package is installed, else install an APK
				// already on disk, else report the click and start a download or open the click
				// URL.
				AdEntity entity=mAppList.get(pos);
				boolean isAppInstalled=false;
				 List<String> list=PackageUtil.getAllPackageName(mContext);
				 for(String s:list){
					 if(s.equals(entity.getPackage_name())){
						 isAppInstalled=true;
						 break;
					 }
				 }
				  if(isAppInstalled){
					  dismiss();
					  PackageUtil.startAPP(entity.getPackage_name(), mContext);
				  }else{
				  // The APK is looked for at <external storage>/Download_Ad/<entity name>.apk;
				  // isInsideFolder rejects a name that resolves outside that folder, such as one
				  // containing "../".
				  String path="/Download_Ad/"+entity.getName()+".apk";
				  String downPath=Environment.getExternalStorageDirectory()+path;
				  File f=new File(downPath);
				  File downDir=new File(Environment.getExternalStorageDirectory(),"Download_Ad");
				  if(f!=null&&f.exists()&&isInsideFolder(downDir,f)){
					  dismiss();
					  PackageUtil.installApp(mContext,downPath);
				  }else{
					  List<AdEntity>appList=new ArrayList<AdEntity>();
					  appList.clear();
					  appList.add(entity);
					  final String reportInstallData=RequestConfig.getReportData(appList);	
					 
					  // In "imei" mode the app downloads the APK itself and reports the click
					  // through AdDataManagement; in any other mode the click URL is opened
					  // instead.
					  if(entity.getReport_mode().equals("imei")){
						  final boolean isDownLoad=DownAppUtil.checkIsDownload(entity.getAdgroup_id());
						  // If this group is already downloading, only a toast naming the app is
						  // shown.
						  if(isDownLoad){
							  String s=mContext.getString(ResourceUtil.getStringId(mContext, "lanveria_ad_start_download_app"),entity.getName());
							  LanveriaToast.show(mContext,s, 1,80);
						  }else{
							  // isFirst is read before the download starts; null means no click
							  // report for this group has been acknowledged since the last
							  // setAdapter, so one is sent.
							  Boolean isFirst=isDownMap.get(entity.getAdgroup_id());
							  DownAppUtil.startDownApp(mContext, entity);
							  if(isFirst==null){
							  AdDataManagement.getInstance().aDshowReport("click", reportInstallData, mContext, new ResponseListener<HttpResult>() {
								
								public void onSuccess(HttpResult result) {
									 String response=new String(result.result);
					                   if(JsonParseUtil.parseInstallDada(response)){
					                	   isDownMap.put(entity.getAdgroup_id(), true);
					                   }
								}
								
								public void onError(HttpResult result) {
							
					                 // The stored time is firstServerTime plus pastTime multiplied
					                 // by 1000, so a pastTime of 30 adds 30000.
					                 AdDataManagement.getInstance().saveReportData(appList, "click", FloatWindowService.firstServerTime+FloatWindowService.pastTime*1000l);
									
								}
							  });
							  }
						  }
						  
					  }else{
						  dismiss();
						  // Here the click is reported by opening the request URL itself;
						  // FLAG_ACTIVITY_NEW_TASK is required because mContext need not be an
						  // Activity.
						  String requestUrl=ServerRequest.getRequestUrl("click", reportInstallData, mContext);
						  Uri uri = Uri.parse(requestUrl);   
						  Intent it = new Intent(Intent.ACTION_VIEW, uri);  
						  it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						  mContext.startActivity(it);
					  }
					  
					 
				  }
				  }
			}

			
			// Reports an exposure for the selected entry unless one has already been acknowledged
			// for its ad group.
			public void itemSelected(View view,int pos) {
				AdEntity entity=mAppList.get(pos);
				Boolean isFirstShow=isShowMap.get(entity.getAdgroup_id());
		    	 if(isFirstShow==null){
		    		 reportEvent(entity);
		    	 }
		      }
		});
	}

	private static boolean isInsideFolder(File base, File file) {
		try{
			// The trailing separator keeps a sibling such as Download_AdX from matching the
			// prefix; any IOException while resolving counts as outside.
			String basePath=base.getCanonicalPath()+File.separator;
			return file.getCanonicalPath().startsWith(basePath);
		}catch(IOException e){
			return false;
		}
	}

	/**
	 * Wraps the entity in a one-item list for RequestConfig.getReportData. A response accepted by
	 * parseInstallDada marks the group in isShowMap; an error passes the list to saveReportData
	 * under "exposure".
	 */
	public void reportEvent(AdEntity entity) {
		List<AdEntity>appList2=new ArrayList<AdEntity>();
		appList2.clear();
		appList2.add(entity);
		final AdEntity adEntitiy2=entity;
		final String reportShowData=RequestConfig.getReportData(appList2);
    	 AdDataManagement.getInstance().aDshowReport("exposure", reportShowData, mContext, new ResponseListener<HttpResult>() {
			
			public void onSuccess(HttpResult result) {
				 String response=new String(result.result);
                   if(JsonParseUtil.parseInstallDada(response)){
                	   isShowMap.put(adEntitiy2.getAdgroup_id(), true);
                   }
				
			}
			
			public void onError(HttpResult result) {
				AdDataManagement.getInstance().saveReportData(appList2, "exposure", FloatWindowService.firstServerTime+FloatWindowService.pastTime*1000l);
				
			}
		});
	}

	
	private boolean mReceiverRegistered;

	// registers the download progress receiver unless it is registered already
	private void registerDownloadReceiver(){
		if(mReceiverRegistered){
			return;
		}
		try{
			IntentFilter intentF=new IntentFilter();
			intentF.addAction(ACTION);
			mContext.registerReceiver(myReceiver, intentF);
			// On an exception the flag stays false, so a later call tries again.
			mReceiverRegistered=true;
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Re-registers after onStop only once a list has been set.
		if(mAppList!=null&&mContext!=null){
			registerDownloadReceiver();
		}
	}

	@Override
	protected void onStop() {
		if(mReceiverRegistered&&mContext!=null&&myReceiver!=null){
			try{
				mContext.unregisterReceiver(myReceiver);
			}catch(Exception e){
				e.printStackTrace();
			}
			// Cleared even when unregistering throws, so the next onStart registers again.
			mReceiverRegistered=false;
		}
		super.onStop();
	}

	@Override
	public void setOnDismissListener(OnDismissListener listener) {
		super.setOnDismissListener(listener);
	}
   
	
}

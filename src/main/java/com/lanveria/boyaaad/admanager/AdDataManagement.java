/*
 * Holds the advertising SDK's shared state in one lazily created instance. init stores the
 * credentials, builds the database helper, image cache and screen metrics, sends the init request
 * to the server and registers an observer on the download provider. When the init response
 * succeeds and the init entity enables ads, the listener sets the request hosts and the overall
 * state. It then requests the ad lists, classify, poster, H5 and gold data, reports the install,
 * and uploads stored exposure and then click events. setAppState works out the interstitial, wall
 * and banner states from adtypes and the cached data, so it is called again after the ad lists
 * arrive. Download changes lead to queryDownloadStatus, which broadcasts progress for tracked ids,
 * and clearAll removes the caches, services and observer.
 */
package com.lanveria.boyaaad.admanager;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.util.DisplayMetrics;

import com.lanveria.boyaaad.Config;
import com.lanveria.boyaaad.Entity.AdEntity;
import com.lanveria.boyaaad.Entity.ClassifyAdEntity;
import com.lanveria.boyaaad.Entity.GoldAdEntity;
import com.lanveria.boyaaad.Entity.InitEntity;
import com.lanveria.boyaaad.broadcast.DownloadCompleteBroadcastReceiver;
import com.lanveria.boyaaad.dao.DBHelper;
import com.lanveria.boyaaad.dao.DaoFactory;
import com.lanveria.boyaaad.dao.LocalReportEntity;
import com.lanveria.boyaaad.dao.impl.LocalEventDao;
import com.lanveria.boyaaad.httpUtil.HttpResult;
import com.lanveria.boyaaad.image.ImageLoader;
import com.lanveria.boyaaad.network.ResponseListener;
import com.lanveria.boyaaad.network.request.RequestConfig;
import com.lanveria.boyaaad.network.request.ServerRequest;
import com.lanveria.boyaaad.service.FloatWindowService;
import com.lanveria.boyaaad.util.BLog;
import com.lanveria.boyaaad.util.FileUtil;
import com.lanveria.boyaaad.util.ImageCache;
import com.lanveria.boyaaad.util.JsonParseUtil;
import com.lanveria.boyaaad.util.ScreenAdapterUtil;
import com.lanveria.boyaaad.util.SharePerenceUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class AdDataManagement {
	/**
	 * Set by init; these are static, so each init call overwrites them for the whole process.
	 */
	public static String LANVERIA_SDK_AD_ID="";
	public static String LANVERIA_SDK_AD_SEC="";
	public static String LANVERIA_SDK_AD_CHANNEL="";
	
	/**
	 * Copied from the init response's report mode just before reportInstallData is called with it.
	 */
	public static  String REPORT_TYPE = "";
	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static AdDataManagement uniqueInstance = null;	
	DownloadManager manager;
	/**
	 * Static and holds only the most recent observer; clearAll unregisters whichever one is stored
	 * here.
	 */
	private static DownloadChangeObserver downloadObserver;
	Context mContext;
	ImageCache mCache;
	
	/**
	 * App id from the init response; stays 0 until an init succeeds with ads enabled.
	 */
	public static long APPID = 0;
	public static int currentPage=1;//积分墙当前请求页数
	public static int pageCountLimt  = 9; //积分墙每页显示的条数
	/**
	 * Download provider URI; it is registered with descendants enabled, so changes to single
	 * downloads under it are delivered too.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");
	private InitEntity mInitEntity;
	
	/**
	 * Same codes that setAppState writes as literals into each per-type state: 0 type not
	 * supported, 1 has data, 2 empty, 3 init failed.
	 */
	public static final int ERROR = 0;
	public static final int NROMAL = 1;
	public static final int NODATA = 2;
	public static final int INIT_FAILE =3;
	
	private DBHelper dbHelper;

	/**
	 * Overall state: 1 only after an init response that enables ads, otherwise 0;
	 * getAllAdCacheData sends nothing unless it is 1.
	 */
	int appState = 0;
	private int appWallState = 0;
	private int appBannerState = 0;
	private int appInterstitialState = 0;
	
	/**
	 * Ad type codes from the init response, null until then. setAppState maps "1" to the wall, "2"
	 * to the interstitial and "5" to the banner, and init maps "4" to classify data.
	 */
	public String[] adtypes = null;
	InitEntity initEntity;
	AdEntity mCacheAD ;
	private String userID = "";
	/**
	 * Set to 1 as soon as the init request succeeds, even if the response then disables ads; set
	 * to 0 on error.
	 */
	int adInitSuccess = 0;

	/**
	 * setAppState reads the wall and banner list sizes, so replacing these lists changes the
	 * derived states only after the next setAppState call.
	 */
	private List<AdEntity> appWallLIst = new ArrayList<AdEntity>();
	private List<AdEntity> appBannerList = new ArrayList<AdEntity>();
	private List<ClassifyAdEntity> appClassifyLIst = new ArrayList<ClassifyAdEntity>();
	private List<AdEntity> appPosterList = new ArrayList<AdEntity>();
	private GoldAdEntity mGoldAdEntity;
	private String H5Value="";
	private String H5GgoldValue="";
	
	public int getAppBannerState() {
		return appBannerState;
	}

	public void setAppBannerState(int appBannerState) {
		this.appBannerState = appBannerState;
	}

	public GoldAdEntity getmGoldAdEntity() {
		return mGoldAdEntity;
	}

	public void setmGoldAdEntity(GoldAdEntity mGoldAdEntity) {
		this.mGoldAdEntity = mGoldAdEntity;
	}

	public int getAppWallState() {
		return appWallState;
	}
	
	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public void setAppWallState(int appWallState) {
		this.appWallState = appWallState;
	}

	/**
	 * 0: 不支持此类型  1：有值  2：数据为空  3：初始化失败
	 * @return
	 */
	public int getAppInterstitialState() {
		return appInterstitialState;
	}

	public void setAppInterstitialState(int appInterstitialState) {
		this.appInterstitialState = appInterstitialState;
	}

	public int getAdInitSuccess() {
		return adInitSuccess;
	}
	/**
	 * 请求init 成功标示
	 */
	public void setAdInitSuccess(int adInitSuccess) {
		this.adInitSuccess = adInitSuccess;
	}

	public List<AdEntity> getAppPosterList() {
		return appPosterList;
	}

	public void setAppPosterList(List<AdEntity> appPosterList) {
		this.appPosterList = appPosterList;
	}

	public String getH5GgoldValue() {
		return H5GgoldValue;
	}

	public void setH5GgoldValue(String h5GgoldValue) {
		H5GgoldValue = h5GgoldValue;
	}

	public String getH5Value() {
		return H5Value;
	}

	public void setH5Value(String h5Value) {
		H5Value = h5Value;
	}

	public List<ClassifyAdEntity> getAppClassifyLIst() {
		return appClassifyLIst;
	}

	public void setAppClassifyLIst(List<ClassifyAdEntity> appClassifyLIst) {
		this.appClassifyLIst = appClassifyLIst;
	}

	public List<AdEntity> getAppBannerList() {
		return appBannerList;
	}

	public void setAppBannerList(List<AdEntity> appBannerList) {
		this.appBannerList = appBannerList;
	}

	public InitEntity getInitEntity() {
		return initEntity;
	}

	public void setInitEntity(InitEntity initEntity) {
		this.initEntity = initEntity;
	}

	public AdEntity getmCacheAD() {
		return mCacheAD;
	}

	public void setmCacheAD(AdEntity mCacheAD) {
		this.mCacheAD = mCacheAD;
	}
	
	
	public List<AdEntity> getAppWallLIst() {
		return appWallLIst;
	}

	public void setAppWallLIst(List<AdEntity> appWallLIst) {
		this.appWallLIst = appWallLIst;
	}

	public InitEntity getmInitEntity() {
		return mInitEntity;
	}

	public void setmInitEntity(InitEntity mInitEntity) {
		this.mInitEntity = mInitEntity;
	}

	private AdDataManagement() {
		
	}

	/**
	 * On first use this also sets up the default ImageLoader, so that happens once per process.
	 */
	public static AdDataManagement getInstance() {
		if (uniqueInstance == null) {
			uniqueInstance = new AdDataManagement();
			ImageLoader.getInstance().initDefault();
		}
		return uniqueInstance;
	}
	
	public DBHelper getDBHelper() {
		return dbHelper;
	}

	// 初始化广告
	public void init(Context context, String lanveriaID, String lanveriaSec,String channel,String userID) {
			// dbHelper, mContext and mCache are assigned before the init request starts because
			// its callbacks use mContext and mCache.
			dbHelper  = new DBHelper(context);
			mContext = context;
			// This DisplayMetrics is replaced at once by the resources' metrics, which are passed
			// to ScreenAdapterUtil.
			DisplayMetrics dm = new DisplayMetrics();
			dm = context.getResources().getDisplayMetrics();	
			LANVERIA_SDK_AD_ID=lanveriaID;
			LANVERIA_SDK_AD_SEC=lanveriaSec;
			LANVERIA_SDK_AD_CHANNEL = channel;
			mCache= new ImageCache();
			ScreenAdapterUtil.init(dm);
			// Starts the init request; its listener drives the rest of setup. userID is assigned
			// only after this call returns.
			initAdInfoFromServer(context);
			this.userID = userID;
			
			//注册查询下载状态观察者
			downloadObserver = new DownloadChangeObserver(this,null);
			manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);			
			context.getContentResolver().registerContentObserver(CONTENT_URI, true, downloadObserver);
	}

	/**
	 * 请求初始化接口数据，判断插屏和积分墙是否有数据
	 * @param context
	 */
	private void initAdInfoFromServer(final Context context) {
		// 初始化

		ServerRequest.getInitFromServer(context,
				new ResponseListener<HttpResult>() {

					@Override
					public void onSuccess(HttpResult entity) {
						// Set before parsing, so it reads 1 even when the checks below end with
						// setAppState(0).
						adInitSuccess = 1;
						// Starts FloatWindowService with type 2 as soon as the request succeeds,
						// before the response is checked.
						Intent mIntent = new Intent(context, FloatWindowService.class);
						mIntent.putExtra("type", 2);
						context.startService(mIntent);
						
						JsonParseUtil.parseAdInitialization(new String(entity.result));
						//初始化时即缓存浮动小图标（gif除外）
						if(!Config.serverIconUrl.contains(".gif")){
							mCache.loadBitmap(Config.serverIconUrl, 0, true);
						}
						if(!Config.serverPressIconUrl.contains(".gif")){
							mCache.loadBitmap(Config.serverPressIconUrl, 0, true);
						}
						BLog.i("AD", "initAdInfoFromServer success");
						// A null initEntity leads to setAppState(0), which marks wall,
						// interstitial and banner as 3.
						if(initEntity!=null){
							//清空过期的图片缓存
							long imageCacheTime = initEntity
									.getImage_cache_time();
							// Deletes cached images using the cache time from the init entity.
							FileUtil.deleteImage(imageCacheTime);
							
							String server_path = initEntity
									.getServer_path();
							int ad_status = initEntity
									.getAd_status();
							int status = initEntity
									.getStatus();
							String[] adtypes = initEntity
									.getAd_types();
							// Ads are enabled only when ad_status and status are both 1, the type
							// array is non-null and non-empty, and server_path is non-null and
							// non-empty. For example, types {"1","5"} with a non-empty path
							// passes.
							if (ad_status == 1
									&& status == 1
									&& adtypes != null && adtypes.length!=0
									&&  server_path !=null && !server_path.equals("") ) {
								RequestConfig.NORMAL_IP = server_path;
								
								// Report mode "imei" sets ACTIVE_IP; any other mode sets
								// PIECE_URL_AFTER instead. Both get a trailing slash added.
								if (initEntity.getReport_mode()
										.equals("imei")) {
									RequestConfig.ACTIVE_IP = initEntity
											.getReport_domain() + "/";
								} else {
									RequestConfig.PIECE_URL_AFTER =initEntity
											.getReport_domain() + "/";
								}
								// 获取各 类型广告内容
								AdDataManagement.this.adtypes = initEntity.getAd_types();
								// The lists are usually still empty here. For types {"1","2"} with
								// an empty wall list and null mCacheAD, this gives wall 2,
								// interstitial 2 and banner 0 until the ad data response
								// recomputes them.
								setAppState(1);

								getAllAdCacheData(initEntity.getAd_types(),
										context);
								if(adtypeExist("4")){
									getClassifyData(context);
								}
								// mContext is the same object as context here, because both come
								// from init.
								getPosterData(mContext);  //获取专题列表数据
								// Gold data is requested only when the float state is "inspired".
								if(initEntity.getFloatState().equals("inspired")){
									getH5GoldData(context);
								}
								getH5Data(context);
								APPID = initEntity.getApp_id();
								REPORT_TYPE = initEntity
										.getReport_mode();
								reportInstallData(context,REPORT_TYPE);
							
								
								//检查本地数据库是否有打点数据没有上传
								List<LocalReportEntity> exposureList = DaoFactory
										.getBlindLevelDao()
										.getAllLocalReportEntityList("exposure");
								String exposureData = RequestConfig
										.getLocalReportData(exposureList);
								if(exposureList.size()!=0){
									aDshowLocalReport("exposure",
											exposureData, context, new ResponseListener<HttpResult>() {

												@Override
												public void onSuccess(HttpResult entity) {
													List<LocalReportEntity> clickList = DaoFactory
															.getBlindLevelDao()
															.getAllLocalReportEntityList("click");
													String clickData = RequestConfig
															.getLocalReportData(clickList);
													// Exposure rows are deleted only after a successful
													// upload; the click list has already been read at
													// this point.
													DaoFactory
															.getBlindLevelDao()
															.deleteDataByType("exposure");
													
													if(clickList.size()!=0){
														aDshowLocalReport("click",
																clickData, context, new ResponseListener<HttpResult>() {

																	@Override
																	public void onSuccess(
																			HttpResult entity) {
																		// Click rows are deleted only when their upload
																		// succeeds; on error they stay for the next init.
																		DaoFactory
																		.getBlindLevelDao()
																		.deleteDataByType("click");
																	}

																	@Override
																	public void onError(HttpResult entity) {
																		
																	}
																});
													}
												}

												@Override
												public void onError(HttpResult entity) {
													
												}
											});
								}
								
							} else {
								setAppState(0);
							}
						} else {
							setAppState(0);
						}
						
						
						
					}

					@Override
					public void onError(HttpResult entity) {
						// On failure every per-type state becomes 3 through setAppState(0).
						adInitSuccess = 0;
						BLog.i("AD", "initAdInfoFromServer faile");
						setAppState(0);
						
					}
				});

	}
	
	
	//上报install数据
	public void reportInstallData(final Context context,String reportMode){
		// The install is reported only while the stored "is_first" flag is true. The flag is
		// cleared only when parseInstallDada accepts the response, so failed or rejected reports
		// are tried again on the next init.
		boolean first = SharePerenceUtil.getBooleanValue(context, "is_first");
		if(first){
			ServerRequest.reportInstall(reportMode,context, new ResponseListener<HttpResult>() {
				
				@Override
				public void onSuccess(HttpResult entity) {
					boolean install_report_info = JsonParseUtil.parseInstallDada(new String(entity.result));
					if(install_report_info){
						SharePerenceUtil.saveBoolean(context, false, "is_first");
					}
				}
				
				@Override
				public void onError(HttpResult entity) {
					
				}
			});
		}
	}
	
	public  void getH5Data(final Context context){
		
		// H5Value is replaced with the raw JSON only when checkRequesState passes; otherwise it
		// keeps its previous value, which starts as "".
		ServerRequest.getH5AdTypeDataFromServer(context, new ResponseListener<HttpResult>() {
			
			@Override
			public void onSuccess(HttpResult entity) {
				String json =new String(entity.result);
				boolean flag = JsonParseUtil.checkRequesState(json);
				if(flag){
					AdDataManagement.getInstance().setH5Value(json);
				}
			}
			
			@Override
			public void onError(HttpResult entity) {
				
			}
		});
	}
	
	//获取游戏里的金币广告的首页数据
	public  void getH5GoldData(Context context){
		
		
		// When the state check passes, the gold JSON is both parsed and stored raw in
		// H5GgoldValue.
		ServerRequest.getGoldData(context, new ResponseListener<HttpResult>() {
			
			@Override
			public void onSuccess(HttpResult entity) {
				String json =new String(entity.result);
				boolean flag = JsonParseUtil.checkRequesState(json);
				if(flag){
					JsonParseUtil.parseGoldAdData(json);
					AdDataManagement.getInstance().setH5GgoldValue(json);
				}
				
			}
			
			@Override
			public void onError(HttpResult entity) {
				
			}
		});
	}
	
	//获取专题列表数据
	public void getPosterData(Context context){
		// Only parses the poster JSON when its state check passes; this method stores nothing
		// itself.
		ServerRequest.getSpecilaDataFromServer(context, new ResponseListener<HttpResult>() {
			
			@Override
			public void onSuccess(HttpResult entity) {
				String json =new String(entity.result);
				boolean flag = JsonParseUtil.checkRequesState(json);
				if(flag){
					com.lanveria.boyaaad.util.JsonParseUtil.paserPoster(json);
				}
			}
			
			@Override
			public void onError(HttpResult entity) {
				
			}
		});
	}

	/**
	 * 获取分类广告内容
	 */
	public void getClassifyData(final Context context) {
			// Sent regardless of appState; the response is parsed together with mCache.
			ServerRequest.getClassifyAdTypeDataFromServer(context,
					new ResponseListener<HttpResult>() {

						@Override
						public void onSuccess(HttpResult entity) {
							JsonParseUtil.paserClassifyData(new String(
									entity.result), mCache);
						}

						@Override
						public void onError(HttpResult entity) {

						}
					});
	}

	/**
	 * 获取各 类型广告内容
	 */
	public void getAllAdCacheData(String[] types, Context context) {
		// Without appState 1 no request is made, and the per-type states are not recomputed here.
		if(appState==1){
			ServerRequest.getAllAdTypeDataFromServer(types, context,
					new ResponseListener<HttpResult>() {

						@Override
						public void onSuccess(HttpResult entity) {
							JsonParseUtil.parseAllAdData(new String(entity.result), mCache);
							// Recomputes the per-type states now that parsing may have filled the
							// lists and mCacheAD.
							setAppState(appState);
							if (mCacheAD != null) {
								String loadimageUrl = mCacheAD.getHdpiImageurl();
								// The image URL defaults to hdpi; density in [1.0,1.4) uses ldpi
								// and [1.4,1.8) uses mdpi. So 1.5 gives mdpi, while 0.75 or 2.0
								// keep hdpi.
								if (ScreenAdapterUtil.density >= 1.0f && ScreenAdapterUtil.density < 1.4f) {
									loadimageUrl = mCacheAD.getLdpiImageurl();
								} else if (ScreenAdapterUtil.density >= 1.4f && ScreenAdapterUtil.density < 1.8f) {
									loadimageUrl = mCacheAD.getMdpiImageurl();
								} 
								mCache.loadBitmap(loadimageUrl, 0, true);
							}
						}

						@Override
						public void onError(HttpResult entity) {
							// Recomputes the states on error too, from whatever data is cached at
							// that point.
							setAppState(appState);
						}
					});
		}
	}



	/**
	 * 上报一广告数据 
	 * @param secondUrl
	 * @param data
	 * @param context
	 * @param listener
	 * @return
	 */
	public boolean aDshowReport(String secondUrl,String data, Context context,
			ResponseListener<HttpResult> listener) {
		// Always returns false; the outcome arrives only through the listener.
		ServerRequest.reportAdEvent(secondUrl,data, context, listener);
		return false;

	}
	
	public boolean aDshowLocalReport(String secondUrl,String data, Context context,
			ResponseListener<HttpResult> listener) {
		// Always returns false; the outcome arrives only through the listener.
		ServerRequest.reportLocalAdEvent(secondUrl,data, context, listener);
		return false;

	}


	/**
	 * 返回整个sdk的状态
	 * 
	 * @return ：0：未接入成功 1：接入成功
	 */
	public int getAppState() {
		return appState;
	}
	
	/**
	 * 判断是否支持此广告类型
	 * @return
	 */
	public boolean adtypeExist(String adType){
		// Linear search of adtypes; gives false while adtypes is null. adType must be non-null,
		// because equals is called on it.
		boolean exist = false;
		if(adtypes!=null){
			for(int i = 0 ;i<adtypes.length;i++){
				if(adType.equals(adtypes[i])){
					return true;
				}
			}
		}
		return exist;
	}

	public void setAppState(int appState) {
		this.appState = appState;
		// For each supported type the state is 1 if its data exists and 2 if not; an unsupported
		// type gets 0.
		if (appState == 1) {
			
			if(adtypeExist("2")){
				if (mCacheAD == null) {
					setAppInterstitialState(2);
				} else {
					setAppInterstitialState(1);
				}
			}else{
				setAppInterstitialState(0);
			}
			
			if(adtypeExist("1")){
				if (appWallLIst.size() == 0) {
					setAppWallState(2);
				} else {
					setAppWallState(1);
				}
			}else{
				setAppWallState(0);
			}
			
			
			if(adtypeExist("5")){
				if(appBannerList.size() == 0) {
					setAppBannerState(2);
				} else {
					setAppBannerState(1);
				}
			}else{
				setAppBannerState(0);
			}
			
		} else {
			// Any value other than 1 marks all three types as init failed (3).
			setAppWallState(3);
			setAppInterstitialState(3);
			setAppBannerState(3);
		}

	}

	/**
	 * 通知服务端领取金币情况
	 * @param context
	 * @param data
	 * @param listener
	 */
	public void reportGoldSuccessData(final Context context,String data,ResponseListener listener){
		// The listener is passed through unchanged and receives the server result.
		ServerRequest.reportAdGoldEvent(data,context, listener);
	}

	public void clearAll(Context context){
		// mCache is null if init never ran, hence the check.
		if(mCache!=null){
			mCache.clearCache();
		}
		//移除悬浮按钮
		AdWallManager.getInstance().removeRecommendBar(context);
		//移除后台服务
		AdWallManager.getInstance().stopAdService(context);
		// Clearing the tracked ids means later download changes broadcast nothing.
		DownloadCompleteBroadcastReceiver.downLoadHashMap.clear();
		// Unregisters the observer, but the static reference is kept.
		if(downloadObserver!=null){
			context.getContentResolver().unregisterContentObserver(downloadObserver);
		}
	}
	
	/**
	 * 保存数据库
	 * @param eventType
	 */
	public void saveReportData(List<AdEntity> eventList,String eventType,long eventTime){
		// Each AdEntity becomes one row with the given event type and the same event time. The
		// adgroup id is stored as a string. An empty list saves an empty list.
		LocalEventDao blindLevelDao = DaoFactory.getBlindLevelDao();
			List<LocalReportEntity> localEventList = new ArrayList<LocalReportEntity>();
			for(int i=0;i<eventList.size();i++){
				AdEntity mEventEntity = eventList.get(i);
				LocalReportEntity  mLocalEventEntity = new LocalReportEntity();
				mLocalEventEntity.setAdcampaign_id(mEventEntity.getAdcampaign_id());
				mLocalEventEntity.setAdgroup_id(""+mEventEntity.getAdgroup_id());
				mLocalEventEntity.setAdset_id(mEventEntity.getAdset());
				mLocalEventEntity.setEvent_type(eventType);
				mLocalEventEntity.setEvent_time(eventTime);
				localEventList.add(mLocalEventEntity);
			}
			blindLevelDao.saveLocalReportEntityList(localEventList);
	}
	
	
	/**
	 * Looks up every download id tracked in DownloadCompleteBroadcastReceiver's map and broadcasts
	 * progress for each unfinished one.
	 */
	@SuppressLint("NewApi")
	final void queryDownloadStatus()
    {    	
    	// 查询下载中任务的进度并广播，出错时直接忽略
		Cursor c = null;
		
		try{
    		DownloadManager.Query query = new DownloadManager.Query();
    		
    		// One Query object is reused; setFilterById replaces the filter for each id.
    		Set<Long> keyIds = DownloadCompleteBroadcastReceiver.downLoadHashMap.keySet();
    		Iterator<Long> iterator = keyIds.iterator();
    		while(iterator.hasNext()){
    			long downKeyId = iterator.next();
    			query.setFilterById(downKeyId);
    			// The previous cursor is closed before the next query, so at most one is open; the
    			// finally block closes the last one.
    			if (c != null) {
    				c.close();
    				c = null;
    			}
    			c = manager.query(query);
    			if (c != null && c.moveToFirst()) 
    	        {
    				int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));   
    				// 获取下载失败原因
    				int reasonIdx = c.getColumnIndex(DownloadManager.COLUMN_REASON);   
    				// 获取下载文件名
    				int titleIdx = c.getColumnIndex(DownloadManager.COLUMN_TITLE);
    				// 获取下载文件总大小
    				int filesizeIdx = c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
    				// 获取当前下载量
    				int bytesDLIdx = c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);

    				String title = c.getString(titleIdx);
    				int filesize = c.getInt(filesizeIdx);
    				int bytesDL = c.getInt(bytesDLIdx);
    				int reason = c.getInt(reasonIdx);
    		        
    		        StringBuilder sb = new StringBuilder();
    		        sb.append(title).append("\n");
    		        sb.append("Downloaded ").append(bytesDL).append(" / ").append(filesize);
    		        Intent intent = null; 
    		        // Paused, pending and running downloads send "com.report.download" with the
    		        // total size, bytes so far and the id. Successful and failed downloads send
    		        // nothing here.
    		        switch(status)
    		        {
		    			case DownloadManager.STATUS_PAUSED:
		    			case DownloadManager.STATUS_PENDING:
		    			case DownloadManager.STATUS_RUNNING:	
			                        intent=new Intent();
		    	                    intent.setAction("com.report.download");
		    	                    intent.putExtra("filesize", filesize);
		    	                    intent.putExtra("filedownlingsize", bytesDL);  
		    	                    intent.putExtra("downId",downKeyId); 
			                        mContext.sendBroadcast(intent);
				                    break;
		    			case DownloadManager.STATUS_SUCCESSFUL:
		    			case DownloadManager.STATUS_FAILED:
		    					break;
    		        }
    			}
    		}
			
    	} catch (Exception e) { 

    	} finally {
    		 if (c != null) {
    	           c.close();
    	     }
    	}
		
        
    }
	
	/**
	 * Stored and returned for callers; nothing in this class calls it.
	 */
	GetGoldListener mGoldListener;

	public GetGoldListener getmGoldListener() {
		return mGoldListener;
	}

	public void setmGoldListener(GetGoldListener mGoldListener) {
		this.mGoldListener = mGoldListener;
	}

	/**
	 * Static nested class that keeps an explicit reference to the instance it reports to.
	 */
	public static class DownloadChangeObserver extends ContentObserver {
		final AdDataManagement owner;
		public DownloadChangeObserver(AdDataManagement oob,Handler handler) {
			super(handler);
	       owner = oob;
	    }

	    /**
	     * 当所监听的Uri发生改变时，就会回调此方法
	     */
	    @Override
	    public void onChange(boolean selfChange) {
	    	
	        // Every change notification runs a full query over all tracked download ids.
	        owner.queryDownloadStatus();
	        
	    }

	}

	public interface GetGoldListener {
		public void getGoldState(int is_gold_ok,String taskserial);
	}
	
}

/*
 * Turns JSON responses from the ad server into entity objects, which are either returned or stored
 * in the AdDataManagement singleton, static Config and RequestConfig fields,
 * FloatWindowService.firstServerTime and shared preferences. Some responses wrap their payload in
 * STAT/TEXT plus a nested JSON string, and success means STAT equals SUCCESS_CODE. Others go
 * through checkRequesState, where success means paserError finds no "error" object. Parse failures
 * are swallowed: callers get null, an empty or partly filled list, false or 0, or nothing is
 * stored. parseAllAdData also warms the given ImageCache with banner images picked by screen
 * density.
 */
package com.lanveria.boyaaad.util;

import android.content.Context;

import com.lanveria.boyaaad.Config;
import com.lanveria.boyaaad.Entity.AdEntity;
import com.lanveria.boyaaad.Entity.ClassifyAdEntity;
import com.lanveria.boyaaad.Entity.ErrorEntity;
import com.lanveria.boyaaad.Entity.GoldAdEntity;
import com.lanveria.boyaaad.Entity.InitEntity;
import com.lanveria.boyaaad.admanager.AdDataManagement;
import com.lanveria.boyaaad.dao.AdInfo;
import com.lanveria.boyaaad.dao.AppInfo;
import com.lanveria.boyaaad.network.request.RequestConfig;
import com.lanveria.boyaaad.service.FloatWindowService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParseUtil {

	/**
	 * STAT value that marks success in the STAT/TEXT-wrapped responses; any other value is treated
	 * as failure.
	 */
	public static final int SUCCESS_CODE = 2001;
	/**
	 * Returns null when STAT is not SUCCESS_CODE or when any required key is missing or has the
	 * wrong type, because getString and getInt throw JSONException in those cases.
	 */
	public static AdInfo parseAdInfo(String jsonStr) {
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			int stat = jsonObject.getInt("STAT");
			String text = jsonObject.getString("TEXT");
			// The ad payload is read as text and parsed a second time into its own JSONObject.
			String data = jsonObject.getString("AD");
			if(stat == SUCCESS_CODE){
				AdInfo info = new AdInfo();
				JSONObject object = new JSONObject(data);
				info.setId(object.getString("id"));
				info.setTitle(object.getString("title"));
				info.setImgurl(object.getString("imgurl"));
				info.setImgsize(object.getString("imgsize"));
				info.setImgsize(object.getString("imgsize"));
				info.setCallback(object.getString("callback"));
				info.setDownloadUrl(object.getString("download_url"));
				info.setType(object.getInt("type"));
				info.setOperate(object.getInt("operate"));
				return info;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Never returns null: the result is empty for a non-success STAT, and it keeps the entries
	 * already added if a later item fails to parse.
	 */
	public static List<AppInfo> parseAppListInfo(String jsonStr) {
		List<AppInfo> list = new ArrayList<AppInfo>();
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			int stat = jsonObject.getInt("STAT");
			String text = jsonObject.getString("TEXT");
			String data = jsonObject.getString("DATA");
			if(stat == SUCCESS_CODE){
				JSONObject jsonObject2 = new JSONObject(data);
				String listStr = jsonObject2.getString("list");
				// The value is unused, but the key must still be present, because getString throws
				// when it is missing and that ends parsing with an empty list.
				String pagingStr = jsonObject2.getString("paging");
				JSONArray jsonArray = new JSONArray(listStr);
				for (int i = 0; i < jsonArray.length(); i++) {
					AppInfo info = new AppInfo();
					JSONObject jsonObject3 = jsonArray.getJSONObject(i);
					info.setId(jsonObject3.getString("id"));
					info.setAppMes(jsonObject3.getString("description"));
					info.setAppUrl(jsonObject3.getString("download_url"));
					info.setName(jsonObject3.getString("title"));
					info.setImgurl(jsonObject3.getString("imgurl"));
					info.setCallbackUrl(jsonObject3.getString("callback"));
					info.setDownloadNum(jsonObject3.getInt("download_num"));
					list.add(info);
				}
				return list;
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * On success, stores the status and ad_switch flags in preferences and returns the status
	 * flag. For example, status=1 and ad_switch=0 returns true, saves true for the switch and
	 * false for the app list. A non-success STAT returns false and saves nothing.
	 */
	public static boolean parseAdSwitchInfo(Context context,String jsonStr) {
		boolean result = false;
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			int stat = jsonObject.getInt("STAT");
			String text = jsonObject.getString("TEXT");
			String config = jsonObject.getString("CONFIG");
			if(stat == SUCCESS_CODE){
				JSONObject object = new JSONObject(config);
				int status = object.getInt("status");
				// The server base address is replaced before ad_switch is read, so a response
				// missing ad_switch still changes SERVER_BASE even though the method returns
				// false.
				RequestConfig.SERVER_BASE = object.getString("ser_root");
				int adswitch = object.getInt("ad_switch");
				// Only the exact value 1 counts as on; for example, 0 or 2 both give false.
				result = (status == 1) ? true : false;
				boolean boyoAdList = adswitch == 1 ? true : false;
				SharePerenceUtil.saveSwitchState(context, result);
				SharePerenceUtil.saveSwitchAppListState(context, boyoAdList);
			}
		} catch (JSONException e) {
			return false;
		}
		return result;
	}
	
	/**
	 * 初始化广告数据
	 */
	public static void parseAdInitialization(String jsonStr){
		//成功的数据格式
		if(checkRequesState(jsonStr)){
			BLog.i("AD", "Initialization success :"+jsonStr);
			try {
				// The entity reaches AdDataManagement only after every key has been read, so a
				// missing key keeps the previous InitEntity. Any static fields assigned before the
				// failing key, such as firstServerTime, still keep their new values.
				JSONObject jsonObject = new JSONObject(jsonStr);
				InitEntity entity = new InitEntity();
				entity.setApp_id(jsonObject.getLong("app_id"));
				entity.setPackage_name(jsonObject.getString("package_name"));
				entity.setStatus(jsonObject.getInt("status"));
				entity.setAd_status(jsonObject.getInt("ad_status"));
				entity.setReport_mode(jsonObject.getString("report_mode"));
				entity.setServer_name(jsonObject.getString("server_name"));
				entity.setServer_path(jsonObject.getString("server_path"));
				entity.setImage_cache_time(jsonObject.getLong("image_cache_time"));
				entity.setReport_domain(jsonObject.getString("report_domain"));
				entity.setServertime(jsonObject.getLong("server_timestamp"));
				entity.setFloatState(jsonObject.getString("entrance_ad_type"));
				long serverTime = jsonObject.getLong("server_timestamp");
				if(serverTime!=0){
					// server_timestamp is in seconds and is scaled to milliseconds, so 1500000000
					// becomes 1500000000000. A zero timestamp falls back to the device clock.
					FloatWindowService.firstServerTime = serverTime*1000;
				}else{
					FloatWindowService.firstServerTime = System.currentTimeMillis();
				}
				//广告类型
				JSONArray jsonArray = jsonObject.getJSONArray("ad_types");
				String[] data = new String[jsonArray.length()];
				for(int i=0;i<jsonArray.length();i++){
					data[i] = jsonArray.getString(i);
				}
				entity.setAd_types(data);
				//储存浮标的类型
				JSONObject object = jsonObject.getJSONObject("float_icon");
				Config.serverIconUrl = object.getString("float-default");
				Config.serverPressIconUrl = object.getString("float-touch");
				//侧边栏icon
				Config.serverSiderRight = object.getString("side-right");
				Config.serveSiderLeft = object.getString("side-left");
				Config.serverH5Url = jsonObject.getString("category_template_url");
				AdDataManagement.getInstance().setInitEntity(entity);
			} catch (JSONException e) {
				return;
			}
		}else{
			return;
		}
	}
	
	
	/**
	 * 解析广告数据
	 */
	public static void parseAllAdData(String jsonStr,ImageCache imageCache){
		// The body is a top-level JSON array. paserError cannot parse it as an object, so it
		// returns null and this check passes.
		if(checkRequesState(jsonStr)){
			BLog.i("AD", "Initialization  AD data success :"+jsonStr);
			try {
				JSONArray jsonArray = new JSONArray(jsonStr);
				// Each element is dispatched on ad_type: 1 becomes the app wall list, 2 the single
				// cached ad, 3 one entity per image, and 5 the banner list. Other types are
				// skipped. A JSONException stops the whole loop, but types stored from earlier
				// elements keep their values.
				for(int i=0;i<jsonArray.length();i++){
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					//会玩列表
					int ad_type = jsonObject.getInt("ad_type");
					// Items with type 1 are flat objects, each carrying its own "image" object
					// with mdpi, hdpi and ldpi URLs.
					if(ad_type == 1){
						JSONArray array = jsonObject.getJSONArray("items");
						List<AdEntity> listAds = new ArrayList<AdEntity>();
						for(int j=0;j<array.length();j++){
							JSONObject object = array.getJSONObject(j);
							AdEntity adEntity = new AdEntity();
							adEntity.setAdgroup_id(object.getInt("adgroup_id"));
							adEntity.setName(object.getString("name"));
							adEntity.setAdcampaign_id(object.getString("adcampaign_id"));
							adEntity.setAdset(object.getString("adset_id"));
							adEntity.setTitle(object.getString("title"));
							adEntity.setDescription(object.getString("description"));
							adEntity.setPackage_name(object.getString("package_name"));
							adEntity.setLink_url(object.getString("link_url"));
							adEntity.setReport_mode(object.getString("report_mode"));
							JSONObject imageformat = object.getJSONObject("image");
							adEntity.setMdpiImageurl(imageformat.getString("mdpi"));
							adEntity.setHdpiImageurl(imageformat.getString("hdpi"));
							adEntity.setLdpiImageurl(imageformat.getString("ldpi"));
							listAds.add(adEntity);
						}
						AdDataManagement.getInstance().setAppWallLIst(listAds);
					}else if(ad_type == 2){ // 缓存广告
						AdEntity adEntity = new AdEntity();
						adEntity.setAdgroup_id(jsonObject.getInt("adgroup_id"));
						adEntity.setName(jsonObject.getString("name"));
						adEntity.setAdcampaign_id(jsonObject.getString("adcampaign_id"));
						adEntity.setAdset(jsonObject.getString("adset_id"));
						adEntity.setPackage_name(jsonObject.getString("package_name"));
						adEntity.setTitle(jsonObject.getString("title"));
						adEntity.setDescription(jsonObject.getString("description"));
						adEntity.setReport_mode(jsonObject.getString("report_mode"));
						adEntity.setLink_url(jsonObject.getString("link_url"));
						JSONObject imageformat = jsonObject.getJSONObject("image");
						adEntity.setMdpiImageurl(imageformat.getString("mdpi"));
						adEntity.setHdpiImageurl(imageformat.getString("hdpi"));
						adEntity.setLdpiImageurl(imageformat.getString("ldpi"));
						AdDataManagement.getInstance().setmCacheAD(adEntity);
					}else if(ad_type == 3){//首页弹框广告
						// For type 3, "image" is an array. Each entry gets its own AdEntity that
						// repeats the element's shared fields and takes that entry's three density
						// URLs.
						List<AdEntity> listAds = new ArrayList<AdEntity>();
						JSONArray imageArray = jsonObject.getJSONArray("image");
						for (int k = 0; k < imageArray.length(); k++) {
							AdEntity adEntity = new AdEntity();
							adEntity.setAdgroup_id(jsonObject.getInt("adgroup_id"));
							adEntity.setName(jsonObject.getString("name"));
							adEntity.setAdcampaign_id(jsonObject.getString("adcampaign_id"));
							adEntity.setAdset(jsonObject.getString("adset_id"));
							adEntity.setPackage_name(jsonObject.getString("package_name"));
							adEntity.setTitle(jsonObject.getString("title"));
							adEntity.setDescription(jsonObject.getString("description"));
							adEntity.setReport_mode(jsonObject.getString("report_mode"));
							adEntity.setLink_url(jsonObject.getString("link_url"));
							JSONObject jsonObject2 = imageArray.getJSONObject(k);
							adEntity.setMdpiImageurl(jsonObject2.getString("mdpi"));
							adEntity.setHdpiImageurl(jsonObject2.getString("hdpi"));
							adEntity.setLdpiImageurl(jsonObject2.getString("ldpi"));
							listAds.add(adEntity);
							float density = ScreenAdapterUtil.density;
							if(density>=1.0f && density<1.4f){
								adEntity.getLdpiImageurl();
							}else if(density>=1.4f && density<1.8f){
								adEntity.getMdpiImageurl();
							}else{
								adEntity.getHdpiImageurl();
							}
						}
					}else if(ad_type == 5){
						JSONArray array = jsonObject.getJSONArray("items");
						List<AdEntity> listAds = new ArrayList<AdEntity>();
						for(int j=0;j<array.length();j++){
							JSONObject object = array.getJSONObject(j);
							AdEntity adEntity = new AdEntity();
							adEntity.setAdgroup_id(object.getInt("adgroup_id"));
							adEntity.setName(object.getString("name"));
							adEntity.setAdcampaign_id(object.getString("adcampaign_id"));
							adEntity.setAdset(object.getString("adset_id"));
							adEntity.setTitle(object.getString("title"));
							adEntity.setDescription(object.getString("description"));
							adEntity.setPackage_name(object.getString("package_name"));
							adEntity.setLink_url(object.getString("link_url"));
							adEntity.setReport_mode(object.getString("report_mode"));
							JSONObject imageformat = object.getJSONObject("image");
							adEntity.setMdpiImageurl(imageformat.getString("mdpi"));
							adEntity.setHdpiImageurl(imageformat.getString("hdpi"));
							adEntity.setLdpiImageurl(imageformat.getString("ldpi"));
							listAds.add(adEntity);
							// Picks an image URL by screen density. From 1.0 up to 1.4 uses ldpi,
							// from 1.4 up to 1.8 uses mdpi, and anything else, including values
							// below 1.0, uses hdpi. For example, 1.5 gives mdpi, 3.0 gives hdpi
							// and 0.75 gives hdpi.
							float density = ScreenAdapterUtil.density;
							String imgurl = null;
							if(density>=1.0f && density<1.4f){
								imgurl = adEntity.getLdpiImageurl();
							}else if(density>=1.4f && density<1.8f){
								imgurl = adEntity.getMdpiImageurl();
							}else{
								imgurl = adEntity.getHdpiImageurl();
							}
							// The chosen image is requested for each banner before the list is
							// stored, so the images start loading while parsing continues.
							imageCache.loadBitmap(imgurl, 0, true);
						}
						AdDataManagement.getInstance().setAppBannerList(listAds);
					}
				}
			} catch (JSONException e) {
				return;
			}
		}else{
			return;
		}
	}
	
	
	/**
	 * 解析分类下的广告
	 */
	public static void paserClassifyData(String jsonStr,ImageCache imageCache){
		// The body is a JSON array, so the error check passes unless the text can be parsed as an
		// object.
		boolean checkRequesState = checkRequesState(jsonStr);
		try {
			if(checkRequesState){//分类下的广告
				JSONArray jsonArray = new JSONArray(jsonStr);
				List<ClassifyAdEntity> listClass = new ArrayList<ClassifyAdEntity>();
				for(int i=0;i<jsonArray.length();i++){
					ClassifyAdEntity entity = new ClassifyAdEntity();
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					// Each element pairs a "category" object (id, name, description, bgcolor,
					// status) with an "items" array of ads.
					JSONObject jsonObject1 = jsonObject.getJSONObject("category");
					entity.setId(jsonObject1.getInt("id"));
					entity.setName(jsonObject1.getString("name"));
					entity.setDescription(jsonObject1.getString("description"));
					entity.setBgcolor(jsonObject1.getString("bgcolor"));
					entity.setStatus(jsonObject1.getInt("status"));
					JSONArray array = jsonObject.getJSONArray("items");
					List<AdEntity> listAds = new ArrayList<AdEntity>();
					for (int j = 0; j < array.length(); j++) {
						JSONObject object = array.getJSONObject(j);
						AdEntity adEntity = new AdEntity();
						adEntity.setAdgroup_id(object.getInt("adgroup_id"));
						adEntity.setName(object.getString("name"));
						adEntity.setAdcampaign_id(object.getString("adcampaign_id"));
						adEntity.setAdset(object.getString("adset_id"));
						adEntity.setTitle(object.getString("title"));
						adEntity.setDescription(object.getString("description"));
						adEntity.setPackage_name(object.getString("package_name"));
						adEntity.setLink_url(object.getString("link_url"));
						adEntity.setReport_mode(object.getString("report_mode"));
						JSONObject jsonObject2 = object.getJSONObject("image");
						adEntity.setMdpiImageurl(jsonObject2.getString("mdpi"));
						adEntity.setHdpiImageurl(jsonObject2.getString("hdpi"));
						adEntity.setLdpiImageurl(jsonObject2.getString("ldpi"));
						listAds.add(adEntity);
					}
					entity.setListAd(listAds);
					listClass.add(entity);
					// Called after each category is added, so categories parsed before a failure
					// have already been handed over. An empty array never calls it.
					AdDataManagement.getInstance().setAppClassifyLIst(listClass);
				}
			}else{
				return;
			}
		} catch (JSONException e) {
			return;
		}
	}
	
	/**
	 * 首页推荐的跑马灯
	 */
	public static void paserPoster(String jsonStr){
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonStr);
			// There is no error check here. The body must be a single object, and only ad_type 7
			// stores anything; other types leave the poster list untouched.
			int ad_type = jsonObject.getInt("ad_type");
			List<AdEntity> listPoster = new ArrayList<AdEntity>();
			if(ad_type == 7){
				JSONArray array = jsonObject.getJSONArray("items");
				for(int i=0;i<array.length();i++){
					JSONObject object = array.getJSONObject(i);
					AdEntity adEntity = new AdEntity();
					adEntity.setAdgroup_id(object.getInt("adgroup_id"));
					adEntity.setName(object.getString("name"));
					adEntity.setAdcampaign_id(object.getString("adcampaign_id"));
					adEntity.setAdset(object.getString("adset_id"));
					adEntity.setTitle(object.getString("title"));
					adEntity.setDescription(object.getString("description"));
					adEntity.setPackage_name(object.getString("package_name"));
					adEntity.setLink_url(object.getString("link_url"));
					adEntity.setReport_mode(object.getString("report_mode"));
					JSONObject jsonObject2 = object.getJSONObject("image");
					adEntity.setMdpiImageurl(jsonObject2.getString("mdpi"));
					adEntity.setHdpiImageurl(jsonObject2.getString("hdpi"));
					adEntity.setLdpiImageurl(jsonObject2.getString("ldpi"));
					listPoster.add(adEntity);
				}
				AdDataManagement.getInstance().setAppPosterList(listPoster);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * No error check is made. The method returns the entities parsed before any failure, so
	 * malformed input gives an empty list rather than null.
	 */
	public static List<AdEntity> parseHtml5(String jsonStr){
		JSONArray jsonArray;
		List<AdEntity> listPoster = new ArrayList<AdEntity>();
		try {
			jsonArray = new JSONArray(jsonStr);
			for(int i=0;i<jsonArray.length();i++){
				JSONObject object = jsonArray.getJSONObject(i);
				AdEntity adEntity = new AdEntity();
				adEntity.setAdgroup_id(object.getInt("adgroup_id"));
				adEntity.setName(object.getString("name"));
				adEntity.setAdcampaign_id(object.getString("adcampaign_id"));
				adEntity.setAdset(object.getString("adset_id"));
				adEntity.setTitle(object.getString("title"));
				adEntity.setDescription(object.getString("description"));
				adEntity.setPackage_name(object.getString("package_name"));
				adEntity.setLink_url(object.getString("link_url"));
				adEntity.setReport_mode(object.getString("report_mode"));
				JSONObject jsonObject2 = object.getJSONObject("image");
				adEntity.setMdpiImageurl(jsonObject2.getString("mdpi"));
				adEntity.setHdpiImageurl(jsonObject2.getString("hdpi"));
				adEntity.setLdpiImageurl(jsonObject2.getString("ldpi"));
				listPoster.add(adEntity);
			}
		} catch (JSONException e) {
		}
		return listPoster;
	}
	
	public static void parseGoldAdData(String jsonStr){
		if(checkRequesState(jsonStr)){
			BLog.i("AD", "Initialization  GOLD AD data success :"+jsonStr);
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				// All three keys must be present even when ad_type is not 6, because each getInt
				// throws on a missing key.
				int ad_type = jsonObject.getInt("ad_type");
				int taskState = jsonObject.getInt("task_state");
				int itemsCount = jsonObject.getInt("items_count");
				GoldAdEntity entity = new GoldAdEntity();
				entity.setTaskLength(itemsCount);
				entity.setTaskState(taskState);
				// Only type 6 replaces the stored gold entity; the entity built for other types is
				// discarded.
				if(ad_type == 6){
					AdDataManagement.getInstance().setmGoldAdEntity(entity);
				}
			} catch (JSONException e) {
				return;
			}
		}else{
			return;
		}
	}
	

	/**
	 * 判断请求是否成功
	 */
	public static boolean checkRequesState(String jsonStr)  {
		// True exactly when paserError returns null, which covers both a response with no error
		// object and a body paserError could not parse.
		return paserError(jsonStr) == null ? true : false;
	}
	
	/**
	 * 解析错误
	 */
	public static ErrorEntity paserError(String jsonStr) {
		// Stays null unless a complete error object is parsed. A null result is what callers read
		// as success.
		ErrorEntity entity = null;
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			// getString throws when "error" is missing or when the body is not a JSON object, such
			// as a top-level array. Either way the result stays null.
			String data = jsonObject.getString("error");
			if(data!=null && !data.equals("")){
				ErrorEntity errorEntity = new ErrorEntity();
				// An error object lacking code, type or message also throws, and that leaves the
				// result null.
				JSONObject errorObject = new JSONObject(data);
				errorEntity.setCode(errorObject.getInt("code"));
				errorEntity.setType(errorObject.getString("type"));
				errorEntity.setMessage(errorObject.getString("message"));
				entity = errorEntity;
			}
		} catch (JSONException e) {
		}
		return entity;
	}
	
	/**
	 * Install reporting needs no payload; success is simply the absence of an error object.
	 */
	public static boolean parseInstallDada(String jsonStr){
		return checkRequesState(jsonStr);
	}
	
	/**
	 * Returns the response's status value, or 0 when an error object is present or status cannot
	 * be read. The catch takes any Exception, not only JSONException.
	 */
	public static int parseGetGoldSuccess(String jsonStr){
		boolean checkRequesState = checkRequesState(jsonStr);
		int status = 0;
		if(checkRequesState){
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				status = jsonObject.getInt("status");
			} catch (Exception e) {
				
			}
			
		}
		return status;
	}
	
	
	
	
}

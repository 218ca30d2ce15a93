/*
 * Intercepts every navigation from the gold ad page and treats two URL prefixes as commands. A
 * getdata URL is split on & into ad fields, and its type picks the action: 1 reports a click and
 * starts a download or opens the click URL, 2 launches an installed app, 3 claims gold, and any
 * other value installs an already downloaded APK. A reportdata URL sends an exposure report. When
 * the page finishes, the lists GoldWebViewAdView prepared are passed to the page's ad.show.
 */
package com.lanveria.boyaaad.widget;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanveria.boyaaad.Entity.AdEntity;
import com.lanveria.boyaaad.admanager.AdDataManagement;
import com.lanveria.boyaaad.admanager.AdWallManager;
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
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class MyWebViewClient extends WebViewClient {
	final GoldWebViewAdView adView;
	
	MyWebViewClient(GoldWebViewAdView goldWebViewAdView) {
		adView = goldWebViewAdView;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		try {
			// The whole URL is decoded before splitting, so encoded & or = inside values act as
			// separators too.
			String newUrl = URLDecoder.decode(url);
			Log.i("AD", newUrl);
			
			if (newUrl.startsWith("http://getdata")) {
				final AdEntity adEntity = new AdEntity();
				// The first segment still begins with the URL prefix; only adgroup_id is matched
				// with contains, so only it can be found there.
				String[] split = newUrl.split("&");
				int type = 0;
				for (int i = 0; i < split.length; i++) {
					if (split[i].contains("adgroup_id")) {
						String[] strings = split[i].split("=");
						if (strings.length >= 2) {
							adEntity.setAdgroup_id(Integer.valueOf(strings[1]));
						}
					} else if (split[i].startsWith("adset_id")) {
						String[] strings = split[i].split("=");
						if (strings.length >= 2) {
							adEntity.setAdset(strings[1]);
						}
					} else if (split[i].startsWith("adcampaign_id")) {
						String[] strings = split[i].split("=");
						if (strings.length >= 2) {
							adEntity.setAdcampaign_id(strings[1]);
						}
					} else if (split[i].startsWith("name")) {
						String[] strings = split[i].split("=");
						if (strings.length >= 2) {
							adEntity.setName(strings[1]);
						}
					} else if (split[i].startsWith("link_ur")) {
						String[] strings = split[i].split("=");
						if (strings.length >= 2) {
							adEntity.setLink_url(strings[1]);
						}
					} else if (split[i].startsWith("report_mode")) {
						String[] strings = split[i].split("=");
						if (strings.length >= 2) {
							adEntity.setReport_mode(strings[1]);
						}
					} else if (split[i].startsWith("type")) {
						String[] strings = split[i].split("=");
						if (strings.length >= 2) {
							// A non-numeric type throws here, and the catch below ends handling
							// with true.
							type = Integer.valueOf(strings[1]);
						}
					}  else if (split[i].startsWith("id")) {
						String[] strings = split[i].split("=");
						if (strings.length >= 2) {
							// Stored under whatever adgroup_id has been parsed so far, so
							// adgroup_id must come before id in the URL.
							adView.h5MAp.put(adEntity.getAdgroup_id(), strings[1]);
						}
					} else if (split[i].startsWith("package_name")) {
						String[] strings = split[i].split("=");
						if (strings.length >= 2) {
							adEntity.setPackage_name(strings[1]);
						}
					}
				}
				if (type == 1) {
					List<AdEntity> entitys = new ArrayList<AdEntity>();
					entitys.clear();
					entitys.add(adEntity);
					String reportData = RequestConfig.getReportData(entitys);
					// A URL without report_mode throws here and ends in the catch.
					if (adEntity.getReport_mode().equals("imei")) {
						boolean checkIsDownload = DownAppUtil.checkIsDownload(adEntity.getAdgroup_id());
						// When DownAppUtil reports a download for this ad group, only a toast
						// shows and nothing is reported.
						if(checkIsDownload){
							LanveriaToast.show(adView.mContext, adView.mContext.getString(ResourceUtil.getStringId(adView.mContext, "lanveria_ad_start_download_app"), adEntity.getName()), 1, Gravity.BOTTOM);
							return true;
						}
						DownAppUtil.startDownApp(adView.mContext, adEntity);
						// Groups are marked only after the server confirms, so until then each
						// click sends another report.
						if (adView.isDownMap.get(adEntity.getAdgroup_id()) == null) {
							AdDataManagement instance = AdDataManagement.getInstance();
							final List<AdEntity> finalEntitys = entitys;
							final AdEntity finalAdEntity = adEntity;
							instance.aDshowReport("click", reportData, adView.mContext, new ResponseListener<HttpResult>() {
								
								@Override
								public void onSuccess(HttpResult data) {
									byte[] array = data.result;
									String result = new String(array);
									boolean isDownSuccess = JsonParseUtil.parseInstallDada(result);
									if (isDownSuccess) {
										adView.isDownMap.put(finalAdEntity.getAdgroup_id(), true);
									}
									
								}
								
								// Failed reports are saved with a time of firstServerTime plus
								// pastTime times 1000.
								@Override
								public void onError(HttpResult data) {
									//保存上报数据
									AdDataManagement.getInstance().saveReportData(finalEntitys, "click",(FloatWindowService.firstServerTime + FloatWindowService.pastTime*1000L));
								}
							});
						}
						return true;
					}
					// Other report modes open the click URL in whatever app handles it; NEW_TASK
					// lets a non-activity context start it.
					String requestUrl = ServerRequest.getRequestUrl("click", reportData, adView.mContext);
					AdWallManager.getInstance().cancelSudokuDialog();
					Uri uri = Uri.parse(requestUrl);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					adView.mContext.startActivity(intent);
					return true;
				} else if (type == 2) {
					Log.i("AD", adEntity.getPackage_name());
					PackageUtil.startAPP(adEntity.getPackage_name(), adView.mContext);
					AdWallManager.getInstance().cancelSudokuDialog();
					return true;
				} else if (type == 3) {
					// The bar stays visible until updateUi hides it. With a gold listener set, the
					// parsed result also goes to that listener, and an error passes 0.
					adView.bar.setVisibility(View.VISIBLE);
					if(AdDataManagement.getInstance().getmGoldListener() != null){
						AdDataManagement instance = AdDataManagement.getInstance();
						instance.reportGoldSuccessData(adView.mContext,adEntity.getAdgroup_id()+"", new ResponseListener<HttpResult>() {
							
							@Override
							public void onSuccess(HttpResult data) {
								String result = new String(data.result);
									int parseGetGoldSuccess = JsonParseUtil.parseGetGoldSuccess(result);
									//刷新金币数据
									AdDataManagement.getInstance().getH5GoldData(adView.mContext);
									adView.updateUi(parseGetGoldSuccess);
									AdDataManagement.getInstance().getmGoldListener().getGoldState(parseGetGoldSuccess,adEntity.getAdgroup_id()+"");
							}
							
							@Override
							public void onError(HttpResult data) {
								adView.updateUi(0);
								AdDataManagement.getInstance().getmGoldListener().getGoldState(0,adEntity.getAdgroup_id()+"");
							}
						});
						return true;
					}
					AdDataManagement.getInstance().reportGoldSuccessData(adView.mContext,adEntity.getAdgroup_id()+"", new ResponseListener<HttpResult>() {
						
						@Override
						public void onSuccess(HttpResult data) {
							String result = new String(data.result);
								int parseGetGoldSuccess = JsonParseUtil.parseGetGoldSuccess(result);
								adView.updateUi(parseGetGoldSuccess);
								//刷新金币数据
								AdDataManagement.getInstance().getH5GoldData(adView.mContext);
								
						}
						
						@Override
						public void onError(HttpResult data) {
							adView.updateUi(0);
						}
					});
					return true;
				}

				// Any other type installs an APK named after the ad if it exists; isInsideDir
				// rejects names such as ../x whose canonical path leaves Download_Ad.
				String installPath = "/Download_Ad/" + adEntity.getName() + ".apk";
				String file = Environment.getExternalStorageDirectory() + installPath;
				File file2 = new File(file);
				File downloadDir = new File(Environment.getExternalStorageDirectory(), "Download_Ad");
				if (file2 != null && file2.exists() && isInsideDir(file2, downloadDir)) {
					// A null dialog throws here and the catch ends handling.
					adView.mDlg.dismiss();
					
					Intent mIntent = new Intent();
					mIntent.setAction(Intent.ACTION_VIEW);
					mIntent.addCategory(Intent.CATEGORY_DEFAULT);
					mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mIntent.setType("application/vnd.android.package-archive");
					// Replaces the type set just above with the same APK MIME type plus the file
					// URI.
					mIntent.setDataAndType(Uri.parse("file://" + file), "application/vnd.android.package-archive");
					adView.mContext.startActivity(mIntent);
					return true;
				}
				return true;
			}
			if (newUrl.startsWith("http://reportdata")) {
				// Everything after the first ?, or the whole URL when there is none since -1 + 1
				// is 0, is parsed into ad entities.
				String substring = newUrl.substring(newUrl.indexOf("?") + 1);
				List<AdEntity> parseHtml5 = JsonParseUtil.parseHtml5(substring);
				String reportData = RequestConfig.getReportData(parseHtml5);
				AdDataManagement instance = AdDataManagement.getInstance();

				instance.aDshowReport("exposure", reportData, adView.mContext, new ResponseListener<HttpResult>() {

					@Override
					public void onSuccess(HttpResult data) {

					}
					
					@Override
					public void onError(HttpResult data) {
						//保存上报数据
						AdDataManagement.getInstance().saveReportData(parseHtml5,"exposure",(FloatWindowService.firstServerTime + FloatWindowService.pastTime*1000L));
					}
				});
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// True for every URL, so the WebView never navigates on its own.
		return true;
	}
	
	private static boolean isInsideDir(File file, File dir) throws IOException {
		// The trailing separator keeps a sibling such as Download_AdX from passing the prefix
		// test.
		String dirPath = dir.getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(dirPath);
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		try {
			
			// h5ListValue must already be set by setData, or trim throws and the empty catch
			// leaves the WebView hidden.
			adView.bar.setVisibility(View.GONE);
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("width", adView.pView.width);
			jsonObject.put("height", adView.pView.height);
			jsonObject.put("density", ScreenAdapterUtil.density);
			
			// All four values go in as single-quoted string arguments; the size and density travel
			// as one JSON object string.
			adView.webview.loadUrl("javascript:ad.show('" + adView.h5ListValue.trim() + "' ,'" +adView.downList+ "' ,'" +adView.installAppList+ "' ,'" +jsonObject.toString()+ "')");
			adView.linearLayout.setBackgroundColor(Color.TRANSPARENT);
			adView.webview.setVisibility(View.VISIBLE);
		} catch (Exception e) {
		}
	}
	
	@Override
	public void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
	}
}

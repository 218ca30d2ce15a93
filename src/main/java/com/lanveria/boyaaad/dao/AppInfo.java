package com.lanveria.boyaaad.dao;

/**
 * One app of the older app-list reply (JsonParseUtil.parseAppListInfo).
 */
public class AppInfo {
	private String id, appMes, appUrl, name, imgurl, callbackUrl;
	private int downloadNum;

	public void setId(String id) {
		this.id = id;
	}

	public void setAppMes(String appMes) {
		this.appMes = appMes;
	}

	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public void setCallbackUrl(String callbackUrl) {
		this.callbackUrl = callbackUrl;
	}

	public void setDownloadNum(int downloadNum) {
		this.downloadNum = downloadNum;
	}
}

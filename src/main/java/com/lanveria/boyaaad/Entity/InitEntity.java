/*
 * Holds the settings that describe the app and the ad service: server time, app id, package,
 * status flags, image cache time, server and report endpoints, report mode, allowed ad types and
 * the floating icon's two image URLs. Every getter and setter only reads or writes a single field,
 * with no checks or conversions. The fields have package-private access, so classes in the same
 * package can read or change them without going through the setters.
 */
package com.lanveria.boyaaad.Entity;

public class InitEntity {

	long servertime;
	long app_id;
	String package_name;
	int status;
	int ad_status;
	long image_cache_time;
	String server_path;
	String server_name;
	String report_domain;
	String report_mode;
	/**
	 * Array reference stored and returned as is by its accessors, so a caller that changes the
	 * elements changes this entity's copy too.
	 */
	String[] ad_types ;
	String       iconNormalUrl; //  正常状态icon下载地址
	String       iconPressUrl;  //按下状态icon下载地址
	/**
	 * Starts as an empty string rather than null, so getFloatState returns a non-null value even
	 * if it is never set.
	 */
	String  floatState =""; //背景标示 原点显示未读广告 1显示 0不显示
	
	
	
	public String getFloatState() {
		return floatState;
	}
	public void setFloatState(String floatState) {
		this.floatState = floatState;
	}
	public long getServertime() {
		return servertime;
	}
	public String getIconNormalUrl() {
		return iconNormalUrl;
	}
	public void setIconNormalUrl(String iconNormalUrl) {
		this.iconNormalUrl = iconNormalUrl;
	}
	public String getIconPressUrl() {
		return iconPressUrl;
	}
	public void setIconPressUrl(String iconPressUrl) {
		this.iconPressUrl = iconPressUrl;
	}
	public void setServertime(long servertime) {
		this.servertime = servertime;
	}
	public String getReport_domain() {
		return report_domain;
	}
	public void setReport_domain(String report_domain) {
		this.report_domain = report_domain;
	}
	public long getApp_id() {
		return app_id;
	}
	public void setApp_id(long app_id) {
		this.app_id = app_id;
	}
	public String getPackage_name() {
		return package_name;
	}
	public void setPackage_name(String package_name) {
		this.package_name = package_name;
	}
	public int getStatus() {
		return status;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}
	public int getAd_status() {
		return ad_status;
	}
	public void setAd_status(int ad_status) {
		this.ad_status = ad_status;
	}
	public String getReport_mode() {
		return report_mode;
	}
	public void setReport_mode(String report_mode) {
		this.report_mode = report_mode;
	}
	public String getServer_name() {
		return server_name;
	}
	public void setServer_name(String server_name) {
		this.server_name = server_name;
	}
	public long getImage_cache_time() {
		return image_cache_time;
	}
	public void setImage_cache_time(long image_cache_time) {
		this.image_cache_time = image_cache_time;
	}
	public String getServer_path() {
		return server_path;
	}
	public void setServer_path(String server_path) {
		this.server_path = server_path;
	}
	public String[] getAd_types() {
		return ad_types;
	}
	public void setAd_types(String[] ad_types) {
		this.ad_types = ad_types;
	}
	
	

}

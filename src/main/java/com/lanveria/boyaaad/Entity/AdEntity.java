/*
 * Data holder for one advertised game, with its name, description, density-specific image URLs,
 * package, download link and reporting fields, plus mutable download-progress state.
 * ClassifyAdapter and ImageAdapter read these fields to bind list and gallery items. Those
 * adapters also write back into the entity while binding: they set the download state and copy the
 * downloaded and total sizes. Because of this, the same instance carries progress from one bind to
 * the next.
 */
package com.lanveria.boyaaad.Entity;

public class AdEntity {

	private String name;//游戏名称
	private String description;//游戏简介
	private String imageSize[];//图片尺寸
	private String ldpiImageurl;
	private String mdpiImageurl;
	private String hdpiImageurl;
	private String package_name;//游戏包名
	/**
	 * Match key used by both adapters to pair this ad with an entry in
	 * DownloadCompleteBroadcastReceiver.downLoadHashMap.
	 */
	private int adgroup_id;//游戏id
	private String link_url;//下载连接
	private String adcampaign_id;
	private String title;
	private String adset;
	private String report_mode;//统计模式
	/**
	 * ClassifyAdapter sets this to 1 when a file in the download folder has the ad's name, and
	 * then shows the install text. Nothing shown here ever resets it to 0.
	 */
	private int downState;
	/**
	 * The adapters copy this from the matching download-map entry only while it is still 0; after
	 * that the entity keeps its own value.
	 */
	private double downSize;
	/**
	 * Starts at 1, so the adapters' downSize / totalSize * 100 gives 0 / 1 * 100 = 0 before real
	 * sizes are copied in.
	 */
	private double totalSize=1;
	public int getDownState() {
		return downState;
	}
	public void setDownState(int downState) {
		this.downState = downState;
	}
	public String getReport_mode() {
		return report_mode;
	}
	public void setReport_mode(String report_mode) {
		this.report_mode = report_mode;
	}
	public double getDownSize() {
		return downSize;
	}
	public void setDownSize(double downSize) {
		this.downSize = downSize;
	}
	public double getTotalSize() {
		return totalSize;
	}
	public void setTotalSize(double totalSize) {
		this.totalSize = totalSize;
	}
	public String getPackage_name() {
		return package_name;
	}
	public void setPackage_name(String package_name) {
		this.package_name = package_name;
	}
	public int getAdgroup_id() {
		return adgroup_id;
	}
	public void setAdgroup_id(int adgroup_id) {
		this.adgroup_id = adgroup_id;
	}
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public String getAdcampaign_id() {
		return adcampaign_id;
	}
	public void setAdcampaign_id(String adcampaign_id) {
		this.adcampaign_id = adcampaign_id;
	}
	public String getAdset() {
		return adset;
	}
	public void setAdset(String adset) {
		this.adset = adset;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getLink_url() {
		return link_url;
	}
	public void setLink_url(String link_url) {
		this.link_url = link_url;
	}
	public String getMdpiImageurl() {
		return mdpiImageurl;
	}
	public void setMdpiImageurl(String mdpiImageurl) {
		this.mdpiImageurl = mdpiImageurl;
	}
	public String getHdpiImageurl() {
		return hdpiImageurl;
	}
	public void setHdpiImageurl(String hdpiImageurl) {
		this.hdpiImageurl = hdpiImageurl;
	}
	public String getLdpiImageurl() {
		return ldpiImageurl;
	}
	public void setLdpiImageurl(String ldpiImageurl) {
		this.ldpiImageurl = ldpiImageurl;
	}
	public String[] getImageSize() {
		return imageSize;
	}
	public void setImageSize(String[] imageSize) {
		this.imageSize = imageSize;
	}
	
}

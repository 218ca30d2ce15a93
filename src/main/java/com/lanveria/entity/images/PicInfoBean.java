package com.lanveria.entity.images;

/**
 * One image of a DownloadImages request: its name and where to fetch it.
 */
public class PicInfoBean {
	public String imageName;
	public String url;

	public PicInfoBean(String imageName, String url) {
		this.imageName = imageName;
		this.url = url;
	}
}

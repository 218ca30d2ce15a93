package com.lanveria.boyaaad.Entity;

import java.util.List;

/**
 * One category of the classify ("commend") view with its ads.
 */
public class ClassifyAdEntity {
	private int id;
	private String name;
	private String description;
	private String bgcolor;
	private int status;
	private List<AdEntity> listAd;

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getBgcolor() {
		return bgcolor;
	}

	public void setBgcolor(String bgcolor) {
		this.bgcolor = bgcolor;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public List<AdEntity> getListAd() {
		return listAd;
	}

	public void setListAd(List<AdEntity> listAd) {
		this.listAd = listAd;
	}
}

/*
 * Holds one user record for the whole process. getInstance creates the singleton lazily, parse
 * clears and refills it from JSON, and the activity's close restores a few fields from saved
 * preferences through the package-private setters. Every parse reuses and overwrites the same
 * instance, so any reference held elsewhere sees the new values at once.
 */
package com.lanveria.pass;

import android.text.TextUtils;

import org.json.JSONObject;

public class PassUser {
	
	private static PassUser mPassUser;
	
	/**
	 * Creates the instance on the first call and returns that same one afterwards; clear and parse
	 * reset its fields rather than replace it.
	 */
	public static PassUser getInstance(){
		
		if(mPassUser == null) mPassUser = new PassUser();
		
		return mPassUser;
	}
	
	public long getBid() {
		return bid;
	}

	public String getPhone() {
		return phone;
	}

	public String getEmail() {
		return email;
	}

	public String getCountry() {
		return country;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getType() {
		return type;
	}

	public String getAvatar() {
		return avatar;
	}

	public int getGender() {
		return gender;
	}

	public int getCode() {
		return code;
	}

	public String getBynum() {
		return bynum;
	}

	public String getName() {
		return name;
	}

	public String getAccesstoken() {
		return accesstoken;
	}

	public boolean isLogined() {
		return isLogined;
	}

	public String getSig() {
		return sig;
	}

	private boolean isLogined;

	// userid；
	private long bid;
	// 手机号
	private String phone;
	// 邮箱
	private String email;

	// 数英后缀；
	private String bynum;
	// 用户称呼；
	private String name;
	// id验证锁；
	private String accesstoken;
	// 国家；
	private String country;
	// 省份；
	private String province;
	// 城市；
	private String city;

	// 帐号类型；
	private String type;

	// 用户头像url；
	private String avatar;
	// 性别；
	private int gender;
	// 返回值；
	private int code;

	void setBid(long bid) {
		this.bid = bid;
	}

	void setPhone(String phone) {
		this.phone = phone;
	}

	void setEmail(String email) {
		this.email = email;
	}

	void setType(String type) {
		this.type = type;
	}

	public void setLogined(boolean isLogined) {
		this.isLogined = isLogined;
	}

	private String sig;

	/**
	 * Resets to the logged-out state: numbers to 0 and strings to null.
	 */
	public void clear() {
		isLogined = false;
		bid = 0L;
		phone = null;
		email = null;
		bynum = null;
		name = null;
		accesstoken = null;
		gender = 0;
		country = null;
		province = null;
		city = null;
		type = null;
		avatar = null;
		code = 0;
		sig = null;
	}

	/**
	 * Null or empty input returns the cleared, logged-out singleton. Missing keys become "" for
	 * strings and 0 for numbers through the opt getters, so even "{}" counts as logged in.
	 */
	public static PassUser parse(String jsonString) {// json format
		PassUser user = PassUser.getInstance();
		user.clear();
		if (!TextUtils.isEmpty(jsonString)) {
			try {
				JSONObject jsonObject = new JSONObject(jsonString);
				user.bid = jsonObject.optLong("bid");
				user.phone = jsonObject.optString("phone");
				user.email = jsonObject.optString("email");
				user.bynum = jsonObject.optString("bynum");
				user.name = jsonObject.optString("name");
				user.accesstoken = jsonObject.optString("accesstoken");
				user.avatar = jsonObject.optString("avatar");
				user.gender = jsonObject.optInt("gender");
				user.country = jsonObject.optString("country");
				user.province = jsonObject.optString("province");
				user.city = jsonObject.optString("city");
				user.type = jsonObject.optString("type");
				user.code = jsonObject.optInt("code");
				user.sig = jsonObject.optString("sig");
				// Set after every field has been read. Only the JSONObject constructor can throw
				// here, and the catch then clears the partly filled record.
				user.isLogined = true;

			} catch (Exception e) {
				e.printStackTrace();
				user.clear();
			}
		}
		return user;
	}
}

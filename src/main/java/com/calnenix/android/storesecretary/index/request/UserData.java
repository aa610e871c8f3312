/*
 * Gson model of the signed-in user with @Expose on every field, so a Gson set to skip unannotated
 * fields still fills each one. Only auth_status, address, latitude and longitude have setters, so
 * only they can be changed after parsing. BindingMobileActivity.saveUser copies most fields into
 * preferences but leaves out real_name, introduction, points, share_uri, company, tag_since,
 * tag_until and identity_auth.
 */
package com.calnenix.android.storesecretary.index.request;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * The logged-in user as the login, third-party login, binding and profile answers carry it.
 */
public class UserData implements Serializable {
	@Expose
	private String user_id;
	@Expose
	private String token;
	@Expose
	private String nickname;
	@Expose
	private String real_name;
	@Expose
	private String introduction;
	@Expose
	private String gender;
	@Expose
	private String avatar;
	@Expose
	private String mobile;
	/**
	 * level, type, points and tag are ints, so a key missing from the JSON leaves them at 0.
	 */
	@Expose
	private int level;
	@Expose
	private int type;
	@Expose
	private int points;
	@Expose
	private String rl_id;
	@Expose
	private String rl_pd;
	@Expose
	private String micro_station;
	@Expose
	private String micro_station_url;
	@Expose
	private String auth_status;
	@Expose
	private String share_url;
	/**
	 * Parsed alongside share_url, but saveUser writes only share_url to preferences.
	 */
	@Expose
	private String share_uri;
	/**
	 * Missing booleans read as false, so an answer without binding_mobile looks like an account
	 * with no bound mobile.
	 */
	@Expose
	private boolean binding_mobile;
	@Expose
	private boolean third_party_binding;
	@Expose
	private String company_id;
	@Expose
	private String company;
	@Expose
	private String address;
	@Expose
	private String latitude;
	@Expose
	private String longitude;
	@Expose
	private int tag;
	@Expose
	private String tag_since;
	@Expose
	private String tag_until;
	/**
	 * Nested object parsed by the same Gson; it is null when the answer has no identity_auth.
	 */
	@Expose
	private IdentityAuthData identity_auth;

	public String getUser_id() {
		return user_id;
	}

	public String getToken() {
		return token;
	}

	public String getNickname() {
		return nickname;
	}

	public String getReal_name() {
		return real_name;
	}

	public String getIntroduction() {
		return introduction;
	}

	public String getGender() {
		return gender;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getMobile() {
		return mobile;
	}

	public int getLevel() {
		return level;
	}

	public int getType() {
		return type;
	}

	public int getPoints() {
		return points;
	}

	public String getRl_id() {
		return rl_id;
	}

	public String getRl_pd() {
		return rl_pd;
	}

	public String getMicro_station() {
		return micro_station;
	}

	public String getMicro_station_url() {
		return micro_station_url;
	}

	public String getAuth_status() {
		return auth_status;
	}

	public void setAuth_status(String auth_status) {
		this.auth_status = auth_status;
	}

	public String getShare_url() {
		return share_url;
	}

	public String getShare_uri() {
		return share_uri;
	}

	public boolean isBinding_mobile() {
		return binding_mobile;
	}

	public boolean isThird_party_binding() {
		return third_party_binding;
	}

	public String getCompany_id() {
		return company_id;
	}

	public String getCompany() {
		return company;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public int getTag() {
		return tag;
	}

	public String getTag_since() {
		return tag_since;
	}

	public String getTag_until() {
		return tag_until;
	}

	public IdentityAuthData getIdentity_auth() {
		return identity_auth;
	}
}

/*
 * Plain data holder for identity verification details, with every field marked @Expose for Gson.
 */
package com.calnenix.android.storesecretary.index.request;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 认证信息
 */
public class IdentityAuthData implements Serializable {

	@Expose
	public String user_id;
	@Expose
	public String real_name;
	@Expose
	public String id_card;
	@Expose
	public String id;
	@Expose
	public int status; // 认证状态

}

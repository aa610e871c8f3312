package com.calnenix.android.storesecretary.index.request;

/**
 * 认证信息
 */
public class IdentityAuthData {

	public String user_id;
	public String real_name;
	public String id_card;
	public String id;
	public int status; // 认证状态

}

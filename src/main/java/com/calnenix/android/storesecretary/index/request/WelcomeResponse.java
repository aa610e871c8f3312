/*
 * Gson model of the launch page. title is parsed but has no getter, so only picture_url and link
 * reach LauncherActivity, which passes them on to WelcomeActivity.
 */
package com.calnenix.android.storesecretary.index.request;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 启动页：图片和点击后打开的链接
 */
public class WelcomeResponse implements Serializable {
	private static final long serialVersionUID = 1L;

	@Expose
	private String title;
	@Expose
	private String picture_url;
	@Expose
	private String link;

	public String getPicture_url() {
		return picture_url;
	}

	public String getLink() {
		return link;
	}
}

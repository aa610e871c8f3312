/*
 * An upload request built on JsonObjectRequest that names a fixed file endpoint; the answer's file
 * id and picture address are read back through getFile_id and getUrls.
 */
package com.calnenix.android.storesecretary.me.request;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.quavivex.android.lereader.library.api.JsonObjectRequest;

import java.io.Serializable;

/**
 * 上传一张图片：body 为本地文件路径（以文件体上传），回答给出文件 id 和图片地址
 */
public class UpLoadFileSRequest extends JsonObjectRequest implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Parameter names for the upload: the user id, the token and the local file path.
	 */
	public static final String USER_ID = "user_id";
	public static final String TOKEN = "token";
	public static final String BODY = "body";

	@Expose
	private String file_id;
	@Expose
	private String urls;

	public UpLoadFileSRequest(Context context) {
		super(context, 1);
	}

	public String getFile_id() {
		return file_id;
	}

	public String getUrls() {
		return urls;
	}

	@Override
	protected String onGetUrl() {
		return "http://203.0.113.10:8889/api/file";
	}
}

package com.calnenix.android.storesecretary.me.request;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.quavivex.android.lereader.library.api.JsonObjectRequest;

import java.io.Serializable;

/**
 * Uploads one picture: "body" is the local file path (sent as a file part); the answer gives the
 * stored file's id.
 */
public class UpLoadFileOneRequest extends JsonObjectRequest implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Key for the local file path. Unlike UpLoadFileSRequest, this class defines no USER_ID or
	 * TOKEN keys.
	 */
	public static final String BODY = "body";

	@Expose
	private String file_id;

	public UpLoadFileOneRequest(Context context) {
		super(context, 1);
	}

	public String getFile_id() {
		return file_id;
	}

	@Override
	protected String onGetUrl() {
		return "http://203.0.113.10:8889/api/file";
	}
}

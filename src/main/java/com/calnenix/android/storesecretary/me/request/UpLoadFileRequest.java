package com.calnenix.android.storesecretary.me.request;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.quavivex.android.lereader.library.api.JsonObjectRequest;

import java.io.Serializable;

/**
 * Uploads one picture or video: user_id, token and body (a local file path, sent as a file part);
 * the answer gives the new file's id.
 */
public class UpLoadFileRequest extends JsonObjectRequest implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * No key constants are defined here, so the names user_id, token and body must be written out
	 * exactly where the request is filled.
	 */
	@Expose
	private String file_id;

	public UpLoadFileRequest(Context context) {
		super(context, 1);
	}

	public String getFile_id() {
		return file_id;
	}

	@Override
	protected String onGetUrl() {
		return "https://upload.example/api/file";
	}
}

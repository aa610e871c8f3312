/*
 * A Volley error that carries a message and a numeric code. The constructor sets neither field, so
 * they hold values only when set by reflection, as Gson does for @Expose fields.
 */
package com.quavivex.android.lereader.library.exceptions;

import com.android.volley.VolleyError;
import com.google.gson.annotations.Expose;

public class ServerError extends VolleyError {
	private static final long serialVersionUID = -919929436134087252L;
	
	@Expose
	private String error;
	@Expose
	private int error_code;

	public ServerError(String errorDetail){
		super(errorDetail);
	}
	
	public int getErrorCode() {
		return this.error_code;
	}
	
	public String getErrorMsg(){
		return this.error;
	}
}

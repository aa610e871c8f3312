/*
 * Parses a response body into a List whose elements are instances of the runtime subclass. The
 * request itself serves as the ParameterizedType List<subclass> that Gson is given, and it reuses
 * the parent's Expose-only rules and Object adapter.
 */
package com.quavivex.android.lereader.library.api;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public class JsonArrayRequest extends JsonObjectRequest implements ParameterizedType{

	public JsonArrayRequest(Context context) {
		super(context);
	}
	
	public JsonArrayRequest(Context context, int method) {
		super(context, method);
	}
	
	@Override
	protected String onGetUrl() {
		return null;
	}

	@Override
	protected Object onParseNetworkResponse(NetworkResponse response)
			throws Exception {
		if(response.data != null) {
			try {
				String jsonStr = new String(response.data,HttpHeaderParser.parseCharset(response.headers));
				GsonBuilder builder = new GsonBuilder().enableComplexMapKeySerialization().excludeFieldsWithoutExposeAnnotation();
				builder.registerTypeAdapter(Object.class, this);
				
				// 处理返回的json或xml串里的[null]
				jsonStr = jsonStr.replace("[null]", "[]");
				jsonStr = jsonStr.replace("[NULL]", "[]");
				jsonStr = jsonStr.replace("[Null]", "[]");
				
				Gson gson = builder.create();
				// Passing this as the type, a subclass BookRequest parsing [{...},{...}] yields a
				// List of two new BookRequest objects.
				return gson.fromJson(jsonStr, this);
			} catch (UnsupportedEncodingException e) {
				throw new ParseError(e);
			} catch (JsonSyntaxException e) {
				throw new ParseError(e);
			}
		}
		return null;
	}
	
	@Override
	public Type[] getActualTypeArguments() {
		// The single type argument is the runtime class, which makes the element type follow the
		// subclass.
		return new Type[]{getClass()};
	}

	@Override
	public Type getRawType() {
		return List.class;
	}

	@Override
	public Type getOwnerType() {
		// No owner type, since List is a top-level type.
		return null;
	}

}

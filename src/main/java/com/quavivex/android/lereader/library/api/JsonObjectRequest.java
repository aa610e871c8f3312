/*
 * Turns a response body into a new instance of the runtime subclass with a Gson that reads only
 * @Expose fields. The request also registers itself as Gson's serializer and deserializer for
 * Object-typed values, which delegate to a fresh Gson with the same rule. Static helpers convert
 * between JSON text and objects or lists under that rule.
 */
package com.quavivex.android.lereader.library.api;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class JsonObjectRequest extends ApiRequest implements JsonSerializer<Object>,JsonDeserializer<Object>{

	public JsonObjectRequest() {
		// Leaves mContext null, so content URIs in file parameters are not resolved until
		// setContext is called.
		this(null, Method.GET);
	}
	
	public JsonObjectRequest(Context context) {
		this(context, Method.GET);
	}
	
	public JsonObjectRequest(Context context, int method) {
		super(context, method);
	}

	@Override
	protected Object onParseNetworkResponse(NetworkResponse response)
			throws Exception {
		if(response.data != null) {
			try {
				String jsonStr = new String(response.data,HttpHeaderParser.parseCharset(response.headers));
				
				// 处理返回的json或xml串里的[null]
				jsonStr = jsonStr.replace("[null]", "[]");
				jsonStr = jsonStr.replace("[NULL]", "[]");
				jsonStr = jsonStr.replace("[Null]", "[]");
				
				GsonBuilder builder = new GsonBuilder().enableComplexMapKeySerialization().excludeFieldsWithoutExposeAnnotation();
				// Registered for Object, so Object-typed values go through deserialize and
				// serialize below.
				builder.registerTypeAdapter(Object.class, this);
				Gson gson = builder.create();
				// The result is a new instance of the subclass; the fields of this request are not
				// filled.
				return gson.fromJson(jsonStr, getClass());
			} catch (UnsupportedEncodingException e) {
				throw new ParseError(e);
			} catch (JsonSyntaxException e) {
				throw new ParseError(e);
			}
		}
		return null;
	}

	@Override
	public Object deserialize(JsonElement json, Type typeOfT,JsonDeserializationContext context) throws JsonParseException {
		if(typeOfT.getClass().isPrimitive()) {
			return json.getAsJsonPrimitive();
		}
		GsonBuilder builder = new GsonBuilder().excludeFieldsWithoutExposeAnnotation();
		// The fresh Gson has no adapter registered, so this call does not come back into this
		// method.
		return builder.create().fromJson(json, typeOfT);
	}

	@Override
	public JsonElement serialize(Object src, Type typeOfSrc,JsonSerializationContext context) {
		Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
		// Serializes by the runtime class and reparses the text, so Expose fields of subclasses
		// are included.
		return new JsonParser().parse(gson.toJson(src, src.getClass()));
	}
	
	/**
	 * 从json字符串中解析出列表数据
	 */
	public static <T> List<T> fromJsonArrayStr(String jsonStr, Class<T> cls){
		// Returns null for empty input or an invalid top-level array; a bad element stops parsing
		// and the items read so far are returned.
		List<T> array = null;
		if(!TextUtils.isEmpty(jsonStr)) {
			try {
				JSONArray jsonArray = new JSONArray(jsonStr);
				array = new ArrayList<T>();
				for(int i=0;i<jsonArray.length();i++) {
					// getString gives a nested object's JSON text, which Gson then parses into
					// cls.
					String objStr = jsonArray.getString(i);
					T object = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(objStr, cls);
					array.add(object);
				}
			} catch (JSONException e) {
			} catch (JsonSyntaxException e) {
			}
		}
		return array;
	}
	
	/**
	 * 从json字符串中解析出业务对象
	 */
	public static <T> T fromJsonStr(String jsonStr,Class<T> cls) {
		if(!TextUtils.isEmpty(jsonStr)) {
			try {
				return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(jsonStr, cls);
			} catch (JsonSyntaxException e) {
			}
		}
		return null;
	}
	
	/**
	 * 从对象生成json数组字符串
	 */
	public static String toJsonArrayStr(List<?> list) {
		String jsonArrayStr = null;
		if(list != null && list.size() > 0) {
			JSONArray jsonArray = new JSONArray();
			Iterator<?> iterator = list.iterator();
			while (iterator.hasNext()) {
				Object object = iterator.next();
				// Elements that are not JsonObjectRequest are skipped, and each kept one is added
				// as a string, e.g. ["{\"id\":1}"]; a null or empty list gives null.
				if(JsonObjectRequest.class.isAssignableFrom(object.getClass())) {
					String jsonObjStr = ((JsonObjectRequest)object).toJsonStr();
					if(jsonObjStr != null) {
						jsonArray.put(jsonObjStr);
					}
				}
			}
			jsonArrayStr = jsonArray.toString();
		}
		return jsonArrayStr;
	}
	
	public String toJsonStr() {
		// Writes only the @Expose fields, including those declared in the runtime subclass.
		return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(this, getClass());
	}
}

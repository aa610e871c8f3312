/*
 * Builds an ApiRequest by reflection, using the Uri host as a class name, and fills it with header
 * and body maps from the Bundle. It then wires the Volley listeners to fireCallback and starts the
 * request. Errors in finding or building the class are reported through fireCallback with the
 * caught exception.
 */
package com.quavivex.android.lereader.library.processor;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quavivex.android.lereader.library.api.ApiRequest;
import com.quavivex.android.lereader.library.utils.LogUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;
import java.util.Set;

public class ApiProcessor extends AbsProcessor {

	public ApiProcessor(Context context, IProcessCallback callback) {
		super(context, callback);
	}

	@Override
	public void processInternal(final Uri uri, Bundle bundle) {
		// The host is passed as-is to Class.forName, so it must be the fully qualified name of a
		// class visible to this class loader.
		String className = uri.getHost();
		if (TextUtils.isEmpty(className)) {
			LogUtil.e(Tag, "");
			this.fireCallback(uri, null, new Exception(Tag + ".processInternal() can't find ApiRequest subClass"));
			return;
		}
		Object obj = null;
		Exception e = null;
		try {
			Class<?> subClass = Class.forName(className);
			try {
				// The constructor taking a Context is tried first and receives the application
				// context. The public no-argument constructor is used only when that one does not
				// exist, and if neither exists the exception reaches the outer catch.
				Constructor<?> constructor = subClass.getConstructor(Context.class);
				constructor.setAccessible(true);
				obj = constructor.newInstance(getContext());
			} catch (NoSuchMethodException e1) {
				Constructor<?> constructor = subClass.getConstructor();
				constructor.setAccessible(true);
				obj = constructor.newInstance();
			}

			// If the built object is not an ApiRequest, the method falls through to the final
			// fireCallback with a null result and a null exception, which is delivered as
			// processSuccess with null.
			if (ApiRequest.class.isAssignableFrom(obj.getClass())) {
				ApiRequest apiRequest = (ApiRequest) obj;
				// 添加 head 参数
				@SuppressWarnings("unchecked")
				Map<String, String> headParams = (Map<String, String>) bundle.getSerializable("EXTRA_HEAD_PARAM");
				if (headParams != null) {
					Set<String> keySet = headParams.keySet();
					for (String key : keySet) {
						apiRequest.addRequestHeader(key, headParams.get(key));
					}
				}
				// 添加 body 参数
				@SuppressWarnings("unchecked")
				Map<String, String> bodyParams = (Map<String, String>) bundle.getSerializable("EXTRA_BODY_PARAM");
				if (bodyParams != null) {
					Set<String> keySet = bodyParams.keySet();
					for (String key : keySet) {
						apiRequest.addRequestBody(key, bodyParams.get(key));
					}
				}
				apiRequest.setErrorListener(new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						fireCallback(uri, null, error);
					}
				});
				apiRequest.setResponseListener(new Response.Listener<Object>() {
					@Override
					public void onResponse(Object response) {
						fireCallback(uri, response, null);
					}
				});
				// The request completes later through the Volley listeners. This return keeps the
				// final fireCallback from also firing, so a successful build produces exactly one
				// callback.
				boolean isClearCahce = bundle.getBoolean("EXTRA_CLEAR_CACHE", false);
				apiRequest.request(isClearCahce);
				return;
			}
		} catch (NoSuchMethodException | ClassNotFoundException | InvocationTargetException | IllegalAccessException | InstantiationException e1) {
			e = e1;
		}
		this.fireCallback(uri, null, e);
	}
}

/*
 * Builds and sends Volley requests whose URL and response parsing come from subclasses through
 * onGetUrl and onParseNetworkResponse. Callers fill the header and body maps, set listeners, then
 * call request, which runs checkAuth, logs, optionally drops the cached entry and adds the request
 * to one static queue. When Volley asks for the body, every parameter is written into a multipart
 * entity: values naming existing files become file parts, and the retry timeout is sized to the
 * encoded length. Each response is first read as a possible server error before the subclass
 * parser runs.
 */
package com.quavivex.android.lereader.library.api;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.quavivex.android.lereader.library.exceptions.ServerError;
import com.quavivex.android.lereader.library.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public abstract class ApiRequest extends Request<Object> {
	
	//请求参数的键
	public static final String EXTRA_CLEAR_CACHE = "EXTRA_CLEAR_CACHE";//是否清除缓存
	/**
	 * getUrl returns this when onGetUrl gives null or an empty string, so Volley is never handed
	 * an empty URL.
	 */
	private static final String DEFAULT_URL = "http://";
	private Response.Listener<Object> mListener;
	private Response.ErrorListener mErrorListenerRef;
	/**
	 * The constructor replaces this with the runtime subclass's simple name, so log lines show the
	 * concrete request type.
	 */
	protected String Tag = ApiRequest.class.getSimpleName();
	private Context mContext ;
	private Map<String,String> mRequestHeader = new HashMap<String, String>();
	/**
	 * getParams returns this map, so it is what getBody encodes.
	 */
	private Map<String,String> mBody = new HashMap<String, String>();
	/**
	 * Built by encodeBodyParameters; getBodyContentType reads its content type, which carries the
	 * multipart boundary.
	 */
	private MultipartEntity mMultipartEntity;
	/**
	 * One queue for the whole process, shared by every request instance.
	 */
	private static RequestQueue mRQ;
	public static final String EXTRA_HEAD_PARAM = "EXTRA_HEAD_PARAM";//请求头的参数
	public static final String EXTRA_BODY_PARAM = "EXTRA_BODY_PARAM";//请求主体的参数
	/**
	 * Set by request and read by parseNetworkResponse for the timing log line; it stays 0 if the
	 * request is queued without going through request.
	 */
	private long startTime;
	
	public ApiRequest(Context context, int method) {
		// Volley gets a null URL and a null error listener: the URL comes from the getUrl
		// override, and errors reach mErrorListenerRef through deliverError.
		super(method, null, null);
		if(context != null) {
			// Only the application context is kept; with a null context mContext stays null and
			// content URIs in file parameters cannot be resolved.
			mContext = context.getApplicationContext();
		}
		Tag = getClass().getSimpleName();
	}
	
	@Override
	protected void deliverResponse(Object response) {
		if(mListener != null) {
			mListener.onResponse(response);
		}
	}

	@Override
	public void deliverError(VolleyError error) {
		// With no error listener set, the error is neither logged nor passed on.
		if(mErrorListenerRef != null) {
			LogUtil.w(Tag, error.getMessage());
			mErrorListenerRef.onErrorResponse(error);
		}
	}
	
	public void setResponseListener(Response.Listener<Object> listener) {
		mListener = listener;
	}
	
	public void setErrorListener(Response.ErrorListener errorListener) {
		mErrorListenerRef = errorListener;
	}

	// The served Volley's Request has no encodeBodyParameters hook (its encoder is private), so
	// getBody calls the multipart encoder itself, as Volley's getBody does with its own.
	@Override
	public byte[] getBody() throws AuthFailureError {
		Map<String, String> params = getParams();
		// With no parameters there is no body, mMultipartEntity is not built and
		// getBodyContentType falls back to Volley's default.
		return params != null && params.size() > 0 ? encodeBodyParameters(params, getParamsEncoding()) : null;
	}

	/**
	 * Returns the whole multipart body as bytes and, as a side effect, sets mMultipartEntity and
	 * resizes the retry policy to the body length.
	 */
	protected byte[] encodeBodyParameters(Map<String, String> params,String paramsEncoding) {
		ByteArrayOutputStream bos = null;
		try {
			//构造请求entity
			mMultipartEntity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE, null,
					Charset.forName(getParamsEncoding()));
			//构造字节读取流
			bos = new ByteArrayOutputStream();
			boolean hasFileBody;
			Map<String,File> bodyFiles = new HashMap<String, File>();
			for(Map.Entry<String, String> entry : params.entrySet()) {
				//检查参数值是否为文件路径，文件参数以文件体上传
				hasFileBody = false;
				// Each semicolon-separated part is tried as a file, e.g. "/sdcard/a.jpg;note"
				// gives two parts; if any part resolves to a real file the parameter is sent only
				// as a file part and its text is dropped. If several parts are files, the later
				// put replaces the earlier one, so only the last file is sent under that key.
				String[] values = entry.getValue().split(";");
				
				if(values.length > 0) {
					for(int i=0;i<values.length;i++) {
						File bodyFile = extractFileParams(values[i]);
						if(bodyFile != null && bodyFile.isFile()) {
							bodyFiles.put(entry.getKey(), bodyFile);
							hasFileBody = true;
						}
					}
					if(hasFileBody) {
						continue;
					}
				}
				String key = entry.getKey();
				String value = entry.getValue();
				mMultipartEntity.addPart(key,new StringBody(value,Charset.forName(getParamsEncoding())));
			}
			// File parts are added after all text parts.
			Iterator<String> iterator = bodyFiles.keySet().iterator();
			while(iterator.hasNext()) {
				String key = iterator.next();
				FileBody fileBody = new FileBody(bodyFiles.get(key));
				mMultipartEntity.addPart(key, fileBody);
			}
			//根据上传的大小修改上传超时时间
			RetryPolicy retryPolicy = getRetryPolicy();
			if(retryPolicy == null || !(retryPolicy instanceof DefaultRetryPolicy)) {
				// The timeout is 5000 ms plus one second per 10 KiB of body: 102400 bytes is 100
				// KiB, which gives 10 s, so 15000 ms, with one retry and a backoff multiplier of
				// 1.
				retryPolicy = new DefaultRetryPolicy(5000 + (int)(mMultipartEntity.getContentLength()/1024f/10f*1000),1,1f);
				setRetryPolicy(retryPolicy);
			}else if(retryPolicy.getCurrentRetryCount() == 0) {
				// The served DefaultRetryPolicy has no setTimeoutMs. It is replaced before the first
				// try only, so that retries keep counting.
				setRetryPolicy(new DefaultRetryPolicy(5000 + (int)(mMultipartEntity.getContentLength()/1024f/10f*1000),DefaultRetryPolicy.DEFAULT_MAX_RETRIES,((DefaultRetryPolicy)retryPolicy).getBackoffMultiplier()));
			}
			// The whole body, file contents included, is held in memory as one byte array.
			mMultipartEntity.writeTo(bos);
			return bos.toByteArray();
		} catch (IOException e) {
			// On an IOException the method returns null, so the request goes out without a body.
			LogUtil.e(Tag, "encodeBodyParameters error.");
		}finally {
			if(bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
				}
			}
		}
		
		return null;		
	}
	
	@Override
	public String getBodyContentType() {
		// The multipart type is only available after encodeBodyParameters has run; Volley's stack
		// asks for the body before the content type.
		return mMultipartEntity != null ? mMultipartEntity.getContentType().getValue() : super.getBodyContentType();
	}
	
	/**
	 * Tries in order a plain existing path, a file: URI's path, then a MediaStore images content:
	 * URI, whose first row's DATA column gives the path; anything else returns null.
	 */
	private File extractFileParams(String s) {
		Uri uri;
		String path;
		String[] columns;
		Cursor cursor;
		if(!TextUtils.isEmpty(s)) {
			File tempFile = new File(s);
			if(tempFile.exists()) {
				LogUtil.i(Tag, "body file path:"+tempFile.getAbsolutePath());
				return tempFile;
			}
			uri = Uri.parse(s);
			if(!TextUtils.isEmpty(uri.getScheme())) {
				if(uri.getScheme().contains("file") && !TextUtils.isEmpty(uri.getPath())) {
					tempFile = new File(uri.getPath());
					if(tempFile.exists()) {
						LogUtil.i(Tag, "body file path:"+tempFile.getAbsolutePath());
						return tempFile;
					}
				}else if(uri.getScheme().contains("content") && mContext != null && !TextUtils.isEmpty(uri.getHost())) {
					if(uri.getHost().equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.getHost())) {
						columns = new String[]{MediaStore.Images.Media.DATA};
					}else if(uri.getHost().equals(MediaStore.Images.Media.INTERNAL_CONTENT_URI.getHost())) {
						columns = new String[]{MediaStore.Images.Media.DATA};
					}else {
						columns = null;
					}
					if(columns != null) {
						cursor = mContext.getContentResolver().query(uri, columns, null, null, null);
						if(cursor != null) {
							tempFile = null;
							if(cursor.moveToFirst()) {
								int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
								path = cursor.getString(index);
								if(!TextUtils.isEmpty(path)) {
									tempFile = new File(path);
								}
							}
							// The cursor is closed before the existence check, on both the found
							// and not-found paths.
							cursor.close();
							if(tempFile != null && tempFile.exists()) {
								return tempFile;
							}
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * If the value holds any whitespace it is URL-encoded as UTF-8, e.g. "a b" becomes "a+b";
	 * other values are stored unchanged, and a repeated name replaces the earlier value.
	 */
	public void addRequestHeader(String name,String value) {
		//检测是否有空白字符，如果有进行URL编码
		boolean isencode = false;
		if(!TextUtils.isEmpty(value)) {
			for(int i=0,len=value.length();i<len;i++) {
				if(Character.isWhitespace(value.charAt(i))) {
					isencode = true;
					break;
				}
			}
		}
		if(isencode) {
			try {
				value = URLEncoder.encode(value, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				// Falls back to the platform-default encoding overload.
				value = URLEncoder.encode(value);
			}
		}
		mRequestHeader.put(name, value);
	}
	
	public void addRequestBody(String key,String value) {
		mBody.put(key, value);
	}
	
	@Override
	protected Map<String, String> getParams() {
		return mBody;
	}

	@Override
	public Map<String, String> getHeaders() {
		if(mRequestHeader == null) {
			mRequestHeader = new HashMap<String, String>();
		}
		return mRequestHeader;
	}
	
	/**
	 * Returns the same map as getHeaders, so changes to it change the headers that are sent.
	 */
	public Map<String, String> getHeaderparams(){
		if(mRequestHeader == null) {
			mRequestHeader = new HashMap<String, String>();
		}
		return mRequestHeader;
	}

	/**
	 * Returns the same map that getParams supplies for the body.
	 */
	public Map<String, String> getBodyparams(){
		if(mBody == null) {
			mBody = new HashMap<String, String>();
		}
		return mBody;
	}
	
	// Volley keys its cache and in-flight requests on the constructor's URL, which is null here.
	@Override
	public String getCacheKey() {
		return getMethod() + ":" + getUrl();
	}

	@Override
	public String getUrl() {
		String url = onGetUrl();
		return TextUtils.isEmpty(url) ? DEFAULT_URL : url;
	}
	
	/**
	 * A false checkAuth ends the request here: nothing is queued and no listener is called.
	 */
	public void request(boolean clearCache) {
		startTime = System.currentTimeMillis();
		//验证请求
		if(!checkAuth(this)) {
			LogUtil.w(Tag, "Authorization failed, request abort!");
			return;
		}
		LogUtil.i(Tag, "request url:"+getUrl());
		logHeader(mRequestHeader);
		if(LogUtil.isDebuging()) {
			try {
				// This encodes the body once before Volley does, which already builds
				// mMultipartEntity and replaces the retry policy; the bytes are logged as text,
				// file contents included.
				byte[] body = getBody();
				if(body != null) {
					String sb = new String(body,getParamsEncoding());
					LogUtil.i(Tag, "request body:"+sb);
				}
			} catch (UnsupportedEncodingException e) {
			} catch (AuthFailureError e) {
			}
		}
		if(clearCache) {
			// Removes the stored entry before queueing, so Volley has no cached response to serve
			// for this key.
			clearCacheEntry();
		}
		getRequestQueue(mContext).add(this);
	}

	protected void logHeader(Map<String, String> requestHeader) {
		if(!requestHeader.keySet().isEmpty()) {
			final StringBuilder builder = new StringBuilder();
			builder.append("header:");
			Iterator<String> iter = requestHeader.keySet().iterator();
			while (iter.hasNext()) {
				String key = iter.next();
				builder.append(key + "=");
				builder.append(requestHeader.get(key));
				if(iter.hasNext()) {
					builder.append('&');
				}
			}
			LogUtil.i(Tag, builder.toString());
		}
	}
	
	/**
	 * The queue is built from the context of the first call; later contexts are ignored.
	 */
	public static RequestQueue getRequestQueue(Context context) {
		if(mRQ == null) {
			synchronized(Volley.class) {
				mRQ = Volley.newRequestQueue(context);
			}
		}
		return mRQ;
	}
	
	@Override
	protected Response<Object> parseNetworkResponse(NetworkResponse response) {
		long endTime = System.currentTimeMillis();
		LogUtil.i("ApiRequest", "response url:"+ getUrl() + " startTime:"+ startTime+ " endTime:" + endTime + " usedTime:" + (endTime - startTime));
		boolean fromCache = false;
		// The cache lookup only feeds the log line below; it does not change how the response is
		// parsed.
		Cache.Entry cacheEntry = getRequestQueue(mContext).getCache().get(getCacheKey());
		if(cacheEntry != null && !cacheEntry.isExpired() && !cacheEntry.refreshNeeded()) {
			fromCache = true;
		}
		LogUtil.i(Tag, "from cache:"+(fromCache?"true":"false"));
		logHeader(response.headers);
		if(response.data != null) {
			LogUtil.i(Tag, "response data:"+new String(response.data));
		}
		ServerError err = null;
		try {
			String jsonStr = new String(response.data,HttpHeaderParser.parseCharset(response.headers));
			
			// 处理返回的json或xml串里的[null]
			jsonStr = jsonStr.replace("[null]", "[]");
			jsonStr = jsonStr.replace("[NULL]", "[]");
			jsonStr = jsonStr.replace("[Null]", "[]");
			
			// Only @Expose fields of ServerError are filled; invalid JSON leaves err null and the
			// subclass parser still runs.
			err = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(jsonStr,ServerError.class);
		} catch (UnsupportedEncodingException e) {
		} catch (JsonSyntaxException e) {
		}
		try {
			//检测业务数据，如果有业务错误抛出ServerError异常
			if(err != null && err.getErrorCode() > 0) {
				throw err;
			}
			Object response_obj = null;
			response_obj = onParseNetworkResponse(response);
			// The cache entry comes from the response headers, so Volley caches according to what
			// the server sends.
			return Response.success(response_obj, HttpHeaderParser.parseCacheHeaders(response));
		} catch (ServerError e) {
			LogUtil.w(Tag, e.getMessage());
			return Response.error(e);
		} catch (ParseError e){
			LogUtil.w(Tag, e.getMessage());
			return Response.error(e);
		} catch (Exception e) {
			// Any other exception is logged and null is returned to Volley.
			LogUtil.w(Tag, e.getMessage());
		}
		return null;
	}
	
	@Override
	public Priority getPriority() {
		// Volley's queue serves higher priorities first, so these requests go ahead of
		// lower-priority ones.
		return Priority.IMMEDIATE;
	}
	
	protected abstract String onGetUrl();
	protected abstract Object onParseNetworkResponse(NetworkResponse response) throws Exception;
	public void clearCacheEntry() {
		getRequestQueue(mContext).getCache().remove(getCacheKey());
	}
	
	public void setContext(Context context) {
		// Unlike the constructor, this needs a non-null context.
		mContext = context.getApplicationContext();
	}
	
	public Context getContext() {
		return mContext;
	}
	
	public static Uri buildUri(Class<? extends ApiRequest> clazz) {
		return Uri.parse("ApiRequest://"+clazz.getName());
	}
	
	/**
	 * Keys are paired with values by index: header keys {a, b} with values {x} give {a=x, b=null},
	 * and extra values are ignored. Each map is stored only when its keys are non-empty; the
	 * clear-cache flag is always stored.
	 */
	public static Bundle buildParam(String[] headerKeys,String[] headerValues,String[] bodyKeys,String[] bodyValues,boolean clearCache) {
		Bundle bundle = new Bundle();
		if(headerKeys != null && headerKeys.length > 0) {
			HashMap<String, String> headParams = new HashMap<String, String>();
			for(int i=0;i<headerKeys.length;i++) {
				String headerValue = null;
				if(i < headerValues.length) {
					headerValue = headerValues[i];
				}
				headParams.put(headerKeys[i], headerValue);
			}
			bundle.putSerializable(EXTRA_HEAD_PARAM,headParams);
		}
		if(bodyKeys != null && bodyKeys.length > 0) {
			HashMap<String, String> bodyParams = new HashMap<String, String>();
			for(int i=0;i<bodyKeys.length;i++) {
				String bodyValue = null;
				if(i < bodyValues.length) {
					bodyValue = bodyValues[i];
				}
				bodyParams.put(bodyKeys[i], bodyValue);
			}
			bundle.putSerializable(EXTRA_BODY_PARAM,bodyParams);
		}
		bundle.putBoolean(ApiRequest.EXTRA_CLEAR_CACHE, clearCache);
		return bundle;
	}
	
	/**
	 * Hook run first in request; this default lets every request through, and a subclass returns
	 * false to stop it.
	 */
	protected boolean checkAuth(ApiRequest apiRequest) {
		return true;
	}
}

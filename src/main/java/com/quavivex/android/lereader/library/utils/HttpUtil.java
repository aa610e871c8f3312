package com.quavivex.android.lereader.library.utils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpUtil {
	private static final int CONNECT_TIMEOUT_MS = 15000;
	private static final int READ_TIMEOUT_MS = 30000;

	/**
	 * An unconnected connection to url; a null method means GET, headers may be null. Returns null
	 * for a URL that is not http(s) or cannot be opened.
	 */
	public static HttpURLConnection createConnection(String url, String method, Map<String, String> headers) {
		try {
			// openConnection does not connect yet; the caller does, after adding a body or more
			// headers.
			Object conn = new URL(url).openConnection();
			// Schemes other than http(s), such as file:, open non-HTTP connections, and those
			// return null.
			if (!(conn instanceof HttpURLConnection)) {
				return null;
			}
			HttpURLConnection connection = (HttpURLConnection) conn;
			connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
			connection.setReadTimeout(READ_TIMEOUT_MS);
			// An unknown method makes this throw ProtocolException, an IOException, which also
			// returns null.
			connection.setRequestMethod(method == null ? "GET" : method);
			if (headers != null) {
				for (Map.Entry<String, String> header : headers.entrySet()) {
					connection.setRequestProperty(header.getKey(), header.getValue());
				}
			}
			return connection;
		} catch (IOException e) {
			// A malformed URL lands here too, as MalformedURLException is an IOException.
			LogUtil.e("HttpUtil", e.toString());
			return null;
		}
	}
}

// Stand-in for the navigation SDK's server address table (its servers are not here, served by no
// registry): each key's address on the SDK's host.
package com.baidu.navisdk.util.http;

public class HttpUrlConfig {
    private static final HttpUrlConfig INSTANCE = new HttpUrlConfig();

    public static HttpUrlConfig getInstance() {
        return INSTANCE;
    }

    public String getUrl(String key) {
        return "https://navi.example/" + key;
    }
}

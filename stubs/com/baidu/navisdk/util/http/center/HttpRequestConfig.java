// Stand-in for the navigation SDK's HTTP request settings (served by no registry).
package com.baidu.navisdk.util.http.center;

public class HttpRequestConfig {
    public boolean addCommonHeaders = true;
}

// Stand-in for the navigation SDK's HTTP-centre callback (served by no registry): the caller
// overrides what it needs.
package com.baidu.navisdk.util.http.center;

public class EmptyHttpCallback {
    public void onSuccess(int statusCode, String response) {
    }

    public void onFailure(int statusCode, String message, Throwable throwable) {
    }
}

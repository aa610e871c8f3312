// Stand-in for the Hyphenate IM SDK (com.hyphenate), which no registry serves: the callback that
// reports how an IM call ended.
package com.hyphenate;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}

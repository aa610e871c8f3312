/*
 * Callback for download lifecycle events, each identified by the download URL string.
 */
package com.baidu.navisdk.ui.navivoice.listener;

public interface DownloadListener {

    void onStart(String url);

    void onSuccess(String url);

    void onFailure(String url);

    void onCancel(String url);

    void onPause(String url);

    void onResume(String url);
}

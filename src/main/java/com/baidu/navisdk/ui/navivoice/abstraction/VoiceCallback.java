/*
 * Declares the loading and error notices that the voice list and download views extend.
 */
package com.baidu.navisdk.ui.navivoice.abstraction;

public interface VoiceCallback {

    void onLoading();

    /**
     * @param msg 错误信息
     */
    void onError(String msg);
}

/*
 * Declares what a download page view offers on top of loading and error notices: per-state tips,
 * delete confirmation, refresh, toasts and text lookup.
 */
package com.baidu.navisdk.ui.navivoice.abstraction;

public interface VoiceDownloadView extends VoiceCallback {

    /**
     * @param text 根据状态返回的文本
     */
    void showTip(int state, String text);

    void confirmDelete(String data, int position);

    void refresh();

    void showToast(String text);

    String getText(String text);
}

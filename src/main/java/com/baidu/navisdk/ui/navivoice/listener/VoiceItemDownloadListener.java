/*
 * Callback that receives the voice item whose video action was clicked.
 */
package com.baidu.navisdk.ui.navivoice.listener;

import com.baidu.navisdk.ui.navivoice.model.VoiceItem;

public interface VoiceItemDownloadListener {

    void onVideoClick(VoiceItem item);
}

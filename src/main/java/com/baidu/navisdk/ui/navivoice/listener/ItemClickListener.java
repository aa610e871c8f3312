/*
 * Callback that receives the voice item that was clicked.
 */
package com.baidu.navisdk.ui.navivoice.listener;

import com.baidu.navisdk.ui.navivoice.model.VoiceItem;

public interface ItemClickListener {

    void onItemClick(VoiceItem item);

}

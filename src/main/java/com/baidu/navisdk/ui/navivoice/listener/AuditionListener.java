/*
 * Callback for the two actions a user can take on one voice item.
 */
package com.baidu.navisdk.ui.navivoice.listener;

import com.baidu.navisdk.ui.navivoice.model.VoiceItem;

public interface AuditionListener {

    void onPrimaryAction(VoiceItem item);

    void onSecondaryAction(VoiceItem item);

}

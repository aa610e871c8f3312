// Stand-in for the Hyphenate IM SDK (com.hyphenate), which no registry serves: what the in-process
// IM tells a device of the messages that arrive for its current user (see
// EMChatManager.addMessageListener).
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * Declares only onMessageReceived of the Hyphenate SDK's message callbacks.
 */
public interface EMMessageListener {

    /** Messages from other users (one-to-one or in a group of the current user) arrived. */
    void onMessageReceived(List<EMMessage> messages);
}

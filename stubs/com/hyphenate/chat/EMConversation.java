// Stand-in for the Hyphenate IM SDK (com.hyphenate), which no registry serves: one user's
// conversation with another user or in a group, holding the messages and which are still unread.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

public class EMConversation {

    public enum EMConversationType {
        Chat, GroupChat
    }

    private final EMConversationType type;

    private final List<EMMessage> messages = new ArrayList<>();
    private final Set<EMMessage> unread = Collections.newSetFromMap(new IdentityHashMap<EMMessage, Boolean>());

    EMConversation(EMConversationType type) {
        this.type = type;
    }

    synchronized void add(EMMessage message, boolean isUnread) {
        messages.add(message);
        if (isUnread) {
            unread.add(message);
        }
    }

    public EMConversationType getType() {
        return type;
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized void markAllMessagesAsRead() {
        unread.clear();
    }

    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage message : messages) {
            if (unread.contains(message)) {
                count++;
            }
        }
        return count;
    }
}

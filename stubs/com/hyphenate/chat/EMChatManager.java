// Stand-in for the Hyphenate IM SDK (com.hyphenate), which no registry serves: the chat part of
// the in-process IM. A sent message lands in the sender's conversation as read and in the
// receiver's as unread; every answer is computed from these stored conversations.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {

    private final EMClient client;
    private final Map<String, Map<String, EMConversation>> conversations = new HashMap<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    /** Not called by the first commit's files; the only way a message reaches a conversation. */
    public synchronized void sendMessage(EMMessage message) {
        String from = client.currentUser();
        if (from == null || EMClient.isEmpty(message.to)) {
            return;
        }
        message.from = from;
        message.msgTime = System.currentTimeMillis();
        conversation(from, message.to).add(message, false);
        if (!message.to.equals(from)) {
            conversation(message.to, from).add(message, true);
        }
    }

    public synchronized int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation conversation : ownConversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    public synchronized List<EMConversation> getConversationsByType(EMConversation.EMConversationType type) {
        List<EMConversation> list = new ArrayList<>();
        for (EMConversation conversation : ownConversations().values()) {
            if (conversation.type() == type) {
                list.add(conversation);
            }
        }
        return list;
    }

    /** The current user's conversations by the other user's name, in the order they began. */
    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<>(ownConversations());
    }

    public synchronized EMConversation getConversation(String username) {
        return ownConversations().get(username);
    }

    private Map<String, EMConversation> ownConversations() {
        String user = client.currentUser();
        Map<String, EMConversation> own = user == null ? null : conversations.get(user);
        return own != null ? own : new HashMap<String, EMConversation>();
    }

    private EMConversation conversation(String owner, String peer) {
        Map<String, EMConversation> own = conversations.get(owner);
        if (own == null) {
            own = new LinkedHashMap<>();
            conversations.put(owner, own);
        }
        EMConversation conversation = own.get(peer);
        if (conversation == null) {
            conversation = new EMConversation();
            own.put(peer, conversation);
        }
        return conversation;
    }
}

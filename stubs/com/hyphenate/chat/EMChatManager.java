// Stand-in for the Hyphenate IM SDK (com.hyphenate), which no registry serves: the chat part of
// the in-process IM. A sent message lands in the sender's conversation as read and in the
// receivers' as unread, and the listeners hear of those that arrive for the current user; every
// answer is computed from these stored conversations.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EMChatManager {

    private final EMClient client;
    private final Map<String, Map<String, EMConversation>> conversations = new HashMap<>();
    private final List<EMMessageListener> listeners = new ArrayList<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    /** Not called by the first commit's files; the only way the current user sends a message. */
    public void sendMessage(EMMessage message) {
        // The message is delivered before this returns, unlike the Hyphenate SDK, which sends it
        // in the background.
        sendMessageFrom(client.currentUser(), message);
    }

    /**
     * A message that the user "from" sends: this device's current user, or another user on their
     * own device (what a test does to stand for the other side of a chat). A one-to-one message
     * lands in the sender's conversation as read and in the receiver's as unread; a group message
     * in the conversation of the group of every member, unread but for the sender (the app's one
     * group, the official hall, holds every user of this IM). When it arrives for this device's
     * current user, the message listeners hear of it.
     */
    public void sendMessageFrom(String from, EMMessage message) {
        List<EMMessageListener> told;
        synchronized (this) {
            if (from == null || EMClient.isEmpty(message.to)) {
                return;
            }
            message.from = from;
            message.msgTime = System.currentTimeMillis();
            boolean group = message.chatType == EMMessage.ChatType.GroupChat;
            EMConversation.EMConversationType type = group ? EMConversation.EMConversationType.GroupChat
                    : EMConversation.EMConversationType.Chat;
            Set<String> receivers = group ? client.users() : Collections.singleton(message.to);
            conversation(from, message.to, type).add(message, false);
            for (String receiver : receivers) {
                if (!receiver.equals(from)) {
                    conversation(receiver, group ? message.to : from, type).add(message, true);
                }
            }
            String me = client.currentUser();
            told = me != null && !me.equals(from) && receivers.contains(me)
                    ? new ArrayList<>(listeners) : Collections.<EMMessageListener>emptyList();
        }
        // Listeners run on the sender's thread, unlike the Hyphenate SDK, which calls them from
        // its own threads.
        for (EMMessageListener listener : told) {
            listener.onMessageReceived(Collections.singletonList(message));
        }
    }

    /** Listens on this device for messages to whoever is its current user; added once. */
    public synchronized void addMessageListener(EMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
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
            if (conversation.getType() == type) {
                list.add(conversation);
            }
        }
        return list;
    }

    /** The current user's conversations by the other user's (or the group's) name, in the order they began. */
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

    private EMConversation conversation(String owner, String peer, EMConversation.EMConversationType type) {
        Map<String, EMConversation> own = conversations.get(owner);
        if (own == null) {
            own = new LinkedHashMap<>();
            conversations.put(owner, own);
        }
        EMConversation conversation = own.get(peer);
        if (conversation == null) {
            conversation = new EMConversation(type);
            own.put(peer, conversation);
        }
        return conversation;
    }
}

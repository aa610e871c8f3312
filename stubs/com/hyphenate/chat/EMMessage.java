// Stand-in for the Hyphenate IM SDK (com.hyphenate), which no registry serves: a text message of
// the in-process IM with its string attributes, to one user (Chat) or to a group (GroupChat).
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {

    public enum ChatType {
        Chat, GroupChat
    }

    final String to;
    ChatType chatType = ChatType.Chat;
    final String text;
    /** Set when the message is sent: who sent it and when (milliseconds). */
    String from;
    long msgTime;
    private final Map<String, String> attributes = new HashMap<>();

    private EMMessage(String text, String to) {
        this.text = text;
        this.to = to;
    }

    /** Not called by the first commit's files; the only way a message comes to be. */
    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(content, username);
    }

    /** Not called by the first commit's files; the only way an attribute comes to be. */
    public synchronized void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public String getFrom() {
        return from;
    }

    public String getText() {
        return text;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public synchronized String getStringAttribute(String name, String defaultValue) {
        String value = attributes.get(name);
        return value != null ? value : defaultValue;
    }
}

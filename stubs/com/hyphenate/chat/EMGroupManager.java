// Stand-in for the Hyphenate IM SDK (com.hyphenate), which no registry serves: the group part of
// the in-process IM, as far as applications to join a group go.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class EMGroupManager {

    private final EMClient client;
    /** Group id -> users who asked to join it. */
    private final Map<String, Set<String>> applications = new HashMap<>();
    private final Map<String, Set<String>> members = new HashMap<>();

    EMGroupManager(EMClient client) {
        this.client = client;
    }

    /** Not called by the first commit's files; the only way an application comes to be. */
    public synchronized void applyJoinToGroup(String groupId, String reason) throws HyphenateException {
        String me = client.requireUser();
        if (EMClient.entry(members, groupId).contains(me)) {
            throw new HyphenateException(me + " is already in " + groupId);
        }
        EMClient.entry(applications, groupId).add(me);
    }

    public synchronized void acceptApplication(String username, String groupId) throws HyphenateException {
        // Any logged-in user may accept here, unlike Hyphenate, which allows only the group's
        // owner or admins.
        client.requireUser();
        if (!EMClient.entry(applications, groupId).remove(username)) {
            throw new HyphenateException("no application from " + username + " to " + groupId);
        }
        EMClient.entry(members, groupId).add(username);
    }

    public synchronized void declineApplication(String username, String groupId, String reason)
            throws HyphenateException {
        client.requireUser();
        if (!EMClient.entry(applications, groupId).remove(username)) {
            throw new HyphenateException("no application from " + username + " to " + groupId);
        }
    }
}

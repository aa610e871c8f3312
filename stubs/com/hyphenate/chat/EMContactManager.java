// Stand-in for the Hyphenate IM SDK (com.hyphenate), which no registry serves: the contact part of
// the in-process IM. Asking someone leaves an invitation with them; accepting it makes both
// contacts of each other, declining drops it, deleting ends the contact on both sides. A listener
// hears, once each, of the invitations waiting for the current user, and of contacts they accept.
package com.hyphenate.chat;

import com.hyphenate.EMContactListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EMContactManager {

    private final EMClient client;
    private final Map<String, Set<String>> contacts = new HashMap<>();
    /** Invited user -> users who invited them. */
    private final Map<String, Set<String>> invitations = new HashMap<>();
    /** Invited user -> (inviter -> reason) for invitations no listener has been told of yet. */
    private final Map<String, Map<String, String>> untold = new HashMap<>();
    private EMContactListener listener;

    EMContactManager(EMClient client) {
        this.client = client;
    }

    public synchronized void addContact(String username, String reason) throws HyphenateException {
        String me = client.requireUser();
        if (EMClient.isEmpty(username) || username.equals(me)) {
            throw new HyphenateException("cannot invite " + username);
        }
        if (EMClient.entry(contacts, me).contains(username)) {
            throw new HyphenateException(username + " is already a contact");
        }
        EMClient.entry(invitations, username).add(me);
        Map<String, String> waiting = untold.get(username);
        if (waiting == null) {
            waiting = new LinkedHashMap<>();
            untold.put(username, waiting);
        }
        waiting.put(me, reason);
    }

    /** Sets the listener and tells it at once of the invitations waiting for the current user. */
    public synchronized void setContactListener(EMContactListener listener) {
        this.listener = listener;
        String me = client.currentUser();
        Map<String, String> waiting = me == null || listener == null ? null : untold.remove(me);
        if (waiting != null) {
            for (Map.Entry<String, String> invitation : waiting.entrySet()) {
                listener.onContactInvited(invitation.getKey(), invitation.getValue());
            }
        }
    }

    /** The current user's contacts, sorted by name. */
    public synchronized List<String> getAllContactsFromServer() throws HyphenateException {
        List<String> list = new ArrayList<>(EMClient.entry(contacts, client.requireUser()));
        Collections.sort(list);
        return list;
    }

    /** The IM server's answer to the app's backend (stubs/backend): whether two users are contacts. */
    public synchronized boolean areContacts(String user, String other) {
        return EMClient.entry(contacts, user).contains(other);
    }

    public synchronized void acceptInvitation(String username) throws HyphenateException {
        String me = client.requireUser();
        if (!EMClient.entry(invitations, me).remove(username)) {
            throw new HyphenateException("no invitation from " + username);
        }
        forget(me, username);
        EMClient.entry(contacts, me).add(username);
        EMClient.entry(contacts, username).add(me);
        if (listener != null) {
            // The listener runs on the caller's thread inside this lock, unlike the Hyphenate SDK,
            // which calls it from its own threads.
            listener.onContactAdded(username);
        }
    }

    public synchronized void declineInvitation(String username) throws HyphenateException {
        String me = client.requireUser();
        if (!EMClient.entry(invitations, me).remove(username)) {
            throw new HyphenateException("no invitation from " + username);
        }
        forget(me, username);
    }

    public synchronized void deleteContact(String username) throws HyphenateException {
        String me = client.requireUser();
        if (!EMClient.entry(contacts, me).remove(username)) {
            throw new HyphenateException(username + " is not a contact");
        }
        EMClient.entry(contacts, username).remove(me);
    }

    private void forget(String invited, String inviter) {
        Map<String, String> waiting = untold.get(invited);
        if (waiting != null) {
            waiting.remove(inviter);
        }
    }
}

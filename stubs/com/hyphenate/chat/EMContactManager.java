// Stand-in for the Hyphenate IM SDK (com.hyphenate), which no registry serves: the contact part of
// the in-process IM. Asking someone leaves an invitation with them; accepting it makes both
// contacts of each other, declining drops it, deleting ends the contact on both sides.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class EMContactManager {

    private final EMClient client;
    private final Map<String, Set<String>> contacts = new HashMap<>();
    /** Invited user -> users who invited them. */
    private final Map<String, Set<String>> invitations = new HashMap<>();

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
    }

    public synchronized void acceptInvitation(String username) throws HyphenateException {
        String me = client.requireUser();
        if (!EMClient.entry(invitations, me).remove(username)) {
            throw new HyphenateException("no invitation from " + username);
        }
        EMClient.entry(contacts, me).add(username);
        EMClient.entry(contacts, username).add(me);
    }

    public synchronized void declineInvitation(String username) throws HyphenateException {
        String me = client.requireUser();
        if (!EMClient.entry(invitations, me).remove(username)) {
            throw new HyphenateException("no invitation from " + username);
        }
    }

    public synchronized void deleteContact(String username) throws HyphenateException {
        String me = client.requireUser();
        if (!EMClient.entry(contacts, me).remove(username)) {
            throw new HyphenateException(username + " is not a contact");
        }
        EMClient.entry(contacts, username).remove(me);
    }
}

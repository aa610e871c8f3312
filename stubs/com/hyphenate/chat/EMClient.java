// Stand-in for the Hyphenate IM SDK (com.hyphenate), which no registry serves. EMClient is the
// entry of a small IM held in this process's memory: users, their conversations, contacts and
// group applications live here and are gone when the process ends.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class EMClient {

    /**
     * These codes are the stub's own, not the SDK's EMError values.
     */
    private static final int ERROR_INVALID_INPUT = 1;
    private static final int ERROR_ALREADY_LOGGED_IN = 2;
    private static final int ERROR_WRONG_PASSWORD = 3;

    private static final EMClient INSTANCE = new EMClient();

    private final Map<String, String> passwords = new HashMap<>();
    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMContactManager contactManager = new EMContactManager(this);
    private final EMGroupManager groupManager = new EMGroupManager(this);
    private String currentUser;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    /**
     * Not called by the first commit's files; without it no user could ever be current. The first
     * login of a name sets its password, later logins must give the same one.
     */
    public void login(String userName, String password, EMCallBack callback) {
        int error = 0;
        synchronized (this) {
            if (isEmpty(userName) || isEmpty(password)) {
                error = ERROR_INVALID_INPUT;
            } else if (currentUser != null) {
                error = ERROR_ALREADY_LOGGED_IN;
            } else if (passwords.containsKey(userName) && !passwords.get(userName).equals(password)) {
                error = ERROR_WRONG_PASSWORD;
            } else {
                passwords.put(userName, password);
                currentUser = userName;
            }
        }
        // The callback runs on the caller's thread before login returns, unlike the Hyphenate SDK,
        // which logs in in the background.
        if (callback == null) {
            return;
        }
        if (error == 0) {
            callback.onSuccess();
        } else {
            callback.onError(error, error == ERROR_INVALID_INPUT ? "user name or password is empty"
                    : error == ERROR_ALREADY_LOGGED_IN ? "already logged in" : "wrong password");
        }
    }

    /** Ends the current user's session; no push token is bound here, so the flag changes nothing. */
    public synchronized void logout(boolean unbindToken) {
        currentUser = null;
    }

    /** Connected while a user is logged in: the IM lives in this process, there is no link to lose. */
    public synchronized boolean isConnected() {
        return currentUser != null;
    }

    synchronized String currentUser() {
        return currentUser;
    }

    /** Every user who has logged in to this IM. */
    synchronized Set<String> users() {
        return new HashSet<>(passwords.keySet());
    }

    String requireUser() throws HyphenateException {
        String user = currentUser();
        if (user == null) {
            throw new HyphenateException("not logged in");
        }
        return user;
    }

    static Set<String> entry(Map<String, Set<String>> map, String key) {
        Set<String> set = map.get(key);
        if (set == null) {
            set = new HashSet<>();
            map.put(key, set);
        }
        return set;
    }

    static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}

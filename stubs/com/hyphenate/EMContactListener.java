// Stand-in for the Hyphenate IM SDK (com.hyphenate), which no registry serves: what the in-process
// IM tells the current user about contacts (see EMContactManager.setContactListener).
package com.hyphenate;

/**
 * Declares only two of the callbacks that the Hyphenate contact listener has.
 */
public interface EMContactListener {

    /** Someone asked the current user to become a contact. */
    void onContactInvited(String username, String reason);

    /** The current user and username are now contacts of each other. */
    void onContactAdded(String username);
}

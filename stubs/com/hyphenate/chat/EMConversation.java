// Stand-in for the Hyphenate IM SDK (com.hyphenate.chat): only what this app calls.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages exchanged with one user, oldest first.
 */
public class EMConversation {

    final List<EMMessage> messages = new ArrayList<>();

    EMConversation() {
    }

    /**
     * A copy, so later messages do not change a list the caller already holds.
     */
    public List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }
}

// Stand-in for the Hyphenate IM SDK (com.hyphenate.chat): only what this app calls.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

/**
 * One user's conversations, keyed by the other party's user name.
 */
public class EMChatManager {

    private final Map<String, EMConversation> conversations = new HashMap<>();

    EMChatManager() {
    }

    /**
     * The conversations already live in memory, so there is nothing to load.
     */
    public void loadAllConversations() {
    }

    /**
     * Returns null while no message has been exchanged with that user.
     */
    public EMConversation getConversation(String username) {
        return conversations.get(username);
    }

    /**
     * Adds the message to its conversation, marks it sent and calls its status callback, all on
     * the calling thread.
     */
    public void sendMessage(EMMessage message) {
        // Unlike the SDK, which sends through the server, this never fails.
        EMConversation conversation = conversations.get(message.getTo());
        if (conversation == null) {
            conversation = new EMConversation();
            conversations.put(message.getTo(), conversation);
        }
        conversation.messages.add(message);
        message.setStatus(EMMessage.Status.SUCCESS);
        if (message.statusCallback != null) {
            message.statusCallback.onSuccess();
        }
    }
}

// Stand-in for the Hyphenate IM SDK (com.hyphenate.chat): only what this app calls.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The IM client. There is no IM server: a login checks nothing and only records the user, and
 * each user's conversations are kept in memory for the life of the process. A test's call to
 * disconnect stands in for the server ending the session.
 */
public class EMClient {

    private static final EMClient instance = new EMClient();

    private final Map<String, EMChatManager> chatManagers = new HashMap<>();

    private String currentUser;

    private String currentUserNick;

    private final List<EMConnectionListener> connectionListeners = new ArrayList<>();

    private EMClient() {
    }

    public static EMClient getInstance() {
        return instance;
    }

    /**
     * Records the user as logged in and reports success right away, on the calling thread.
     */
    public void login(String username, String password, EMCallBack callback) {
        // Unlike the SDK, which checks the password with the server and answers on another thread,
        // any name and password succeed here.
        currentUser = username;
        callback.onSuccess();
    }

    public void logout(boolean unbindToken) {
        currentUser = null;
        currentUserNick = null;
    }

    /** Adds a listener; one already added is kept once. */
    public void addConnectionListener(EMConnectionListener listener) {
        if (!connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    /**
     * The server ends the session for this EMError reason: the listeners hear it and the user is
     * logged out of the IM.
     */
    public void disconnect(int error) {
        for (EMConnectionListener listener : new ArrayList<>(connectionListeners)) {
            listener.onDisconnected(error);
        }
        logout(false);
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    /**
     * The nick other users would see in push notifications; kept here only.
     */
    public boolean updateCurrentUserNick(String nickname) {
        currentUserNick = nickname;
        return true;
    }

    /**
     * The chat manager of the current user, so users who log in one after another each see their
     * own conversations.
     */
    public EMChatManager chatManager() {
        EMChatManager chatManager = chatManagers.get(currentUser);
        if (chatManager == null) {
            chatManager = new EMChatManager();
            chatManagers.put(currentUser, chatManager);
        }
        return chatManager;
    }
}

package com.eldero.mengniu.chat;

import android.content.Intent;
import android.text.TextUtils;

import com.eldero.commonlibrary.ui.BaseApplication;
import com.eldero.mengniu.chat.db.DemoDBManager;
import com.eldero.mengniu.chat.parse.UserProfileManager;
import com.eldero.mengniu.ui.activity.MainActivity;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.Map;

/**
 * The app's chat state: which IM user is logged in and the cached contacts (nick and avatar per
 * IM user name), which are stored in that user's database.
 */
public class ChatHelper {

    private static ChatHelper instance;

    /**
     * volatile so getCurrentUserName, which is not synchronized, sees the latest value.
     */
    private volatile String currentUsername;

    private Map<String, EaseUser> contactList;

    private UserProfileManager userProfileManager;

    /**
     * When the IM server ends the session because the account was removed or logged in on
     * another device, brings up the main screen with the notice ("account_removed" or "conflict")
     * that BaseActivity shows.
     */
    private final EMConnectionListener connectionListener = new EMConnectionListener() {
        @Override
        public void onConnected() {
        }

        @Override
        public void onDisconnected(int error) {
            // Other disconnect errors, such as a lost network, bring up no screen.
            String notice = error == EMError.USER_REMOVED ? "account_removed"
                    : error == EMError.USER_LOGIN_ANOTHER_DEVICE ? "conflict" : null;
            if (notice != null) {
                BaseApplication app = BaseApplication.getInstance();
                // NEW_TASK is needed to start an activity from the application context. CLEAR_TOP
                // brings back an existing main screen instead of stacking another.
                app.startActivity(new Intent(app, MainActivity.class).putExtra(notice, true)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        }
    };

    private ChatHelper() {
    }

    /** Called when the app starts: listens to the IM connection. */
    public void init() {
        EMClient.getInstance().addConnectionListener(connectionListener);
    }

    /**
     * synchronized so two first calls on different threads can't make two instances.
     */
    public static synchronized ChatHelper getInstance() {
        if (instance == null) {
            instance = new ChatHelper();
        }
        return instance;
    }

    /**
     * Called before the IM login; a different user drops the cached contacts so the next read
     * loads that user's own.
     */
    public synchronized void setCurrentUserName(String username) {
        if (!TextUtils.equals(username, currentUsername)) {
            // Only a change of user clears the cache; logging in again as the same user keeps it.
            contactList = null;
        }
        currentUsername = username;
    }

    /**
     * Null until an IM login has been started in this process.
     */
    public String getCurrentUserName() {
        return currentUsername;
    }

    /**
     * The contacts keyed by IM user name, read from the database on first use.
     */
    public synchronized Map<String, EaseUser> getContactList() {
        if (contactList == null) {
            contactList = DemoDBManager.getInstance().getContactList();
        }
        return contactList;
    }

    /**
     * The cached contact with that IM user name, or null.
     */
    public EaseUser getUserInfo(String username) {
        // The first call triggers the database read.
        return getContactList().get(username);
    }

    /**
     * Caches the contact and writes it to the database, replacing any with the same user name.
     */
    public synchronized void saveContact(EaseUser user) {
        // The map is updated first, then the database, both under this object's lock.
        getContactList().put(user.getUsername(), user);
        DemoDBManager.getInstance().saveContact(user);
    }

    public synchronized UserProfileManager getUserProfileManager() {
        if (userProfileManager == null) {
            // Made on first use with the application context.
            userProfileManager = new UserProfileManager(BaseApplication.getInstance());
        }
        return userProfileManager;
    }
}

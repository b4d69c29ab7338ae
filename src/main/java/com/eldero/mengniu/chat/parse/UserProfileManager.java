package com.eldero.mengniu.chat.parse;

import android.content.Context;
import android.util.Log;

import com.hyphenate.EMValueCallBack;
import com.hyphenate.easeui.domain.EaseUser;

/**
 * Fetches the profile of the user logged in to the IM; ParseManager stores it with the contacts.
 */
public class UserProfileManager {
    private static final String TAG = UserProfileManager.class.getSimpleName();

    public UserProfileManager(Context context) {
        // Every new instance calls onInit on the shared ParseManager with this context.
        ParseManager.getInstance().onInit(context);
    }

    public void asyncGetCurrentUserInfo() {
        ParseManager.getInstance().asyncGetCurrentUserInfo(new EMValueCallBack<EaseUser>() {

            @Override
            public void onSuccess(EaseUser value) {
                // ParseManager has already saved the profile as a contact.
            }

            @Override
            public void onError(int error, String errorMsg) {
                // A failed load is only logged, and nothing here retries it.
                Log.w(TAG, "current user info not loaded: " + error + " " + errorMsg);
            }
        });
    }
}

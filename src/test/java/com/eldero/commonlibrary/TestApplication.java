package com.eldero.commonlibrary;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.eldero.commonlibrary.ui.BaseApplication;

import org.robolectric.shadows.ShadowToast;

/** The library's application base with no user logic, for tests of the library alone. */
public class TestApplication extends BaseApplication {
    /** The text that CustomToast shows now. */
    public static String lastToast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.content_text)).getText().toString();
    }

    @Override
    public boolean isUserLogin() {
        return false;
    }

    @Override
    public void logout(boolean keepUserInfo, boolean keepLogin) {
    }

    @Override
    public void clearUserInfo() {
    }

    @Override
    public boolean isUserIMLogin() {
        return false;
    }
}

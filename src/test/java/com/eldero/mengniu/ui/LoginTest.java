package com.eldero.mengniu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eldero.commonlibrary.ShownToast;
import com.eldero.mengniu.AppRun;
import com.eldero.mengniu.MyApplication;
import com.eldero.mengniu.model.UserInfo;
import com.eldero.mengniu.ui.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** Login through LoginActivity, as the app opens it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private StandInServer server;

    @Before
    public void startTheServer() throws Exception {
        server = AppRun.start();
    }

    @Test
    public void theRightPasswordLogsInAndStoresTheUser() throws Exception {
        final LoginActivity login = AppRun.logIn("13800000001", "123456");
        AppRun.await(login::isFinishing);
        assertTrue(MyApplication.getDefault().isUserLogin());
        UserInfo user = UserInfo.getInstance();
        assertEquals("1", user.getUserId());
        assertEquals("张三", user.getUserName());
        assertEquals(server.state().getAsJsonArray("users").get(0).getAsJsonObject().get("token").getAsString(),
                user.getToken());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        LoginActivity login = AppRun.logIn("13800000001", "1234567");
        AppRun.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("密码错误", ShownToast.lastToast());
        assertFalse(login.isFinishing());
        assertFalse(MyApplication.getDefault().isUserLogin());
    }
}

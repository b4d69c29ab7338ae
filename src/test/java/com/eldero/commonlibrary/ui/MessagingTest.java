/*
 * Tests messaging helpers: RxBus delivery by tag on the main thread, DialogController's alert and
 * loading dialogs, and a BaseFragment toast requested from a background thread. Dialog and bus
 * work that is posted to the main looper runs only when the test idles that looper.
 */
package com.eldero.commonlibrary.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.eldero.commonlibrary.R;
import com.eldero.commonlibrary.ShownToast;
import com.eldero.commonlibrary.controller.DialogController;
import com.eldero.commonlibrary.presenter.BaseHttpPresenter;
import com.eldero.commonlibrary.rxbus.RxBus;
import com.eldero.commonlibrary.rxbus.RxBusResult;
import com.eldero.commonlibrary.ui.fragment.BaseFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessagingTest {

    @Test
    public void rxBusDeliversToReceiversOfTheSameTagOnTheMainThread() {
        final List<Object> got = new ArrayList<>();
        // The receiver also asserts that it runs on the main looper.
        RxBus.getInstance().toObserverableOnMainThread("LocationEvent", new RxBusResult() {
            @Override
            public void onRxBusResult(Object result) {
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
                got.add(((String[]) result)[1]);
            }
        });
        // A post under another tag must not reach the LocationEvent receiver.
        RxBus.getInstance().post("address", true);
        RxBus.getInstance().post("LocationEvent", new String[]{"110100", "北京"});
        // Delivery is posted to the main looper, so nothing arrives until it is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, got.size());
        assertEquals("北京", got.get(0));
    }

    @Test
    public void dialogControllerAlertsAndShowsLoading() {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        DialogController controller = new DialogController(activity);
        final int[] clicked = {0};
        controller.alert("下线通知", "同一帐号已在其他设备登录", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clicked[0]++;
            }
        });
        // The alert is the latest dialog Robolectric has seen.
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the click so the listener count can be checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, clicked[0]);

        controller.displayLoading("加载中");
        // The loading dialog's show is posted, so the looper is idled before its message view is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals("加载中", ((TextView) loading.findViewById(R.id.loadingmsg)).getText().toString());
        controller.dismissLoading();
        assertFalse(loading.isShowing());
    }

    /** A loading dismissed before its show has run, as by a reply that came at once, is not shown. */
    @Test
    public void aLoadingDismissedBeforeItShowsStaysHidden() {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        DialogController controller = new DialogController(activity);
        controller.displayLoading("正在登录...");
        // dismissLoading is called before the looper has run the posted show.
        controller.dismissLoading(true);
        shadowOf(Looper.getMainLooper()).idle();
        // The test passes if no dialog was created or if the latest one is not showing.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** A fragment of the library's BaseFragment, which a caller's request thread asks for a toast. */
    public static class Notices extends BaseFragment {
        void notice(String text) {
            showToast(text);
        }

        @Override
        public <P extends BaseHttpPresenter> P getHttpPresenter() {
            return null;
        }

        @Override
        public String getRequestURL() {
            return null;
        }

        @Override
        public JsonObject getRequestParams() {
            return null;
        }
    }

    /** A fragment's toast asked from another thread is shown and that thread goes on. */
    @Test
    public void aFragmentsToastFromAnotherThreadIsShownAndTheThreadGoesOn() throws Exception {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        final Notices notices = new Notices();
        activity.getSupportFragmentManager().beginTransaction().add(notices, "notices").commitNow();
        // showToast is called from a thread that is not the main thread.
        Thread request = new Thread(() -> notices.notice("配送已暂停"));
        request.setDaemon(true);
        request.start();
        // The main looper is not idled during this join, so a thread still waiting on it would be
        // alive after 5 s and fail the next assertion.
        request.join(5000);
        assertFalse(request.isAlive());
        assertEquals("配送已暂停", ShownToast.lastToast());
    }
}

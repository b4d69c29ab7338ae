package com.eldero.mengniu;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;

import com.alipay.sdk.app.PayTask;
import com.amap.api.location.AMapLocationClient;

import com.eldero.commonlibrary.ShownToast;
import com.eldero.commonlibrary.data.BaseUserInfo;
import com.eldero.commonlibrary.rxbus.RxBus;
import com.eldero.mengniu.comment.ActivityGoto;
import com.eldero.mengniu.model.UserInfo;
import com.eldero.mengniu.ui.activity.LoginActivity;
import com.eldero.mengniu.ui.activity.MainActivity;
import com.eldero.mengniu.ui.fragment.ShopFragment;
import com.eldero.mengniu.ui.guide.GuideActivity;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import server.StandInServer;

/** Runs the app under Robolectric against the stand-in server in stubs/server. */
public final class AppRun {
    private AppRun() {
    }

    /**
     * Seeds and starts the stand-in server, which the app then reaches through the proxy setting,
     * puts the device back at the location stand-in's default place and the payments at unpaid,
     * and grants the permissions
     * that CheckPermissionsActivity and the image chooser would otherwise ask for.
     */
    public static StandInServer start() throws Exception {
        // Each test has a new application: the user singletons, which keep the application they
        // were made with, start afresh as in a new process.
        Field user = UserInfo.class.getDeclaredField("instance");
        user.setAccessible(true);
        // UserInfo is cleared and BaseUserInfo replaced by a new one, so nothing from an earlier
        // test's login remains.
        user.set(null, null);
        Field base = BaseUserInfo.class.getDeclaredField("instance");
        base.setAccessible(true);
        base.set(null, new BaseUserInfo());
        AMapLocationClient.setLocation(null);
        // The mall's sort order, a static field, starts from its default as in a new process.
        ShopFragment.sortBy = "00";
        // The event buses start without the screens of earlier tests, which would still answer.
        Field eventBus = EventBus.class.getDeclaredField("defaultInstance");
        eventBus.setAccessible(true);
        eventBus.set(null, null);
        Field rxBus = RxBus.class.getDeclaredField("bus");
        rxBus.setAccessible(true);
        // The RxBus instance stays, but its subject is new, so receivers from earlier tests get
        // nothing.
        rxBus.set(RxBus.getInstance(), new SerializedSubject<>(PublishSubject.create()));
        WXAPIFactory.setPaid(false);
        PayTask.setPaid(false);
        // ButterKnife turns taps back on with a task on the main looper, which a test that ends
        // early leaves behind.
        Field taps = DebouncingOnClickListener.class.getDeclaredField("enabled");
        taps.setAccessible(true);
        taps.set(null, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The server starts last, after every static state is back at its start.
        return StandInServer.start();
    }

    /** Pages the first-launch guide to its end and taps its start button; gives what that starts. */
    public static Intent throughTheGuide(Intent guideIntent) {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        // Idled so the pager has built the last page's views before the button is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The start button is looked up only in the pager's last child view.
        pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.btn_guide_start).performClick();
        return shadowOf(guide).getNextStartedActivity();
    }

    /** Opens the login screen as the app does, fills it in and taps the login button. */
    public static LoginActivity logIn(String phone, String password) {
        Application app = RuntimeEnvironment.getApplication();
        // Started from the application, so the intent is read from the application's shadow.
        ActivityGoto.getInstance().gotoLoginActivity(app, false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.et_login_account)).setText(phone);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        // The tap goes through the login screen's own checks and request.
        login.findViewById(R.id.singin).performClick();
        return login;
    }

    /** Logs in as logIn does and opens the main screen that the login starts. */
    public static MainActivity logInToMain(String phone, String password) throws Exception {
        LoginActivity login = logIn(phone, password);
        // The login screen finishing is the sign that it started the main screen.
        await(login::isFinishing);
        return Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    /** The first view of this type in the tree, depth first. */
    public static <T extends View> T find(View root, Class<T> type) {
        // The root itself counts; gives null when no view in the tree has the type.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A finger's tap on this view inside the list, as the list's touch handling sees it. */
    public static void tap(RecyclerView list, View view) {
        int[] at = new int[2];
        int[] listAt = new int[2];
        view.getLocationInWindow(at);
        list.getLocationInWindow(listAt);
        // The view's centre in the list's coordinates: a view at 100,300 in the window, 80 by 40,
        // in a list at 0,200, gives 140,120.
        float x = at[0] - listAt[0] + view.getWidth() / 2f;
        float y = at[1] - listAt[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Up 50 ms after down at the same point, which the list takes as a tap, not a drag.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Taps the view and waits for the toast that answers it; gives the toast's text. */
    public static String answerTo(Activity screen, int id) throws Exception {
        // Idled first so toasts from earlier work are counted before the click; only a newer toast
        // ends the wait.
        shadowOf(Looper.getMainLooper()).idle();
        int toasts = ShadowToast.shownToastCount();
        screen.findViewById(id).performClick();
        await(() -> ShadowToast.shownToastCount() > toasts);
        return ShownToast.lastToast();
    }

    /** Idles the main looper until the condition holds, while replies and other threads' work come in. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // 600 rounds of 25 ms make at least 15 s; the looper is idled before each check so posted
        // replies run, and an exception from the condition ends the wait.
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("nothing came in 15 s");
    }
}

/*
 * Robolectric tests that install the handler d.a(app) returns as the default uncaught-exception
 * handler, crash a worker thread, and read the files written under the app's files directory. With
 * a network, a JSON batch is expected in testin/cpi/crash.log, and the crash then reaches the
 * handler installed before. Offline, the trace stays in testin/crash.log and d.customHandler runs
 * instead of that earlier handler. Setup resets static fields so every test starts alike, and
 * teardown undoes the static changes.
 */
package com.testin.agent.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** H4 the Testin handler: an uncaught crash is reported through d over the agent's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TestinHandlerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Throwable> chained = new ArrayList<>();
    private Thread.UncaughtExceptionHandler before;

    @Before
    public void install() throws Exception {
        // Sets d's static field "instance" and h.b back to null, because static values outlive a
        // single test in the same process.
        Field single = d.class.getDeclaredField("instance");
        single.setAccessible(true);
        single.set(null, null);
        h.b = null;
        before = Thread.getDefaultUncaughtExceptionHandler();
        // The recording handler becomes the default before d.a(app) is called. The online test
        // expects it to receive the crash afterwards.
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> chained.add(ex));
        Thread.setDefaultUncaughtExceptionHandler(d.a(app));
    }

    @After
    public void restore() {
        // customHandler is static, so a hook set by one test would otherwise stay for the next.
        d.customHandler = null;
        Thread.setDefaultUncaughtExceptionHandler(before);
    }

    private void crash(String message) throws InterruptedException {
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException(message);
        });
        crashing.start();
        // The uncaught handler runs on the crashing thread before that thread ends, so after join
        // the files and the recorded list are settled.
        crashing.join();
    }

    private File file(String name) {
        return new File(app.getFilesDir(), name);
    }

    @Test
    public void aCrashIsSubmittedWithItsTraceThenHandedToTheEarlierHandler() throws Exception {
        crash("配送单不存在");

        String sent = new String(Files.readAllBytes(file("testin/cpi/crash.log").toPath()), StandardCharsets.UTF_8);
        // trim drops surrounding whitespace, such as a trailing newline, before parsing.
        JSONObject batch = new JSONObject(sent.trim());
        assertEquals("submore", batch.getString("action"));
        // The batch's "data" is a string holding a JSON array, and each report's "data" is again a
        // JSON string, so each is parsed a second time.
        JSONObject report = new JSONArray(batch.getString("data")).getJSONObject(0);
        assertEquals("submit", report.getString("action"));
        String error = new JSONObject(report.getString("data")).getString("error");
        assertTrue(error, error.contains("IllegalStateException: 配送单不存在"));
        // Once the crash is submitted, no copy is left in the offline file.
        assertFalse(file("testin/crash.log").exists());
        assertEquals("配送单不存在", chained.get(0).getMessage());
    }

    @Test
    public void offlineTheCrashIsKeptOnTheDeviceAndTheAppsHookRunsInsteadOfTheEarlierHandler() throws Exception {
        // Clearing the active network makes the device look offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        List<String> hooked = new ArrayList<>();
        d.customHandler = () -> hooked.add("hook");

        crash("没有网络");

        String kept = new String(Files.readAllBytes(file("testin/crash.log").toPath()), StandardCharsets.UTF_8);
        assertTrue(kept, kept.contains("IllegalStateException: 没有网络"));
        assertFalse(file("testin/cpi/crash.log").exists());
        assertEquals(1, hooked.size());
        // With the hook set, the earlier handler receives nothing.
        assertTrue(chained.isEmpty());
    }
}

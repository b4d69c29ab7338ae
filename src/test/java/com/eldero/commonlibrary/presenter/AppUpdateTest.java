/*
 * Serves a check reply and a 5000-byte package from a local HttpServer, runs
 * CheckAppUpdatePresenter against it with its URL and parameters overridden, and accepts the offer
 * dialog. The URL the click listener receives then goes to AppUpdatePresenter.startUpdate. The
 * test waits until the activity starts an install intent. It then checks the intent's action and
 * package MIME type, the downloaded file's bytes, the progress dialog's bar at 100 and that the
 * activity is finishing.
 */
package com.eldero.commonlibrary.presenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ProgressBar;

import com.eldero.mengniu.AppRun;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** H3 app update: the check's dialog, then the download of the new package and its install. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    private HttpServer server;

    @After
    public void stop() {
        server.stop(0);
    }

    /**
     * Each path gets a handler that replies 200 with exactly these bytes as a fixed-length body.
     */
    private void answer(String path, byte[] content) {
        server.createContext(path, exchange -> {
            exchange.sendResponseHeaders(200, content.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(content);
            }
        });
    }

    @Test
    public void anOfferedUpdateIsDownloadedAndHandedToTheInstaller() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The port can be read before start because create binds the socket at once.
        final String base = "http://127.0.0.1:" + server.getAddress().getPort();
        byte[] apk = new byte[5000];
        for (int i = 0; i < apk.length; i++) {
            // (byte) i wraps every 256 values, for example i = 300 stores 44, giving content that
            // a byte-for-byte comparison can check.
            apk[i] = (byte) i;
        }
        // The check reply's body carries versionUrl pointing back to this server's package path.
        answer("/check", ("{\"header\":{\"code\":200,\"message\":\"ok\"},\"body\":{\"versionUrl\":\"" + base
                + "/mengniu-2.0.apk\"}}").getBytes("UTF-8"));
        answer("/mengniu-2.0.apk", apk);
        server.start();

        Activity screen = Robolectric.setupActivity(Activity.class);
        final List<String> chosen = new ArrayList<>();
        // Overridden so the check goes to the local check path with an empty parameter object.
        CheckAppUpdatePresenter check = new CheckAppUpdatePresenter(screen) {
            @Override
            public String getRequestURL() {
                return base + "/check";
            }

            @Override
            public JsonObject getRequestParams() {
                return new JsonObject();
            }
        };
        check.setOnUpdateClickListener(chosen::add);
        check.startCheckAppUpdate();
        AppRun.await(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicking the positive button is what hands the package URL to the listener; idle runs
        // the main-looper tasks the click queued.
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(base + "/mengniu-2.0.apk", chosen.get(0));

        new AppUpdatePresenter(screen).startUpdate(chosen.get(0));
        // Taken right after startUpdate, so this is the dialog shown for the download, whose
        // progress bar is checked at the end.
        AlertDialog progress = (AlertDialog) ShadowDialog.getLatestDialog();
        AppRun.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent install = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The intent's data URI path names the saved file, which must hold exactly the served
        // bytes.
        assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
        assertEquals(100, ((ProgressBar) progress.findViewById(com.eldero.mengniu.R.id.progress)).getProgress());
        assertTrue(screen.isFinishing());
    }
}

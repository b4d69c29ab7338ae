/*
 * Checks the version check MainActivity runs on start and the tabs a type-two user gets.
 * startWithServerVersion edits the first entry of the server's "versions" before building
 * MainActivity, waits for the update dialog, confirms it and idles the looper, so each update test
 * sees the download the confirmation queues. The isNeedUpdate and isForce rules are also checked
 * on SystemPresenter directly with hand-written JSON.
 */
package com.eldero.mengniu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.eldero.mengniu.AppRun;
import com.eldero.mengniu.R;
import com.eldero.mengniu.presenter.SystemPresenter;
import com.eldero.mengniu.ui.activity.MainActivity;
import com.eldero.mengniu.ui.fragment.CardsFragment;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import server.StandInServer;

/** A3 the main screen's tabs for a logged-in user; A4 the version check on start. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private StandInServer server;

    @Before
    public void startTheServer() throws Exception {
        server = AppRun.start();
    }

    private MainActivity startWithServerVersion(String versionNum, int isForce) throws Exception {
        // Edited before MainActivity is built, since building it starts the check that reads this
        // entry.
        JsonObject version = server.state().getAsJsonArray("versions").get(0).getAsJsonObject();
        version.addProperty("versionNum", versionNum);
        version.addProperty("isForce", isForce);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRun.await(() -> ShadowDialog.getLatestDialog() != null);
        // The dialog message ends with the server's version number.
        assertEquals("由于系统版本更新，需要麻烦您更新到最新版本" + versionNum, ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.message)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static ShadowDownloadManager downloads(Context context) {
        // Robolectric's shadow of the system DownloadManager records the requests instead of
        // downloading.
        return shadowOf((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    @Test
    public void aForcedUpdateDownloadsTheNewVersionAndCloses() throws Exception {
        MainActivity main = startWithServerVersion("2.0", 1);
        // Exactly one request is queued, pointing at the server's app download address.
        assertEquals(1, downloads(main).getRequestCount());
        assertEquals("http://203.0.113.10:8082/app/download/mengniu.apk",
                shadowOf(downloads(main).getRequest(0)).getUri().toString());
        // isForce 1 closes main after the download is queued.
        assertTrue(main.isFinishing());
    }

    @Test
    public void anOptionalUpdateDownloadsAndStays() throws Exception {
        MainActivity main = startWithServerVersion("1.1", 0);
        assertEquals(1, downloads(main).getRequestCount());
        assertFalse(main.isFinishing());
    }

    @Test
    public void onlyAnotherVersionNeedsAnUpdateAndOnlyIsForceOneForcesIt() throws Exception {
        // The activity is built but not set up, so only the presenter's JSON checks run.
        SystemPresenter presenter = new SystemPresenter(Robolectric.buildActivity(MainActivity.class).get());
        // A versionNum equal to the app's own "1.0" needs no update; any other, even the lower
        // "0.9", does.
        assertFalse(presenter.isNeedUpdate(new JSONObject("{\"versionNum\":\"1.0\"}")));
        assertTrue(presenter.isNeedUpdate(new JSONObject("{\"versionNum\":\"0.9\"}")));
        assertTrue(presenter.isForce(new JSONObject("{\"isForce\":1}")));
        assertFalse(presenter.isForce(new JSONObject("{\"isForce\":0}")));
    }

    @Test
    public void aUserOfTypeTwoHasNoMakeMoneyTabSeesTheCartAndGoesHomeOnBack() throws Exception {
        MainActivity main = AppRun.logInToMain("13800000002", "654321");
        // A type-two user's main screen does not show the make-money tab.
        assertFalse(main.findViewById(R.id.rb_gain_money).isShown());
        assertTrue(main.findViewById(R.id.rb_mall).isShown());

        main.findViewById(R.id.rb_shop_cart).performClick();
        // The cart loads from the server, so the test waits for a product name.
        AppRun.await(() -> main.findViewById(R.id.tv_product_name) != null);
        assertEquals("全脂纯牛奶 250ml×12盒", ((TextView) main.findViewById(R.id.tv_product_name)).getText().toString());
        // Only the CardsFragment may be visible.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            assertEquals(f instanceof CardsFragment, f.isVisible());
        }

        main.onBackPressed();
        // Back on main starts a CATEGORY_HOME intent to the home screen and keeps the activity
        // alive.
        Intent home = shadowOf(main).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(main.isFinishing());
    }
}

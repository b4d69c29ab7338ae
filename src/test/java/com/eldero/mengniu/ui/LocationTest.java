/*
 * Checks what MainActivity does with the location AMapLocationClient reports on start: no dialog
 * when it matches the city in use, a switch offer when it differs and a retry offer on failure.
 * locateAt sets the location the client will report, so it has to run before MainActivity is built
 * or the retry is confirmed. LocationUtil keeps both the located (real) code and the last chosen
 * code, and the tests read both to tell the located city from the one in use. Dialogs are read
 * through ShadowDialog.getLatestDialog, so each check concerns the newest dialog shown.
 */
package com.eldero.mengniu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.eldero.mengniu.AppRun;
import com.eldero.mengniu.R;
import com.eldero.mengniu.ui.activity.LoginActivity;
import com.eldero.mengniu.ui.activity.MainActivity;
import com.eldero.mengniu.ui.fragment.CardsFragment;
import com.eldero.mengniu.ui.fragment.ShopFragment;
import com.eldero.mengniu.util.LocationUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/**
 * A5 location on start: switching to the located city, for the tabs opened before and after it,
 * and a retry when locating fails.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    @Before
    public void startTheServer() throws Exception {
        AppRun.start();
    }

    /**
     * An error code of 0 marks a successful locate; the retry test shows a non-zero code is
     * handled as a failure.
     */
    private static void locateAt(String city, String adCode, int errorCode) {
        AMapLocation location = new AMapLocation("lbs");
        location.setCity(city);
        location.setAdCode(adCode);
        location.setErrorCode(errorCode);
        AMapLocationClient.setLocation(location);
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Returns the first attached fragment of the given type, or null when none is attached.
     */
    private static Fragment tab(MainActivity main, Class<?> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void anotherCityOffersTheSwitchWhichReloadsTheMallAndTheCart() throws Exception {
        LoginActivity login = AppRun.logIn("13800000001", "123456");
        AppRun.await(login::isFinishing);
        // Set after login but before MainActivity is built, so main's first locate reports this
        // city.
        locateAt("深圳市", "440305", 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity())
                .setup().get();
        // The mall and the cart are opened before the switch is confirmed, so both are already
        // loaded for the old area and can be seen to reload.
        main.findViewById(R.id.rb_mall).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.rb_shop_cart).performClick();
        AppRun.await(() -> main.findViewById(R.id.tv_product_name) != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("当前定位城市是深圳市，是否切换？", message(offer));

        // button1 is the dialog's positive button, which accepts the switch.
        offer.findViewById(android.R.id.button1).performClick();
        TextView area = tab(main, ShopFragment.class).getView().findViewById(R.id.tv_shop_area);
        // After the switch the shop area shows the located city and the cart's product rows are
        // gone; the last local code becomes "4403", the first four digits of the located ad code
        // "440305".
        AppRun.await(() -> "深圳市".equals(area.getText().toString())
                && tab(main, CardsFragment.class).getView().findViewById(R.id.tv_product_name) == null);
        assertEquals("4403", LocationUtil.getLastLocalCode());
        main.findViewById(R.id.rb_mall).performClick();
        AppRun.await(() -> {
            TextView firstGoods = tab(main, ShopFragment.class).getView().findViewById(R.id.tv_item_shop_title);
            return firstGoods != null && "全脂纯牛奶 250ml×12盒".equals(firstGoods.getText().toString());
        });
    }

    @Test
    public void aSwitchConfirmedOnTheHomeTabReachesTheMallAndTheCartOpenedAfterIt() throws Exception {
        // Presets the local code and name to another city, so the located city differs and the
        // offer appears right after login.
        LocationUtil.setLocalCode("4403");
        LocationUtil.setLocalName("深圳市");
        MainActivity main = AppRun.logInToMain("13800000001", "123456");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("当前定位城市是武汉市，是否切换？", message(offer));

        offer.findViewById(android.R.id.button1).performClick();
        main.findViewById(R.id.rb_mall).performClick();
        // findViewsWithText only adds to this list, so the wait ends as soon as one poll has found
        // the goods.
        ArrayList<View> wuhanGoods = new ArrayList<>();
        AppRun.await(() -> {
            tab(main, ShopFragment.class).getView().findViewsWithText(wuhanGoods, "巴氏鲜牛奶 250ml",
                    View.FIND_VIEWS_WITH_TEXT);
            return !wuhanGoods.isEmpty();
        });
        assertEquals("武汉市", ((TextView) main.findViewById(R.id.tv_shop_area)).getText().toString());
        main.findViewById(R.id.rb_shop_cart).performClick();
        AppRun.await(() -> main.findViewById(R.id.tv_product_name) != null);
    }

    @Test
    public void theSameCityAsksNothingAndAFailureOffersARetry() throws Exception {
        // With the default location the reported city matches the one in use, so no dialog shows
        // and the real code stays "4201".
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("4201", LocationUtil.getRealLocalCode());

        // A failed locate with no city brings up the retry dialog.
        locateAt(null, null, 12);
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("获取位置信息失败，是否重试？", message(ShadowDialog.getLatestDialog()));

        // The location is changed before the retry is confirmed, so the retry reports the new city
        // and offers a switch.
        locateAt("深圳市", "440305", 0);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("当前定位城市是深圳市，是否切换？", message(ShadowDialog.getLatestDialog()));
        // Until a switch is confirmed only the real code follows the location; the last code stays
        // "4201".
        assertEquals("4403", LocationUtil.getRealLocalCode());
        assertEquals("4201", LocationUtil.getLastLocalCode());
    }
}

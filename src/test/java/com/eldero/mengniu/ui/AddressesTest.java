/*
 * Exercises the receipt-address screens under Robolectric: the address list, the add and edit
 * form, and the chain of province, city, county, street and community picker activities. Each test
 * starts with a fresh server and a logged-in main screen, then checks the records the server holds
 * afterwards. Screens are never launched by the framework; each step takes the intent the previous
 * screen started and builds that activity by hand, so helper calls must follow the order in which
 * the app opens screens. The text, rowWith and lists helpers walk view trees so that rows are
 * found by the words they show rather than by position. The last three tests drive the
 * AddressPickerItem widget directly and record its listener callbacks in a StringBuilder for
 * comparison.
 */
package com.eldero.mengniu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.commonlibrary.ShownToast;
import com.eldero.mengniu.AppRun;
import com.eldero.mengniu.R;
import com.eldero.mengniu.ui.activity.MainActivity;
import com.eldero.mengniu.ui.activity.my.AddAddressActivity;
import com.eldero.mengniu.ui.activity.my.AddressCity;
import com.eldero.mengniu.ui.activity.my.AddressCounty;
import com.eldero.mengniu.ui.activity.my.AddressProvince;
import com.eldero.mengniu.ui.activity.my.AddressQuarters;
import com.eldero.mengniu.ui.activity.my.AddressStreet;
import com.eldero.mengniu.ui.activity.my.ReceiptAddressActivity;
import com.eldero.widget.picker.address.AddressPickerItem;
import com.eldero.widget.picker.address.model.IAddress;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

/** F1 the address list, F2 adding and editing an address with the region pickers, F3 the picker widget. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class AddressesTest {
    /**
     * Made fresh for each test by AppRun.start; tests read its JSON records to see what the app
     * sent and changed.
     */
    private StandInServer server;
    private MainActivity main;

    @Before
    public void logIn() throws Exception {
        server = AppRun.start();
        // Every intent, picker widget and fragment manager below is built from this main screen.
        main = AppRun.logInToMain("13800000001", "123456");
    }

    /** All the text a view holds, shown or not. */
    private static String text(View view) {
        // Walks the tree depth first and joins each TextView's text with a '|' after it, hidden
        // views included, so a contains() check cannot match across the boundary between two
        // views.
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView) {
            all.append(((TextView) view).getText()).append('|');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /**
     * Returns the first matching child or null; only rows the RecyclerView currently holds as
     * laid-out children are searched.
     */
    private static View rowWith(RecyclerView list, String words) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i)).contains(words)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * With orderConfirm true the list is used to choose an address for an order, and tapping a row
     * sets a result; with false it manages the addresses.
     */
    private ReceiptAddressActivity addressList(boolean forAnOrder) {
        return Robolectric.buildActivity(ReceiptAddressActivity.class,
                new Intent(main, ReceiptAddressActivity.class).putExtra("orderConfirm", forAnOrder)).setup().get();
    }

    /** Picks the place from a region picker's letter-sorted list, as it lists it. */
    private static <T extends Activity> T picked(Activity from, Class<T> picker, String place) throws Exception {
        // Precondition: the picker must be the activity `from` started most recently, and each
        // returned screen becomes the `from` of the next pick.
        T screen = Robolectric.buildActivity(picker, shadowOf(from).getNextStartedActivity()).setup().get();
        ListView places = AppRun.find(screen.getWindow().getDecorView(), ListView.class);
        // Places load asynchronously, so the list is polled until a row shows the wanted name.
        AppRun.await(() -> text(places).contains(place));
        // The loop does not stop at the first match, so every row containing the name is clicked,
        // with position i and id 0.
        for (int i = 0; i < places.getChildCount(); i++) {
            if (text(places.getChildAt(i)).contains(place)) {
                places.performItemClick(places.getChildAt(i), i, 0);
            }
        }
        return screen;
    }

    @Test
    public void theListSetsTheDefaultDeletesAndHandsOneToAnOrder() throws Exception {
        ReceiptAddressActivity list = addressList(false);
        RecyclerView rows = AppRun.find(list.getWindow().getDecorView(), RecyclerView.class);
        AppRun.await(() -> rowWith(rows, "临江雅苑") != null);
        // Making 4002 the default must clear the flag on 4001, which the next assertion checks.
        rowWith(rows, "临江雅苑").findViewById(R.id.tv_receipt_default).performClick();
        AppRun.await(() -> server.find("addresses", "receiptAddressId", "4002").get("isDefault").getAsInt() == 1);
        assertEquals(0, server.find("addresses", "receiptAddressId", "4001").get("isDefault").getAsInt());

        AppRun.await(() -> rowWith(rows, "大智嘉园") != null);
        rowWith(rows, "大智嘉园").findViewById(R.id.tv_item_receipt_delete).performClick();
        // button1 is the confirm dialog's positive button; the delete request is sent only after
        // it.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        AppRun.await(() -> server.find("addresses", "receiptAddressId", "4001") == null);

        ReceiptAddressActivity forOrder = addressList(true);
        RecyclerView choices = AppRun.find(forOrder.getWindow().getDecorView(), RecyclerView.class);
        AppRun.await(() -> rowWith(choices, "临江雅苑") != null);
        // In order mode the whole row is tapped, not one of its buttons.
        rowWith(choices, "临江雅苑").performClick();
        // The list finishes with result code 102 and passes the chosen record's id back in the
        // "receiptAddressId" extra.
        assertEquals(102, shadowOf(forOrder).getResultCode());
        assertEquals("4002", shadowOf(forOrder).getResultIntent().getStringExtra("receiptAddressId"));
    }

    @Test
    public void aNewAddressIsBuiltFromTheRegionPickersAndSaved() throws Exception {
        ReceiptAddressActivity list = addressList(false);
        list.findViewById(R.id.tv_recyclerview_btn).performClick();
        ActivityController<AddAddressActivity> form = Robolectric.buildActivity(AddAddressActivity.class,
                shadowOf(list).getNextStartedActivity()).setup();
        AddAddressActivity add = form.get();
        add.findViewById(R.id.tv_receipt_add).performClick();
        // The empty form is refused with a toast naming the missing recipient, before any picker
        // is opened.
        assertEquals("收货人不能为空", ShownToast.lastToast());
        ((TextView) add.findViewById(R.id.et_receipt_name)).setText("王五");
        ((TextView) add.findViewById(R.id.et_receipt_phone)).setText("13600000003");

        // The chain runs province to city to county, each picker being built from the intent the
        // screen before it started.
        add.findViewById(R.id.tv_receipt_address).performClick();
        AddressProvince province = picked(add, AddressProvince.class, "广东省");
        AddressCity city = picked(province, AddressCity.class, "深圳市");
        picked(city, AddressCounty.class, "南山区");
        // Pausing and resuming the form stands for returning to it from the picker screens, before
        // the street picker is opened from it.
        form.pause().resume();
        add.findViewById(R.id.tv_receipt_street).performClick();
        picked(add, AddressStreet.class, "粤海街道");
        add.findViewById(R.id.tv_receipt_quarters).performClick();
        picked(add, AddressQuarters.class, "科技园社区");
        form.pause().resume();
        ((TextView) add.findViewById(R.id.et_receipt_detailed)).setText("1栋101");
        add.findViewById(R.id.tv_receipt_add).performClick();
        AppRun.await(add::isFinishing);

        // The saved record is looked up by recipient name because the new address has no id known
        // to the test.
        JsonObject saved = server.find("addresses", "receiptName", "王五");
        assertEquals("440305", saved.get("countyCode").getAsString());
        assertEquals("440305001001", saved.get("communityId").getAsString());
        assertEquals("1栋101", saved.get("addrDetail").getAsString());
        // A newly added address is not made the default.
        assertEquals(0, saved.get("isDefault").getAsInt());
    }

    @Test
    public void anEditedAddressKeepsItsStreetAndCommunity() throws Exception {
        ReceiptAddressActivity list = addressList(false);
        RecyclerView rows = AppRun.find(list.getWindow().getDecorView(), RecyclerView.class);
        AppRun.await(() -> rowWith(rows, "临江雅苑") != null);
        rowWith(rows, "临江雅苑").findViewById(R.id.tv_item_receipt_modity).performClick();
        AddAddressActivity edit = Robolectric.buildActivity(AddAddressActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // The edit form opens already holding the record's street and community, and only the
        // detail line is changed before saving.
        assertEquals("积玉桥街道", ((TextView) edit.findViewById(R.id.tv_receipt_street)).getText().toString());
        assertEquals("临江雅苑", ((TextView) edit.findViewById(R.id.tv_receipt_quarters)).getText().toString());
        ((TextView) edit.findViewById(R.id.et_receipt_detailed)).setText("8栋2单元301");
        edit.findViewById(R.id.tv_receipt_add).performClick();
        AppRun.await(edit::isFinishing);
        assertEquals("修改成功", ShownToast.lastToast());
        assertEquals("8栋2单元301", server.find("addresses", "receiptAddressId", "4002").get("addrDetail").getAsString());
    }

    /** A county screen brought back on its own, as after the app was stopped in the background, takes the choice. */
    @Test
    public void aCountyScreenRestoredWithoutTheProvinceAndCityScreensTakesTheChoice() throws Exception {
        // Clearing the static screen references leaves the county screen with no live province or
        // city screen behind it, which is the condition under test.
        AddressProvince.instance = null;
        AddressCity.instance = null;
        // startActivity only records the intent, so picked can build the county screen from it;
        // RECEIPT_CITY_CODE names the city whose counties are listed.
        main.startActivity(new Intent(main, AddressCounty.class).putExtra("RECEIPT_CITY_CODE", "4403"));
        AddressCounty county = picked(main, AddressCounty.class, "南山区");
        assertTrue(county.isFinishing());
        // The county code is read from a static field on AddAddressActivity, so it survives even
        // though no form screen exists.
        assertEquals("440305", AddAddressActivity.RECEIPT_COUNTY_CODE);
    }

    /**
     * Collects every RecyclerView under the view, nested ones included, because the picker
     * widget's level lists are not known by id.
     */
    private static List<RecyclerView> lists(View view) {
        List<RecyclerView> found = new ArrayList<>();
        if (view instanceof RecyclerView) {
            found.add((RecyclerView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(lists(((ViewGroup) view).getChildAt(i)));
        }
        return found;
    }

    /** A picker at this level on the main screen, whose listener writes down what it hears. */
    private AddressPickerItem picker(AddressPickerItem.AddressLevel level, final StringBuilder heard) {
        // Built on main's fragment manager and added to the content view, so it is attached to a
        // laid-out window before it is shown.
        AddressPickerItem picker = new AddressPickerItem(main, main.getSupportFragmentManager(), level);
        ((ViewGroup) main.findViewById(android.R.id.content)).addView(picker);
        // Each callback appends its event followed by ';', so a whole run compares as one string;
        // isChecked is ignored, and street names get a "street " prefix so they can be told apart
        // from area names.
        picker.setListener(new AddressPickerItem.CityPickerListener() {
            public void onCityPickerCanceled() {
                heard.append("canceled;");
            }

            public void onCityPickerConfirmed() {
                heard.append("confirmed;");
            }

            public void onProvinceCheckChanged(IAddress province, boolean isChecked) {
                heard.append(province.getAddressName()).append(';');
            }

            public void onCityCheckChanged(IAddress city, boolean isChecked) {
                heard.append(city.getAddressName()).append(';');
            }

            public void onAreaCheckChanged(IAddress area, boolean isChecked) {
                heard.append(area.getAddressName()).append(';');
            }

            public void onStreetCheckChanged(IAddress street, boolean isChecked) {
                heard.append("street ").append(street.getAddressName()).append(';');
            }
        });
        picker.initWith();
        picker.slideIn();
        return picker;
    }

    /** Taps each place in the picker's lists once it is listed. */
    private static void pick(AddressPickerItem picker, String... places) throws Exception {
        for (String place : places) {
            AppRun.await(() -> {
                for (RecyclerView list : lists(picker)) {
                    if (rowWith(list, place) != null) {
                        AppRun.tap(list, rowWith(list, place).findViewById(R.id.address_box));
                        return true;
                    }
                }
                return false;
            });
            // Runs the main-thread work the tap posted, so the next level is listed before the
            // next name is sought.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void thePickerWidgetWalksProvinceCityAndAreaAndConfirms() throws Exception {
        StringBuilder heard = new StringBuilder();
        AddressPickerItem picker = picker(AddressPickerItem.AddressLevel.Area, heard);
        pick(picker, "湖北省", "武汉市", "武昌区");
        // At Area level, picking the area is the last step, so confirmed follows the third name
        // with no further tap.
        assertEquals("湖北省;武汉市;武昌区;confirmed;", heard.toString());
        // After a second of queued work has run, the confirmed widget has removed itself from its
        // parent.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertNull(picker.getParent());
    }

    @Test
    public void atStreetLevelTheStreetConfirmsAndClosingTheSheetCancels() throws Exception {
        StringBuilder heard = new StringBuilder();
        pick(picker(AddressPickerItem.AddressLevel.Street, heard), "湖北省", "武汉市", "武昌区", "杨园街道");
        // At Street level the area no longer confirms; only the street does.
        assertEquals("湖北省;武汉市;武昌区;street 杨园街道;confirmed;", heard.toString());

        heard.setLength(0);
        AddressPickerItem closed = picker(AddressPickerItem.AddressLevel.Area, heard);
        // A second of posted work runs before close_btn is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        closed.findViewById(R.id.close_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertNull(closed.getParent());
        AddressPickerItem tappedOutside = picker(AddressPickerItem.AddressLevel.Area, heard);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // A click on the widget outside its sheet counts as a cancel, giving the second
        // "canceled;" entry.
        tappedOutside.performClick();
        assertEquals("canceled;canceled;", heard.toString());
    }

    /** A city is taken from a province with fewer cities than the row of the city picked before. */
    @Test
    public void thePickerTakesACityOfAnotherProvinceWithFewerCities() throws Exception {
        // The rows are added to the server's region data and linked to their parent by pCode; the
        // new province uses pCode '0'. Xiangyang is appended after the existing Hubei cities,
        // while Henan has a single city, so its city sits at row 0 after a later row was picked
        // under Hubei.
        server.state().getAsJsonObject("regions").getAsJsonArray("cityList").addAll(JsonParser.parseString(
                "[{pCode:'42',addressCode:'4206',addressName:'襄阳市'},{pCode:'0',addressCode:'41',addressName:'河南省'},"
                + "{pCode:'41',addressCode:'4101',addressName:'郑州市'}]").getAsJsonArray());
        StringBuilder heard = new StringBuilder();
        pick(picker(AddressPickerItem.AddressLevel.Area, heard), "湖北省", "襄阳市", "河南省", "郑州市");
        // No area is picked, so the run ends with four names and no confirmed entry.
        assertEquals("湖北省;襄阳市;河南省;郑州市;", heard.toString());
    }
}

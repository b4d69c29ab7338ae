/*
 * Exercises the personal data screen and the picture chooser it opens. A ContentProvider
 * registered under the media authority serves picture rows from JPEG files that each test writes.
 * The first test goes from the mine tab to PersonalActivity and picks and crops a head photo. It
 * then edits the name, sex, birthday and bank, saves, and checks both the server's user record and
 * UserInfo. The other tests build ChooseImagesActivity directly through chooser(), which starts
 * the app, sets the static paths and registers a store class. They then check the camera, crop,
 * thumbnail, refresh and refused-query cases.
 */
package com.eldero.mengniu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eldero.mengniu.AppRun;
import com.eldero.mengniu.R;
import com.eldero.mengniu.model.UserInfo;
import com.eldero.mengniu.ui.activity.ChooseImagesActivity;
import com.eldero.mengniu.ui.activity.MainActivity;
import com.eldero.mengniu.ui.activity.my.PersonalActivity;
import com.eldero.widget.picker.image.ImageModel;
import com.eldero.widget.picker.image.LocalImagesView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import server.StandInServer;

/** B5 personal data: the fields and a head photo chosen from the device's pictures, then saved. */
@RunWith(RobolectricTestRunner.class)
public class PersonalTest {

    /** The device's picture store, holding the pictures that the test took. */
    public static class Pictures extends ContentProvider {
        /**
         * Static so that the provider instance Robolectric creates sees what the test assigned. It
         * must be set before any query, or query throws a NullPointerException on paths.length.
         */
        static String[] paths;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The columns follow the caller's projection, and selection, arguments and order are
            // ignored. Every path is returned in array order.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < paths.length; i++) {
                // Each row holds three values: an id counting from 1, the path, and a number
                // falling from 100. For two paths the rows are (1, first, 100) and (2, second,
                // 99). A projection of any other width makes addRow throw.
                cursor.addRow(new Object[] {i + 1, paths[i], 100 - i});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Reports the provider as created; nothing else is prepared.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // Type lookups, inserts, deletes and updates are unsupported: they return null or 0
            // and change nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A picture store that refuses a query paged by a limit in its order, as newer systems' stores do. */
    public static class PagesRefused extends Pictures {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only an order string containing " limit " with a space on each side is refused.
            // Every other query falls through to the parent's rows.
            if (order != null && order.contains(" limit ")) {
                throw new IllegalArgumentException("Invalid token limit");
            }
            return super.query(uri, projection, selection, args, order);
        }
    }

    /**
     * Writes a 64×64 JPEG filled with one ARGB colour, overwriting any existing file. It returns
     * the absolute path, which the provider serves and which crop intents are compared with.
     */
    private static String picture(File file, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }
    @Test
    public void theChangedDataAndACroppedHeadPhotoAreSavedToTheUser() throws Exception {
        StandInServer server = AppRun.start();
        // Pictures go to the app's files directory so the served paths exist on the test's file
        // system.
        File folder = RuntimeEnvironment.getApplication().getFilesDir();
        Pictures.paths = new String[] {picture(new File(folder, "red.jpg"), 0xffcc0000),
                picture(new File(folder, "green.jpg"), 0xff00aa00)};
        // Registered under media, the authority of MediaStore URIs, so the chooser's MediaStore
        // queries reach Pictures.
        Robolectric.setupContentProvider(Pictures.class, "media");
        MainActivity main = AppRun.logInToMain("13800000001", "123456");
        main.findViewById(R.id.rb_person_center).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.btn_my_head).performClick();
        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Confirms the stored name was loaded before anything is edited.
        assertEquals("张三", ((TextView) personal.findViewById(R.id.et_me_name)).getText().toString());

        personal.findViewById(R.id.iv_me_personal_head).performClick();
        // Kept because the chooser's result is later delivered against this same request.
        Intent choose = shadowOf(personal).getNextStartedActivityForResult().intent;
        ChooseImagesActivity chooser = Robolectric.buildActivity(ChooseImagesActivity.class, choose).setup().get();
        RecyclerView grid = AppRun.find(chooser.getWindow().getDecorView(), RecyclerView.class);
        // Two pictures give three cells. Cell 0 is the one the later tests tap to start the
        // camera, so child 2 is the second picture, green.jpg.
        AppRun.await(() -> grid.getChildCount() == 3);
        AppRun.tap(grid, grid.getChildAt(2).findViewById(R.id.t_i_item_checked_checkBox));
        chooser.findViewById(R.id.title_bar_menu).performClick();
        // Confirming the choice starts a crop request for the checked picture. Its data path must
        // be the second path, and its EXTRA_OUTPUT names the file the crop result is expected in.
        ShadowActivity.IntentForResult crop = shadowOf(chooser).getNextStartedActivityForResult();
        assertEquals(Pictures.paths[1], crop.intent.getData().getPath());
        Uri cropped = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test writes the cropped file itself at EXTRA_OUTPUT before reporting RESULT_OK, so
        // the chooser finds a file there.
        picture(new File(cropped.getPath()), 0xff00aa00);
        shadowOf(chooser).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        AppRun.await(chooser::isFinishing);
        // The chooser's result intent is handed back to PersonalActivity against the original
        // choose intent. Idling then lets the upload dialog appear.
        shadowOf(personal).receiveResult(choose, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog after idling is taken as the upload's. The fields are edited only once
        // it is dismissed.
        Dialog uploading = ShadowDialog.getLatestDialog();
        AppRun.await(() -> !uploading.isShowing());

        ((TextView) personal.findViewById(R.id.et_me_name)).setText("张小三");
        personal.findViewById(R.id.rb_me_radio_female).performClick();
        personal.findViewById(R.id.tv_me_birthday).performClick();
        DatePickerDialog birthday = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from 0, so month 5 is June. The server later holds
        // 1991-6-20, without zero padding.
        birthday.updateDate(1991, 5, 20);
        birthday.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        personal.findViewById(R.id.tv_me_bank).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView banks = AppRun.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RecyclerView.class);
        // Child 5 of the bank list; the assertion below expects its name as the saved bank, so
        // this depends on the list's order.
        banks.getChildAt(5).findViewById(R.id.tv_item_bank_name).performClick();
        ((TextView) personal.findViewById(R.id.et_me_bank_number)).setText("6225880000001111");
        personal.findViewById(R.id.tv_me_personal_btn).performClick();
        // The server record is read only after the screen finishes, so it holds the saved values.
        AppRun.await(personal::isFinishing);

        JsonObject user = server.find("users", "id", "1");
        assertEquals("张小三", user.get("userName").getAsString());
        // The female radio button is stored as sex 1.
        assertEquals(1, user.get("sex").getAsInt());
        assertEquals("1991-6-20", user.get("birthday").getAsString());
        assertEquals("招商银行", user.get("bankName").getAsString());
        assertEquals("6225880000001111", user.get("bankCard").getAsString());
        // The head image is stored as a server path beginning with /header_img/, not as the local
        // crop file.
        assertTrue(user.get("headImage").getAsString().startsWith("/header_img/"));

        // A fresh MainActivity and a tap on the mine tab reload UserInfo. The wait ends when the
        // new name appears, and the head image URL is the image base followed by the stored path.
        MainActivity back = Robolectric.buildActivity(MainActivity.class).setup().get();
        back.findViewById(R.id.rb_person_center).performClick();
        AppRun.await(() -> "张小三".equals(UserInfo.getInstance().getUserName()));
        assertEquals("http://203.0.113.10:8081/image" + user.get("headImage").getAsString(),
                UserInfo.getInstance().getHeadImg());
    }

    /** The head photo's chooser, which crops one picture, over these pictures in this store. */
    private static ChooseImagesActivity chooser(Class<? extends Pictures> store, String... paths) throws Exception {
        // The paths are assigned before the store is registered, so the first query sees them.
        // isCrop with maxLength 1 puts the chooser into the single-picture crop mode that all four
        // chooser tests use.
        AppRun.start();
        Pictures.paths = paths;
        Robolectric.setupContentProvider(store, "media");
        Intent choose = new Intent(RuntimeEnvironment.getApplication(), ChooseImagesActivity.class)
                .putExtra("isCrop", true).putExtra("maxLength", 1);
        return Robolectric.buildActivity(ChooseImagesActivity.class, choose).setup().get();
    }

    /**
     * Returns the chooser's first RecyclerView once it shows the given number of children. Callers
     * pass one more than the picture count.
     */
    private static RecyclerView grid(ChooseImagesActivity chooser, int cells) throws Exception {
        RecyclerView grid = AppRun.find(chooser.getWindow().getDecorView(), RecyclerView.class);
        AppRun.await(() -> grid.getChildCount() == cells);
        return grid;
    }

    /** Taking a photo unchecks the picture checked before, and the photo is cropped into a file of its own. */
    @Test
    public void aPhotoTakenAfterCheckingAPictureUnchecksItAndIsCroppedIntoANewFile() throws Exception {
        File folder = RuntimeEnvironment.getApplication().getFilesDir();
        ChooseImagesActivity chooser = chooser(Pictures.class, picture(new File(folder, "red.jpg"), 0xffcc0000));
        RecyclerView grid = grid(chooser, 2);
        // The picture is checked first; tapping cell 0 then starts the camera, and the assertion
        // below requires that this unchecks the picture.
        AppRun.tap(grid, grid.getChildAt(1).findViewById(R.id.t_i_item_checked_checkBox));
        AppRun.tap(grid, grid.getChildAt(0).findViewById(R.id.t_i_item_image_imageView));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(((CheckBox) grid.getChildAt(1).findViewById(R.id.t_i_item_checked_checkBox)).isChecked());
        Intent camera = shadowOf(chooser).getNextStartedActivityForResult().intent;
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test writes the photo at the camera's EXTRA_OUTPUT before the result comes back, so
        // the chooser has a file to crop.
        picture(new File(photo.getPath()), 0xff0000cc);
        shadowOf(chooser).receiveResult(camera, Activity.RESULT_OK, new Intent());
        Intent crop = shadowOf(chooser).getNextStartedActivityForResult().intent;
        assertEquals(photo, crop.getData());
        // The crop reads the photo's URI but must write to a different URI, giving the photo a
        // cropped file of its own.
        assertNotEquals(photo, crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
    }

    /** A photo that the camera does not take leaves a picture free to be checked and cropped. */
    @Test
    public void aPhotoNotTakenLeavesAPictureFreeToBeChecked() throws Exception {
        File folder = RuntimeEnvironment.getApplication().getFilesDir();
        ChooseImagesActivity chooser = chooser(Pictures.class, picture(new File(folder, "red.jpg"), 0xffcc0000));
        RecyclerView grid = grid(chooser, 2);
        AppRun.tap(grid, grid.getChildAt(0).findViewById(R.id.t_i_item_image_imageView));
        Intent camera = shadowOf(chooser).getNextStartedActivityForResult().intent;
        // After a cancelled camera result, the picture's check box must still work and the crop
        // must target the picture.
        shadowOf(chooser).receiveResult(camera, Activity.RESULT_CANCELED, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        AppRun.tap(grid, grid.getChildAt(1).findViewById(R.id.t_i_item_checked_checkBox));
        chooser.findViewById(R.id.title_bar_menu).performClick();
        assertEquals(Pictures.paths[0], shadowOf(chooser).getNextStartedActivityForResult().intent.getData().getPath());
    }

    /** Two pictures of one name in two folders each get a thumbnail of their own. */
    @Test
    public void picturesOfOneNameInTwoFoldersGetTheirOwnThumbnails() throws Exception {
        File folder = RuntimeEnvironment.getApplication().getFilesDir();
        new File(folder, "two").mkdir();
        // Both files are named IMG_1.jpg but sit in different folders. The thumbnails must differ,
        // so a thumbnail cannot follow from the file name alone.
        ChooseImagesActivity chooser = chooser(Pictures.class, picture(new File(folder, "IMG_1.jpg"), 0xffcc0000),
                picture(new File(folder, "two/IMG_1.jpg"), 0xff00aa00));
        // Items 1 and 2 of the adapter data, the two picture cells after cell 0, are compared.
        List<?> shown = ((BaseQuickAdapter) grid(chooser, 3).getAdapter()).getData();
        assertNotEquals(((ImageModel) shown.get(1)).getThumbnail(), ((ImageModel) shown.get(2)).getThumbnail());
    }

    /** A pull to refresh while a further page is being fetched does not leave the spinner turning. */
    @Test
    public void aPullWhileAPageIsFetchedStopsTheSpinner() throws Exception {
        File folder = RuntimeEnvironment.getApplication().getFilesDir();
        ChooseImagesActivity chooser = chooser(Pictures.class, picture(new File(folder, "red.jpg"), 0xffcc0000));
        grid(chooser, 2);
        LocalImagesView pictures = (LocalImagesView) chooser.findViewById(R.id.view);
        SwipeRefreshLayout pull = AppRun.find(pictures, SwipeRefreshLayout.class);
        // Order matters: a further page is requested first, and the refresh starts while it is
        // pending. After the looper runs, the spinner must be off.
        pictures.onLoadMoreRequested();
        pull.setRefreshing(true);
        pictures.onRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(pull.isRefreshing());
    }

    /** A store that refuses the chooser's paged query leaves the chooser open and answering. */
    @Test
    public void aStoreThatRefusesPagedQueriesLeavesTheChooserOpen() throws Exception {
        File folder = RuntimeEnvironment.getApplication().getFilesDir();
        ChooseImagesActivity chooser = chooser(PagesRefused.class, picture(new File(folder, "red.jpg"), 0xffcc0000));
        // Gives work off the main thread about 500 ms (20 × 25 ms) to fail. The main looper is
        // idled after each pause so results posted to it are handled.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // With no picture chosen, tapping the menu must still answer with the prompt, which shows
        // the chooser stayed open after the refused query.
        assertEquals("选择或拍摄一张图片", AppRun.answerTo(chooser, R.id.title_bar_menu));
    }
}

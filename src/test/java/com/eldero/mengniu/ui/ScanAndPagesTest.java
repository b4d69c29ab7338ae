/*
 * Covers three screens. The code scanner is reached from the mall tab and fed frames through
 * PreviewCamera.setFrame. The picture viewer is opened through ActivityGoto with one URL, or with
 * a list and a start index. The web page screen is opened from the make-money tab and checked
 * against a page in the app's assets. The server is started before each test, and the camera frame
 * is cleared after each.
 */
package com.eldero.mengniu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.eldero.camera.PreviewCamera;
import com.eldero.mengniu.AppRun;
import com.eldero.mengniu.R;
import com.eldero.mengniu.comment.ActivityGoto;
import com.eldero.mengniu.comment.ShowPicActivity;
import com.eldero.mengniu.ui.activity.MainActivity;
import com.eldero.mengniu.ui.activity.WebViewActivity;
import com.eldero.mengniu.ui.activity.shop.CaptureScanDetail;
import com.eldero.mengniu.zxing.activity.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Scanner;

/** C4 the scanner, C7 the picture viewer, C8 the web page screen with the page from assets. */
@RunWith(RobolectricTestRunner.class)
public class ScanAndPagesTest {

    @Before
    public void startTheServer() throws Exception {
        AppRun.start();
    }

    @After
    public void theCameraSeesNothing() {
        // setFrame is a static call, so the frame a test set is cleared here rather than left for
        // the next test.
        PreviewCamera.setFrame(null, 0, 0);
    }

    @Test
    public void theScannerSkipsAFrameWithoutACodeAndShowsTheCodeItReads() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_mall).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.iv_shop_scan).performClick();
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // A blank 200×200 frame, one byte per pixel, holds no code, so the scanner must stay open.
        PreviewCamera.setFrame(new byte[200 * 200], 200, 200);
        assertFalse(scanner.isFinishing());

        // The text mixes ASCII and Chinese, so UTF-8 is given to the encoder as the character set,
        // and the decoded text must match exactly.
        BitMatrix code = new QRCodeWriter().encode("MN-1001-巴氏鲜牛奶", BarcodeFormat.QR_CODE, 200, 200,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        byte[] frame = new byte[200 * 200];
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                // Each module becomes one luminance byte, stored row by row at y * 200 + x. A set
                // (dark) module becomes 0 and a clear one 255, which is -1 as a Java byte but the
                // same bit pattern.
                frame[y * 200 + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        PreviewCamera.setFrame(frame, 200, 200);
        // No looper idle comes between, so the scanner must finish within the setFrame call.
        assertTrue(scanner.isFinishing());
        CaptureScanDetail result = Robolectric.buildActivity(CaptureScanDetail.class,
                shadowOf(scanner).getNextStartedActivity()).setup().get();
        assertEquals("MN-1001-巴氏鲜牛奶", ((TextView) result.findViewById(R.id.tv_shop_scan)).getText().toString());
    }

    @Test
    public void theViewerCountsOneOrSeveralPictures() {
        // A single URL opens the viewer with 1/1 as its counter.
        ActivityGoto.getInstance().openBigImage("http://203.0.113.10:8081/image/set1.jpg");
        ShowPicActivity one = Robolectric.buildActivity(ShowPicActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        assertEquals("1/1", ((TextView) one.findViewById(R.id.showpic_page_index_textview)).getText().toString());

        ArrayList<String> pictures = new ArrayList<>();
        for (String name : new String[] {"goods1", "goods2", "goods3"}) {
            pictures.add("http://203.0.113.10:8081/image/" + name + ".jpg");
        }
        // The index is zero-based: 1 selects the second of three pictures, shown as 2/3.
        ActivityGoto.getInstance().openBigImage(pictures, 1);
        ShowPicActivity several = Robolectric.buildActivity(ShowPicActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        assertEquals("2/3", ((TextView) several.findViewById(R.id.showpic_page_index_textview)).getText().toString());
    }

    @Test
    public void theMakeMoneyRulesOpenFromTheAppsOwnPage() throws Exception {
        MainActivity main = AppRun.logInToMain("13800000001", "123456");
        main.findViewById(R.id.rb_gain_money).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.zhixiaoguize_btn).performClick();
        Intent rules = shadowOf(main).getNextStartedActivity();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, rules).setup().get();
        assertEquals("直销规则", ((TextView) page.findViewById(R.id.title_bar_title)).getText().toString());
        // The web view's last loaded URL is read from its shadow; nothing is fetched.
        String url = shadowOf(AppRun.find(page.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
        assertEquals("file:///android_asset/html/zhixiaoguize/赚金宝操作说明.html", url);
        try (InputStream in = page.getAssets().open(url.substring("file:///android_asset/".length()))) {
            assertTrue(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next()
                    .contains("<title>赚金宝操作说明</title>"));
        }
    }
}

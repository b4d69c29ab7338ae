/*
 * Writes a 24 by 16 PNG in the test activity's files directory and uploads it through
 * RequestManager.doUpload. The image URL is built from the bigPath the server returns, and
 * LoadImageFactory is asked to show it in a new ImageView. The test polls until the view's
 * drawable reaches the picture's width and then checks both intrinsic dimensions, so a scaled or
 * different drawable fails.
 */
package com.eldero.commonlibrary.net.image;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.eldero.commonlibrary.net.okhttp.IOnHttpResponseListener;
import com.eldero.commonlibrary.net.okhttp.RequestManager;
import com.eldero.commonlibrary.net.okhttp.Result;
import com.eldero.mengniu.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import server.StandInServer;

/** H5 images: a picture on the server loads into an ImageView through LoadImageFactory. */
@RunWith(RobolectricTestRunner.class)
public class ImagesTest {

    @Test
    public void aPictureFromTheServerIsShownInItsSize() throws Exception {
        // Starts the server that answers both the upload URL and the image URL below.
        StandInServer.start();
        Activity screen = Robolectric.setupActivity(Activity.class);
        File picture = new File(screen.getFilesDir(), "goods.png");
        ImageIO.write(new BufferedImage(24, 16, BufferedImage.TYPE_INT_RGB), "png", picture);
        final List<Result> replies = new ArrayList<>();
        RequestManager.getInstance().doUpload("http://203.0.113.10:8081/image/uploadImg?picPath=goods", null,
                null, Collections.singletonMap("uploadFileName", picture), new IOnHttpResponseListener() {
                    @Override
                    public void onHttpResp(Result result) {
                        replies.add(result);
                    }

                    @Override
                    public void onProgress(String url, long current, long total) {
                    }
                }, "upload");
        AppRun.await(() -> !replies.isEmpty());
        // The returned bigPath is appended to the image base URL to form the address that is
        // loaded.
        String url = "http://203.0.113.10:8081/image" + replies.get(0).getResult().get("bigPath").getAsString();

        ImageView shown = new ImageView(screen);
        LoadImageFactory.getInstance().displayImage(url, shown, 0, android.R.drawable.ic_menu_gallery,
                android.R.drawable.ic_delete);
        // loaded waits for a non-null drawable 24 pixels wide, the width of the uploaded picture;
        // any other drawable shown in the meantime keeps the poll going.
        AppRun.await(() -> loaded(shown.getDrawable()));
        assertEquals(24, shown.getDrawable().getIntrinsicWidth());
        assertEquals(16, shown.getDrawable().getIntrinsicHeight());
    }

    private static boolean loaded(Drawable drawable) {
        return drawable != null && drawable.getIntrinsicWidth() == 24;
    }
}

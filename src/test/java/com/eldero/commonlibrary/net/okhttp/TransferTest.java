/*
 * Writes a 3000-byte file, uploads it through BaseHttpPresenter.sendFiles, then downloads the
 * returned bigPath through RequestManager.doDownload and compares the bytes. Every callback of the
 * upload, whether success, failure or authorisation failure, and the download's response callback
 * append to the shared replies list. So await(count) counts answers however each request ended,
 * while progress collects every current byte count the download reports.
 */
package com.eldero.commonlibrary.net.okhttp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.eldero.commonlibrary.presenter.BaseHttpPresenter;
import com.eldero.mengniu.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.StandInServer;

/** H1 an upload through BaseHttpPresenter and a download through RequestManager, as callers make them. */
@RunWith(RobolectricTestRunner.class)
public class TransferTest {
    private final List<Result> replies = new ArrayList<>();
    private final List<Long> progress = new ArrayList<>();

    /**
     * Polls until at least count replies have arrived, then requires exactly count, so an extra
     * callback also fails.
     */
    private void await(int count) throws Exception {
        AppRun.await(() -> replies.size() >= count);
        assertEquals(count, replies.size());
    }

    @Test
    public void aFileUploadedToTheServerDownloadsBackTheSame() throws Exception {
        StandInServer.start();
        Context context = RuntimeEnvironment.getApplication();
        byte[] picture = new byte[3000];
        for (int i = 0; i < picture.length; i++) {
            // i * 7 cast to a byte gives a varied, repeating pattern, for example i = 37 gives
            // 259, stored as 3, so a shifted or cut-short download would not match.
            picture[i] = (byte) (i * 7);
        }
        File sent = new File(context.getFilesDir(), "sent.jpg");
        Files.write(sent.toPath(), picture);

        BaseHttpPresenter uploader = new BaseHttpPresenter(context, new IRequestCallBack() {
            @Override
            public void onRequestSuccessful(Result result) {
                replies.add(result);
            }

            @Override
            public void onRequestFailed(Result result) {
                replies.add(result);
            }

            @Override
            public void onAuthorFailed(Result result) {
                replies.add(result);
            }

            @Override
            public void onHttpResponse() {
            }
        });
        uploader.sendFiles("http://203.0.113.10:8081/image/uploadImg?picPath=test_img",
                Collections.singletonMap("uploadFileName", sent), new com.google.gson.JsonObject());
        await(1);
        assertEquals(200, replies.get(0).getrCode());
        String path = replies.get(0).getResult().get("bigPath").getAsString();
        // The returned path sits under the picPath name given in the upload URL, here test_img.
        assertTrue(path.startsWith("/test_img/"));

        File received = new File(context.getFilesDir(), "received.jpg");
        // The download is saved at this absolute path, which the test reads back afterwards.
        RequestManager.getInstance().doDownload("http://203.0.113.10:8081/image" + path, null, null,
                received.getAbsolutePath(), new IOnHttpResponseListener() {
                    @Override
                    public void onHttpResp(Result result) {
                        replies.add(result);
                    }

                    @Override
                    public void onProgress(String url, long current, long total) {
                        progress.add(current);
                    }
                }, "download");
        await(2);
        assertEquals(200, replies.get(1).getrCode());
        assertArrayEquals(picture, Files.readAllBytes(received.toPath()));
        // The last progress report must equal the full 3000 bytes, showing that progress counts
        // received bytes up to the end.
        assertEquals(3000L, (long) progress.get(progress.size() - 1));
    }
}

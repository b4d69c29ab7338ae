/*
 * Crashes a background thread with an uncaught exception and checks that error_log.txt under
 * Path.ERROR_LOG_PATH holds the exception's class and message. The first test polls for the file
 * and then reads it. The second reads straight after join, so it passes only if the handler has
 * finished writing before the crashing thread ends.
 */
package com.eldero.commonlibrary.log;

import static org.junit.Assert.assertTrue;

import com.eldero.commonlibrary.constance.Path;
import com.eldero.mengniu.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** H4 the crash log: a crash on any thread ends up in error_log.txt under the error log path. */
@RunWith(RobolectricTestRunner.class)
public class CrashLogTest {

    @Test
    public void anUncaughtCrashIsWrittenToTheErrorLog() throws Exception {
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("配送单不存在");
        });
        crashing.start();
        // join waits for the thread to end, and Java runs a thread's uncaught-exception handler on
        // that same thread before it ends.
        crashing.join();
        File log = new File(Path.ERROR_LOG_PATH(RuntimeEnvironment.getApplication()), "error_log.txt");
        AppRun.await(log::exists);
        // The file can exist before its contents are complete, so the short pause gives the writer
        // time to finish before reading.
        Thread.sleep(200);
        String written = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        assertTrue(written, written.contains("java.lang.IllegalStateException: 配送单不存在"));
        assertTrue(written, written.startsWith("==================="));
    }

    /** The crash is in the log by the time the handler lets the process end. */
    @Test
    public void theCrashIsWrittenBeforeTheHandlerReturns() throws Exception {
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("订单 5002 无配送地址");
        });
        crashing.start();
        crashing.join();
        File log = new File(Path.ERROR_LOG_PATH(RuntimeEnvironment.getApplication()), "error_log.txt");
        String written = log.exists() ? new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8) : "";
        assertTrue(written, written.contains("订单 5002 无配送地址"));
    }
}

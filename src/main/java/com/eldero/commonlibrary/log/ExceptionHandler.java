/*
 * Records uncaught exceptions to a file before passing them on. init installs the instance as the
 * process-wide default handler. On a crash, uncaughtException writes the stack trace through
 * FileUtil to savePath, wrapped in timestamped separators when traces share one file, then hands
 * the same thread and throwable to the previous default handler. Nothing is recorded until init is
 * called.
 */
package com.eldero.commonlibrary.log;

import android.content.Context;
import android.text.format.DateFormat;

import com.eldero.commonlibrary.util.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

    private boolean isSaveInSameFile;
    private Context context;
    private String savePath;
    /**
     * Read when this class is initialized, which happens before init installs this instance, so it
     * holds the earlier default handler and the crash still reaches it after logging.
     */
    private final static Thread.UncaughtExceptionHandler sDefaultHandler = Thread
            .getDefaultUncaughtExceptionHandler();

    public ExceptionHandler(Context context) {
        this.context = context;
    }

    public void init(String savePath, boolean isSaveInSameFile) {
        this.savePath = savePath;
        this.isSaveInSameFile = isSaveInSameFile;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        handleException(ex);
        // Called after handleException returns, so the log is written before control passes on.
        sDefaultHandler.uncaughtException(thread, ex);
    }

    private void handleException(final Throwable ex) {
        saveLog(ex);
    }

    private void saveLog(Throwable ex) {
        ByteArrayOutputStream baos = null;
        PrintStream outStream = null;
        try {
            baos = new ByteArrayOutputStream();
            outStream = new PrintStream(baos);
            ex.printStackTrace(outStream);
            // Decodes with the platform default charset, the same one PrintStream used to write
            // the bytes.
            String errorContent = new String(baos.toByteArray());
            // Adds a timestamp header and a separator footer only when traces share one file, so
            // entries can be told apart; otherwise the raw trace is written as is.
            if (isSaveInSameFile) {
                String start = "===================" + DateFormat.format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis())
                        + "==========================\n\n";
                String end = "\n\n------------------------------------------------------------------------\n\n\n";
                errorContent = start + errorContent + end;
            }
            FileUtil fileUtil = new FileUtil();
            // isSaveInSameFile is passed on unchanged to FileUtil, along with the path.
            fileUtil.writeString2File(errorContent, savePath, isSaveInSameFile);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (outStream != null) {
                    outStream.close();
                }
                if (baos != null) {
                    baos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}

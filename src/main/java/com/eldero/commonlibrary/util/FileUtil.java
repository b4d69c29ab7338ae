package com.eldero.commonlibrary.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {

    /**
     * External storage root, with a trailing slash.
     */
    public static String getSdcardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
    }

    /**
     * A path ending in "/" is made as a folder; any other path gets its parent folders made and is
     * returned as the file to write.
     */
    public static File createNewFolder(String path) {
        File file = new File(path);
        // A path with no parent, such as a bare file name, gets no folders made.
        File folder = path.endsWith("/") ? file : file.getParentFile();
        if (folder != null && !folder.exists()) {
            folder.mkdirs();
        }
        return file;
    }

    public void writeString2File(String content, String path, boolean append) throws IOException {
        // The stream is closed in finally even when the write fails. The text is written as UTF-8.
        FileOutputStream out = new FileOutputStream(createNewFolder(path), append);
        try {
            out.write(content.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }
}

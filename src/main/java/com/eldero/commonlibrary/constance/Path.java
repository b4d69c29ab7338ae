/*
 * Builds the image cache and error log folder paths under the directory returned by
 * SysUtil.getPgPath, so each path depends on the Context passed in.
 */
package com.eldero.commonlibrary.constance;

import android.content.Context;

import com.eldero.commonlibrary.util.SysUtil;

public class Path {

    /**
     * 图片缓存文件夹路径
     */
    public static String IMAGE_CACHE_PATH(Context context) {
        // The trailing slash lets callers append a file name directly, e.g. the base directory
        // plus image/ plus a.png.
        return SysUtil.getPgPath(context) + "/image/";
    }

    /**
     * 错误日志记录文件夹路径
     */
    public final static String ERROR_LOG_PATH(Context context) {
        return SysUtil.getPgPath(context) + "/error_log/";
    }

}

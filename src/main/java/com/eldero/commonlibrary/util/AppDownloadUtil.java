/*
 * Downloads a file from a URL on a background thread to the SD-card path, named after the URL's
 * last segment. Progress goes through a Handler to the listener, and when the download completes
 * the package installer is launched and the owning Activity or Service is ended. startUpdate
 * clears the cancel flag and starts a new DownloadThread. cancelUpdate sets the flag, which the
 * copy loop checks after each chunk of up to 1 KB. The Handler is built with the constructing
 * thread's looper, so the listener and the install run on that thread.
 */
package com.eldero.commonlibrary.util;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class AppDownloadUtil {

	/* 保存安装包的路径 */
	private String mSavePath;
	/* 是否取消下载 */
	private boolean mCancelUpdate;

	/**
	 * The Handler reads progress from this thread's counters, so it always reflects the most
	 * recently started download.
	 */
	private DownloadThread mDownloadThread;
	/* 更新包的下载路径 */
	private String mApkUrl;

	private onDownloadProgressChangedListener mListener;
	private Context mContext;
	private String mFileName;

	/* 用来识别安装包的 MIME 类型 */
	private static final String INSTALL_TYPE = "application/vnd.android.package-archive";

	// 正在下载
	public static final int MSG_DOWNLOAD_LOADDING = 0x10003;
	// 下载完成
	public static final int MSG_DOWNLOAD_FINISH = 0x10004;
	// 下载出错
	public static final int MSG_DOWNLOAD_ERROR = 0x10005;
	// 下载取消
	public static final int MSG_DOWNLOAD_CANCEL = 0x10006;
	// 开始连接
	public static final int MSG_DOWNLOAD_START = 0x10002;

	/**
	 * The file path is mSavePath and the file name joined with no separator added between them.
	 */
	public AppDownloadUtil(Context context, String url, onDownloadProgressChangedListener listener) {
		mContext = context;
		mSavePath = FileUtil.getSdcardPath();
		mApkUrl = url;
		mListener = listener;
	}

	public void startUpdate() {
		mCancelUpdate = false;
		mDownloadThread = new DownloadThread();
		mDownloadThread.start();
	}

	public void cancelUpdate() {
		mCancelUpdate = true;
	}

	// 接口变量，在调用下载功能的时候，需要传入对应的实现类
	public interface onDownloadProgressChangedListener {
		void onDownloadProgressChanged(int progress);
	}

	public class DownloadThread extends Thread {

		/* 记录文件总大小和已下载的大小 */
		private int nFileSize;
		private int nDownloadFilesize;
		private static final String ConnectTimeout = "sun.net.client.defaultConnectTimeout";
		/**
		 * Parsed in downloadFile as both the connect and the read timeout, in milliseconds.
		 */
		private static final String OUT_Time = "3000";
		private static final String ReadTimeout = "sun.net.client.defaultReadTimeout";

		@Override
		public void run() {
			// A download cancelled before the thread runs never connects. Exceptions from
			// downloadFile are printed and end the thread.
			if (!mCancelUpdate) {
				mHandler.sendEmptyMessage(MSG_DOWNLOAD_START);
				try {
					sleep(10);
					downloadFile();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		public int getDownloadProgress() {
			// The multiplication is done in long because bytes × 100 overflows an int above about
			// 21 MB. For example, 512000 of 2048000 bytes gives 25. nFileSize is known to be
			// positive before the first progress message.
			return (int) (((long) nDownloadFilesize * 100) / nFileSize);
		}

		/**
		 * 下载 从 URL 中获取输入流进行写文件
		 *
		 * @throws IOException
		 */
		public void downloadFile() throws IOException {
			// A URL ending in /dir/app.apk gives the file name app.apk.
			mFileName = mApkUrl.substring(mApkUrl.lastIndexOf("/") + 1);
			URL myURL = new URL(mApkUrl);
			URLConnection conn = myURL.openConnection();
			conn.setConnectTimeout(Integer.parseInt(OUT_Time));
			conn.setReadTimeout(Integer.parseInt(OUT_Time));
			try {
				conn.connect();
			} catch (Exception e) {
				// On a failed connect, only the error message is sent and no file is created.
				mHandler.sendEmptyMessage(MSG_DOWNLOAD_ERROR);
				return;
			}
			InputStream is = conn.getInputStream();
			// A missing Content-Length makes this -1, and the download aborts with an exception
			// before any file is opened.
			nFileSize = conn.getContentLength();
			if (nFileSize <= 0) {
				throw new RuntimeException("file size error");
			}
			if (is == null) {
				throw new RuntimeException("is is null");
			}
			FileOutputStream fos = new FileOutputStream(mSavePath + mFileName);
			byte[] buf = new byte[1024];
			nDownloadFilesize = 0;
			// Reports 0% before the first chunk arrives.
			mHandler.sendEmptyMessage(MSG_DOWNLOAD_LOADDING);
			do {
				int numread = is.read(buf);
				if (numread == -1) {
					break;
				}
				fos.write(buf, 0, numread);
				nDownloadFilesize += numread;
				mHandler.sendEmptyMessage(MSG_DOWNLOAD_LOADDING);
			} while (!mCancelUpdate);
			try {
				fos.close();
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Install happens only when the byte count equals Content-Length, so a cancelled or
			// truncated download never triggers it.
			if (nDownloadFilesize == nFileSize) {
				mHandler.sendEmptyMessage(MSG_DOWNLOAD_FINISH);
			}
		}

	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// START and ERROR have no case here and are dropped.
			switch (msg.what) {
			case MSG_DOWNLOAD_LOADDING:
				mListener.onDownloadProgressChanged(mDownloadThread.getDownloadProgress());
				break;
			case MSG_DOWNLOAD_FINISH:
				installApk();
				break;
			case MSG_DOWNLOAD_CANCEL:
				mCancelUpdate = true;
				break;
			}
		};

		private void installApk() {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// NEW_TASK is needed when mContext is a Service or other non-Activity context.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(new File(mSavePath + mFileName)), INSTALL_TYPE);
			mContext.startActivity(intent);
			// 结束掉当前的 Activity 或 Service
			if (mContext instanceof Activity) {
				((Activity) mContext).finish();
			} else if (mContext instanceof Service) {
				((Service) mContext).stopSelf();
			}
		}
	};
}

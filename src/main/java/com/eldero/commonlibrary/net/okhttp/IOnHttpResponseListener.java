/*
 * Receives a finished Result and progress updates for a URL as current and total amounts.
 */
package com.eldero.commonlibrary.net.okhttp;

public interface IOnHttpResponseListener {
	public void onHttpResp(Result result);
	public void onProgress(String url, long current, long total);
}

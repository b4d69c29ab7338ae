package com.eldero.commonlibrary.net.okhttp;

/**
 * 网络操纵回调接口
 * 
 */
public interface IRequestCallBack {
	/**
	 * 所有网络操作（请求成功和失败）都会回调的方法
	 */
	void onHttpResponse();

	/**
	 * 网络请求成功时回调
	 * 
	 * @param result
	 */
	public void onRequestSuccessful(Result result);

	/**
	 * 网络请求失败时回调
	 * 
	 * @param result
	 */
	public void onRequestFailed(Result result);

	/**
	 * 网络请求授权失败
	 * @param result
	 */
	public void onAuthorFailed(Result result);
}

/*
 * Holds the sharing SDK application id as one public string constant.
 */
package com.eldero.mengniu.constance;

public class Share {
	 public static final String SHARESDK_APPID = "YOUR_SHARESDK_APPID";
}

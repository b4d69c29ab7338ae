/*
 * Holds the numeric request states and result codes. ResultCode values are compared with header
 * codes returned by the server and with the codes chosen in getErrorInfo, and they key the message
 * table in RequestManager.
 */
package com.eldero.commonlibrary.net.okhttp;

public class RequestStates {
	public static final int REQ_STATE_SUCCESS = 12292;
	public static final int REQ_STATE_NET_FAILED = 12295;
	public static final int REQ_STATE_FAILED = 12311;
    public static class ResultCode {
        public static final int SUCCESS = 200;
        public static final int CONN_TIMEOUT = 900;
        public static final int UNKNOW_URL = 404;
        public static final int SERVER_ERROR = 500;
        public static final int OTHER_ERROR = 403;
        public static final int LOGIN_FAILED = 205;
        public static final int AUTH_ERROR = 204;
        public static final int AUTH_FAILED = 901;
        public static final int CHECK_ERROR = 405;
    }

}

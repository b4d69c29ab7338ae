// Stand-in for the WeChat open SDK (com.tencent.mm.sdk): only what this app calls.
package com.tencent.mm.sdk.modelbase;

/**
 * WeChat's answer to a request: errCode is 0 on success, -2 when the user cancelled.
 */
public abstract class BaseResp {
    public int errCode;
    public String errStr;

    public abstract int getType();

    /** The errCode values. */
    public interface ErrCode {
        int ERR_OK = 0;
        /**
         * The SDK defines more codes than these two, such as -1 for a general error.
         */
        int ERR_USER_CANCEL = -2;
    }
}

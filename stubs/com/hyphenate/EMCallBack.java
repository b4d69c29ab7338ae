// Stand-in for the Hyphenate IM SDK (com.hyphenate): only what this app calls.
package com.hyphenate;

/**
 * Outcome of an IM operation without a result value, such as a login or a message send.
 */
public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}

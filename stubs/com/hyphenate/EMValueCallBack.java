// Stand-in for the Hyphenate IM SDK (com.hyphenate): only what this app calls.
package com.hyphenate;

/**
 * Outcome of an IM operation that yields a value.
 */
public interface EMValueCallBack<T> {

    void onSuccess(T value);

    void onError(int error, String errorMsg);
}

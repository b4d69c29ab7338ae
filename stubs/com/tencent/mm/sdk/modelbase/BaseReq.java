// Stand-in for the WeChat open SDK (com.tencent.mm.sdk): only what this app calls.
package com.tencent.mm.sdk.modelbase;

/**
 * A request sent to WeChat; getType() says which kind (5 is a payment).
 */
public abstract class BaseReq {
    public abstract int getType();
}

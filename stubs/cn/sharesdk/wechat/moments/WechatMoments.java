// Stand-in for the ShareSDK share library (cn.sharesdk.wechat.moments): only what this app calls.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

/**
 * Share target: WeChat Moments.
 */
public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    /** What to share to WeChat Moments. */
    public static class ShareParams extends Platform.ShareParams {
    }
}

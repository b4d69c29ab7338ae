// Stand-in for the ShareSDK share library (cn.sharesdk.wechat.friends): only what this app calls.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

/**
 * Share target: WeChat friends.
 */
public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    /** What to share to WeChat friends. */
    public static class ShareParams extends Platform.ShareParams {
    }
}

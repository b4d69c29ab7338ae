// Stand-in for the ShareSDK share library (cn.sharesdk.sina.weibo): only what this app calls.
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

/**
 * Share target: Sina Weibo.
 */
public class SinaWeibo extends Platform {
    public static final String NAME = "SinaWeibo";

    /** What to share to Sina Weibo. */
    public static class ShareParams extends Platform.ShareParams {
    }
}

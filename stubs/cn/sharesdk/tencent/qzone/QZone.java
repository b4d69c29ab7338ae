// Stand-in for the ShareSDK share library (cn.sharesdk.tencent.qzone): only what this app calls.
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

/**
 * Share target: QQ Zone.
 */
public class QZone extends Platform {
    public static final String NAME = "QZone";

    /** What to share to QQ Zone. */
    public static class ShareParams extends Platform.ShareParams {
    }
}

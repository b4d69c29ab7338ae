// Stand-in for the ShareSDK share library (cn.sharesdk.tencent.qq): only what this app calls.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

/**
 * Share target: QQ friends.
 */
public class QQ extends Platform {
    public static final String NAME = "QQ";

    /** What to share to QQ friends. */
    public static class ShareParams extends Platform.ShareParams {
    }
}

// Stand-in for the ShareSDK share library (cn.sharesdk.framework): only what this app calls.
package cn.sharesdk.framework;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Entry point of the share library: hands out share targets by name.
 */
public class ShareSDK {

    /**
     * A new platform for one of the NAME constants of the platform classes; null for other names.
     */
    public static Platform getPlatform(String name) {
        switch (name) {
            case SinaWeibo.NAME:
                return new SinaWeibo();
            case QQ.NAME:
                return new QQ();
            case QZone.NAME:
                return new QZone();
            case Wechat.NAME:
                return new Wechat();
            case WechatMoments.NAME:
                return new WechatMoments();
            default:
                return null;
        }
    }
}

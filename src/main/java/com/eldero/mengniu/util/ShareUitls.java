/*
 * Shows a full-width dialog at the bottom of the screen with five share targets, then sends a
 * link, text and image URL to the chosen platform through ShareSDK. showSharePopWindow inflates
 * the layout and shows the dialog. It attaches one shared click listener to each target and to the
 * layout root, then resizes the window. Every click dismisses the dialog. Each share2 method fills
 * a platform-specific ShareParams, using the app name as the title where the platform has one.
 * executeShare then looks up the platform by name and calls share with a listener whose callbacks
 * are empty, so results are not reported back.
 */
package com.eldero.mengniu.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.eldero.mengniu.R;
import com.eldero.mengniu.view.OrderMilkPopWindow;

import java.util.HashMap;

public class ShareUitls {
    private Context context;
    private OrderMilkPopWindow pop;

    public ShareUitls(Context context) {
        this.context = context;
    }

    /**
     * url is the shared link, text is the message body and icon is an image URL. The Weibo path
     * ignores icon.
     */
    public void showSharePopWindow(final String url, final String text, final String icon) {
        View parent = LayoutInflater.from(context).inflate(R.layout.popwindowlayout, null);
        final Dialog dialog = new Dialog(context, R.style.common_dialog);
        dialog.setContentView(parent);
        dialog.show();


        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.QQfriend:
                        share2QQ(url, text, icon);
                        break;
                    case R.id.wxFriend:
                        share2Wechat(url, text, icon);
                        break;
                    case R.id.wxQzone:
                        share2WechatMoments(url, text, icon);
                        break;
                    case R.id.QQqzone:
                        share2QZone(url, text, icon);
                        break;
                    case R.id.weibo_share:
                        share2Weibo(url, text);
                        break;
                    // The layout root also uses this listener, so a tap outside the five targets
                    // lands here and only closes the dialog.
                    default:
                        break;
                }
                // Runs after every branch, so the dialog closes whether or not a share was
                // started.
                dialog.dismiss();
            }
        };

        LinearLayout qqFriend = (LinearLayout) parent.findViewById(R.id.QQfriend);
        LinearLayout wxFriend = (LinearLayout) parent.findViewById(R.id.wxFriend);
        LinearLayout wxMoments = (LinearLayout) parent.findViewById(R.id.wxQzone);
        LinearLayout qqZone = (LinearLayout) parent.findViewById(R.id.QQqzone);
        LinearLayout weibo = (LinearLayout) parent.findViewById(R.id.weibo_share);

        qqFriend.setOnClickListener(listener);
        wxFriend.setOnClickListener(listener);
        wxMoments.setOnClickListener(listener);
        qqZone.setOnClickListener(listener);
        weibo.setOnClickListener(listener);

        parent.setOnClickListener(listener);


        // The attributes are changed after show(). Zero decor padding plus MATCH_PARENT width lets
        // the panel span the screen edge to edge at the bottom.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Weibo gets no separate title or link, so everything is packed into the text. With app name
     * "A", text "hi" and url "u", the result is "【A】hi    u", with four spaces before the link.
     */
    private void share2Weibo(String url, String text) {
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.setText("【" + context.getResources().getString(R.string.app_name) + "】" + text + "    " + url);
        executeShare(sp, SinaWeibo.NAME);
    }

    /**
     * The webpage share type makes WeChat treat setUrl as the link target, with the icon as its
     * thumbnail.
     */
    private void share2Wechat(String url, String text, String icon) {
        Wechat.ShareParams sp = new Wechat.ShareParams();
        sp.setText(text);
        sp.setTitle(context.getResources().getString(R.string.app_name));
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setUrl(url);
        sp.setImageUrl(icon);
        executeShare(sp, Wechat.NAME);
    }

    private void share2WechatMoments(String url, String text, String icon) {
        WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
        sp.setText(text);
        sp.setTitle(context.getResources().getString(R.string.app_name));
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setUrl(url);
        sp.setImageUrl(icon);
        executeShare(sp, WechatMoments.NAME);
    }

    /**
     * QQ and QZone carry the link through setTitleUrl and set no share type, unlike the WeChat
     * variants.
     */
    private void share2QQ(String url, String text, String icon) {
        QQ.ShareParams sp = new QQ.ShareParams();
        sp.setText(text);
        sp.setTitle(context.getResources().getString(R.string.app_name));
        sp.setTitleUrl(url);
        sp.setImageUrl(icon);
        executeShare(sp, QQ.NAME);
    }

    private void share2QZone(String url, String text, String icon) {
        QZone.ShareParams sp = new QZone.ShareParams();
        sp.setText(text);
        sp.setTitle(context.getResources().getString(R.string.app_name));
        sp.setTitleUrl(url);
        sp.setImageUrl(icon);
        executeShare(sp, QZone.NAME);
    }

    /**
     * shareSdkId is the platform's NAME constant. Each call replaces the platform's action
     * listener before sharing.
     */
    private void executeShare(Platform.ShareParams sp, String shareSdkId) {
        Platform platform = ShareSDK.getPlatform(shareSdkId);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        platform.share(sp);
    }

}

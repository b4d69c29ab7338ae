/*
 * Starts the app's screens from one place, with each method building an explicit Intent whose
 * named extras the target screen reads back. A lazily created singleton guards its creation with
 * double-checked locking. Most methods start from the caller's context. The image viewers start
 * from the application object instead.
 */
package com.eldero.mengniu.comment;

import android.content.Context;
import android.content.Intent;

import com.eldero.commonlibrary.ui.activity.BaseNewActivity;
import com.eldero.mengniu.MyApplication;
import com.eldero.mengniu.comment.pay.PayResultActivity;
import com.eldero.mengniu.ui.activity.ChooseImagesActivity;
import com.eldero.mengniu.ui.activity.LoginActivity;
import com.eldero.mengniu.ui.activity.WebViewActivity;
import com.eldero.mengniu.ui.activity.my.MyOrderActivity;
import com.eldero.mengniu.ui.activity.shop.detail.GoodsDetailActivity;

import java.util.ArrayList;

public class ActivityGoto {
    private static ActivityGoto instance;

    public static ActivityGoto getInstance() {
        if (instance == null) {
            synchronized (ActivityGoto.class) {
                if (instance == null) {
                    instance = new ActivityGoto();
                }
            }
        }
        return instance;
    }

    private ActivityGoto() {

    }

    /**
     * 从本地相册选择图片
     *
     * @param isCrop    是否裁剪
     * @param maxLength 最大可选张数
     */
    public void openLocalImages(BaseNewActivity activity, int maxLength, boolean isCrop) {
        Intent img = new Intent(activity, ChooseImagesActivity.class);
        // isCrop and maxLength travel as extras. The chooser's answer returns to this activity's
        // onActivityResult under CHOOSE_IMAGES_REQUEST_CODE.
        img.putExtra("isCrop", isCrop);
        img.putExtra("maxLength", maxLength);
        activity.startActivityForResult(img, ChooseImagesActivity.CHOOSE_IMAGES_REQUEST_CODE);
    }

    /**
     * 启动webview
     *
     * @param context 必要参数
     * @param title   标题名
     * @param url     链接地址
     */
    public void gotoWebViewActivity(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * 启动商品详情
     *
     * @param context 必要参数
     * @param goodId  必要参数
     * @param isSet   是不是套餐
     */
    public void gotoGoodsDetailActivity(Context context, String goodId, int isSet,
                                        String areaCode) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        // The detail screen receives the extras goodsId, isSet and areaCode under exactly these
        // keys.
        intent.putExtra("goodsId", goodId);
        intent.putExtra("isSet", isSet);
        intent.putExtra("areaCode", areaCode);
        context.startActivity(intent);
    }


    /**
     * 启动支付结果
     *
     * @param context   必要参数
     * @param payResult 支付结果
     */
    public void gotoPayResultActivity(Context context, int type, int payResult, String payMethod,
                                      String price) {
        Intent intent = new Intent(context, PayResultActivity.class);
        intent.putExtra("type", type);
        // The string payMethod goes under "pay_status" while the int payResult goes under "code"; the
        // receiver must read them under these keys.
        intent.putExtra("pay_status", payMethod);
        intent.putExtra("code", payResult);
        intent.putExtra("price", price);
        context.startActivity(intent);
    }

    public void gotoOrderList(Context context, int type) {
        // Builds the Intent without a target, then sets the class afterwards; the int type travels
        // as the extra page.
        context.startActivity(new Intent()
                .putExtra("page", type)
                .setClass(context, MyOrderActivity.class));
    }

    /**
     * 登陆界面
     *
     * @param isCloseBeforeLogin 是否退出上个页面
     */
    public void gotoLoginActivity(Context context, boolean isCloseBeforeLogin) {
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK lets this start from a non-Activity context such as the application, which
        // Android requires for that case.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isCloseBeforeLogin", isCloseBeforeLogin);
        context.startActivity(intent);
    }

    /**
     * 打开单张大图浏览
     */
    public void openBigImage(String url) {
        // Uses the application object, so no activity is needed, which is why NEW_TASK is added
        // below.
        MyApplication application = MyApplication.getDefault();
        Intent intent = new Intent(application, ShowPicActivity.class);
        intent.putExtra("pic", url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(intent);
    }

    /**
     * 打开多张大图浏览
     */
    public void openBigImage(ArrayList<String> urls, int index) {
        MyApplication application = MyApplication.getDefault();
        Intent intent = new Intent(application, ShowPicActivity.class);
        // The list goes as a Serializable extra under pics and the start position under index;
        // ShowPicActivity reads both, plus pic from the single-image overload.
        intent.putExtra("pics", urls);
        intent.putExtra("index", index);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(intent);
    }

}

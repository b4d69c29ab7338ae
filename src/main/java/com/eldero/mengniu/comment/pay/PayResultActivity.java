/*
 * Shows how a payment ended and tells the rest of the app. afterInitView reads the pay method,
 * result code and price from the intent, turns the code into a success flag and a message using
 * the Alipay or WeChat rules, shows them, and then posts a PayResultEvent on the default EventBus.
 * The finish button only closes the screen.
 */
package com.eldero.mengniu.comment.pay;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.eldero.commonlibrary.ui.activity.BaseNewActivity;
import com.eldero.mengniu.R;
import com.eldero.mengniu.model.events.PayResultEvent;
import com.tencent.mm.sdk.modelbase.BaseResp;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows the result of a payment handed over by ActivityGoto.gotoPayResultActivity (the pay
 * method under "pay_status", its result code under "code", the amount under "price") and posts
 * it as a PayResultEvent to the screens that started the payment.
 */
public class PayResultActivity extends BaseNewActivity {

    private TextView tv_pay_result;
    private TextView tv_pay_price;
    private TextView tv_pay_finish;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_pay_result);
    }

    @Override
    public void beforeInitView() {
        init();
        setTitleText("支付结果");
    }

    @Override
    public void initView() {
        tv_pay_result = (TextView) findView(this, R.id.tv_pay_result);
        tv_pay_price = (TextView) findView(this, R.id.tv_pay_price);
        tv_pay_finish = (TextView) findView(this, R.id.tv_pay_finish);
    }

    @Override
    public void afterInitView() {
        String payMethod = getIntent().getStringExtra("pay_status");
        // A missing code reads as -1. For Alipay, -1 matches none of 9000, 8000 or 6001, so the
        // message is "支付失败". For WeChat it is neither 0 nor -2, which also gives failure.
        int code = getIntent().getIntExtra("code", -1);
        String price = getIntent().getStringExtra("price");

        boolean isSucc;
        String msg;
        // Any pay method other than "ALI", including a missing one, is handled as WeChat.
        if ("ALI".equals(payMethod)) {
            // Alipay result status: 9000 paid, 8000 being confirmed, 6001 cancelled by the user.
            isSucc = code == 9000;
            if (isSucc) {
                msg = "支付成功";
            } else if (code == 8000) {
                msg = "支付结果确认中";
            } else if (code == 6001) {
                msg = "支付已取消";
            } else {
                msg = "支付失败";
            }
        } else {
            // WeChat errCode: 0 paid, -2 cancelled by the user.
            isSucc = code == BaseResp.ErrCode.ERR_OK;
            if (isSucc) {
                msg = "支付成功";
            } else if (code == BaseResp.ErrCode.ERR_USER_CANCEL) {
                msg = "支付已取消";
            } else {
                msg = "支付失败";
            }
        }

        tv_pay_result.setText(msg);
        // Green-like pay_success is used only on success. Pending (8000) and cancelled results are
        // shown in red as well.
        tv_pay_result.setTextColor(getResources().getColor(isSucc ? R.color.pay_success : R.color.red));
        // With no price extra the amount line is hidden, not left showing an empty value.
        if (TextUtils.isEmpty(price)) {
            tv_pay_price.setVisibility(View.GONE);
        } else {
            tv_pay_price.setText("支付金额：￥" + price);
        }
        // The event is posted once per afterInitView call, with the same flag and text the screen
        // shows.
        EventBus.getDefault().post(new PayResultEvent(isSucc, msg));
    }

    @Override
    public void bindListener() {
        tv_pay_finish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_pay_finish:
                finish();
                break;
            default:
                break;
        }
    }
}

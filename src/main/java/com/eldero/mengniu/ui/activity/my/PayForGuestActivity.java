/*
 * Lets a user pay someone else's order by entering its order number. The pay button checks the
 * number and saves it as orderCode, then sends a check request. When that request succeeds, the
 * payment-method popup opens, and the payment branches pass the saved orderCode to PayPresenter.
 * The payment outcome comes back as a PayResultEvent over EventBus: the activity registers in init
 * and unregisters in onDestroy.
 */
package com.eldero.mengniu.ui.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.eldero.commonlibrary.net.okhttp.Result;
import com.eldero.commonlibrary.presenter.BaseHttpPresenter;
import com.eldero.commonlibrary.ui.activity.BaseNewActivity;
import com.eldero.commonlibrary.util.DialogUtil;
import com.eldero.mengniu.R;
import com.eldero.mengniu.model.events.PayResultEvent;
import com.eldero.mengniu.presenter.PayPresenter;
import com.eldero.mengniu.view.SelectPayPopupWindow;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayForGuestActivity extends BaseNewActivity {
    @BindView(R.id.orderid)
    EditText orderid;
    /**
     * Set only after the 20-digit check passes. Both payment branches read it, so they depend on a
     * successful press of the pay button beforehand.
     */
    private String orderCode;
    protected BaseHttpPresenter httpPresenter;
    /**
     * 弹出支付方式选择框
     */
    private SelectPayPopupWindow menuWindow;
    private PayPresenter payPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payforguest);
        init();
    }

    @Override
    protected void init() {
        super.init();
        setTitleText("代付");
        payPresenter = new PayPresenter(this);
        // Paired with the unregister in onDestroy so the finished activity stops receiving
        // PayResultEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void setContentLayout() {

    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void afterInitView() {

    }

    @Override
    public void bindListener() {

    }

    @Override
    @OnClick(R.id.pay)
    protected void onClickSecurity(View v) {
        super.onClickSecurity(v);
        switch (v.getId()) {
            case R.id.pay:
                String orderidStr = orderid.getText().toString().trim();
                // The text is trimmed, then must be exactly 20 ASCII digits. Nineteen digits, or
                // digits with a space in the middle, fail here: a toast is shown and no request is
                // sent.
                if (!orderidStr.matches("^[0-9]{20}$")) {
                    showToast("订单号有误请重新输入");
                } else {
                    this.orderCode = orderidStr;
                    displayLoading();
                    doCheckOrderCode();
                }
                break;
            // The generated binding wires only R.id.pay to this method, so the two payment cases
            // run only when another caller passes a view with these ids. Both use the orderCode
            // saved by the pay branch.
            case R.id.rl_order_confirm_alipay:
                payPresenter.toGetAlipayInfo(this.orderCode);
                break;
            case R.id.rl_order_confirm_wechat:
                payPresenter.toGetWXpayInfo(this.orderCode);
                break;
            default:
                break;
        }
    }

    private void doCheckOrderCode() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("orderCode", this.orderCode);
        getHttpPresenter().sendRequest("http://203.0.113.10:8082/app//order/paySignCheck", jsonObject);
    }

    @Override
    public void onRequestSuccessful(Result result) {
        super.onRequestSuccessful(result);
        // Results are routed by comparing full URL strings. Each case must match the sent address
        // character for character, or its branch never runs.
        switch (result.getUrl()) {
            case "http://203.0.113.10:8082/app/order/paySign":
                payPresenter.payCallback(result);
                break;
            case "http://203.0.113.10:8082/app//order/paySignCheck"://判断是否可代付
                // A successful check is what opens the payment choices. A failed check never
                // reaches this method.
                payAction();
                break;
            default:
                break;
        }
    }

    /**
     * 代付的付款动作
     */
    public void payAction() {
        showPayList();
    }

    /**
     * 显示支付列表
     */
    private void showPayList() {
        // 实例化SelectPayPopupWindow
        if (menuWindow == null) {
            // Built once and reused, so later checks show the same popup again.
            menuWindow = new SelectPayPopupWindow(this, this);
        }
        menuWindow.show();
    }

    /**
     * 支付回调
     *
     * @param event 事件类
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayResultEvent event) {
        // On success the activity closes. On failure it stays open and shows the event's message,
        // so the user can try another payment.
        if (event.isSucc) {
            showToast("您已经成功支付");
            this.finish();
        } else {
            new DialogUtil(this).alert("支付失败\n" + event.msg, null);
        }
    }

    @Override
    public BaseHttpPresenter getHttpPresenter() {
        if (httpPresenter == null) {
            // Created lazily on first use, with this activity passed in twice. Every later request
            // reuses the same presenter.
            httpPresenter = new BaseHttpPresenter(this, this);
        }
        return httpPresenter;
    }
}

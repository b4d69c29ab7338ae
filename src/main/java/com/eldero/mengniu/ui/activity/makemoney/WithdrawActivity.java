/*
 * Lets the user request a withdrawal. The balance from the intent is shown, and withdrawAction
 * validates the typed amount through getRequestParams before sending it to the withdrawal
 * endpoint. A successful response shows a confirmation toast and closes the screen, and the
 * request presenter is created lazily with this activity as its callback.
 */
package com.eldero.mengniu.ui.activity.makemoney;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eldero.commonlibrary.net.okhttp.Result;
import com.eldero.commonlibrary.presenter.BaseHttpPresenter;
import com.eldero.commonlibrary.ui.activity.BaseActivity;
import com.eldero.mengniu.R;
import com.google.gson.JsonObject;

/**
 *  提现
 */
public class WithdrawActivity extends BaseActivity implements BaseHttpPresenter.IRequest {

    public static final String INTENT_TOTALBALANCE = "intent_total_balance";
    private EditText et_withdraw_count;
    private String balance;
    private BaseHttpPresenter httpPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        init();
    }

    @Override
    protected void init() {
        super.init();
        // The balance is used only for the label, and a missing extra appears there as "null".
        balance = getIntent().getStringExtra(INTENT_TOTALBALANCE);
        setTitleText("提现");
        et_withdraw_count = (EditText) findViewById(R.id.et_withdraw_count);
        ((TextView) findViewById(R.id.tv_withdraw_balance)).setText("当前所剩金额：" + balance + "元");
    }

    @Override
    public void onRequestSuccessful(Result r) {
        super.onRequestSuccessful(r);
        switch (r.getUrl()) {
            case "http://203.0.113.1:8082/app/youzhiyouPay/extractMoney":
                showToast("提现申请成功");
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestFailed(Result r) {
        super.onRequestFailed(r);
    }

    @Override
    public String getRequestURL() {
        return "http://203.0.113.1:8082/app/youzhiyouPay/extractMoney";
    }

    @Override
    public JsonObject getRequestParams() {
        // After a toast, returns null when the field is empty, is not a number, or is not above
        // zero. Otherwise returns an object holding optAmount as a double. Example: "abc" throws
        // in Double.valueOf and returns null, "0" fails the positive check, and "12.5" gives
        // optAmount 12.5.
        JsonObject json = null;
        String rmb = et_withdraw_count.getText().toString().trim();
        if (TextUtils.isEmpty(rmb))
            showToast("请输入提款金额");
        else {
            double optAmount = 0;
            try {
                optAmount = Double.valueOf(et_withdraw_count.getText().toString());
            } catch (Exception e) {
                showToast("请输入合法数字金额");
                return json;
            }
            if (optAmount <= 0)
                showToast("请输入的金额不能为0");
            else {
                json = new JsonObject();
                json.addProperty("optAmount", optAmount);
            }
        }
        return json;
    }

    public void withdrawAction(View view) {
        // A null result means validation failed and its toast has already been shown. The body
        // that is sent comes from a second getRequestParams call.
        if (getRequestParams() != null)
            getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
    }

    @Override
    public BaseHttpPresenter getHttpPresenter() {
        // Created on first use and then reused, with this activity passed as both constructor
        // arguments.
        if (httpPresenter == null)
            httpPresenter = new BaseHttpPresenter(this, this);
        return httpPresenter;
    }
}

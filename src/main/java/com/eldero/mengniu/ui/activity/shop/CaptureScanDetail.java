/*
 * Shows the value received in the "scan" intent extra under a fixed title, and sends no network
 * request because both the request URL and the params are null.
 */
package com.eldero.mengniu.ui.activity.shop;

import android.widget.TextView;

import butterknife.BindView;

import com.eldero.commonlibrary.ui.activity.BaseNewActivity;
import com.eldero.mengniu.R;
import com.google.gson.JsonObject;

public class CaptureScanDetail extends BaseNewActivity {

    @BindView(R.id.tv_shop_scan)
    TextView tv_shop_scan;


    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_shop_scan);
    }

    @Override
    public void beforeInitView() {
        init();
        setTitleText("扫码结果");

    }

    @Override
    public void initView() {
        // Concatenating with an empty string turns a missing extra into the text "null" instead of
        // passing null to setText.
        tv_shop_scan.setText("" + getIntent().getStringExtra("scan"));

    }

    @Override
    public void afterInitView() {

    }

    @Override
    public void bindListener() {

    }

    @Override
    public String getRequestURL() {
        return null;
    }

    @Override
    public JsonObject getRequestParams() {
        return null;
    }

}

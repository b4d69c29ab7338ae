/*
 * Creates or edits a delivery address, depending on the receiptInfo extra. Any value other than
 * the empty string is treated as an existing ReceiptInfo.Rows, which prefills the form and sends
 * an update instead of a save. Region, street and community choices live in public static fields.
 * afterInitView fills them from the edited record, onResume reads them back whenever the screen
 * returns, and getRequestParams combines them with the typed fields. After an update to the
 * address OrderConfirmActivity currently holds, the new values are pushed to it over RxBus.
 */
package com.eldero.mengniu.ui.activity.my;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eldero.commonlibrary.net.okhttp.Result;
import com.eldero.commonlibrary.rxbus.RxBus;
import com.eldero.commonlibrary.ui.activity.BaseNewActivity;
import com.eldero.commonlibrary.util.StringUtil;
import com.eldero.mengniu.R;
import com.eldero.mengniu.bean.ReceiptInfo;
import com.google.gson.JsonObject;

/**
 * Describe: 编辑收货地址
 */

public class AddAddressActivity extends BaseNewActivity {
    private EditText et_receipt_name, et_receipt_phone, et_receipt_detailed;
    private TextView tv_receipt_address, tv_receipt_quarters, tv_receipt_street, tv_receipt_add;

    /**
     * These are static, so they outlive this activity and are visible to other classes. Names
     * start as empty strings and codes start as null. Nothing in this class clears them, so values
     * from an earlier visit carry over to the next one.
     */
    public static String
            RECEIPT_PROVINCE = "",
            RECEIPT_PROVINCE_CODE,
            RECEIPT_CITY = "",
            RECEIPT_CITY_CODE,
            RECEIPT_COUNTY = "",
            RECEIPT_COUNTY_CODE,
            RECEIPT_STREETID = "",
            RECEIPT_STREETID_CODE,
            RECEIPT_COMMUNITY = "",
            RECEIPT_COMMUNITY_CODE;
    /**
     * Set only in edit mode, and the edit-mode branches below use it directly.
     */
    private ReceiptInfo.Rows mReceiptInfo;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_add_address);
    }

    @Override
    public void beforeInitView() {
        init();
        setTitleText("新建收货地址");
    }

    @Override
    public void initView() {
        et_receipt_name = (EditText) findView(this, R.id.et_receipt_name);
        et_receipt_phone = (EditText) findView(this, R.id.et_receipt_phone);
        tv_receipt_address = (TextView) findView(this, R.id.tv_receipt_address);
        tv_receipt_street = (TextView) findView(this, R.id.tv_receipt_street);
        tv_receipt_quarters = (TextView) findView(this, R.id.tv_receipt_quarters);
        et_receipt_detailed = (EditText) findView(this, R.id.et_receipt_detailed);
        // Stays disabled until onResume sees a chosen community, so the detail can't be typed
        // before street and community are picked.
        et_receipt_detailed.setEnabled(false);
        tv_receipt_add = (TextView) findView(this, R.id.tv_receipt_add);
        // A missing extra is null rather than "", so it also counts as edit mode, and callers
        // creating an address must pass the empty string. Example: an extra of "" keeps the
        // new-address title, while a Rows object switches to editing with a save button.
        if (!"".equals(getIntent().getSerializableExtra("receiptInfo"))) {
            mReceiptInfo = (ReceiptInfo.Rows) getIntent().getSerializableExtra("receiptInfo");
            setTitleText("编辑收货地址");
            tv_receipt_add.setText("保存");
        }
    }

    @Override
    public void afterInitView() {
        if (mReceiptInfo != null) {
            et_receipt_name.setText(mReceiptInfo.getReceiptName());
            et_receipt_phone.setText(mReceiptInfo.getReceiptTel());
            tv_receipt_address.setText(mReceiptInfo.getProvince() + " " + mReceiptInfo.getCity() + " " + mReceiptInfo.getCounty());
            // Copying the record into the statics lets onResume show these values and enable the
            // detail field. It also lets getRequestParams send the original codes when nothing is
            // changed.
            RECEIPT_PROVINCE_CODE = mReceiptInfo.getProvinceCode();
            RECEIPT_PROVINCE = mReceiptInfo.getProvince();
            RECEIPT_CITY_CODE = mReceiptInfo.getCityCode();
            RECEIPT_CITY = mReceiptInfo.getCity();
            RECEIPT_COUNTY_CODE = mReceiptInfo.getCountyCode();
            RECEIPT_COUNTY = mReceiptInfo.getCounty();

            RECEIPT_STREETID_CODE = mReceiptInfo.getStreetId();
            RECEIPT_STREETID = mReceiptInfo.getStreet();
            RECEIPT_COMMUNITY_CODE = mReceiptInfo.getCommunityId();
            RECEIPT_COMMUNITY = mReceiptInfo.getCommunity();
            tv_receipt_street.setText(mReceiptInfo.getStreet());
            tv_receipt_quarters.setText(mReceiptInfo.getCommunity());
            et_receipt_detailed.setText(mReceiptInfo.getAddrDetail());
        }
    }

    @Override
    public void bindListener() {
        tv_receipt_quarters.setOnClickListener(this);
        tv_receipt_street.setOnClickListener(this);
        tv_receipt_address.setOnClickListener(this);
        tv_receipt_add.setOnClickListener(this);
    }

    @Override
    public String getRequestURL() {
        return "http://203.0.113.1:8082/app/receiptAddress/save";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A non-empty province means a region has been set, either by another class or by
        // afterInitView, and only then are the labels refreshed from the statics.
        if (!"".equals(RECEIPT_PROVINCE)) {
            tv_receipt_address.setText(RECEIPT_PROVINCE + " " + RECEIPT_CITY + " " + RECEIPT_COUNTY);
            tv_receipt_street.setText(RECEIPT_STREETID);
            tv_receipt_quarters.setText(RECEIPT_COMMUNITY);
            // The detail field is enabled only once a community name is present.
            if (!"".equals(RECEIPT_COMMUNITY)) {
                et_receipt_detailed.setEnabled(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_receipt_address:
                startActivity(new Intent().setClass(this, AddressProvince.class));
                break;
            case R.id.tv_receipt_street:
                startActivity(new Intent().setClass(this, AddressStreet.class));
                break;
            case R.id.tv_receipt_quarters:
                startActivity(new Intent().setClass(this, AddressQuarters.class));
                break;
            case R.id.tv_receipt_add:
                // The checks run in form order and stop at the first empty field, showing one
                // toast. A request is sent only when all six fields are filled.
                if (StringUtil.isEmpty(et_receipt_name.getText().toString())) {
                    showToast("收货人不能为空");
                } else if (StringUtil.isEmpty(et_receipt_phone.getText().toString())) {
                    showToast("联系方式不能为空");
                } else if (StringUtil.isEmpty(tv_receipt_address.getText().toString())) {
                    showToast("所在地区不能为空");
                } else if (StringUtil.isEmpty(tv_receipt_street.getText().toString())) {
                    showToast("请选择街道");
                } else if (StringUtil.isEmpty(tv_receipt_quarters.getText().toString())) {
                    showToast("请选择小区");
                } else if (StringUtil.isEmpty(et_receipt_detailed.getText().toString())) {
                    showToast("请输入详细地址");
                } else {
                    // Uses the same edit-mode test as initView to choose the update endpoint over
                    // save.
                    if (!"".equals(getIntent().getSerializableExtra("receiptInfo"))) {
                        getHttpPresenter().sendRequest("http://203.0.113.1:8082/app/receiptAddress/update", getRequestParams());
                    } else {
                        getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestSuccessful(Result r) {
        super.onRequestSuccessful(r);
        if (r != null) {
            // Save and update responses are distinguished by their URL.
            if (getRequestURL().equals(r.getUrl())) {
                showToast(r.getrMessage());
                finish();
            } else if ("http://203.0.113.1:8082/app/receiptAddress/update".equals(r.getUrl())) {
                // Only when the edited address is the one the order confirmation holds is its id
                // replaced with the returned one. In that case, name, id, phone and address are
                // posted under orderAddress, in that array order.
                if (mReceiptInfo.getReceiptAddressId().equals(OrderConfirmActivity.receiptAddressId)) {
                    OrderConfirmActivity.receiptAddressId = r.getResult().get("receiptAddressId").getAsString();
                    RxBus.getInstance().post("orderAddress", new String[]{r.getResult().get("receiptName").getAsString()
                            , r.getResult().get("receiptAddressId").getAsString()
                            , r.getResult().get("receiptTel").getAsString(), r.getResult().get("address").getAsString()});
                }
                showToast("修改成功");
                finish();
            }
        }
    }

    @Override
    public void onRequestFailed(Result r) {
        super.onRequestFailed(r);
    }

    @Override
    public JsonObject getRequestParams() {
        JsonObject params = new JsonObject();
        params.addProperty("receiptName", et_receipt_name.getText().toString());
        params.addProperty("receiptTel", et_receipt_phone.getText().toString());

        params.addProperty("provinceCode", RECEIPT_PROVINCE_CODE);
        params.addProperty("province", RECEIPT_PROVINCE);
        params.addProperty("cityCode", RECEIPT_CITY_CODE);
        params.addProperty("city", RECEIPT_CITY);
        params.addProperty("countyCode", RECEIPT_COUNTY_CODE);
        params.addProperty("county", RECEIPT_COUNTY);
        params.addProperty("streetId", RECEIPT_STREETID_CODE);
        // Street and community names come from the labels, while their codes come from the
        // statics.
        params.addProperty("street", tv_receipt_street.getText().toString());
        params.addProperty("communityId", RECEIPT_COMMUNITY_CODE);
        params.addProperty("community", tv_receipt_quarters.getText().toString());

        params.addProperty("addrDetail", et_receipt_detailed.getText().toString());
        // In edit mode, the record's id and its current default flag are added as well.
        if (!"".equals(getIntent().getSerializableExtra("receiptInfo"))) {
            params.addProperty("receiptAddressId", mReceiptInfo.getReceiptAddressId());
            params.addProperty("isDefault", mReceiptInfo.getIsDefault());
        }
        return params;
    }
}

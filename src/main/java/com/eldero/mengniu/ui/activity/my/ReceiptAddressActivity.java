/*
 * Shows the receipt addresses returned by the list endpoint in a pull-to-refresh list, and lets
 * the user add, edit, delete or mark one as default. Each resume and each pull calls
 * getData(true), which clears the adapter and sends the list request. One presenter carries the
 * list, set-default and delete requests, so onRequestSuccessful picks its action by the result
 * URL: fill the list, reload after a default change, or only show a toast after a delete. When
 * started with the orderConfirm extra, the request also sends the last location code, and tapping
 * an enabled row returns that address to the caller with result code 102 and closes the screen.
 */
package com.eldero.mengniu.ui.activity.my;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.commonlibrary.net.okhttp.Result;
import com.eldero.commonlibrary.ui.activity.BaseNewActivity;
import com.eldero.commonlibrary.util.DialogUtil;
import com.eldero.commonlibrary.util.JsonUtil;
import com.eldero.mengniu.R;
import com.eldero.mengniu.bean.ReceiptInfo;
import com.eldero.mengniu.util.LocationUtil;
import com.eldero.widget.adapter.Action;
import com.eldero.widget.adapter.BaseAdapterHolder;
import com.eldero.widget.adapter.RecyclerViewAdapter;
import com.eldero.widget.adapter.ViewHolder;
import com.eldero.widget.recyclerview.ReRecyclerView;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class ReceiptAddressActivity extends BaseNewActivity {
    private RecyclerViewAdapter<ReceiptInfo.Rows> mAdapter;
    private TextView tv_recyclerview_btn;
    private ReRecyclerView rv_me_address_list;
    private int RESULT_CODE = 10001;
    private FrameLayout fl_comment_bottom;//底部发布
    private TextView tv_receipt_address;//添加收货地址
    /**
     * Staging list that is cleared and refilled on each successful list response, then handed to
     * the adapter with addAll.
     */
    private List<ReceiptInfo.Rows> mDatas = new ArrayList<>();
    /**
     * getRequestParams overwrites this with 99999 and pageNum with 1, so every list request asks
     * for the first page only.
     */
    private int pageSize = 5;//查多少数据
    private int pageNum = 1;//第几页
    /**
     * Set from the response's total and compared with pageNum when getData is called without a
     * refresh.
     */
    private int pageTotal = 1;//总页码

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_recyclerview_list);
    }

    @Override
    public void beforeInitView() {
        init();
        setTitleText("我的收货地址");
    }

    @Override
    public void initView() {
        fl_comment_bottom = (FrameLayout) findView(this, R.id.fl_comment_bottom);
        // Shows the bottom bar of the shared list layout for this screen; the new-address button
        // set up below is configured for this screen too.
        fl_comment_bottom.setVisibility(View.VISIBLE);
        tv_recyclerview_btn = (TextView) findView(this, R.id.tv_recyclerview_btn);
        tv_recyclerview_btn.setText("新 建");
        rv_me_address_list = (ReRecyclerView) findView(this, R.id.rv_recycler_list);
        rv_me_address_list.setLayoutManager(new LinearLayoutManager(this));
        tv_receipt_address = (TextView) findView(this, R.id.tv_receipt_address);
    }

    @Override
    public void afterInitView() {
        // Each row is built from item_address, and its look and handlers depend on the row's
        // isEnable and isDefault flags.
        mAdapter = new RecyclerViewAdapter<ReceiptInfo.Rows>(this) {
            @Override
            public ViewHolder<ReceiptInfo.Rows> onCreateBaseViewHolder(ViewGroup parent, int viewType) {

                return new BaseAdapterHolder<ReceiptInfo.Rows>(parent, ReceiptAddressActivity.this, R.layout.item_address) {
                    @Override
                    public void setData(ViewHolder viewHolder, ReceiptInfo.Rows receiptInfo) {
                        super.setData(viewHolder, receiptInfo);

                        TextView tv_receipt_default = (TextView) viewHolder.getView(R.id.tv_receipt_default);
                        ImageView iv_receipt_default = (ImageView) viewHolder.getView(R.id.iv_receipt_default);

                        // Every branch sets or clears the same listeners, because a holder may be
                        // reused for a different row and must not keep handlers from the row it
                        // showed before.
                        if (receiptInfo.getIsEnable()) {
                            viewHolder.setBackgroundColor(R.id.ll_new_addr_root, Color.WHITE);
                            viewHolder.setOnClickListener(R.id.ll_new_addr_root, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    //orderConfirm是从订单确认界面跳转过来的时候，传过来的标示，点击返回保存用户新的选择
                                    if (getIntent().getBooleanExtra("orderConfirm", false)) {
                                        // Returns the chosen address to the caller. The address
                                        // string uses the same layout as the row text: the area
                                        // parts joined with no separator, then two spaces, then
                                        // the detail.
                                        Intent i = new Intent();
                                        i.putExtra("receiver", receiptInfo.getReceiptName());
                                        i.putExtra("receiptAddressId", receiptInfo.getReceiptAddressId());
                                        i.putExtra("phone", receiptInfo.getReceiptTel());
                                        i.putExtra("address", receiptInfo.getProvince() + receiptInfo.getCity() + receiptInfo.getCounty() + receiptInfo.getStreet() + receiptInfo.getCommunity() + "  " + receiptInfo.getAddrDetail());
                                        // The caller reads the extras when it gets result code
                                        // 102; finishing right after ends this screen's part in
                                        // that flow.
                                        setResult(102, i);
                                        finish();
                                    }
                                }

                            });
                            iv_receipt_default.setVisibility(View.VISIBLE);
                            setDefaultAddrsEvent(viewHolder, receiptInfo);
                        } else {
                            viewHolder.setBackgroundColor(R.id.ll_new_addr_root, getResources().getColor(R.color.bg_gray));
                            // Disabled rows get a null click handler, so a reused holder cannot
                            // still return an address from an earlier enabled row.
                            viewHolder.setOnClickListener(R.id.ll_new_addr_root, null);
                            // Disabled rows keep this label, since the default or not-default text
                            // below is only applied to enabled rows.
                            tv_receipt_default.setText("已失效");
                            iv_receipt_default.setVisibility(View.GONE);
                            removeDefaultAddrsEvent(viewHolder);
                        }

                        viewHolder.setOnClickListener(R.id.tv_item_receipt_modity, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Edits open AddAddressActivity with the row object as an extra;
                                // onResume reloads the list when the user comes back.
                                startActivity(new Intent().putExtra("receiptInfo", receiptInfo).setClass(ReceiptAddressActivity.this, AddAddressActivity.class));
                            }
                        });
                        viewHolder.setText(R.id.tv_item_receipt_order_phone, receiptInfo.getReceiptTel());
                        viewHolder.setText(R.id.tv_item_receipt_name, "收货人：" + receiptInfo.getReceiptName());

                        if (receiptInfo.getIsEnable()) {
                            // Only isDefault equal to 1 counts as default. Any other value shows
                            // the "set default" label, icon and dark text colour.
                            if (receiptInfo.getIsDefault() == 1) {
                                viewHolder.setText(R.id.tv_receipt_default, "默认地址");
                                viewHolder.setImageResource(R.id.iv_receipt_default, R.drawable.me_address_selete);
                                tv_receipt_default.setTextColor(Color.parseColor("#00a83c"));
                            } else {
                                viewHolder.setImageResource(R.id.iv_receipt_default, R.drawable.me_address_pressed);
                                viewHolder.setText(R.id.tv_receipt_default, "设置默认");
                                tv_receipt_default.setTextColor(Color.parseColor("#222222"));
                            }
                        }

                        viewHolder.setText(R.id.tv_item_receipt_address, receiptInfo.getProvince() + receiptInfo.getCity() + receiptInfo.getCounty() + receiptInfo.getStreet() + receiptInfo.getCommunity() + "  " + receiptInfo.getAddrDetail());
                        viewHolder.setOnClickListener(R.id.tv_item_receipt_delete, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The confirm button sends the delete request, clears the order
                                // screen's static selected id if it points at this row, and
                                // removes the row from the list at once. Cancel only closes the
                                // dialog.
                                new DialogUtil(ReceiptAddressActivity.this).showConfirmDialog("删除收货地址", "是否确认删除？", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        JsonObject params = new JsonObject();
                                        params.addProperty("receiptAddressId", receiptInfo.getReceiptAddressId());
                                        getHttpPresenter().sendRequest("http://203.0.113.10:8082/app/receiptAddress/delete", params);
                                        if (OrderConfirmActivity.receiptAddressId.equals(receiptInfo.getReceiptAddressId())) {
                                            OrderConfirmActivity.receiptAddressId = "";
                                        }
                                        // The row is removed locally without waiting for the
                                        // server; the delete response only produces a toast.
                                        mAdapter.remove(receiptInfo);
                                        dialog.dismiss();
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                            }
                        });
                    }

                    // The label and the icon send the same set-default request, and only for a row
                    // that is not already the default. The success handler then reloads the whole
                    // list, so the row that shows as default comes from the server.
                    private void setDefaultAddrsEvent(ViewHolder viewHolder, ReceiptInfo.Rows receiptInfo) {
                        viewHolder.setOnClickListener(R.id.tv_receipt_default, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (receiptInfo.getIsDefault() != 1) {
                                    JsonObject params = new JsonObject();
                                    params.addProperty("receiptAddressId", receiptInfo.getReceiptAddressId());
                                    getHttpPresenter().sendRequest("http://203.0.113.10:8082/app/receiptAddress/setDefault", params);
                                }
                            }
                        });

                        viewHolder.setOnClickListener(R.id.iv_receipt_default, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (receiptInfo.getIsDefault() != 1) {
                                    JsonObject params = new JsonObject();
                                    params.addProperty("receiptAddressId", receiptInfo.getReceiptAddressId());
                                    getHttpPresenter().sendRequest("http://203.0.113.10:8082/app/receiptAddress/setDefault", params);
                                }
                            }
                        });
                    }

                    // Used for disabled rows so that neither default control sends a request.
                    private void removeDefaultAddrsEvent(ViewHolder viewHolder) {
                        viewHolder.setOnClickListener(R.id.tv_receipt_default, null);
                        viewHolder.setOnClickListener(R.id.iv_receipt_default, null);
                    }
                };
            }
        };
        rv_me_address_list.setAdapter(mAdapter);
        rv_me_address_list.post(new Runnable() {
            @Override
            public void run() {
            }
        });
        // A pull to refresh reloads from page 1, through the same path onResume uses.
        rv_me_address_list.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                getData(true);
            }
        });
        rv_me_address_list.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                pageNum = pageNum + 1;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up addresses that were added or edited in
        // AddAddressActivity.
        getData(true);
    }

    /**
     * A refresh resets pageNum and clears both the adapter and the staging list before sending, so
     * the response replaces the rows instead of being added to old ones. Without a refresh, it
     * shows "no more" once pageNum is past pageTotal, and otherwise sends the same list request.
     */
    public void getData(boolean isRefresh) {
        if (isRefresh) {
            pageNum = 1;
            mAdapter.clear();
            mDatas.clear();
            getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
        } else {
            if (pageNum > pageTotal) {
                rv_me_address_list.showNoMore();
            } else {
                getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
            }
        }
    }

    @Override
    public void onRequestSuccessful(Result result) {
        super.onRequestSuccessful(result);
        // Cleared before any branch runs, so mDatas only holds the rows of the latest list
        // response.
        mDatas.clear();
        // The refresh spinner is dismissed for every response, including set-default and delete
        // results.
        rv_me_address_list.dismissSwipeRefresh();
        if (result.getUrl().equals(getRequestURL())) {
            ReceiptInfo receiptInfo = JsonUtil.json2Entity(result.getResult().toString(), ReceiptInfo.class);
            for (ReceiptInfo.Rows newInfo : receiptInfo.getRows()) {
                mDatas.add(newInfo);
            }
            mAdapter.addAll(mDatas);
            // pageTotal takes the response's total field as it is.
            pageTotal = receiptInfo.getTotal();
        } else if (result.getUrl().equals("http://203.0.113.10:8082/app/receiptAddress/setDefault")) {
            // A reload after a default change shows the server's new default flags on every row.
            getData(true);
            showToast(result.getrMessage());
        } else if (result.getUrl().equals("http://203.0.113.10:8082/app/receiptAddress/delete")) {
            showToast(result.getrMessage());
        }
    }

    @Override
    public void onRequestFailed(Result result) {
        super.onRequestFailed(result);
        rv_me_address_list.dismissSwipeRefresh();
    }

    @Override
    public void bindListener() {
        tv_recyclerview_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_recyclerview_btn:
                Intent intent = new Intent();
                // A new address gets an empty receiptInfo extra, while an edit passes the row
                // object under the same key.
                intent.putExtra("receiptInfo", "");
                intent.setClass(this, AddAddressActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public String getRequestURL() {
        return "http://203.0.113.10:8082/app/receiptAddress/findAddressListByUserId";
    }

    @Override
    public JsonObject getRequestParams() {
        // Both paging fields are reset here on every call, so the list request always sends page 1
        // with up to 99999 rows, whatever getData did to pageNum.
        pageSize = 99999;
        pageNum = 1;
        JsonObject params = new JsonObject();
        params.addProperty("pageSize", pageSize);
        params.addProperty("pageNum", pageNum);
        // The location code is added only when this screen was opened from order confirmation.
        if (getIntent().getBooleanExtra("orderConfirm", false)) {//从订单确认界面进入时传递地址位置编码
            params.addProperty("areaCode", LocationUtil.getLastLocalCode());
        }
        return params;
    }
}

/*
 * Searches goods by keyword, ten per page, and lists the results with current and struck-through
 * original prices. A search starts from the keyboard's search action or the search button.
 * Pull-to-refresh reloads page one, and load-more asks for the next page until pageNum passes
 * pageTotal. getRequestParams builds every request from the current pageNum and edit text, so
 * pageNum must be set before sendRequest. onRequestSuccessful replaces the list for page one and
 * appends otherwise, while onRequestFailed steps a failed later page back.
 */
package com.eldero.mengniu.ui.activity.shop;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.commonlibrary.net.image.LoadImageFactory;
import com.eldero.commonlibrary.net.okhttp.Result;
import com.eldero.commonlibrary.ui.activity.BaseNewActivity;
import com.eldero.commonlibrary.util.JsonUtil;
import com.eldero.commonlibrary.util.StringUtil;
import com.eldero.mengniu.R;
import com.eldero.mengniu.bean.ShopInfo;
import com.eldero.mengniu.comment.ActivityGoto;
import com.eldero.mengniu.util.LocationUtil;
import com.eldero.mengniu.util.MoneyFormatUtil;
import com.eldero.widget.adapter.Action;
import com.eldero.widget.adapter.BaseAdapterHolder;
import com.eldero.widget.adapter.RecyclerViewAdapter;
import com.eldero.widget.adapter.ViewHolder;
import com.eldero.widget.recyclerview.ReRecyclerView;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城--搜索
 */

public class SearchActivity extends BaseNewActivity implements TextView.OnEditorActionListener {
    private int pageSize = 10;
    /**
     * One-based page sent with each request; load-more raises it before sending, and a failed
     * later page lowers it again.
     */
    private int pageNum = 1;
    /**
     * Set from the response total and compared directly with pageNum; it stays 0 until the first
     * response arrives.
     */
    private int pageTotal;
    private ImageView title_bar_back, iv_search_btn;
    private ReRecyclerView rv_search_list;
    /**
     * Holds only the rows of the latest response; it is cleared on each success before being
     * appended to the adapter.
     */
    private List<ShopInfo.Rows> mDatas = new ArrayList<>();
    private RecyclerViewAdapter<ShopInfo.Rows> mAdapter;

    private ShopInfo shopInfo;
    private EditText et_title_bar_title;
    private String goodsName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_shop_search);
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void initView() {
        title_bar_back = findView(this, R.id.title_bar_back);
        iv_search_btn = findView(this, R.id.iv_search_btn);
        rv_search_list = findView(this, R.id.rv_search_list);
        et_title_bar_title = findView(this, R.id.et_title_bar_title);
        rv_search_list.setLayoutManager(new LinearLayoutManager(this));
        et_title_bar_title.setOnEditorActionListener(this);
    }

    /**
     * A refresh resets to page one and empties the adapter and buffer before sending; a load-more
     * sends only while pageNum has not passed pageTotal. With pageTotal 3, the load-more after
     * page 3 raises pageNum to 4, so 4 > 3 shows the no-more footer and sends nothing.
     */
    public void getData(boolean isRefresh) {
        if (isRefresh) {
            pageNum = 1;
            mAdapter.clear();
            mDatas.clear();
            getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
        } else {
            if (pageNum > pageTotal) {
                rv_search_list.showNoMore();
            } else {
                getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is handled; returning false for other actions leaves them to the
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            InputMethodManager imm = (InputMethodManager) et_title_bar_title.getContext().getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            // An empty keyword only shows a toast and sends no request.
            if (StringUtil.isEmpty(et_title_bar_title.getText().toString())) {
                showToast("请输入关键字");
                return false;
            } else {
                // A new search restarts at page one, which makes onRequestSuccessful clear the old
                // results.
                pageNum = 1;
                getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
                displayLoading();
            }
            return true;
        }
        return false;
    }

    @Override
    public void afterInitView() {
        mAdapter = new RecyclerViewAdapter<ShopInfo.Rows>(this) {
            @Override
            public ViewHolder<ShopInfo.Rows> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
                return new BaseAdapterHolder<ShopInfo.Rows>(parent, SearchActivity.this, R.layout.item_shop) {
                    @Override
                    public void setData(ViewHolder viewHolder, final ShopInfo.Rows object) {
                        super.setData(viewHolder, object);
                        viewHolder.setText(R.id.tv_product_name, object.getGoodsName());
                        viewHolder.setText(R.id.tv_standard, "规格：" + object.getGoodsSpec());

                        ImageView iv_shop_image = (ImageView) viewHolder.getView(R.id.iv_shop_image);
                        // The default image serves as both the placeholder and the error image.
                        LoadImageFactory.getInstance().displayImage(object.getMainImageUrl(), iv_shop_image, false, R.drawable.img_default, R.drawable.img_default);

                        TextView tv = (TextView) viewHolder.getView(R.id.textView7);
                        // A discount price of 0 means no discount: the goods price is shown and
                        // the second price view is hidden. Otherwise, with goods price 20 and
                        // discount 15, the main price shows 15 formatted and the second view shows
                        // "￥" plus 20 formatted, struck through.
                        if (object.getDiscountPrice() == 0) {
                            viewHolder.setText(R.id.tv_product_money, MoneyFormatUtil.getDf(object.getGoodsPrice()));
                            tv.setVisibility(View.GONE);
                        } else {
                            viewHolder.setText(R.id.tv_product_money, MoneyFormatUtil.getDf(object.getDiscountPrice()));
                            tv.setText("￥" + MoneyFormatUtil.getDf(object.getGoodsPrice()));
                            // ORing keeps the paint's existing flags; visibility is set in both
                            // branches because rows are reused and carry the previous item's
                            // state.
                            tv.getPaint().setFlags(tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            tv.setVisibility(View.VISIBLE);
                        }
                        viewHolder.setOnClickListener(R.id.rv_item_root, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Opens the goods detail with the row's goods id, its set flag and
                                // the last located area code.
                                ActivityGoto.getInstance().gotoGoodsDetailActivity(SearchActivity.this, object.getGoodsId(), object.getIsSet(), LocationUtil.getLastLocalCode());
                            }
                        });
                    }
                };
            }
        };

        rv_search_list.setAdapter(mAdapter);
        title_bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.this.finish();
            }
        });
        //添加下拉刷新脚
        rv_search_list.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                getData(true);
            }
        });
        //添加上拉加载脚
        rv_search_list.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                // Raised before getData so both the pageTotal check and the request params see the
                // next page.
                pageNum++;
                getData(false);
            }
        });
    }

    @Override
    public void bindListener() {
        iv_search_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_search_btn:
                // Same path as the keyboard search action, except that the keyboard is hidden
                // after sending.
                if (StringUtil.isEmpty(et_title_bar_title.getText().toString())) {
                    showToast("请输入关键字");

                } else {
                    pageNum = 1;
                    getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
                    displayLoading();
                    InputMethodManager imm = (InputMethodManager) et_title_bar_title.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }

                break;
        }
    }

    @Override
    public void onRequestSuccessful(Result r) {
        super.onRequestSuccessful(r);
        // A first page replaces the list and a later page is added below it.
        if (getRequestURL().equals(r.getUrl())) {
            mDatas.clear();
            // Clears the adapter here because a search from the button or keyboard does not go
            // through getData(true).
            if (pageNum == 1) {
                mAdapter.clear();
            }
            shopInfo = JsonUtil.json2Entity(r.getResult().toString(), ShopInfo.class);
            for (ShopInfo.Rows newInfo : shopInfo.getRows()) {
                mDatas.add(newInfo);
            }
            // Refreshed from every response, so the load-more limit follows the latest total.
            pageTotal = shopInfo.getTotal();
            mAdapter.addAll(mDatas);
        }
        rv_search_list.dismissSwipeRefresh();
    }

    @Override
    public void onRequestFailed(Result r) {
        super.onRequestFailed(r);
        // Steps a failed later page back so the next load-more asks for it again: a failed page 3
        // returns pageNum to 2, and the next load-more requests 3.
        if (getRequestURL().equals(r.getUrl()) && pageNum > 1) {
            pageNum--;
        }
        rv_search_list.dismissSwipeRefresh();
    }

    @Override
    public String getRequestURL() {
        return "http://203.0.113.10:8082/app/goods/search";
    }

    @Override
    public JsonObject getRequestParams() {
        JsonObject params = new JsonObject();
        // Values are read at call time, so the keyword is whatever the edit text holds when the
        // request is sent; classifyId, sortBy and isSet are sent empty.
        params.addProperty("pageNum", pageNum);
        params.addProperty("pageSize", pageSize);
        params.addProperty("classifyId", "");
        params.addProperty("goodsName", et_title_bar_title.getText().toString());
        params.addProperty("areaCode", LocationUtil.getLastLocalCode());
        params.addProperty("sortBy", "");
        params.addProperty("isSet", "");
        return params;
    }
}

/*
 * Lists the user's collected goods page by page in a list with pull-to-refresh and load-more, and
 * lets a long press remove an item from the collection. initView builds the adapter, whose holder
 * fills each row's price, image and click handlers, and then starts the first load after layout.
 * getData resets or advances the page and sends the list request; getRequestParams reads pageNum
 * at send time, so pageNum must be set first. onRequestSuccessful appends each returned page and
 * records the total used to stop load-more. onRequestFailed steps pageNum back so the failed page
 * is requested again.
 */
package com.eldero.mengniu.ui.activity.my;

import android.content.DialogInterface;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.commonlibrary.net.image.LoadImageFactory;
import com.eldero.commonlibrary.net.okhttp.Result;
import com.eldero.commonlibrary.ui.activity.BaseNewActivity;
import com.eldero.commonlibrary.util.DialogUtil;
import com.eldero.commonlibrary.util.JsonUtil;
import com.eldero.mengniu.R;
import com.eldero.mengniu.bean.CollectionInfo;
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
 * 个人中心-我的收藏
 */

public class CollectionActivity extends BaseNewActivity {

    private RecyclerViewAdapter<CollectionInfo.Rows> mAdapter;
    private ReRecyclerView rv_me_collection_list;
    private List<CollectionInfo.Rows> mDatas = new ArrayList<CollectionInfo.Rows>();
    /**
     * Page index sent to the server, starting at 1. Refresh resets it to 1, and load-more raises
     * it before the request.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Read once when the activity is created, so a later location change does not change the list
     * request. The goods-detail link reads the location again at tap time.
     */
    private String areaCode = LocationUtil.getLastLocalCode();
    private CollectionInfo collectionInfos;
    /**
     * Compared with pageNum to decide whether load-more may send a request. It stays 1 until the
     * first reply sets it from getTotal.
     */
    private int pageTotal = 1;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_recyclerview_list);
    }

    @Override
    public void beforeInitView() {
        init();
        setTitleText("我的收藏");
    }

    @Override
    public void initView() {
        rv_me_collection_list = (ReRecyclerView) findView(this, R.id.rv_recycler_list);
        rv_me_collection_list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new RecyclerViewAdapter<CollectionInfo.Rows>(this) {
            @Override
            public ViewHolder<CollectionInfo.Rows> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
                return new BaseAdapterHolder<CollectionInfo.Rows>(parent, CollectionActivity.this, R.layout.item_shop) {
                    @Override
                    public void setData(final ViewHolder viewHolder, final CollectionInfo.Rows object) {
                        super.setData(viewHolder, object);
                        viewHolder.setText(R.id.tv_product_name, object.getGoodsName());
                        viewHolder.setText(R.id.tv_standard, "规格：" + object.getGoodsSpec());
                        // 加载商品主图-缩略图
                        ImageView iv_cards_image = (ImageView) viewHolder.getView(R.id.iv_shop_image);
                        LoadImageFactory.getInstance().displayImage(object.getMainImageUrl(),
                                iv_cards_image, false, R.drawable.img_default, R.drawable.img_default);

                        // 加载商品折扣价和原价
                        TextView tv = (TextView) viewHolder.getView(R.id.textView7);
                        // A discount price of 0 means there is no discount: the regular price is
                        // shown and the struck-through line is hidden. Otherwise the discount
                        // becomes the main price, and the regular price shows struck through with
                        // a ¥ prefix. OR-ing in the strike flag keeps the view's other paint
                        // flags.
                        if (object.getDiscountGoodsPrice() == 0) {
                            viewHolder.setText(R.id.tv_product_money, MoneyFormatUtil.getDf(object.getGoodsPrice()));
                            tv.setVisibility(View.GONE);
                        } else {
                            viewHolder.setText(R.id.tv_product_money, MoneyFormatUtil.getDf(object.getDiscountGoodsPrice()));
                            tv.setText("￥" + MoneyFormatUtil.getDf(object.getGoodsPrice()));
                            tv.getPaint().setFlags(tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            tv.setVisibility(View.VISIBLE);

                        }
                        // A tap opens the goods detail for this row's goodsId with the location
                        // code read at tap time.
                        viewHolder.setOnClickListener(R.id.rv_item_root, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActivityGoto.getInstance().gotoGoodsDetailActivity(CollectionActivity.this, object.getGoodsId(),
                                        0, LocationUtil.getLastLocalCode());
                            }
                        });
                        viewHolder.setOnLongClickListener(R.id.rv_item_root, new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                new DialogUtil(CollectionActivity.this).showConfirmDialog("取消收藏",
                                        "是否确认取消？", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                JsonObject params = new JsonObject();
                                                params.addProperty("goodsId", object.getGoodsId());
                                                // The row is removed from the adapter as soon as the
                                                // cancel request is sent, without waiting for the
                                                // reply. onRequestSuccessful ignores that reply
                                                // because its URL is not the list URL.
                                                getHttpPresenter().sendRequest("http://203.0.113.10:8082/app/goodsCollect/cancelCollectGoods", params);
                                                mAdapter.remove(object);
                                                dialog.dismiss();
                                            }
                                        }, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                // Returning true consumes the long press, so the row's click does
                                // not open the goods as well.
                                return true;

                            }
                        });

                    }
                };
            }
        };
        rv_me_collection_list.setAdapter(mAdapter);

        // Posted so it runs after the list view is attached, which lets the refresh spinner show
        // before the first request.
        rv_me_collection_list.post(new Runnable() {
            @Override
            public void run() {
                rv_me_collection_list.showSwipeRefresh();
                getData(true);
            }
        });
        rv_me_collection_list.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                getData(true);
            }
        });
        rv_me_collection_list.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                // pageNum moves forward before getData, so getRequestParams sends the next page.
                // If the request fails, onRequestFailed steps it back.
                pageNum++;
                getData(false);
            }
        });

    }

    /**
     * 获取收藏数据
     */
    public void getData(boolean isRefresh) {
        // Refresh clears both the adapter and mDatas, so old rows are not duplicated when page 1
        // arrives.
        if (isRefresh) {
            pageNum = 1;
            mAdapter.clear();
            mDatas.clear();
            getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
        } else {
            // Example: with pageTotal 3, a load-more after page 3 makes pageNum 4, which is above
            // 3, so no request is sent and the no-more footer shows.
            if (pageNum > pageTotal) {
                rv_me_collection_list.showNoMore();
                return;
            } else {
                getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
            }
        }
    }


    @Override
    public void afterInitView() {

    }

    @Override
    public void bindListener() {

    }

    @Override
    public void onRequestSuccessful(Result result) {
        super.onRequestSuccessful(result);
        // Only list replies are handled here; the reply to a cancel request skips this block.
        if (getRequestURL().equals(result.getUrl())) {
            collectionInfos = JsonUtil.json2Entity(result.getResult().toString(), CollectionInfo.class);
            // mDatas is cleared first so it holds only this page, and addAll adds just that page
            // after the rows already in the adapter.
            mDatas.clear();
            for (CollectionInfo.Rows newInfo : collectionInfos.getRows()) {
                mDatas.add(newInfo);
            }
            pageTotal = collectionInfos.getTotal();
            rv_me_collection_list.dismissSwipeRefresh();
            mAdapter.addAll(mDatas);

        }
    }

    @Override
    public void onRequestFailed(Result result) {
        super.onRequestFailed(result);
        // Only list failures roll pageNum back, and only when it is above 1, so the next load-more
        // asks for the same page again.
        if (getRequestURL().equals(result.getUrl()) && pageNum > 1) {
            pageNum--;
        }
        // The spinner is dismissed on every failure, including a failed cancel request.
        rv_me_collection_list.dismissSwipeRefresh();
    }


    @Override
    public String getRequestURL() {
        return "http://203.0.113.10:8082/app/goodsCollect/findCollectGoods";
    }

    @Override
    public JsonObject getRequestParams() {
        JsonObject params = new JsonObject();
        params.addProperty("pageNum", pageNum);// 页码
        params.addProperty("pageSize", pageSize);// 每页条数
        params.addProperty("areaCode", areaCode);// 区域ID
        return params;
    }
}

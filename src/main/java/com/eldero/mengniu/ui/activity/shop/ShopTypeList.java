/*
 * Shows a two-column grid of goods for one category and loads it page by page from a goods search
 * request. setContentLayout works out the badge sizes in pixels, beforeInitView takes the category
 * id from the intent and from an RxBus topic, and afterInitView builds the adapter and starts the
 * first refresh. getData resets or advances the paging state and sends the request with
 * getRequestParams. onRequestSuccessful appends each returned page to the adapter and records the
 * total, and onRequestFailed steps pageNum back. pageNum, pageTotal and classifyId are the state
 * shared by these steps.
 */
package com.eldero.mengniu.ui.activity.shop;

import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.commonlibrary.net.image.LoadImageFactory;
import com.eldero.commonlibrary.net.okhttp.Result;
import com.eldero.commonlibrary.rxbus.RxBus;
import com.eldero.commonlibrary.rxbus.RxBusResult;
import com.eldero.commonlibrary.ui.activity.BaseNewActivity;
import com.eldero.commonlibrary.util.JsonUtil;
import com.eldero.commonlibrary.util.PxConvertUtil;
import com.eldero.mengniu.R;
import com.eldero.mengniu.bean.ShopInfo;
import com.eldero.mengniu.comment.ActivityGoto;
import com.eldero.mengniu.ui.adapter.shop.MarginDecorationForHome;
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

public class ShopTypeList extends BaseNewActivity {
    /**
     * Static, so every instance of this activity shares it; getRequestParams sends whatever value
     * was written last, from the intent or the RxBus message.
     */
    private static String classifyId = "";//分类
    /**
     * Holds only the rows of the latest response; the adapter keeps the rows of all pages loaded
     * so far.
     */
    private List<ShopInfo.Rows> mDatas = new ArrayList<>();
    private ReRecyclerView rv_shop_list;
    private RecyclerViewAdapter<ShopInfo.Rows> mAdapter;
    private String goodsName = "";
    /**
     * Read once when the activity is created and sent with every request; the item click reads the
     * location code again at click time.
     */
    private String areaCode = LocationUtil.getLastLocalCode();
    private int pageSize = 10;
    private int pageNum = 1;
    /**
     * Holds the response's total; getData compares pageNum against it before a load-more request.
     */
    private int pageTotal = 1;
    /**
     * Sent unchanged in every request, as are goodsName and isSet, because nothing in this class
     * changes them.
     */
    private String sortBy = "00";
    private int isSet = 0;
    private int actSize;
    private int actMargin;
    private int white;
    private String title;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_recyclerview_list);
        white = getResources().getColor(R.color.white);
        // Badges are square, 17dp wide and 17dp high, converted to pixels for this screen.
        actSize = PxConvertUtil.dip2px(this, 17);
        // The top margin of each activity badge.
        actMargin = PxConvertUtil.dip2px(this, 2);
    }

    @Override
    public void beforeInitView() {
        init();
        // A message on the "classifyId" topic must be a String array of the id and then a title;
        // any request sent afterwards uses that id.
        RxBus.getInstance().toObserverableOnMainThread("classifyId", new RxBusResult() {
            @Override
            public void onRxBusResult(Object msg) {
                String[] message = (String[]) msg;
                classifyId = message[0];
                title = message[1];
            }
        });
        setTitleText(getIntent().getStringExtra("ClassifyName"));
        // Runs after the subscription is set up, so the intent's id is the starting value until an
        // RxBus message replaces it.
        classifyId = getIntent().getStringExtra("classifyId");
    }

    @Override
    public void initView() {
        rv_shop_list = (ReRecyclerView) findView(this, R.id.rv_recycler_list);
    }

    @Override
    public void afterInitView() {
        mAdapter = new RecyclerViewAdapter<ShopInfo.Rows>(this) {
            @Override
            public ViewHolder<ShopInfo.Rows> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
                return new BaseAdapterHolder<ShopInfo.Rows>(parent, ShopTypeList.this, R.layout.item_shop_grid) {
                    @Override
                    public void setData(ViewHolder viewHolder, final ShopInfo.Rows shopInfo) {
                        super.setData(viewHolder, shopInfo);
                        viewHolder.setOnClickListener(R.id.ll_item_grid_root, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the detail page for this item, passing its set flag and
                                // the current location code, which the detail page requires.
                                ActivityGoto.getInstance().gotoGoodsDetailActivity(ShopTypeList.this, shopInfo.getGoodsId(),
                                        shopInfo.getIsSet(), LocationUtil.getLastLocalCode());
                            }
                        });
                        ImageView iv_item_shop_img = (ImageView) viewHolder.getView(R.id.iv_item_shop_img);
                        viewHolder.setText(R.id.tv_item_shop_title, shopInfo.getGoodsName());
                        viewHolder.setVisibility(R.id.iv_item_shop_hot, !"0".equals(shopInfo.getIsHot()));
                        LinearLayout tv_item_shop_act = (LinearLayout) viewHolder.getView(R.id.tv_item_shop_act);
                        // The badge row is rebuilt on every bind because the holder's views are
                        // reused for other items.
                        updateActs(tv_item_shop_act, shopInfo.getGoodsListActivityDto());
                        viewHolder.setText(R.id.tv_item_shop_amount, "￥" + shopInfo.getGoodsPrice());

                        viewHolder.setText(R.id.tv_item_shop_spec, "(" + shopInfo.getGoodsSpec() + ")");

                        LoadImageFactory.getInstance().displayImage(shopInfo.getMainImageUrl(),
                                iv_item_shop_img, false, R.drawable.img_default, R.drawable.img_default);

                        TextView tv_item_shop_price = (TextView) viewHolder.getView(R.id.tv_item_shop_price);
                        // A discount of 0 means no discount, so the amount shows the formatted
                        // goods price and the struck-through price is hidden. Otherwise the amount
                        // shows the discount price and the original price is shown struck through.
                        if (shopInfo.getDiscountPrice() == 0) {
                            viewHolder.setText(R.id.tv_item_shop_amount, "￥" + MoneyFormatUtil.getDf(shopInfo.getGoodsPrice()));
                            viewHolder.setVisible(R.id.tv_item_shop_price, false);
                        } else {
                            viewHolder.setVisible(R.id.tv_item_shop_amount, true);
                            viewHolder.setText(R.id.tv_item_shop_amount, "￥" + MoneyFormatUtil.getDf(shopInfo.getDiscountPrice()));
                            viewHolder.setText(R.id.tv_item_shop_price, "￥" + MoneyFormatUtil.getDf(shopInfo.getGoodsPrice()));
                            // The strike-through flag is added to the paint's other flags.
                            tv_item_shop_price.getPaint().setFlags(tv_item_shop_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            tv_item_shop_price.setVisibility(View.VISIBLE);
                        }
                        viewHolder.setVisibility(R.id.iv_item_shop_hot, shopInfo.getIsHot() != 0);
                    }
                };
            }
        };

        rv_shop_list.setAdapter(mAdapter);
        // Two columns; onRequestSuccessful may replace this manager depending on the response.
        rv_shop_list.setLayoutManager(new GridLayoutManager(this, 2));
        rv_shop_list.addItemDecoration(new MarginDecorationForHome(5));
        // Pull to refresh always goes back to page 1.
        rv_shop_list.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                getData(true);
            }
        });

        rv_shop_list.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                // The page number is raised before the request; onRequestFailed lowers it again so
                // a retry asks for the same page.
                pageNum++;
                getData(false);
            }
        });
        // post queues the first load on the view's message queue, so it starts after this setup
        // finishes and the refresh indicator can be shown.
        rv_shop_list.post(new Runnable() {
            @Override
            public void run() {
                rv_shop_list.showSwipeRefresh();
                getData(true);
            }
        });
    }

    /**
     * Example: with pageTotal 3 and pageNum raised to 4 by load-more, no request is sent and the
     * list shows that nothing more is available.
     */
    public void getData(boolean isRefresh) {
        if (isRefresh) {
            pageNum = 1;
            // A refresh empties both the adapter and mDatas before page 1 is requested, so old
            // rows never mix with the new list.
            mAdapter.clear();
            mDatas.clear();
            getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
            return;
        }
        if (pageNum > pageTotal) {
            rv_shop_list.showNoMore();
            return;
        }
        getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
    }

    @Override
    public void bindListener() {
    }

    @Override
    public void onRequestSuccessful(Result result) {
        super.onRequestSuccessful(result);

        // mDatas is emptied first, so only this response's rows are appended to the adapter below.
        mDatas.clear();
        ShopInfo shopInfo = JsonUtil.json2Entity(result.getResult().toString(), ShopInfo.class);
        for (ShopInfo.Rows rows : shopInfo.getRows()) {
            mDatas.add(rows);
        }
        pageTotal = shopInfo.getTotal();

        if (mDatas.size() > 0) {
            // Only a first page sets a new grid, so a later page keeps the scroll position.
            if (pageNum == 1) {
                rv_shop_list.setLayoutManager(new GridLayoutManager(this, 2));
            }
        } else {
            // A response with no rows switches to a single-column linear layout.
            rv_shop_list.setLayoutManager(new LinearLayoutManager(this));
        }

        mAdapter.addAll(mDatas);
        rv_shop_list.dismissSwipeRefresh();
    }

    @Override
    public void onRequestFailed(Result result) {
        super.onRequestFailed(result);
        // Page 1 is never lowered below 1; a later page is stepped back, so the next load-more
        // asks for it again.
        if (pageNum > 1) {
            pageNum--;
        }
        rv_shop_list.dismissSwipeRefresh();
    }

    @Override
    public String getRequestURL() {
        return "http://203.0.113.10:8082/app/goods/search";
    }

    @Override
    public JsonObject getRequestParams() {
        JsonObject param = new JsonObject();
        param.addProperty("pageNum", pageNum);
        param.addProperty("pageSize", pageSize);
        // The category id comes from the static field shared with the RxBus handler.
        param.addProperty("classifyId", classifyId);
        param.addProperty("goodsName", goodsName);
        param.addProperty("areaCode", areaCode);
        param.addProperty("sortBy", sortBy);
        param.addProperty("isSet", isSet);
        return param;
    }

    //活动
    private void updateActs(LinearLayout activitiesLl, ShopInfo.GoodsListActivityDto goodsActivities) {
        // Example: "0,1,2,3,0" has five entries, so four badges are made, the first three labelled
        // for types 0, 1 and 2 and the fourth "...". A list with exactly four entries shows all
        // four labels.
        activitiesLl.removeAllViews();
        String allTypes = goodsActivities.getAllTypes();
        // An empty or missing type list leaves the row cleared, with no badges.
        if (TextUtils.isEmpty(allTypes)) {
            return;
        }
        String[] allTypesSp = allTypes.split(",");
        if (allTypesSp == null || allTypesSp.length == 0) {
            return;
        }
        int actCount = allTypesSp.length;
        boolean cut = false;
        if (actCount > 4) {
            cut = true;
            actCount = 4;
        }
        String tag;
        TextView tv;
        for (int i = 0; i < actCount; i++) {
            if (cut && i + 1 == actCount) {
                tag = "...";
            } else {
                tag = getActTag(allTypesSp[i]);
            }
            tv = createAct();
            tv.setText(tag);
            activitiesLl.addView(tv);
        }

    }

    /**
     * Maps the type codes "0" to "3" to single-character labels; any other code gives an empty
     * label, and updateActs still adds its badge.
     */
    private String getActTag(String type) {
        String s;
        switch (type) {
            case "0":
                s = "特";
                break;
            case "1":
                s = "减";
                break;
            case "2":
                s = "赠";
                break;
            case "3":
                s = "惠";
                break;
            default:
                s = "";
                break;
        }
        return s;
    }

    /**
     * Each badge is a square actSize by actSize label with a top margin of actMargin, coloured
     * white text on the activity theme colour.
     */
    private TextView createAct() {
        TextView tv = new TextView(this);
        tv.setTextSize(10);
        tv.setTextColor(white);
        tv.setBackgroundResource(R.color.goods_activities_theme);
        tv.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(actSize, actSize);
        params.setMargins(0, actMargin, 0, 0);
        tv.setLayoutParams(params);
        return tv;
    }
}

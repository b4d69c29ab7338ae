/*
 * Shows a paged two-column grid of goods under a full-width header that holds an ad banner, a
 * search entry and three sort tabs. Goods come from a search request whose parameters (page, page
 * size, category, name, area code, sort code, set flag) are read from fields when it is sent. Ad
 * images come from a separate request, and both responses arrive in onRequestSuccessful, which
 * tells them apart by URL. The isRefresh flag decides whether a goods response replaces or extends
 * the list, while pageNum and pageTotal drive load-more. Pull-to-refresh, sort-tab clicks, an
 * RxBus location event and a login event all restart at page 1.
 */
package com.eldero.mengniu.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.commonlibrary.net.image.LoadImageFactory;
import com.eldero.commonlibrary.net.okhttp.Result;
import com.eldero.commonlibrary.presenter.BaseHttpPresenter;
import com.eldero.commonlibrary.rxbus.RxBus;
import com.eldero.commonlibrary.rxbus.RxBusResult;
import com.eldero.commonlibrary.ui.fragment.BaseFragment;
import com.eldero.commonlibrary.util.JsonUtil;
import com.eldero.commonlibrary.util.PxConvertUtil;
import com.eldero.commonlibrary.util.StringUtil;
import com.eldero.mengniu.R;
import com.eldero.mengniu.bean.AvdInfo;
import com.eldero.mengniu.bean.ShopInfo;
import com.eldero.mengniu.comment.ActivityGoto;
import com.eldero.mengniu.model.events.LoginEvent;
import com.eldero.mengniu.ui.activity.shop.CityListActivity;
import com.eldero.mengniu.ui.activity.shop.SearchActivity;
import com.eldero.mengniu.ui.activity.shop.ShopTypeActivity;
import com.eldero.mengniu.ui.adapter.shop.MarginDecoration;
import com.eldero.mengniu.util.LocationUtil;
import com.eldero.mengniu.util.MoneyFormatUtil;
import com.eldero.mengniu.zxing.activity.CaptureActivity;
import com.eldero.widget.adapter.Action;
import com.eldero.widget.adapter.BaseAdapterHolder;
import com.eldero.widget.adapter.RecyclerViewAdapter;
import com.eldero.widget.adapter.ViewHolder;
import com.eldero.widget.banner.Banner;
import com.eldero.widget.banner.listener.OnBannerClickListener;
import com.eldero.widget.recyclerview.ReRecyclerView;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/****
 * 商品列表
 *
 */

public class ShopFragment extends BaseFragment {

    Banner banner;
    LinearLayout ll_shop_screach;


    private ImageButton ib_shop_type;
    private ImageView iv_shop_scan;
    TextView tv_shop_area;

    private RecyclerViewAdapter<ShopInfo.Rows> mAdapter;
    private ReRecyclerView rv_shop_list;

    /**
     * Search parameters sent by getRequestParams; pageSize fixes each goods request at 6 rows.
     */
    private String goodsName = "";
    private int pageNum = 1;
    private int pageSize = 6;
    /**
     * Read again in initViews and replaced by the location event, so requests use the latest
     * stored area.
     */
    private String areaCode = LocationUtil.getLastLocalCode();
    private int isSet = 0;
    /**
     * Static, so every instance shares these values and they outlive the fragment; sortBy starts
     * as "00", the value the first tab sets on its second click.
     */
    public static String classifyId = "";
    public static String sortBy = "00";

    /**
     * True means the next goods response replaces the list; false means it is appended as a
     * further page.
     */
    private boolean isRefresh = true;
    /**
     * Parallel arrays: index i ties a tab title id, its underline view id, the found views and
     * that tab's toggle flag.
     */
    final int[] infoType = new int[]{R.id.menu_title_1, R.id.menu_title_2, R.id.menu_title_3};
    final int[] infoSubscript = new int[]{R.id.menu_1, R.id.menu_2, R.id.menu_3};
    final TextView[] tv_menu = new TextView[3];
    final View[] v_menu = new View[3];
    final boolean[] v_boolend = new boolean[]{false, false, false};

    private List<ShopInfo.Rows> mDatas = new ArrayList<>();
    /**
     * Set from each goods response's total; while it is 0 the load-more action does nothing.
     */
    private int pageTotal = 0;
    /**
     * picList holds the image URL of imageList at the same index, so a banner position also
     * indexes imageList.
     */
    private List<AvdInfo> imageList = new ArrayList<>();
    private List<String> picList = new ArrayList<>();


    private int actSize;
    private int white;
    private int actMargin;
    private View headerView;
    /**
     * Null until getHttpPresenter runs; code that reads the field directly relies on
     * onActivityCreated having created it.
     */
    protected BaseHttpPresenter httpPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return init(R.layout.shop_fragment);
    }

    @Override
    protected View init(int layoutId) {
        // Views are looked up on the inherited root after the base init, and the same root is
        // returned as the fragment view.
        super.init(layoutId);
        initViews(root);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Pixel sizes for the activity tags are computed once here and used by createAct when grid
        // items bind.
        white = getResources().getColor(R.color.white);
        actSize = PxConvertUtil.dip2px(getActivity(), 17);
        actMargin = PxConvertUtil.dip2px(getActivity(), 2);
        bindListener();
        // Loads the banner ads once on start; the response is handled in onRequestSuccessful by
        // matching this URL.
        getHttpPresenter().sendRequest("http://203.0.113.10:8082/app/other/findAdList", null);
        subscription = RxBus.getInstance().toObserverableOnMainThread("LocationEvent", new RxBusResult() {
            @Override
            public void onRxBusResult(Object o) {
                // The event payload is a two-element array: area code first, display name second;
                // both are saved and the list reloads from page 1.
                String[] msg = (String[]) o;
                areaCode = msg[0];
                LocationUtil.setLocalCode(areaCode);
                LocationUtil.setLocalName(msg[1]);
                tv_shop_area.setText(msg[1]);
                rv_shop_list.showSwipeRefresh();
                isRefresh = true;
                getData();
            }
        });
    }

    private void initViews(View view) {
        ib_shop_type = (ImageButton) view.findViewById(R.id.ib_shop_type);
        iv_shop_scan = (ImageView) view.findViewById(R.id.iv_shop_scan);
        tv_shop_area = (TextView) view.findViewById(R.id.tv_shop_area);
        rv_shop_list = (ReRecyclerView) view.findViewById(R.id.rv_shop_list);


        // Re-read here so a newly built view shows the most recently saved location.
        areaCode = LocationUtil.getLastLocalCode();
        tv_shop_area.setText(LocationUtil.getLastLocalName());
        // The header is inflated on its own and set as the adapter header, so it becomes position
        // 0 of the grid.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_shop_new_head, null);
        banner = (Banner) headerView.findViewById(R.id.banner);
        ll_shop_screach = (LinearLayout) headerView.findViewById(R.id.ll_shop_screach);
        mAdapter = new RecyclerViewAdapter<ShopInfo.Rows>(getActivity()) {
            @Override
            public ViewHolder<ShopInfo.Rows> onCreateBaseViewHolder(ViewGroup viewGroup, int i) {
                return new BaseAdapterHolder<ShopInfo.Rows>(viewGroup, getActivity(), R.layout.item_shop_grid) {
                    @Override
                    public void setData(ViewHolder viewHolder, final ShopInfo.Rows object) {

                        viewHolder.setOnClickListener(R.id.ll_item_grid_root, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Opens the goods detail with the item's id, its set flag and the
                                // current location code.
                                ActivityGoto.getInstance().gotoGoodsDetailActivity(getActivity(), object.getGoodsId(), object.getIsSet(),LocationUtil.getLastLocalCode());
                            }
                        });
                        updateActs((LinearLayout) viewHolder.getView(R.id.tv_item_shop_act), object.getGoodsListActivityDto());
                        //折扣价为0时只显示原价，否则显示折扣价并划线显示原价
                        TextView tv_item_shop_price = (TextView) viewHolder.getView(R.id.tv_item_shop_price);
                        // A discount of exactly 0.0 means no discount: the amount view shows the
                        // original price and the struck-out view is hidden.
                        if (object.getDiscountPrice() == 0.0) {
                            viewHolder.setText(R.id.tv_item_shop_amount, "￥" + MoneyFormatUtil.getDf(object.getGoodsPrice()));

                            viewHolder.setVisible(R.id.tv_item_shop_price, false);
                        } else {
                            viewHolder.setVisible(R.id.tv_item_shop_amount, true);
                            viewHolder.setText(R.id.tv_item_shop_amount, "￥" + MoneyFormatUtil.getDf(object.getDiscountPrice()));
                            viewHolder.setText(R.id.tv_item_shop_price, "￥" + MoneyFormatUtil.getDf(object.getGoodsPrice()));

                            // ORs the flag into the existing paint flags so other flags stay; it
                            // is never cleared, which is harmless because the view is hidden when
                            // there is no discount.
                            tv_item_shop_price.getPaint().setFlags(tv_item_shop_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            tv_item_shop_price.setVisibility(View.VISIBLE);
                        }
                        // Any nonzero hot value shows the hot badge.
                        viewHolder.setVisibility(R.id.iv_item_shop_hot, object.getIsHot() != 0);
                        viewHolder.setText(R.id.tv_item_shop_title, object.getGoodsName());
                        viewHolder.setText(R.id.tv_item_shop_spec, "(" + object.getGoodsSpec() + ")");
                        LoadImageFactory.getInstance().displayImage(object.getMainImageUrl(), (ImageView) viewHolder.getView(R.id.iv_item_shop_img), 0, R.drawable.img_default, R.drawable.img_default);
                    }
                };
            }
        };
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 (the header) spans both columns; every goods item takes one of the
                // two, giving a two-column grid below it.
                return position == 0 ? gridLayoutManager.getSpanCount() : 1;
            }
        });
        rv_shop_list.setLayoutManager(gridLayoutManager);

        rv_shop_list.addItemDecoration(new MarginDecoration(5));
        rv_shop_list.setItemAnimator();

        rv_shop_list.setAdapter(mAdapter);
        mAdapter.setHeader(headerView);

        // Posting defers the first load until the list has been laid out, so the refresh spinner
        // can be shown.
        rv_shop_list.post(new Runnable() {
            @Override
            public void run() {
                rv_shop_list.showSwipeRefresh();
                isRefresh = true;
                getData();
            }
        });
        rv_shop_list.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                rv_shop_list.showSwipeRefresh();
                // Drops any request in flight, then reloads both the ads and page 1 of the goods.
                httpPresenter.cancelRequest();

                isRefresh = true;
                getHttpPresenter().sendRequest("http://203.0.113.10:8082/app/other/findAdList", null);
                getData();
            }
        });
        rv_shop_list.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                // Load-more waits until a goods response has set pageTotal; getData then either
                // fetches the next page or shows the no-more footer.
                if (pageTotal != 0) {
                    isRefresh = false;
                    pageNum++;
                    getData();
                }
            }
        });

        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                // The click position indexes imageList, so the ad list and the banner images must
                // come from the same response.
                ActivityGoto.getInstance().gotoWebViewActivity(getActivity(), "广告", imageList.get(position).getLink());
            }
        });
    }

    /**
     * Must run after initViews, because the tab views are found in the header it inflated; the
     * fragment itself handles all these clicks.
     */
    private void bindListener() {
        iv_shop_scan.setOnClickListener(this);
        ib_shop_type.setOnClickListener(this);
        tv_shop_area.setOnClickListener(this);
        ll_shop_screach.setOnClickListener(this);

        //设置点击事件
        for (int i = 0; i < tv_menu.length; i++) {
            tv_menu[i] = (TextView) headerView.findViewById(infoType[i]);
            tv_menu[i].setOnClickListener(this);
        }
        for (int i = 0; i < v_menu.length; i++) {
            v_menu[i] = headerView.findViewById(infoSubscript[i]);
        }
    }

    //分类选择
    private void typeSelecte(View v) {
        // Each pass resets tab i to grey text and a white underline, then recolours it green only
        // if it was the clicked tab.
        for (int i = 0; i < infoType.length; i++) {
            Drawable ic_shop_up = getResources().getDrawable(R.drawable.ic_shop_up);
            Drawable ic_shop_lower = getResources().getDrawable(R.drawable.ic_shop_lower);
            ic_shop_lower.setBounds(0, 0, ic_shop_lower.getMinimumWidth(), ic_shop_lower.getMinimumHeight());
            ic_shop_up.setBounds(0, 0, ic_shop_up.getMinimumWidth(), ic_shop_up.getMinimumHeight());


            tv_menu[i].setTextColor(Color.parseColor("#c2c2c2"));
            v_menu[i].setBackgroundColor(Color.parseColor("#ffffff"));
            if (v.getId() == infoType[i]) {
                tv_menu[i].setTextColor(Color.parseColor("#2ad273"));
                v_menu[i].setBackgroundColor(Color.parseColor("#2ad273"));

                // Each tab toggles between two codes: a first click (flag false) sets "01", "21"
                // or "11" with the lower icon, and the next click sets "00", "20" or "10" with the
                // up icon. Clicking another tab clears this tab's flag, so its next click starts
                // again at the first code.
                if (v_boolend[i]) {
                    switch (i) {
                        case 0:
                            sortBy = "00";
                            break;
                        case 1:
                            sortBy = "20";
                            break;
                        case 2:
                            sortBy = "10";
                            break;
                    }
                    v_boolend[i] = false;
                    tv_menu[i].setCompoundDrawables(null, null, ic_shop_up, null);
                } else {

                    switch (i) {
                        case 0:
                            sortBy = "01";
                            break;
                        case 1:
                            sortBy = "21";
                            break;
                        case 2:
                            sortBy = "11";
                            break;
                    }
                    tv_menu[i].setCompoundDrawables(null, null, ic_shop_lower, null);
                    v_boolend[i] = true;
                }
            } else {
                v_boolend[i] = false;
                tv_menu[i].setCompoundDrawables(null, null, ic_shop_up, null);
            }
        }
        // Any sort change starts again at page 1 and replaces the list.
        displayLoading();//主动显示加载
        pageNum = 1;
        isRefresh = true;
        httpPresenter.sendRequest(getRequestURL(), getRequestParams());
    }

    @Override
    public void onClick(View v) {
        // Tab clicks go to typeSelecte; the other header and toolbar ids are handled by the switch
        // after the base handler runs.
        for (int i = 0; i < tv_menu.length; i++) {
            if (v.getId() == infoType[i]) {
                typeSelecte(v);
            }
        }
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_shop_screach:
                startActivity(new Intent().setClass(getActivity(), SearchActivity.class));
                break;
            case R.id.iv_shop_scan:
                startActivity(new Intent().setClass(getActivity(), CaptureActivity.class));
                break;
            case R.id.ib_shop_type:
                startActivity(new Intent().setClass(getActivity(), ShopTypeActivity.class));
                break;
            case R.id.tv_shop_area:
                // Opens the city list for a result with request code 1.
                startActivityForResult(new Intent().setClass(getActivity(), CityListActivity.class), 1);
                break;
        }
    }

    @Override
    public void onRequestSuccessful(Result r) {
        super.onRequestSuccessful(r);
        // Replaces both ad lists from the response, then queues a banner update through mHandler
        // rather than updating it inline.
        if (r.getUrl().equals("http://203.0.113.10:8082/app/other/findAdList")) {
            imageList.clear();
            picList.clear();
            imageList = JsonUtil.fromJsonList(r.getResultArray().toString(), AvdInfo.class);
            for (int i = 0; i < imageList.size(); i++) {
                picList.add(imageList.get(i).getImageUrl());
            }
            mHandler.sendEmptyMessageDelayed(REFRESH_COMPLETE, 0);
        } else if (r.getUrl().equals(getRequestURL())) {
            // On refresh the adapter is emptied before the new page is added; otherwise rows are
            // appended to what is already shown.
            if (isRefresh) {

                mAdapter.clear();
                pageTotal = 0;
            }
            // mDatas only stages the rows of this one response before addAll.
            mDatas.clear();
            ShopInfo shopInfo = JsonUtil.json2Entity(r.getResult().toString(),
                    ShopInfo.class);
            for (ShopInfo.Rows newInfo : shopInfo.getRows()) {
                mDatas.add(newInfo);
            }
            pageTotal = shopInfo.getTotal();
            mAdapter.addAll(mDatas);
            rv_shop_list.dismissSwipeRefresh();
        }

    }

    @Override
    public void onRequestFailed(Result r) {
        super.onRequestFailed(r);
        // Only a failed load-more for goods rolls back: for example, pageNum goes from 2 to 3 when
        // load-more starts, and a failure returns it to 2 so the next try asks for page 3 again.
        if (!isRefresh && r.getUrl().equals(getRequestURL())) {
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
        // Built fresh on every call, so it carries pageNum, sortBy, classifyId and areaCode as
        // they are at send time.
        final JsonObject params = new JsonObject();
        params.addProperty("pageNum", pageNum);
        params.addProperty("pageSize", pageSize);
        params.addProperty("classifyId", classifyId);
        params.addProperty("goodsName", goodsName);
        params.addProperty("areaCode", areaCode);
        params.addProperty("sortBy", sortBy);
        params.addProperty("isSet", isSet);
        return params;
    }

    /**
     * Message code that mHandler turns into a banner refresh.
     */
    static final int REFRESH_COMPLETE = 0x1112;//轮播图

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_COMPLETE:
                    banner.update(picList);
                    break;
            }
        }
    };

    /**
     * A refresh always asks for page 1. A load-more sends a request only while pageNum does not
     * exceed pageTotal; otherwise it shows the no-more footer and sends nothing.
     */
    public void getData() {
        if (isRefresh) {
            pageNum = 1;
            httpPresenter.sendRequest(getRequestURL(), getRequestParams());
        } else {
            if (pageNum > pageTotal) {
                rv_shop_list.showNoMore();
            } else {
                httpPresenter.sendRequest(getRequestURL(), getRequestParams());
            }
        }
    }

    /**
     * Runs on the main thread; a login state change reloads the list from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {

        isRefresh = true;
        getData();//登录状态改变，重新加载
    }

    @Override
    public BaseHttpPresenter getHttpPresenter() {
        // Creates the presenter on first use, with this fragment receiving its success and failure
        // callbacks.
        if (httpPresenter == null) {
            httpPresenter = new BaseHttpPresenter(getContext(), this);
        }
        return httpPresenter;
    }


    private void updateActs(LinearLayout activitiesLl, ShopInfo.GoodsListActivityDto goodsActivities) {
        // Cleared first because grid item views are reused, so tags from an earlier item do not
        // stay.
        activitiesLl.removeAllViews();
        String allTypes = goodsActivities.getAllTypes();
        if (!StringUtil.isEmpty(allTypes)) {
            String[] allTypesSp = allTypes.split(",");
            if (allTypesSp != null && allTypesSp.length != 0) {
                int size = allTypesSp.length;
                boolean hasMore = false;
                // At most four tags are shown; when there are more, the fourth becomes "...". For
                // example "0,1,2,0,1" has size 5, so it is capped to 4 and shows 特, 减, 赠, "...".
                if (size > 4) {
                    size = 4;
                    hasMore = true;
                }
                for (int i = 0; i < size; i++) {
                    String tag;
                    if (hasMore && i + 1 == size) {
                        tag = "...";
                    } else {
                        tag = getActTag(allTypesSp[i]);
                    }
                    TextView tv = createAct();
                    tv.setText(tag);
                    activitiesLl.addView(tv);
                }
            }
        }
    }

    /**
     * Maps a type code to a one-character tag; unknown codes give an empty string, which still
     * adds an empty tag box.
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
            default:
                s = "";
                break;
        }
        return s;
    }

    /**
     * Each tag is a square actSize-by-actSize box with a top margin of actMargin and white 10sp
     * text, so onActivityCreated must have set these sizes before any item binds.
     */
    private TextView createAct() {
        TextView tv = new TextView(getActivity());
        tv.setTextSize(10);
        tv.setTextColor(white);
        tv.setBackgroundResource(R.color.goods_activities_theme);
        tv.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                actSize, actSize);
        params.setMargins(0, actMargin, 0, 0);
        tv.setLayoutParams(params);
        return tv;
    }
}

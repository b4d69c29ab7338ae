/*
 * Builds JSON bodies for goods screens (detail, favourites, reviews, cart, order confirmation,
 * category, activity and custom listings) and sends each through the inherited request path, while
 * the host screen handles the responses. Actions that change user data first pass the login check,
 * and most of them show the loading indicator. getSubmitParams checks a purchase against the
 * goods' flags and the subscription state in cycleNum and selectedCycle, which the screen must set
 * first. The check helpers write the chosen quantity and days into the shared count and days
 * fields, and getSubmitParams copies those into the returned item.
 */
package com.eldero.mengniu.presenter;

import com.eldero.commonlibrary.ui.activity.BaseNewActivity;
import com.eldero.mengniu.model.events.BaseEvent;
import com.eldero.mengniu.model.goods.GoodModel;
import com.eldero.mengniu.model.goods.GoodsCycle;
import com.eldero.mengniu.model.goods.GoodsDetail;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;

public class GoodsPresenter extends BasePresenter {
    /**
     * Portions for a subscription, set by the screen and used by checkDingnai as the buy count.
     */
    private int cycleNum;
    /**
     * Chosen subscription cycle. Null means none is chosen: checkDingnai reports it with a NoMilk
     * event, and checkBoth then falls back to retail.
     */
    private GoodsCycle selectedCycle;

    public GoodsPresenter(BaseNewActivity activity) {
        super(activity);
    }

    /*** 发送网络请求，获取商品详情*/
    public void toGetGoodsDetail(String goodsId, int isSet, String areaCode) {
        JsonObject jo = new JsonObject();
        jo.addProperty("goodsId", goodsId);
        jo.addProperty("isSet", isSet);
        jo.addProperty("areaCode", areaCode);
        sendRequest("http://203.0.113.10:8082/app/goods/getDetail", jo);
    }

    /*** 收藏或取消收藏商品*/
    public void toSetCollect(String goodsId, boolean isCollect) {
        if (checkUserLoginStatus()) {
            JsonObject jo = new JsonObject();
            jo.addProperty("goodsId", goodsId);
            displayLoading();
            // True adds the goods to favourites and false removes them. Both calls send only the
            // goods id.
            sendRequest((isCollect) ? "http://203.0.113.10:8082/app/goodsCollect/collectGoods"
                    : "http://203.0.113.10:8082/app/goodsCollect/cancelCollectGoods", jo);
        }
    }

    /*** 获取评论列表*/
    public void toGetEvaluates(String goodsId, long pageSize, long pageNum) {
        JsonObject jo = new JsonObject();
        jo.addProperty("goodsId", goodsId);
        jo.addProperty("pageSize", pageSize);
        jo.addProperty("pageNum", pageNum);
        sendRequest("http://203.0.113.10:8082/app/comment/findByGoodsId", jo);
    }

    /*** http 向服务器发送加入购物车请求*/
    public void toAdd2ShopCar(String goodsId, int count, int days) {
        if (checkUserLoginStatus()) {
            JsonObject jo = new JsonObject();
            jo.addProperty("goodsId", goodsId);
            jo.addProperty("buyCount", count);
            jo.addProperty("orderDays", days);

            displayLoading();
            sendRequest("http://203.0.113.10:8082/app/shoppingCart/addGoods", jo);
        }
    }

    /** 购物车结算，提交数据 */
    public void toOrderConfirm(String areaCode, int isSet, String imageId, String imageUrl, String goodsId, int count, int days) {
        if (checkUserLoginStatus()) {
            JsonObject jo = new JsonObject();
            // The confirm endpoint expects a list of goods, so the single item is wrapped in a
            // one-element array under goodsList.
            JsonArray goodsGroup = new JsonArray();
            JsonObject goods = new JsonObject();
            goods.addProperty("goodsId", goodsId);
            goods.addProperty("buyCount", count);
            goods.addProperty("orderDays", days);
            goodsGroup.add(goods);

            jo.addProperty("areaCode", areaCode);
            jo.addProperty("isSet", isSet);

            // Gson stores a null imageId or imageUrl as JSON null, so goods without a template can
            // pass null here.
            jo.addProperty("setImageId", imageId);
            jo.addProperty("setImageUrl", imageUrl);
            jo.add("goodsList", goodsGroup);

            displayLoading();
            sendRequest("http://203.0.113.10:8082/app/order/confirm", jo);
        }
    }

    /*** 获取牛奶商品*/
    public void toGetMilkGoods(long pageNum, long pageSize, String areaCode) {
        toGetGoods(pageNum, pageSize, areaCode, "鲜奶");
    }

    /*** 获取酸奶商品*/
    public void goGetYogurtGoods(long pageNum, long pageSize, String areaCode) {
        toGetGoods(pageNum, pageSize, areaCode, "酸奶");
    }

    /*** 商品列表查询*/
    public void toGetGoods(long pageNum, long pageSize, String areaCode, String classifyName) {
        JsonObject jo = new JsonObject();
        jo.addProperty("areaCode", areaCode);
        // Sends isSet 0, whereas doGetCustoms sends 1 to the same endpoint without a classifyName.
        jo.addProperty("isSet", 0);
        jo.addProperty("pageSize", pageSize);
        jo.addProperty("pageNum", pageNum);
        jo.addProperty("classifyName", classifyName);
        sendRequest("http://203.0.113.10:8082/app/goods/search", jo);
    }
    /**
     * Scratch results written by the check helpers, reset at each getSubmitParams call and read
     * back when the item is built.
     */
    int count = 0, days = 0;
    /*** 提交订单预处理*/
    public JsonObject getSubmitParams(GoodsDetail goodsDetail, int number, GoodModel approvedModel) {
        // Each null return follows a toast, a dialog or a posted event, so callers only need to
        // stop.
        if (!checkUserLoginStatus()) {
            return null;
        }
        boolean isOrderable = goodsDetail.isOrder();
        boolean isBuyable = goodsDetail.isBuy();
        boolean isCustomize = goodsDetail.isSet();
        count = 0;
        days = 0;
        // The order of the branches decides the rule. Custom goods are always checked as retail,
        // even if they are also orderable. Goods with neither the order flag nor the buy flag pass
        // with count 0 and days 0.
        if (isCustomize) {
            if (approvedModel == null) {
                showToast("请至少选择一个定制模板");
                return null;
            }
            if (!checkLinshou(number, goodsDetail)) {
                return null;
            }
        } else if (isOrderable && isBuyable) {
            if (!checkBoth(number, goodsDetail)) {
                return null;
            }
        } else if (isOrderable) {
            if (!checkDingnai()) {
                return null;
            }
        } else if (isBuyable) {
            if (!checkLinshou(number, goodsDetail)) {
                return null;
            }
        }

        // Example: retail of 3 portions gives buyCount 3 and orderDays 0, while 2 portions on a
        // 30-day cycle give buyCount 2 and orderDays 30.
        JsonObject obj = new JsonObject();
        obj.addProperty("goodsId", goodsDetail.getGoodsId());
        obj.addProperty("buyCount", count);
        obj.addProperty("orderDays", days);
        if (approvedModel != null) {
            obj.addProperty("setImageId", approvedModel.getId());
            obj.addProperty("setImageUrl", approvedModel.getImageUrl());
        }
        return obj;
    }

    /**
     * A chosen cycle wins and the retail number is ignored. With no cycle, a positive number is
     * checked as retail. Example: no cycle and number 0 fails with a toast, while no cycle and
     * number 2 goes to checkLinshou.
     */
    private boolean checkBoth(int number, GoodsDetail goodsDetail) {
        if (selectedCycle == null && number <= 0) {
            showToast("订奶和零售至少选择一个");
            return false;
        }

        return (selectedCycle != null) ? checkDingnai() :
                (number > 0) ? checkLinshou(number, goodsDetail) : true;
    }

    /**
     * A start-sale count of 0 or less means the minimum is 1. Example: start count 5 and number 3
     * gets the toast for at least 5. Start count 0 and number 0 gets the toast for at least 1.
     * Start count 0 and number 1 passes.
     */
    private boolean checkLinshou(int number, GoodsDetail goodsDetail) {
        count = number;
        days = 0;
        if (goodsDetail.getStartSaleCount() <= 0 && count < 1) {
            showToast("零售数量不能小于1份");
        } else if (count < goodsDetail.getStartSaleCount()) {
            showToast("零售数量不能小于" + goodsDetail.getStartSaleCount() + "份");
        } else {
            return true;
        }
        return false;
    }

    private boolean checkDingnai() {
        count = cycleNum;
        // -1 marks that no cycle is chosen. That case posts a NoMilk event for another subscriber
        // rather than showing a toast.
        days = (selectedCycle == null) ? -1 : selectedCycle.getBuyDays();
        if (days == -1) {
            EventBus.getDefault().post(new BaseEvent<>("NoMilk", null));
            return false;
        } else if (count < 1) {
            showToast("订奶份数不能小于1");
            return false;
        }
        return true;
    }

    public int getCycleNum() {
        return cycleNum;
    }

    public void setCycleNum(int cycleNum) {
        this.cycleNum = cycleNum;
    }

    public GoodsCycle getSelectedCycle() {
        return selectedCycle;
    }

    public void setSelectedCycle(GoodsCycle selectedCycle) {
        this.selectedCycle = selectedCycle;
    }

    /*** 活动商品查询*/
    public void doGetActivities(long pageSize, long pageIndex, String areaCode) {
        JsonObject jo = new JsonObject();
        jo.addProperty("pageSize", pageSize);
        jo.addProperty("pageNum", pageIndex);
        jo.addProperty("areaCode", areaCode);
        sendRequest("http://203.0.113.10:8082/app/goods/findActivityGoodss", jo);
    }

    /*** 定制商品查询*/
    public void doGetCustoms(long pageSize, long pageIndex, String areaCode) {
        JsonObject jo = new JsonObject();
        jo.addProperty("pageSize", pageSize);
        jo.addProperty("pageNum", pageIndex);
        jo.addProperty("areaCode", areaCode);
        // isSet 1 is the only extra field next to the paging and area values, and it uses the same
        // search endpoint as the category listings.
        jo.addProperty("isSet", 1);
        sendRequest("http://203.0.113.10:8082/app/goods/search", jo);
    }

    /*** 查询定制商品轮播图*/
    public void doGetCustomsBanner() {
        // The banner request takes no parameters, so an empty JSON object is sent.
        sendRequest("http://203.0.113.10:8082/app/other/findSetImageList", new JsonObject());
    }
}

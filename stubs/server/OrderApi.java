package server;

import com.eldero.commonlibrary.util.MD5Util;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in server: orders (confirming, making, listing, paying, cancelling, receiving, comments,
 * stopped deliveries). Orders move 待支付 (status 0, statusDetail "0") to 待收货 (2, "1") to
 * 待评价 (3, "2") to 已完成 (4, "3"); a cancelled order is 已关闭 (9, "4"). The address can be changed
 * and deliveries stopped while it is 待收货 or 待评价, and a cycle order (one with delivery days)
 * that reaches 已完成 can be continued (isContinue 1). An order is priced line
 * by line: its unit price (the offer's price, else the delivery cycle's, else the goods' own) times
 * the count times the days delivered (1 for a single buy); a coupon and points (100 to the yuan)
 * come off the total. An order paid before CUT_OFF is first delivered the next day, one paid later
 * the day after. Order codes are 20 digits: the time the order was made and its id.
 */
final class OrderApi {
    static final String CUT_OFF = "16:00";
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private OrderApi() {
    }

    /** The price of one on this delivery cycle: the cycle's price, or the goods' own for none. */
    static double cyclePrice(JsonObject goods, int days) {
        for (JsonElement cycle : goods.getAsJsonArray("orderDeliverList")) {
            if (cycle.getAsJsonObject().get("buyDays").getAsInt() == days) {
                return cycle.getAsJsonObject().get("detailPrice").getAsDouble();
            }
        }
        return goods.get("goodsPrice").getAsDouble();
    }

    /** The asked goods list priced: its lines, their cost at the goods' own and at offer prices. */
    private static final class Priced {
        final JsonArray lines = new JsonArray();
        final JsonArray activities = new JsonArray();
        double full;
        double total;
        int days = 1;
    }

    private static Priced price(StandInServer server, StandInServer.Request request) throws StandInServer.Failure {
        Priced priced = new Priced();
        for (JsonElement item : request.body.getAsJsonArray("goodsList")) {
            JsonObject asked = item.getAsJsonObject();
            JsonObject goods = server.find("goods", "goodsId", asked.get("goodsId").getAsString());
            if (goods == null || !GoodsApi.soldIn(goods, request.text("areaCode"))) {
                throw new StandInServer.Failure(403, "商品在当前城市暂未销售");
            }
            int count = asked.get("buyCount").getAsInt();
            int days = asked.get("orderDays").getAsInt();
            JsonObject offer = goods.getAsJsonObject("goodsListActivityDto");
            double discount = offer.get("discountPrice").getAsDouble();
            priced.full += cyclePrice(goods, days) * count * Math.max(days, 1);
            priced.total += (discount > 0 ? discount : cyclePrice(goods, days)) * count * Math.max(days, 1);
            priced.days = Math.max(priced.days, days);
            JsonObject line = new JsonObject();
            for (String field : new String[] {"goodsId", "goodsName", "goodsSpec", "mainImageUrl", "isHot",
                    "goodsListActivityDto"}) {
                line.add(field, goods.get(field));
            }
            line.addProperty("currentPrice", cyclePrice(goods, days));
            line.addProperty("buyCount", count);
            line.addProperty("orderDays", days);
            line.add("shoppingCartId", asked.get("shoppingCartId"));
            priced.lines.add(line);
            for (JsonElement activity : offer.getAsJsonArray("activityInfoDtos")) {
                JsonObject shown = new JsonObject();
                shown.add("activityType", activity.getAsJsonObject().get("type"));
                shown.add("activityDesc", activity.getAsJsonObject().get("desc"));
                priced.activities.add(shown);
            }
        }
        return priced;
    }

    static double cents(double yuan) {
        return Math.round(yuan * 100) / 100.0;
    }

    /** The order with this code that is still to be paid; 403 when there is none. */
    private static JsonObject unpaid(StandInServer server, String orderCode) throws StandInServer.Failure {
        JsonObject order = server.find("orders", "orderCode", orderCode);
        if (order == null || order.get("status").getAsInt() != 0) {
            throw new StandInServer.Failure(403, "订单不存在或已支付");
        }
        return order;
    }

    /** The requesting user's order named by orderId; 403 when it is not theirs. */
    private static JsonObject ownOrder(StandInServer server, StandInServer.Request request)
            throws StandInServer.Failure {
        JsonObject order = server.find("orders", "orderId", request.text("orderId"));
        if (order == null || !order.get("userId").equals(request.user().get("id"))) {
            throw new StandInServer.Failure(403, "订单不存在");
        }
        return order;
    }

    /** Moves the order on when it stands at the given statusDetail; 403 otherwise. */
    private static void move(JsonObject order, String from, int status, String detail, String shown)
            throws StandInServer.Failure {
        if (!from.equals(order.get("statusDetail").getAsString())) {
            throw new StandInServer.Failure(403, "订单状态已变化，请刷新");
        }
        order.addProperty("status", status);
        order.addProperty("statusDetail", detail);
        order.addProperty("statusDetailCn", shown);
    }

    private static LocalDate day(String text) {
        return LocalDate.parse(text, DateTimeFormatter.ofPattern("yyyy-M-d"));
    }

    /** The confirmation of the request's goodsList: its lines priced, usable coupons, points, dates. */
    private static JsonObject confirmation(StandInServer server, StandInServer.Request request)
            throws StandInServer.Failure {
        JsonObject user = request.user();
        Priced priced = price(server, request);
        JsonObject confirm = new JsonObject();
        confirm.add("goodsList", priced.lines);
        confirm.addProperty("totalPrice", String.format("%.2f", priced.total));
        confirm.addProperty("payPrice", cents(priced.total));
        JsonArray coupons = new JsonArray();
        for (JsonElement item : server.state().getAsJsonArray("coupons")) {
            JsonObject coupon = item.getAsJsonObject();
            if (coupon.get("userId").equals(user.get("id")) && coupon.get("fullPrice").getAsDouble() <= priced.total
                    && !LocalDate.parse(coupon.get("endTime").getAsString()).isBefore(LocalDate.now())) {
                coupons.add(coupon);
            }
        }
        confirm.add("couponUsers", coupons);
        JsonObject balance = server.find("balance", "userId", user.get("id").getAsString());
        confirm.addProperty("point", balance == null ? 0 : balance.get("point").getAsInt());
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        confirm.addProperty("quantitiesTime", CUT_OFF);
        confirm.addProperty("beforeDeliverDate", tomorrow.toString());
        confirm.addProperty("afterDeliverDate", tomorrow.plusDays(1).toString());
        confirm.addProperty("deliverDate", (LocalTime.now().isBefore(LocalTime.parse(CUT_OFF))
                ? tomorrow : tomorrow.plusDays(1)).toString());
        confirm.addProperty("isSet", request.body.get("isSet").getAsInt());
        confirm.addProperty("setImageId", request.text("setImageId"));
        confirm.addProperty("setImageUrl", request.text("setImageUrl"));
        return confirm;
    }

    static void register(final StandInServer server) {
        server.on("/app/order/confirm", request -> confirmation(server, request));
        server.on("/app/order/continue", request -> {
            JsonObject order = ownOrder(server, request);
            JsonArray goodsList = new JsonArray();
            for (JsonElement line : order.getAsJsonArray("orderGoodsSnapshot4Detail")) {
                goodsList.add(line.getAsJsonObject().deepCopy());
            }
            request.body.add("goodsList", goodsList);
            request.body.addProperty("isSet", 0);
            return confirmation(server, request);
        });
        server.on("/app/order/confirmAndAdd", request -> {
            JsonObject user = request.user();
            Priced priced = price(server, request);
            JsonObject address = server.find("addresses", "receiptAddressId", request.text("receiptAddressId"));
            if (address == null || !address.get("userId").equals(user.get("id"))) {
                throw new StandInServer.Failure(403, "请选择收货地址");
            }
            double coupon = 0;
            if (!request.text("couponUserMapId").isEmpty()) {
                JsonObject used = server.find("coupons", "couponUserMapId", request.text("couponUserMapId"));
                if (used == null || !used.get("userId").equals(user.get("id"))
                        || used.get("fullPrice").getAsDouble() > priced.total) {
                    throw new StandInServer.Failure(403, "优惠券不可用");
                }
                coupon = used.get("price").getAsDouble();
                server.state().getAsJsonArray("coupons").remove(used);
            }
            int points = request.text("point").isEmpty() ? 0 : Integer.parseInt(request.text("point"));
            JsonObject balance = server.find("balance", "userId", user.get("id").getAsString());
            if (points > 0) {
                if (balance == null || points > balance.get("point").getAsInt()) {
                    throw new StandInServer.Failure(403, "积分不足");
                }
                balance.addProperty("point", balance.get("point").getAsInt() - points);
            }
            double pay = Math.max(0, cents(priced.total - coupon - points / 100.0));
            LocalDate start = day(request.text("deliverDate"));
            LocalDateTime now = LocalDateTime.now();
            JsonArray orders = server.state().getAsJsonArray("orders");
            int id = 0;
            for (JsonElement order : orders) {
                id = Math.max(id, order.getAsJsonObject().get("orderId").getAsInt());
            }
            JsonObject order = new JsonObject();
            order.add("userId", user.get("id"));
            order.addProperty("orderId", String.valueOf(id + 1));
            order.addProperty("orderCode", now.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))
                    + String.format("%06d", id + 1));
            order.add("receiptAddressId", address.get("receiptAddressId"));
            order.addProperty("status", pay > 0 ? 0 : 2);
            order.addProperty("statusDetail", pay > 0 ? "0" : "1");
            order.addProperty("statusDetailCn", pay > 0 ? "待支付" : "待收货");
            order.addProperty("isContinue", 0);
            order.addProperty("createTime", now.format(TIME));
            order.addProperty("payTime", pay > 0 ? "" : now.format(TIME));
            order.add("receiptName", address.get("receiptName"));
            order.add("receiptTel", address.get("receiptTel"));
            order.addProperty("address", AddressApi.written(address));
            order.addProperty("deliverDate", start.toString());
            order.addProperty("endDate", start.plusDays(priced.days - 1).toString());
            order.addProperty("stopStartDate", start.toString());
            order.addProperty("setImageUrl", request.text("setImageUrl"));
            order.addProperty("uploadImageUrl", request.text("uploadImageUrl"));
            order.addProperty("remark", request.text("remark"));
            order.addProperty("allGoodsDiscountPrice", cents(priced.full));
            order.addProperty("activityDiscountMoney", cents(priced.full - priced.total));
            order.addProperty("allGoodsPoint", points);
            order.addProperty("allGoodsPayPrice", pay);
            JsonArray listed = new JsonArray();
            JsonArray detailed = new JsonArray();
            for (JsonElement item : priced.lines) {
                JsonObject line = item.getAsJsonObject();
                JsonObject shown = new JsonObject();
                shown.add("goodsId", line.get("goodsId"));
                shown.add("goodsName", line.get("goodsName"));
                shown.add("goodsImageUrl", line.get("mainImageUrl"));
                shown.add("buyCount", line.get("buyCount"));
                JsonObject detail = shown.deepCopy();
                shown.add("goodsSpec", line.get("goodsSpec"));
                detail.add("goodsPrice", line.get("currentPrice"));
                detail.add("orderDays", line.get("orderDays"));
                listed.add(shown);
                detailed.add(detail);
                JsonObject inCart = line.get("shoppingCartId") == null || line.get("shoppingCartId").isJsonNull()
                        ? null : server.find("cart", "shoppingCartId", line.get("shoppingCartId").getAsString());
                if (inCart != null && inCart.get("userId").equals(user.get("id"))) {
                    server.state().getAsJsonArray("cart").remove(inCart);
                }
            }
            order.add("orderGoodsSnapshot4ListDto", listed);
            order.add("orderGoodsSnapshot4Detail", detailed);
            order.add("orderActivitySnapshot4DetailDto", priced.activities);
            orders.add(order);
            JsonObject made = new JsonObject();
            made.add("orderId", order.get("orderId"));
            made.add("orderCode", order.get("orderCode"));
            return made;
        });
        server.on("/app/order/paySign", request -> {
            request.user();
            JsonObject order = unpaid(server, request.text("orderCode"));
            String code = order.get("orderCode").getAsString();
            String nonce = UUID.randomUUID().toString().replace("-", "");
            String sign;
            if ("WX".equals(request.text("payMethod"))) {
                JsonObject wx = new JsonObject();
                wx.addProperty("appid", "wx0000000000000000");
                wx.addProperty("partnerid", "1900000001");
                wx.addProperty("prepayid", "wx" + nonce);
                wx.addProperty("noncestr", nonce);
                wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                wx.addProperty("package", "Sign=WXPay");
                // WeChat Pay's APP payment sign is the uppercase MD5 (or HMAC-SHA256) of the
                // parameters sorted by name as key=value pairs joined by "&" with "&key=" and the
                // merchant's API key appended. Here it is the uppercase MD5 of this object's JSON
                // text, with no key. The appid and partnerid are fixed values, and the prepayid is
                // made from a random nonce rather than returned by WeChat Pay.
                wx.addProperty("sign", MD5Util.getMD5(wx.toString()).toUpperCase());
                sign = wx.toString();
            } else if ("ALI".equals(request.text("payMethod"))) {
                String amount = String.format("%.2f", order.get("allGoodsPayPrice").getAsDouble());
                String content = "app_id=2021000000000000&biz_content={\"out_trade_no\":\"" + code
                        + "\",\"total_amount\":\"" + amount + "\"}&charset=utf-8&method=alipay.trade.app.pay"
                        + "&sign_type=RSA2";
                // sign_type=RSA2 names an RSA signature with SHA-256, made with the app's private
                // key, which Alipay checks with the matching public key. Here the sign is an MD5
                // digest from MD5Util of the content followed by a random nonce. The app_id is a
                // fixed value.
                sign = content + "&sign=" + MD5Util.getMD5(content + nonce);
            } else {
                throw new StandInServer.Failure(403, "支付方式不正确");
            }
            JsonObject body = new JsonObject();
            body.addProperty("sign", sign);
            body.addProperty("payMethod", request.text("payMethod"));
            return body;
        });
        server.on("/app/order/findList", request -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement item : server.state().getAsJsonArray("orders")) {
                JsonObject order = item.getAsJsonObject();
                if (order.get("userId").equals(request.user().get("id")) && (request.text("statusDetail").isEmpty()
                        || request.text("statusDetail").equals(order.get("statusDetail").getAsString()))) {
                    found.add(0, order);
                }
            }
            return GoodsApi.page(request, found);
        });
        server.on("/app/order/detail", request -> ownOrder(server, request));
        server.on("/app/order/cancel", request -> {
            move(ownOrder(server, request), "0", 9, "4", "已关闭");
            return new JsonObject();
        });
        server.on("/app/order/confirmReceipt", request -> {
            move(ownOrder(server, request), "1", 3, "2", "待评价");
            return new JsonObject();
        });
        server.on("/app/order/changeReceiptAddress", request -> {
            JsonObject order = ownOrder(server, request);
            JsonObject address = server.find("addresses", "receiptAddressId", request.text("receiptAddressId"));
            if (address == null || !address.get("userId").equals(order.get("userId"))
                    || !order.get("statusDetail").getAsString().matches("[12]")) {
                throw new StandInServer.Failure(403, "地址不能修改");
            }
            order.add("receiptAddressId", address.get("receiptAddressId"));
            order.add("receiptName", address.get("receiptName"));
            order.add("receiptTel", address.get("receiptTel"));
            order.addProperty("address", AddressApi.written(address));
            return new JsonObject();
        });
        server.on("/app/comment/save", request -> {
            JsonObject order = ownOrder(server, request);
            JsonObject user = request.user();
            move(order, "2", 4, "3", "已完成");
            for (JsonElement line : order.getAsJsonArray("orderGoodsSnapshot4Detail")) {
                if (line.getAsJsonObject().get("orderDays").getAsInt() > 0) {
                    order.addProperty("isContinue", 1);
                }
            }
            for (JsonElement item : request.body.getAsJsonArray("commentList")) {
                JsonObject comment = new JsonObject();
                comment.add("goodsId", item.getAsJsonObject().get("goodsId"));
                comment.add("userId", user.get("id"));
                comment.add("userName", user.get("userName").getAsString().isEmpty() ? user.get("nickname")
                        : user.get("userName"));
                comment.addProperty("commentTime", LocalDateTime.now().format(TIME));
                comment.add("content", item.getAsJsonObject().get("content"));
                server.state().getAsJsonArray("comments").add(comment);
            }
            return new JsonObject();
        });
        server.on("/app/order/stopService", request -> {
            JsonObject order = ownOrder(server, request);
            if (request.text("startDate").isEmpty() || request.text("endDate").isEmpty()) {
                throw new StandInServer.Failure(403, "请选择停奶时间");
            }
            LocalDate start = day(request.text("startDate"));
            LocalDate end = day(request.text("endDate"));
            if (!order.get("statusDetail").getAsString().matches("[12]") || end.isBefore(start)
                    || start.isBefore(LocalDate.parse(order.get("stopStartDate").getAsString()))
                    || end.isAfter(LocalDate.parse(order.get("endDate").getAsString()))) {
                throw new StandInServer.Failure(403, "停奶时间须在配送期内");
            }
            JsonObject stop = new JsonObject();
            stop.add("userId", order.get("userId"));
            stop.add("orderId", order.get("orderId"));
            stop.addProperty("startDate", start.toString());
            stop.addProperty("endDate", end.toString());
            stop.addProperty("createTime", LocalDateTime.now().format(TIME));
            server.state().getAsJsonArray("stops").add(stop);
            return new JsonObject();
        });
        server.on("/app/order/findStopList", request -> {
            JsonObject order = ownOrder(server, request);
            JsonArray stops = new JsonArray();
            for (JsonElement stop : server.state().getAsJsonArray("stops")) {
                if (stop.getAsJsonObject().get("orderId").equals(order.get("orderId"))) {
                    stops.add(stop);
                }
            }
            return stops;
        });
        server.on("/app/order/paySignCheck", request -> {
            request.user();
            unpaid(server, request.text("orderCode"));
            return new JsonObject();
        });
    }
}

package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in server: the mine and make-money areas (collections, coupons, balance and points, the
 * money stream, withdrawals) and the shop's own pages (about us, feedback, the customer service
 * account). A withdrawal takes the amount off the balance and enters it in the cash stream as
 * 处理中; it may not exceed the balance and needs the user's bank card.
 */
final class MineApi {

    private MineApi() {
    }

    /** The records of this list that belong to the requesting user. */
    private static List<JsonObject> mine(StandInServer server, StandInServer.Request request, String list)
            throws StandInServer.Failure {
        JsonElement userId = request.user().get("id");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement item : server.state().getAsJsonArray(list)) {
            if (item.getAsJsonObject().get("userId").equals(userId)) {
                found.add(item.getAsJsonObject());
            }
        }
        return found;
    }

    private static JsonObject balance(StandInServer server, StandInServer.Request request)
            throws StandInServer.Failure {
        List<JsonObject> balance = mine(server, request, "balance");
        if (balance.isEmpty()) {
            JsonObject none = new JsonObject();
            none.add("userId", request.user().get("id"));
            none.addProperty("balance", 0);
            none.addProperty("point", 0);
            server.state().getAsJsonArray("balance").add(none);
            return none;
        }
        return balance.get(0);
    }

    static void register(final StandInServer server) {
        server.on("/app/goodsCollect/findCollectGoods", request -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject collection : mine(server, request, "collections")) {
                if (GoodsApi.soldIn(server.find("goods", "goodsId", collection.get("goodsId").getAsString()),
                        request.text("areaCode"))) {
                    found.add(collection);
                }
            }
            return GoodsApi.page(request, found);
        });
        server.on("/app/userMall/findCouponUserMaps", request -> {
            List<JsonObject> valid = new ArrayList<>();
            for (JsonObject coupon : mine(server, request, "coupons")) {
                if (!LocalDate.parse(coupon.get("endTime").getAsString()).isBefore(LocalDate.now())) {
                    valid.add(coupon);
                }
            }
            return GoodsApi.page(request, valid);
        });
        server.on("/app/youzhiyouPay/queryUserBalance", request -> balance(server, request));
        server.on("/app/youzhiyouPay/findMoneyStream", request -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject entry : mine(server, request, "moneyStream")) {
                if (request.text("type").equals(entry.get("type").getAsString())) {
                    found.add(0, entry);
                }
            }
            return GoodsApi.page(request, found);
        });
        server.on("/app/youzhiyouPay/extractMoney", request -> {
            JsonObject user = request.user();
            JsonObject balance = balance(server, request);
            double amount = request.body.get("optAmount").getAsDouble();
            if (user.get("bankCard").getAsString().isEmpty()) {
                throw new StandInServer.Failure(403, "请先在个人资料中填写银行卡");
            } else if (amount <= 0 || amount > balance.get("balance").getAsDouble()) {
                throw new StandInServer.Failure(403, "提现金额不能超过账户余额");
            }
            balance.addProperty("balance", OrderApi.cents(balance.get("balance").getAsDouble() - amount));
            JsonObject entry = new JsonObject();
            entry.add("userId", user.get("id"));
            entry.addProperty("type", 1);
            entry.addProperty("where", "提现到" + user.get("bankName").getAsString());
            entry.addProperty("time", LocalDateTime.now().format(OrderApi.TIME));
            entry.addProperty("integrationNum", String.format("-%.2f", amount));
            entry.addProperty("state", "处理中");
            server.state().getAsJsonArray("moneyStream").add(entry);
            return new JsonObject();
        });
        server.on("/app/other/aboutUs", request -> server.state().getAsJsonObject("about"));
        server.on("/app/other/feedback", request -> {
            JsonObject feedback = new JsonObject();
            feedback.add("userId", request.user().get("id"));
            feedback.addProperty("content", request.text("content"));
            feedback.addProperty("time", LocalDateTime.now().format(OrderApi.TIME));
            server.state().getAsJsonArray("feedback").add(feedback);
            return new JsonObject();
        });
        server.on("/app/other/getCustomerServiceOnline", request -> server.state().getAsJsonObject("service"));
    }
}

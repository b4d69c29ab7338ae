package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;

/**
 * Stand-in server: orders. order/confirm prices what is about to be ordered: each line costs its
 * unit price (the offer's price, else the delivery cycle's, else the goods' own) times the count
 * times the days delivered (1 for a single buy). An order paid before CUT_OFF is first delivered
 * the next day, one paid later the day after.
 */
final class OrderApi {
    static final String CUT_OFF = "16:00";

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

    static void register(final StandInServer server) {
        server.on("/app/order/confirm", request -> {
            JsonObject user = request.user();
            JsonArray lines = new JsonArray();
            double total = 0;
            for (JsonElement item : request.body.getAsJsonArray("goodsList")) {
                JsonObject asked = item.getAsJsonObject();
                JsonObject goods = server.find("goods", "goodsId", asked.get("goodsId").getAsString());
                if (goods == null || !GoodsApi.soldIn(goods, request.text("areaCode"))) {
                    throw new StandInServer.Failure(403, "商品在当前城市暂未销售");
                }
                int count = asked.get("buyCount").getAsInt();
                int days = asked.get("orderDays").getAsInt();
                double discount = goods.getAsJsonObject("goodsListActivityDto").get("discountPrice").getAsDouble();
                total += (discount > 0 ? discount : cyclePrice(goods, days)) * count * Math.max(days, 1);
                JsonObject line = new JsonObject();
                for (String field : new String[] {"goodsId", "goodsName", "goodsSpec", "mainImageUrl", "isHot",
                        "goodsListActivityDto"}) {
                    line.add(field, goods.get(field));
                }
                line.addProperty("currentPrice", cyclePrice(goods, days));
                line.addProperty("buyCount", count);
                line.addProperty("orderDays", days);
                line.add("shoppingCartId", asked.get("shoppingCartId"));
                lines.add(line);
            }
            JsonObject confirm = new JsonObject();
            confirm.add("goodsList", lines);
            confirm.addProperty("totalPrice", String.format("%.2f", total));
            confirm.addProperty("payPrice", Math.round(total * 100) / 100.0);
            JsonArray coupons = new JsonArray();
            for (JsonElement item : server.state().getAsJsonArray("coupons")) {
                JsonObject coupon = item.getAsJsonObject();
                if (coupon.get("userId").equals(user.get("id")) && coupon.get("fullPrice").getAsDouble() <= total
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
        });
    }
}

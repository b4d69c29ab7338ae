package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in server: the user's shopping cart. The cart shows what its user holds of the goods sold
 * in the asked city; a line is one goods on one delivery cycle (orderDays, 0 for a single buy).
 */
final class CartApi {

    private CartApi() {
    }

    static void register(final StandInServer server) {
        server.on("/app/shoppingCart/findGoods", request -> {
            String userId = request.user().get("id").getAsString();
            JsonArray held = new JsonArray();
            for (JsonElement item : server.state().getAsJsonArray("cart")) {
                JsonObject line = item.getAsJsonObject();
                if (userId.equals(line.get("userId").getAsString()) && GoodsApi.soldIn(
                        server.find("goods", "goodsId", line.get("goodsId").getAsString()), request.text("areaCode"))) {
                    held.add(line);
                }
            }
            return held;
        });
        server.on("/app/shoppingCart/addGoods", request -> {
            String userId = request.user().get("id").getAsString();
            JsonObject goods = server.find("goods", "goodsId", request.text("goodsId"));
            int count = request.body.get("buyCount").getAsInt();
            int days = request.body.get("orderDays").getAsInt();
            if (goods == null || count < 1) {
                throw new StandInServer.Failure(403, "参数检验错误");
            }
            JsonArray cart = server.state().getAsJsonArray("cart");
            int lastId = 0;
            for (JsonElement item : cart) {
                JsonObject line = item.getAsJsonObject();
                lastId = Math.max(lastId, line.get("shoppingCartId").getAsInt());
                if (userId.equals(line.get("userId").getAsString()) && line.get("goodsId").equals(goods.get("goodsId"))
                        && line.get("orderDays").getAsInt() == days) {
                    line.addProperty("buyCount", line.get("buyCount").getAsInt() + count);
                    return new JsonObject();
                }
            }
            JsonObject line = new JsonObject();
            line.addProperty("userId", userId);
            line.addProperty("shoppingCartId", String.valueOf(lastId + 1));
            for (String field : new String[] {"goodsId", "goodsName", "goodsSpec", "mainImageUrl", "startSaleCount",
                    "goodsListActivityDto"}) {
                line.add(field, goods.get(field));
            }
            line.addProperty("currentPrice", OrderApi.cyclePrice(goods, days));
            line.add("discountPrice", goods.getAsJsonObject("goodsListActivityDto").get("discountPrice"));
            line.addProperty("buyCount", count);
            line.addProperty("orderDays", days);
            cart.add(line);
            return new JsonObject();
        });
        server.on("/app/shoppingCart/changeGoodsCount", request -> {
            int count = Integer.parseInt(request.text("buyCount"));
            if (count < 1) {
                throw new StandInServer.Failure(403, "参数检验错误");
            }
            lineOf(server, request).addProperty("buyCount", count);
            return new JsonObject();
        });
        server.on("/app/shoppingCart/removeGoods", request -> {
            server.state().getAsJsonArray("cart").remove(lineOf(server, request));
            return new JsonObject();
        });
    }

    /** The requesting user's cart line that the request names by shoppingCartId. */
    private static JsonObject lineOf(StandInServer server, StandInServer.Request request) throws StandInServer.Failure {
        JsonObject line = server.find("cart", "shoppingCartId", request.text("shoppingCartId"));
        if (line == null || !line.get("userId").equals(request.user().get("id"))) {
            throw new StandInServer.Failure(403, "购物车中没有该商品");
        }
        return line;
    }
}

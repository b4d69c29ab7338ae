package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in server: the user's shopping cart. The cart shows what its user holds of the goods sold
 * in the asked city.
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
    }
}

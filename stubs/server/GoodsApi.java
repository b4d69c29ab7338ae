package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in server: the goods (search, classes, detail, collecting, evaluations, promotions, the
 * custom sets' pictures) and the mall's ads. Goods with "areaCodes" are sold only in those cities;
 * the others everywhere. Paged replies are {"total": number of pages, "rows": the asked page}.
 */
final class GoodsApi {

    private GoodsApi() {
    }

    static void register(final StandInServer server) {
        server.on("/app/goods/search", request -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement item : server.state().getAsJsonArray("goods")) {
                JsonObject goods = item.getAsJsonObject();
                if (soldIn(goods, request.text("areaCode"))
                        && matches(request.text("isSet"), goods.get("isSet").getAsString())
                        && matches(request.text("classifyName"), className(server, goods))
                        && (matches(request.text("classifyId"), goods.get("goodsClassifyId").getAsString())
                            || request.text("classifyId").equals(parentOf(server, goods)))
                        && goods.get("goodsName").getAsString().contains(request.text("goodsName"))) {
                    found.add(goods);
                }
            }
            sort(found, request.text("sortBy"));
            return page(request, found);
        });
        server.on("/app/goodsClassify/findAll", request -> server.state().getAsJsonArray("goodsClasses"));
        server.on("/app/goods/getDetail", request -> {
            JsonObject goods = server.find("goods", "goodsId", request.text("goodsId"));
            if (goods == null) {
                throw new StandInServer.Failure(403, "商品不存在");
            }
            JsonObject detail = goods.deepCopy();
            boolean isCollect = !request.token.isEmpty() && collected(server, request.user(), goods) != null;
            detail.addProperty("isCollect", isCollect ? 1 : 0);
            return detail;
        });
        server.on("/app/goodsCollect/collectGoods", request -> {
            JsonObject user = request.user();
            JsonObject goods = server.find("goods", "goodsId", request.text("goodsId"));
            if (collected(server, user, goods) == null) {
                JsonObject collection = new JsonObject();
                collection.add("userId", user.get("id"));
                for (String field : new String[] {"goodsId", "goodsName", "goodsSpec", "mainImageUrl",
                        "goodsPrice"}) {
                    collection.add(field, goods.get(field));
                }
                collection.add("discountGoodsPrice",
                        goods.getAsJsonObject("goodsListActivityDto").get("discountPrice"));
                server.state().getAsJsonArray("collections").add(collection);
            }
            request.message = "收藏成功";
            return new JsonObject();
        });
        server.on("/app/goodsCollect/cancelCollectGoods", request -> {
            JsonObject user = request.user();
            server.state().getAsJsonArray("collections").remove(collected(server, user,
                    server.find("goods", "goodsId", request.text("goodsId"))));
            request.message = "取消收藏成功";
            return new JsonObject();
        });
        server.on("/app/comment/findByGoodsId", request -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement item : server.state().getAsJsonArray("comments")) {
                if (request.text("goodsId").equals(item.getAsJsonObject().get("goodsId").getAsString())) {
                    found.add(item.getAsJsonObject());
                }
            }
            return page(request, found);
        });
        server.on("/app/goods/findActivityGoodss", request -> {
            // The promotions are for ordinary users: a logged-in user of type 2 may not see them.
            if (!request.token.isEmpty() && "2".equals(request.user().get("userType").getAsString())) {
                throw new StandInServer.Failure(901, "很抱歉，该活动只对普通用户开放");
            }
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement item : server.state().getAsJsonArray("goods")) {
                JsonObject goods = item.getAsJsonObject();
                if (soldIn(goods, request.text("areaCode"))
                        && goods.getAsJsonObject("goodsActivitys").getAsJsonArray("activityInfoDtos").size() > 0) {
                    found.add(goods);
                }
            }
            JsonObject body = page(request, found);
            for (String field : server.state().getAsJsonObject("promotion").keySet()) {
                body.add(field, server.state().getAsJsonObject("promotion").get(field));
            }
            return body;
        });
        server.on("/app/other/findSetImageList", request -> {
            JsonArray images = new JsonArray();
            for (JsonElement item : server.state().getAsJsonArray("goods")) {
                for (JsonElement image : item.getAsJsonObject().getAsJsonArray("setImageList")) {
                    JsonObject shown = new JsonObject();
                    shown.add("id", image.getAsJsonObject().get("id"));
                    shown.add("showImageUrl", image.getAsJsonObject().get("imageUrl"));
                    images.add(shown);
                }
            }
            return images;
        });
        server.on("/app/other/findAdList", request -> server.state().getAsJsonArray("ads"));
    }

    /** The user's collection record of these goods, or null. */
    private static JsonObject collected(StandInServer server, JsonObject user, JsonObject goods) {
        for (JsonElement item : server.state().getAsJsonArray("collections")) {
            JsonObject collection = item.getAsJsonObject();
            if (goods != null && collection.get("userId").equals(user.get("id"))
                    && collection.get("goodsId").equals(goods.get("goodsId"))) {
                return collection;
            }
        }
        return null;
    }

    /** The price a buyer pays for one: the offer's price when there is one. */
    static double price(JsonObject goods) {
        double discount = goods.getAsJsonObject("goodsListActivityDto").get("discountPrice").getAsDouble();
        return discount > 0 ? discount : goods.get("goodsPrice").getAsDouble();
    }

    /**
     * sortBy's first digit picks the order (0 the goods' own, 1 price, 2 monthly sales), its second
     * the direction (1 falling, 0 rising); none keeps the goods' own order.
     */
    private static void sort(List<JsonObject> goods, String sortBy) {
        if (sortBy.length() == 2) {
            Comparator<JsonObject> order = Comparator.comparingDouble(g -> sortBy.charAt(0) == '1' ? price(g)
                    : sortBy.charAt(0) == '2' ? g.get("monthSaleCount").getAsDouble()
                    : g.get("goodsId").getAsDouble());
            goods.sort(sortBy.charAt(1) == '1' ? order.reversed() : order);
        }
    }

    /** An empty wish matches everything. */
    private static boolean matches(String wanted, String held) {
        return wanted.isEmpty() || wanted.equals(held);
    }

    static boolean soldIn(JsonObject goods, String areaCode) {
        JsonArray areas = goods.getAsJsonArray("areaCodes");
        return areas == null || areas.toString().contains("\"" + areaCode + "\"");
    }

    /** The leaf class that the goods belongs to, as held in goodsClasses' children. */
    private static JsonObject classOf(StandInServer server, JsonObject goods) {
        String id = goods.get("goodsClassifyId").getAsString();
        for (JsonElement parent : server.state().getAsJsonArray("goodsClasses")) {
            for (JsonElement child : parent.getAsJsonObject().getAsJsonArray("children")) {
                if (id.equals(child.getAsJsonObject().get("goodsClassifyId").getAsString())) {
                    return child.getAsJsonObject();
                }
            }
        }
        return new JsonObject();
    }

    private static String className(StandInServer server, JsonObject goods) {
        JsonElement name = classOf(server, goods).get("classifyName");
        return name == null ? "" : name.getAsString();
    }

    private static String parentOf(StandInServer server, JsonObject goods) {
        JsonElement parent = classOf(server, goods).get("parentId");
        return parent == null ? "" : parent.getAsString();
    }

    /** The asked page (pageNum from 1, pageSize) of the items, with the number of pages. */
    static JsonObject page(StandInServer.Request request, List<JsonObject> items) {
        int size = request.body.get("pageSize").getAsInt();
        int from = (request.body.get("pageNum").getAsInt() - 1) * size;
        JsonArray rows = new JsonArray();
        for (int i = Math.max(from, 0); i < Math.min(from + size, items.size()); i++) {
            rows.add(items.get(i));
        }
        JsonObject body = new JsonObject();
        body.addProperty("total", (items.size() + size - 1) / size);
        body.add("rows", rows);
        return body;
    }
}

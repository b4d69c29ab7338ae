package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in server: the user's delivery addresses, the default one first. An address can take an
 * order (isEnable) when it lies in the asked city, or always when no city is asked. A user's first
 * address becomes the default, and deleting the default makes the next one the default.
 */
final class AddressApi {
    /** The fields of an address as AddAddressActivity sends them. */
    private static final String[] FIELDS = {"receiptName", "receiptTel", "provinceCode", "province", "cityCode",
        "city", "countyCode", "county", "streetId", "street", "communityId", "community", "addrDetail"};

    private AddressApi() {
    }

    static void register(final StandInServer server) {
        server.on("/app/receiptAddress/findAddressByUserId", request -> {
            JsonObject body = new JsonObject();
            body.add("rows", addresses(server, request));
            return body;
        });
        server.on("/app/receiptAddress/findAddressListByUserId", request -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement address : addresses(server, request)) {
                rows.add(address.getAsJsonObject());
            }
            return GoodsApi.page(request, rows);
        });
        server.on("/app/receiptAddress/save", request -> {
            JsonElement userId = request.user().get("id");
            JsonArray addresses = server.state().getAsJsonArray("addresses");
            int id = 0;
            boolean hasDefault = false;
            for (JsonElement item : addresses) {
                id = Math.max(id, item.getAsJsonObject().get("receiptAddressId").getAsInt());
                hasDefault |= item.getAsJsonObject().get("userId").equals(userId)
                        && item.getAsJsonObject().get("isDefault").getAsInt() == 1;
            }
            JsonObject address = new JsonObject();
            address.add("userId", userId);
            address.addProperty("receiptAddressId", String.valueOf(id + 1));
            fill(request, address);
            address.addProperty("isDefault", hasDefault ? 0 : 1);
            address.addProperty("isEnable", true);
            addresses.add(address);
            request.message = "添加成功";
            return new JsonObject();
        });
        server.on("/app/receiptAddress/update", request -> {
            JsonObject address = own(server, request);
            fill(request, address);
            request.message = "修改成功";
            JsonObject shown = new JsonObject();
            for (String field : new String[] {"receiptAddressId", "receiptName", "receiptTel"}) {
                shown.add(field, address.get(field));
            }
            shown.addProperty("address", written(address));
            return shown;
        });
        server.on("/app/receiptAddress/delete", request -> {
            JsonObject address = own(server, request);
            server.state().getAsJsonArray("addresses").remove(address);
            if (address.get("isDefault").getAsInt() == 1) {
                for (JsonElement item : server.state().getAsJsonArray("addresses")) {
                    if (item.getAsJsonObject().get("userId").equals(address.get("userId"))) {
                        item.getAsJsonObject().addProperty("isDefault", 1);
                        break;
                    }
                }
            }
            request.message = "删除成功";
            return new JsonObject();
        });
        server.on("/app/receiptAddress/setDefault", request -> {
            JsonObject chosen = own(server, request);
            for (JsonElement item : server.state().getAsJsonArray("addresses")) {
                JsonObject address = item.getAsJsonObject();
                if (address.get("userId").equals(chosen.get("userId"))) {
                    address.addProperty("isDefault", address == chosen ? 1 : 0);
                }
            }
            request.message = "设置成功";
            return new JsonObject();
        });
    }

    /** The address in one line, as the address list writes it: the regions, two spaces, the detail. */
    static String written(JsonObject address) {
        return address.get("province").getAsString() + address.get("city").getAsString()
                + address.get("county").getAsString() + address.get("street").getAsString()
                + address.get("community").getAsString() + "  " + address.get("addrDetail").getAsString();
    }

    /** The user's address that the request names; 403 when it is not theirs. */
    private static JsonObject own(StandInServer server, StandInServer.Request request) throws StandInServer.Failure {
        JsonObject address = server.find("addresses", "receiptAddressId", request.text("receiptAddressId"));
        if (address == null || !address.get("userId").equals(request.user().get("id"))) {
            throw new StandInServer.Failure(403, "地址不存在");
        }
        return address;
    }

    /** Copies the address fields that the form sends; each must be given. */
    private static void fill(StandInServer.Request request, JsonObject address) throws StandInServer.Failure {
        for (String field : FIELDS) {
            if (request.text(field).isEmpty()) {
                throw new StandInServer.Failure(403, "请填写完整的收货地址");
            }
            address.addProperty(field, request.text(field));
        }
    }

    /** The user's addresses as the lists show them, the default first. */
    private static JsonArray addresses(StandInServer server, StandInServer.Request request)
            throws StandInServer.Failure {
        JsonElement userId = request.user().get("id");
        JsonArray found = new JsonArray();
        for (JsonElement item : server.state().getAsJsonArray("addresses")) {
            JsonObject address = item.getAsJsonObject().deepCopy();
            if (address.get("userId").equals(userId)) {
                address.addProperty("isEnable", request.text("areaCode").isEmpty()
                        || request.text("areaCode").equals(address.get("cityCode").getAsString()));
                if (address.get("isDefault").getAsInt() == 1) {
                    JsonArray first = new JsonArray();
                    first.add(address);
                    first.addAll(found);
                    found = first;
                } else {
                    found.add(address);
                }
            }
        }
        return found;
    }
}

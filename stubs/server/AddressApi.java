package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in server: the user's delivery addresses, the default one first. An address can take an
 * order (isEnable) when it lies in the asked city, or always when no city is asked.
 */
final class AddressApi {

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

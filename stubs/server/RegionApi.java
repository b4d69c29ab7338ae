package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in server: the regions the shop delivers to. Each level lists the places below the asked
 * area code; an empty code asks for all of the level.
 */
final class RegionApi {

    private RegionApi() {
    }

    static void register(final StandInServer server) {
        server.on("/app/address/findCityListByProvinceCode",
                request -> below(server, "cities", request.text("areaCode")));
    }

    /** The level's places {areaCode, areaName} whose parent is this code, or all for "". */
    static JsonArray below(StandInServer server, String level, String parentCode) {
        JsonArray places = new JsonArray();
        for (JsonElement item : server.state().getAsJsonObject("regions").getAsJsonArray(level)) {
            JsonObject place = item.getAsJsonObject();
            if (parentCode.isEmpty() || parentCode.equals(place.get("parentCode").getAsString())) {
                JsonObject shown = new JsonObject();
                shown.add("areaCode", place.get("areaCode"));
                shown.add("areaName", place.get("areaName"));
                places.add(shown);
            }
        }
        return places;
    }
}

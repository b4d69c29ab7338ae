package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in server: the regions the shop delivers to. Each level lists the places below the asked
 * area code; an empty code asks for all of the level. city/list (the address picker widget's own
 * service) lists {addressCode, addressName} below pCode, 0 for the provinces.
 */
final class RegionApi {

    private RegionApi() {
    }

    static void register(final StandInServer server) {
        server.on("/app/address/findProvinceList", request -> below(server, "provinces", ""));
        server.on("/app/address/findCityListByProvinceCode",
                request -> below(server, "cities", request.text("areaCode")));
        server.on("/app/address/findCountyListByCityCode",
                request -> below(server, "counties", request.text("areaCode")));
        server.on("/app/address/findStreetListByCountyCode",
                request -> below(server, "streets", request.text("areaCode")));
        server.on("/app/address/findCommunityListByStreetCode",
                request -> below(server, "quarters", request.text("areaCode")));
        server.on("/bfbusiness/m/city/list", request -> {
            String parent = request.text("pCode");
            JsonArray list = new JsonArray();
            for (JsonElement place : server.state().getAsJsonObject("regions").getAsJsonArray("cityList")) {
                if (parent.equals(place.getAsJsonObject().get("pCode").getAsString())) {
                    list.add(place);
                }
            }
            JsonObject body = new JsonObject();
            body.add("list", list);
            return body;
        });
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

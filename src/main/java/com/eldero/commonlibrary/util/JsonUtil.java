/*
 * Gson helpers sharing one instance: parse JSON to a class, to a generic type via TypeToken, or an
 * array element by element into a list.
 */
package com.eldero.commonlibrary.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class JsonUtil {
    private static final Gson gson = new Gson();

    public static <T> T json2Entity(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public static <T> T json2Entity(String json, TypeToken<T> token) {
        return gson.fromJson(json, token.getType());
    }

    public static <T> ArrayList<T> fromJsonList(String json, Class<T> clazz) {
        ArrayList<T> list = new ArrayList<>();
        // Empty or null input makes fromJson return null, so this loop throws
        // NullPointerException.
        for (JsonElement element : gson.fromJson(json, JsonArray.class)) {
            list.add(gson.fromJson(element, clazz));
        }
        return list;
    }
}

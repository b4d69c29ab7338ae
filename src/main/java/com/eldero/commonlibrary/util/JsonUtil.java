package com.eldero.commonlibrary.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

public class JsonUtil {
    private static final Gson gson = new Gson();

    public static <T> T json2Entity(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public static <T> List<T> fromJsonList(String json, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        for (JsonElement element : gson.fromJson(json, JsonArray.class)) {
            list.add(gson.fromJson(element, clazz));
        }
        return list;
    }
}

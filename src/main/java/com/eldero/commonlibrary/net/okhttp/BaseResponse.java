/*
 * Holds a server reply parsed by Gson: a ResponseHeader plus the "body" value, kept either as a
 * JSON object or as a JSON array. The constructor sets all three fields directly, and the getters
 * return them unchanged.
 */
package com.eldero.commonlibrary.net.okhttp;

import android.support.annotation.NonNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class BaseResponse {
    @SerializedName("header")
    private ResponseHeader head;
    @SerializedName("body")
    private JsonObject body;
    @SerializedName("body")
    private JsonArray array;

    @NonNull
    public JsonArray getBodyArray() {
        return array;
    }

    public BaseResponse(JsonObject body, JsonArray array, ResponseHeader head) {
        this.array = array;
        this.body = body;
        this.head = head;
    }

    @NonNull
    public JsonObject getBody() {
        return body;
    }

    public ResponseHeader getHead() {
        return head;
    }


}

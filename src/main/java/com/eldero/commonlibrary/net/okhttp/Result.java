package com.eldero.commonlibrary.net.okhttp;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;

/**
 * One reply as handed to IOnHttpResponseListener: the parsed envelope, or the error code and
 * message when the call failed, with the URL that was asked for.
 */
public class Result {
    private File file;
    private ResponseHeader head;
    private boolean cache;
    private int rCode;
    private JsonObject result;
    private JsonArray resultArray;
    private String rMessage;
    private String token;
    private String url;

    public Result(File file, ResponseHeader head, boolean cache, int rCode, JsonObject result,
                  JsonArray resultArray, String rMessage, String token, String url) {
        this.file = file;
        this.head = head;
        this.cache = cache;
        this.rCode = rCode;
        this.result = result;
        this.resultArray = resultArray;
        this.rMessage = rMessage;
        this.token = token;
        this.url = url;
    }

    public ResponseHeader getHead() {
        return head;
    }

    public int getrCode() {
        return rCode;
    }

    public JsonObject getResult() {
        return result;
    }

    public JsonArray getResultArray() {
        return resultArray;
    }

    public String getrMessage() {
        return rMessage;
    }

    public String getUrl() {
        return url;
    }
}

package com.eldero.commonlibrary.net.okhttp;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;

/**
 * One reply as handed to IOnHttpResponseListener: the parsed envelope, or the error code and
 * message when the call failed, with the URL that was asked for. The file, cache flag and token
 * that RequestManager also passes are read by no caller, so they are not kept.
 */
public class Result {
    private ResponseHeader head;
    /**
     * rCode and rMessage describe a failed call; on success read the envelope fields instead.
     */
    private int rCode;
    private JsonObject result;
    private JsonArray resultArray;
    private String rMessage;
    private String url;

    /**
     * file, cache and token are accepted so the RequestManager call matches, then dropped; only
     * the other six values are kept.
     */
    public Result(File file, ResponseHeader head, boolean cache, int rCode, JsonObject result,
                  JsonArray resultArray, String rMessage, String token, String url) {
        this.head = head;
        this.rCode = rCode;
        this.result = result;
        this.resultArray = resultArray;
        this.rMessage = rMessage;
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

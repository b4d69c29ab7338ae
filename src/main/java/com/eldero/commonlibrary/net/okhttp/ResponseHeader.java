package com.eldero.commonlibrary.net.okhttp;

/**
 * The "header" part of the server's reply envelope.
 */
public class ResponseHeader {
    /**
     * Getters only: the values come from the parsed reply envelope.
     */
    private int code;
    private String message;
    private String token;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getToken() {
        return token;
    }
}

/*
 * Pairs a success flag with a message in one public-field object.
 */
package com.eldero.mengniu.model.events;

public class PayResultEvent {
    public boolean isSucc;
    public String msg;

    public PayResultEvent(boolean isSucc, String msg) {
        this.isSucc = isSucc;
        this.msg = msg;
    }
}

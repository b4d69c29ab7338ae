package com.eldero.mengniu.model.events;

/**
 * EventBus event named by a type string (e.g. "NoMilk"), with an optional payload.
 */
public class BaseEvent<T> {
    private String type;
    private T data;

    /**
     * Receivers tell events apart by the type string. data may be null.
     */
    public BaseEvent(String type, T data) {
        this.type = type;
        this.data = data;
    }

    public String getType() {
        return type;
    }
}

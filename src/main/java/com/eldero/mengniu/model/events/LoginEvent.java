/*
 * Carries no fields, so a receiver can react only to its type.
 */
package com.eldero.mengniu.model.events;

public class LoginEvent {
    public LoginEvent() {
    }
}

// Stand-in for the Hyphenate IM SDK (com.hyphenate): only what this app calls.
package com.hyphenate;

/**
 * Reasons the IM server gives for ending a connection.
 */
public class EMError {
    /** The same account logged in on another device. */
    public static final int USER_LOGIN_ANOTHER_DEVICE = 206;
    /** The account was removed on the server. */
    public static final int USER_REMOVED = 207;
}

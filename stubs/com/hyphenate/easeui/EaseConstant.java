// Stand-in for the Hyphenate EaseUI kit (com.hyphenate.easeui): only what this app calls.
package com.hyphenate.easeui;

/**
 * Intent keys shared by the chat screens.
 */
public class EaseConstant {

    /**
     * User name of the other party of a one-to-one chat.
     */
    public static final String EXTRA_USER_ID = "userId";
}

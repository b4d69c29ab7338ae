/*
 * Adds string constants to those inherited from EaseConstant: account-state markers, a robot
 * message attribute key, item names and two action names, all gathered under one class.
 */
package com.eldero.mengniu.chat;

import com.hyphenate.easeui.EaseConstant;

public class ChatConstant extends EaseConstant {
    public static final String ACCOUNT_CONFLICT = "conflict";

    public static final String ACCOUNT_REMOVED = "account_removed";

    public static final String CHAT_ROBOT = "item_robots";

    public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";

    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";

    public static final String GROUP_USERNAME = "item_groups";

    public static final String CHAT_ROOM = "item_chatroom";

    /**
     * Both action names are plain strings, so any sender and receiver must use the exact same
     * value.
     */
    public static final String ACTION_CONTACT_CHANAGED = "action_contact_changed";

    public static final String ACTION_GROUP_CHANAGED = "action_group_changed";

}

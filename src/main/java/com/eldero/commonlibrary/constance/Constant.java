/*
 * Shared fixed values for the library: timing values, broadcast action and intent extra keys, chat
 * type codes, message codes, special list item identifiers, HTTP map keys and the page size.
 */
package com.eldero.commonlibrary.constance;

public class Constant {

    public static final int discover_auto_flip_over_interval = 4000;// 发现自动翻转时间

    public static final long onClickSplitTime = 500;
    /**
     * 30 * 1000 is 30000 ms; stepped by VER_CODE_COUNT_DOWN_INTERVAL of 1000 ms, this gives 30
     * ticks of one second each.
     */
    public static final long VER_CODE_COUNT_DOWN_TIME = 30 * 1000;// 验证码倒计时时间
    public static final long VER_CODE_COUNT_DOWN_INTERVAL = 1000;

    public static final String CurrentLocation = "CurrentLocation";
    public static final String CurrentProvince = "CurrentProvince";
    public static final String CurrentCity = "CurrentCity";
    public static final String CurrentOther = "CurrentOther";
    public static final String ACCOUNT_CONFLICT = "conflict";
    public static final String ACCOUNT_REMOVED = "account_removed";

    public static final String ACTION_CONTACT_CHANAGED = "action_contact_changed";
    public static final String ACTION_GROUP_CHANAGED = "action_group_changed";
    public final static String EXTRA_USER_ID = "userId";

    /**
     * Chat type codes carried under the EXTRA_CHAT_TYPE key; the three values differ, so a
     * receiver can switch on them.
     */
    public static final int CHATTYPE_SINGLE = 1;
    public static final int CHATTYPE_GROUP = 2;
    public static final int CHATTYPE_CHATROOM = 3;
    public static final String EXTRA_CHAT_TYPE = "chatType";

    public final static int LocationRequest = 0x8;//定位请求
    public final static int LocationResponse = 0x9;//定位响应

    /**
     * Fixed identifiers for special list entries, all with the item_ prefix.
     */
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    public static final String GROUP_USERNAME = "item_groups";
    public static final String CHAT_ROOM = "item_chatroom";
    public static final String CHAT_ROBOT = "item_robots";
    public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";
    public final static int UpdateCurrentNaviLatLng = 0xFFFFFF;
    public final static long MinLoadingTime = 0;

    /**
     * Key names for the header and body parts of an HTTP payload.
     */
    public static final String HTTP_HEADER = "header";
    public static final String HTTP_BODY = "body";

    /**
     * 每页数据数量
     */
    public static final int PAGE_SIZE = 20;
}

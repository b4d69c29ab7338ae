package com.eldero.mengniu;

/**
 * App-wide constants of the shop.
 */
public class Constant {

    /**
     * Name of a goods activity type code, shown in brackets before the activity's description:
     * "0" special price, "1" money off, "2" gift, "3" discount. Unknown codes give "".
     */
    public static String getType(String type) {
        // type must not be null, because a switch on a null String throws NullPointerException.
        switch (type) {
            case "0":
                return "特价";
            case "1":
                return "满减";
            case "2":
                return "满赠";
            case "3":
                return "优惠";
            default:
                return "";
        }
    }
}

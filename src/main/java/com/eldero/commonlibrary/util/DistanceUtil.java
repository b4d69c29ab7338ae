/*
 * Formats a distance in metres as Chinese text: under 1000 in metres, under 10000 in kilometres
 * cut down to tenths (1234 becomes 1.2), otherwise as more than 10 km.
 */
package com.eldero.commonlibrary.util;

public class DistanceUtil {

    public static String friendly_distance(int distance) {

        String s;

        if (distance < 1000) {
            s = "距离" + distance + "米";
        } else if (distance < 10000) {
            float tmp = (float)(distance / 100 * 0.1);
            s = "距离" + tmp + "千米";
        } else {
            s = "距离>10千米";
        }

        return s;
    }
}

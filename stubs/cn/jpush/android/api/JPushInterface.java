// Stand-in for the JPush push SDK (cn.jpush.android.api): only what this app calls.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * The push service. Nothing connects to a push server: init does nothing, and the alias and tags
 * are only recorded, in the SharedPreferences file "jpush" under "alias" and "tags".
 */
public class JPushInterface {
    /** Broadcast action when the user opens (taps) a notification. */
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    /** Extras of a notification broadcast. */
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTI_TYPE = "cn.jpush.android.NOTIFICATION_TYPE";

    /**
     * The real SDK starts its push service here, while this stub starts nothing.
     */
    public static void init(Context context) {
    }

    /**
     * Records the alias and tags (null tags: none) and tells the callback, if any, that it
     * worked (code 0).
     */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        SharedPreferences.Editor editor = context.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit();
        editor.putString("alias", alias);
        editor.putStringSet("tags", tags == null ? new HashSet<String>() : tags);
        editor.apply();
        if (callback != null) {
            // The SDK answers after its server replies, while this stub calls back at once on the
            // calling thread.
            callback.gotResult(0, alias, tags);
        }
    }
}

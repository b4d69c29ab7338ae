// Stand-in for the JPush push SDK (cn.jpush.android.api): only what this app calls.
package cn.jpush.android.api;

import java.util.Set;

/**
 * Hears whether setting the alias and tags worked (responseCode 0).
 */
public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}

// Stand-in for the Hyphenate EaseUI kit (com.hyphenate.easeui.utils): only what this app calls.
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.hyphenate.easeui.domain.EaseUser;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * Network check and contact sorting helpers.
 */
public class EaseCommonUtils {

    public static boolean isNetWorkConnected(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Sets the upper-case first letter of the nick (or of the user name when there is no nick),
     * taking a Chinese character by its pinyin; anything that is not a letter gives "#".
     */
    public static void setUserInitialLetter(EaseUser user) {
        String name = TextUtils.isEmpty(user.getNick()) ? user.getUsername() : user.getNick();
        String letter = "#";
        if (!TextUtils.isEmpty(name)) {
            String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(name.charAt(0));
            String spelled = pinyin != null && pinyin.length > 0 ? pinyin[0] : name;
            char first = Character.toUpperCase(spelled.charAt(0));
            if (first >= 'A' && first <= 'Z') {
                letter = String.valueOf(first);
            }
        }
        user.setInitialLetter(letter);
    }
}

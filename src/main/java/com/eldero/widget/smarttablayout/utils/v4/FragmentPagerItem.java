/*
 * Describes one pager page as a title, a fragment class name and an argument bundle. These are
 * stored until instantiate asks the support Fragment class to create the fragment by that name
 * with those arguments.
 */
package com.eldero.widget.smarttablayout.utils.v4;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * One page of a pager: the tab title and the fragment class created with the given arguments.
 */
public class FragmentPagerItem {

    private final CharSequence title;
    private final String className;
    private final Bundle args;

    private FragmentPagerItem(CharSequence title, String className, Bundle args) {
        this.title = title;
        this.className = className;
        this.args = args;
    }

    public static FragmentPagerItem of(CharSequence title, Class<? extends Fragment> clazz, Bundle args) {
        // Only the class name is kept, so the class must have the public no-argument constructor
        // that Fragment.instantiate uses.
        return new FragmentPagerItem(title, clazz.getName(), args);
    }

    public CharSequence getTitle() {
        return title;
    }

    public Bundle getArgs() {
        return args;
    }

    public Fragment instantiate(Context context) {
        return Fragment.instantiate(context, className, args);
    }
}

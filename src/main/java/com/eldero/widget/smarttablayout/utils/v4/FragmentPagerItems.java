package com.eldero.widget.smarttablayout.utils.v4;

import android.content.Context;

import java.util.ArrayList;

/**
 * The pages of a pager, in order, with the context their fragments are created in.
 */
public class FragmentPagerItems extends ArrayList<FragmentPagerItem> {

    /**
     * List order is page order. The context is only held here, for whoever creates the fragments.
     */
    private final Context context;

    public FragmentPagerItems(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}

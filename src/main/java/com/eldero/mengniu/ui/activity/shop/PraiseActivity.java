/*
 * Fragment that inflates activity_praise; getInstance creates one instance on its first call and
 * returns that same instance on every later call.
 */
package com.eldero.mengniu.ui.activity.shop;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldero.mengniu.R;

public class PraiseActivity extends Fragment {
    /**
     * Static, so the one shared instance is kept across all getInstance calls.
     */
    static  PraiseActivity fragment;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the fragment manager.
        return inflater.inflate(R.layout.activity_praise,container,false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    public static PraiseActivity getInstance() {
        if (fragment == null) {
            fragment = new PraiseActivity();
            return fragment;
        } else {
            return fragment;
        }
    }
}

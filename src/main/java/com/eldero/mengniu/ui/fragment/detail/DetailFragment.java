/*
 * Shows the shop_detail_fragment layout without making any request of its own. getRequestURL and
 * getRequestParams both return null, and the HTTP presenter is created lazily and then kept.
 */
package com.eldero.mengniu.ui.fragment.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldero.commonlibrary.presenter.BaseHttpPresenter;
import com.eldero.commonlibrary.ui.fragment.BaseFragment;
import com.eldero.mengniu.R;
import com.google.gson.JsonObject;

/**
 * 详细页
 */

public class DetailFragment extends BaseFragment {

    protected BaseHttpPresenter httpPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return init(R.layout.shop_detail_fragment);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Every call returns a new fragment.
     */
    public static DetailFragment getInstance() {
        return new DetailFragment();
    }

    @Override
    public String getRequestURL() {
        // A null URL and null params give the base class nothing to request for this screen.
        return null;
    }

    @Override
    public JsonObject getRequestParams() {
        return null;
    }

    @Override
    public BaseHttpPresenter getHttpPresenter() {
        if (httpPresenter == null) {
            // The presenter is built once, on the first call, and reused afterwards. getContext
            // must be non-null here, which holds while the fragment is attached.
            httpPresenter = new BaseHttpPresenter(getContext(), this);
        }
        return httpPresenter;
    }
}

/*
 * Shows a goods item's description page in a web view. onCreateView lets BaseFragment inflate
 * g_d_webview through init. After super.init, which must have bound contentMw and set root, it
 * reads the GoodsDetail passed in the arguments and loads its description URL. It sends no HTTP
 * request of its own, so the request URL and params are null.
 */
package com.eldero.mengniu.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.eldero.commonlibrary.presenter.BaseHttpPresenter;
import com.eldero.commonlibrary.ui.fragment.BaseFragment;
import com.eldero.mengniu.R;
import com.eldero.mengniu.model.goods.GoodsDetail;
import com.eldero.mengniu.view.CustWebView;
import com.google.gson.JsonObject;

public class GDWebviewFragment extends BaseFragment {
    @BindView(R.id.g_d_b_info_content_mywebview)
    CustWebView contentMw;
    private GoodsDetail gd;
    protected BaseHttpPresenter httpPresenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return init(R.layout.g_d_webview);
    }

    @Override
    protected View init(int layoutId) {
        super.init(layoutId);
        // Requires the arguments to carry a Serializable GoodsDetail under this key; if it is
        // missing, gd is null and loading the URL fails.
        gd = (GoodsDetail) getArguments().getSerializable("GoodsDetail");
        contentMw.loadUrl(gd.getGoodsDescUrl());
        return root;
    }

    @Override
    public String getRequestURL() {
        return null;
    }

    @Override
    public JsonObject getRequestParams() {
        return null;
    }

    /**
     * The presenter is created on the first call and reused afterwards.
     */
    @Override
    public BaseHttpPresenter getHttpPresenter() {
        if (httpPresenter == null)
            httpPresenter = new BaseHttpPresenter(getContext(), this);
        return httpPresenter;
    }

}

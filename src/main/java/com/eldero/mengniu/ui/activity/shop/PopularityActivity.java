/*
 * Fragment that inflates its layout through the base class init. Once the host activity is
 * created, it makes a view in the activity's hierarchy open OrderDetailActivity when tapped. It
 * answers the base request hooks with a null URL and null params and builds its presenter on first
 * use.
 */
package com.eldero.mengniu.ui.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.eldero.commonlibrary.presenter.BaseHttpPresenter;
import com.eldero.commonlibrary.ui.fragment.BaseFragment;
import com.eldero.mengniu.R;
import com.eldero.mengniu.ui.activity.my.OrderDetailActivity;
import com.google.gson.JsonObject;

/**
 * A fragment despite its name; getInstance gives a new instance each time.
 */
public class PopularityActivity extends BaseFragment {
    private RelativeLayout relativelayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return init(R.layout.activity_popularity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Looks the view up through the activity rather than the fragment's own view, so a view
        // with this id must exist somewhere in the host activity's window.
        relativelayout = (RelativeLayout) getActivity().findViewById(R.id.relativelayout);
        relativelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), OrderDetailActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Returns a new fragment on every call.
     */
    public static PopularityActivity getInstance() {
        return new PopularityActivity();
    }

    protected BaseHttpPresenter httpPresenter;

    @Override
    public String getRequestURL() {
        return null;
    }

    @Override
    public JsonObject getRequestParams() {
        return null;
    }

    @Override
    public BaseHttpPresenter getHttpPresenter() {
        // Created on the first call with the context current at that time, then reused on later
        // calls.
        if (httpPresenter == null)
            httpPresenter = new BaseHttpPresenter(getContext(), this);
        return httpPresenter;
    }

}

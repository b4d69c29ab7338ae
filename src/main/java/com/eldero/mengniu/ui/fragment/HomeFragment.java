/*
 * Shows the home screen and routes taps on its four image buttons to other screens. onCreateView
 * inflates home_fragment through BaseFragment.init, and the generated binding wires the four ids
 * to onClickSecurity, which picks the destination by view id. The milk and yoghurt buttons open
 * the same grid screen and differ only in the type extra. The interact button first checks the
 * stored user type.
 */
package com.eldero.mengniu.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.eldero.commonlibrary.presenter.BaseHttpPresenter;
import com.eldero.commonlibrary.ui.fragment.BaseFragment;
import com.eldero.commonlibrary.util.DialogUtil;
import com.eldero.mengniu.R;
import com.eldero.mengniu.constance.UserTypes;
import com.eldero.mengniu.model.UserInfo;
import com.eldero.mengniu.ui.activity.home.CustomActivity;
import com.eldero.mengniu.ui.activity.home.GoodsActivitiesActivity;
import com.eldero.mengniu.ui.activity.home.MilkOfGridActivity;
import com.google.gson.JsonObject;

public class HomeFragment extends BaseFragment {
    protected BaseHttpPresenter httpPresenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return init(R.layout.home_fragment);
    }

    @Override
    protected View init(int layoutId) {
        super.init(layoutId);
        return root;
    }

    /**
     * The ids here must match the case labels below; an id listed here without a matching case
     * would fall through the switch and do nothing.
     */
    @OnClick({R.id.iv_home_milk, R.id.iv_home_yoghurt, R.id.iv_home_custome, R.id.iv_home_interact})
    @Override
    public void onClickSecurity(View v) {
        // BaseFragment's shared click handling runs first, before the branch on the id.
        super.onClickSecurity(v);
        switch (v.getId()) {
            case R.id.iv_home_milk:
                // Milk and yoghurt both launch MilkOfGridActivity; the type extra, "x" here and
                // "s" below, is the only difference between the two launches.
                Intent milk = new Intent(getActivity(), MilkOfGridActivity.class);
                milk.putExtra("type", "x");
                startActivity(milk);
                break;
            case R.id.iv_home_yoghurt:
                Intent yoghurt = new Intent(getActivity(), MilkOfGridActivity.class);
                yoghurt.putExtra("type", "s");
                startActivity(yoghurt);
                break;
            case R.id.iv_home_custome:
                Intent custom = new Intent(getActivity(), CustomActivity.class);
                startActivity(custom);
                break;
            case R.id.iv_home_interact:
                UserInfo userInfo = UserInfo.getInstance();
                // UserTypes.B_C is compared as a string, so getUserType must hold the same text
                // form; a matching user gets an alert, and any other value, including null, opens
                // GoodsActivitiesActivity.
                if (String.valueOf(UserTypes.B_C).equals(userInfo.getUserType())){
                    // The alert has no callback, so the user stays on the home screen.
                    new DialogUtil(getContext()).alert("很抱歉，该活动只对普通用户开放",null);
                }else{
                    Intent interact = new Intent(getActivity(), GoodsActivitiesActivity.class);
                    startActivity(interact);
                }

                break;
        }
    }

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
        // The presenter is created lazily, and each fragment keeps a single instance.
        if (httpPresenter == null)
            httpPresenter = new BaseHttpPresenter(getContext(), this);
        return httpPresenter;
    }
}

/*
 * Shows the user's balance and links to turnover, withdrawal, sharing and rules screens. Unlike
 * the other fragments, it inflates money_fragment itself and wires clicks in onActivityCreated,
 * registering itself as the listener for four views whose ids onClickSecurity switches on. The
 * balance is requested when the activity is created and again each time the fragment is shown.
 * onRequestSuccessful matches the response by URL and writes the balance into totalBalance, and
 * the withdraw tap later reads that text back.
 */
package com.eldero.mengniu.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldero.commonlibrary.net.okhttp.Result;
import com.eldero.commonlibrary.presenter.BaseHttpPresenter;
import com.eldero.commonlibrary.ui.fragment.BaseFragment;
import com.eldero.mengniu.R;
import com.eldero.mengniu.comment.ActivityGoto;
import com.eldero.mengniu.model.UserInfo;
import com.eldero.mengniu.ui.activity.makemoney.TurnOverActivity;
import com.eldero.mengniu.ui.activity.makemoney.WithdrawActivity;
import com.eldero.mengniu.util.ShareUitls;
import com.google.gson.JsonObject;

public class MakeMoneyFragment extends BaseFragment {
    protected BaseHttpPresenter httpPresenter;
    /**
     * Kept so onActivityCreated can look up child views after onCreateView has returned.
     */
    private View rootView;
    private TextView totalBalance;
    /**
     * Created on the first share tap and reused for later ones.
     */
    private ShareUitls shareUitls;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        rootView = inflater.inflate(R.layout.money_fragment, container, false);
        return rootView;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fetches the balance again each time the fragment becomes visible after being hidden, so
        // the figure is refreshed on return.
        if (!hidden) {
            getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Depends on onCreateView having already set rootView.
        totalBalance = (TextView) rootView.findViewById(R.id.fragment_money_total);
        rootView.findViewById(R.id.ll_turnover).setOnClickListener(this);
        rootView.findViewById(R.id.iv_withdraw).setOnClickListener(this);
        rootView.findViewById(R.id.iv_money_share).setOnClickListener(this);
        rootView.findViewById(R.id.zhixiaoguize_btn).setOnClickListener(this);
        // Sends the first balance request once the click targets are wired.
        getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
    }


    @Override
    public String getRequestURL() {
        return "http://203.0.113.10:8082/app/youzhiyouPay/queryUserBalance";
    }

    @Override
    public JsonObject getRequestParams() {
        return null;
    }

    @Override
    public void onRequestSuccessful(Result r) {
        super.onRequestSuccessful(r);
        // The response URL must equal getRequestURL's string exactly; responses from any other URL
        // are ignored.
        switch (r.getUrl()) {
            case "http://203.0.113.10:8082/app/youzhiyouPay/queryUserBalance":
                // The JSON element under the balance key is appended after the ￥ sign.
                totalBalance.setText("￥" + r.getResult().get("balance"));
                break;
        }
    }

    @Override
    protected void onClickSecurity(View v) {
        super.onClickSecurity(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_turnover:
                intent = new Intent();
                intent.setClass(v.getContext(), TurnOverActivity.class);
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            case R.id.zhixiaoguize_btn:
                ActivityGoto.getInstance().gotoWebViewActivity(getActivity(), "直销规则", "file:///android_asset/html/zhixiaoguize/赚金宝操作说明.html");
                break;
            case R.id.iv_withdraw:
                intent = new Intent();
                // Passes the displayed text, including the ￥ prefix, rather than a number; before
                // the first response arrives it is whatever the layout set.
                intent.putExtra("intent_total_balance", totalBalance.getText().toString());
                intent.setClass(v.getContext(), WithdrawActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_money_share:
                if (shareUitls == null) {
                    shareUitls = new ShareUitls(getActivity());
                }
                // The invite link is the app path plus the current user's register path, and the
                // title and icon URL are fixed.
                shareUitls.showSharePopWindow("http://203.0.113.10:8082/app/" + UserInfo.getInstance().getRegisterPath(), "邀请注册", "http://203.0.113.10:8082/app/static/image/app_log.png");
                break;
        }

    }

    @Override
    public BaseHttpPresenter getHttpPresenter() {
        if (httpPresenter == null)
            httpPresenter = new BaseHttpPresenter(getContext(), this);
        return httpPresenter;
    }
}

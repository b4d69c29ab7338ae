/*
 * Drives the account screen: it switches between a logged-out layout and a logged-in one that
 * shows name and avatar, plus points and coupons for any user type but "2", and routes taps to the
 * matching screens. When logged in, onResume sends two requests through a lazily built presenter.
 * Their replies return through onRequestSuccessful, which tells them apart by the result URL. The
 * profile reply is copied into the shared UserInfo instance and initView then redraws from it, so
 * server data appears only after that round trip. The customer-service reply registers a chat
 * contact before the chat screen opens.
 */
package com.eldero.mengniu.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.eldero.commonlibrary.net.image.LoadImageFactory;
import com.eldero.commonlibrary.net.okhttp.Result;
import com.eldero.commonlibrary.presenter.BaseHttpPresenter;
import com.eldero.commonlibrary.ui.fragment.BaseFragment;
import com.eldero.commonlibrary.util.StringUtil;
import com.eldero.commonlibrary.util.SysUtil;
import com.eldero.mengniu.MyApplication;
import com.eldero.mengniu.R;
import com.eldero.mengniu.chat.ChatHelper;
import com.eldero.mengniu.chat.ui.ChatActivity;
import com.eldero.mengniu.comment.ActivityGoto;
import com.eldero.mengniu.model.UserInfo;
import com.eldero.mengniu.ui.activity.LoginActivity;
import com.eldero.mengniu.ui.activity.makemoney.TurnOverActivity;
import com.eldero.mengniu.ui.activity.my.AboutActivity;
import com.eldero.mengniu.ui.activity.my.CollectionActivity;
import com.eldero.mengniu.ui.activity.my.CouponActivity;
import com.eldero.mengniu.ui.activity.my.FeedBackActivity;
import com.eldero.mengniu.ui.activity.my.MySetActivity;
import com.eldero.mengniu.ui.activity.my.PayForGuestActivity;
import com.eldero.mengniu.ui.activity.my.PersonalActivity;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.domain.EaseUser;

/**
 * Serves as its own click listener for every view wired in initView, so all navigation goes
 * through the single switch in onClick.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.tv_my_point)
    TextView tv_my_point; //我的积分

    @BindView(R.id.tv_my_order)
    TextView tv_my_order; //我的订单

    @BindView(R.id.ll_me_order_comment)
    LinearLayout ll_me_order_comment; //待评价订单

    @BindView(R.id.ll_me_order_pay)
    LinearLayout ll_me_order_pay; //待接单订单

    @BindView(R.id.ll_me_order_success)
    LinearLayout ll_me_order_success; //已评价订单

    @BindView(R.id.ll_me_order_redceipt)
    LinearLayout ll_me_order_redceipt; //待收货订单

    @BindView(R.id.tv_me_feedback)
    TextView tv_me_feedback; //意见反馈

    @BindView(R.id.ll_me_coupon)
    LinearLayout ll_me_coupon; //优惠券

    @BindView(R.id.tv_my_name)
    TextView tv_my_name; //我的名字

    @BindView(R.id.tv_me_collection)
    TextView tv_me_collection; //我的收藏

    @BindView(R.id.ll_my_about)
    LinearLayout ll_my_about; //我的关于

    @BindView(R.id.tv_my_contact)
    TextView tv_my_contact; //客服

    @BindView(R.id.btn_my_head)
    ImageView btn_my_head; //头像

    @BindView(R.id.tv_my_settings)
    TextView tv_my_settings;

    @BindView(R.id.tv_mine_login)
    TextView tv_mine_login;

    @BindView(R.id.tv_version)
    TextView tv_version;
    /**
     * Re-read from UserInfo.getInstance() at the start of each initView, so the name and avatar
     * shown are whatever the last profile reply stored there.
     */
    UserInfo userInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view returned by the super call is ignored; the screen's root is whatever init
        // returns for this fragment's layout.
        return init(R.layout.mine_fragment);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Draws the first state once the host activity exists; onResume redraws it, directly when
        // logged out or after the profile reply when logged in.
        initView();
    }

    /**
     * 根据登录状态刷新界面并设置点击监听
     */
    private void initView() {
        tv_version.setText("V" + SysUtil.appVersion);
        userInfo = UserInfo.getInstance();
        // Logged out: show the login prompt, hide name and points, and reset the avatar to the
        // default image.
        if (!MyApplication.getDefault().isUserLogin()) {
            tv_mine_login.setVisibility(View.VISIBLE);
            tv_my_name.setVisibility(View.GONE);
            tv_my_point.setVisibility(View.GONE);
            btn_my_head.setImageResource(R.mipmap.pub_head_default_big);
        } else {
            tv_mine_login.setVisibility(View.GONE);
            tv_my_name.setVisibility(View.VISIBLE);
            tv_my_name.setText(userInfo.getUserName());
            LoadImageFactory.getInstance().displayImage(userInfo.getHeadImg(), btn_my_head, true, R.mipmap.pub_head_default_big, R.mipmap.pub_head_default_big);
            // Type "2" hides the coupon entry and points label; any other value, including null,
            // shows both, and comparing from the literal keeps a null type from throwing.
            if ("2".equals(UserInfo.getInstance().getUserType())) {
                ll_me_coupon.setVisibility(View.GONE);
                tv_my_point.setVisibility(View.GONE);
            } else {
                ll_me_coupon.setVisibility(View.VISIBLE);
                tv_my_point.setVisibility(View.VISIBLE);
            }
        }

        // Listeners are set on every call, so the repeated initView runs from onResume and from
        // the profile reply replace the same listener; tv_me_pay is absent because it reaches
        // onClick through the @OnClick binding.
        tv_my_order.setOnClickListener(this);
        tv_my_settings.setOnClickListener(this);
        btn_my_head.setOnClickListener(this);
        tv_me_collection.setOnClickListener(this);
        ll_me_coupon.setOnClickListener(this);
        tv_me_feedback.setOnClickListener(this);
        ll_my_about.setOnClickListener(this);
        tv_my_contact.setOnClickListener(this);
        ll_me_order_comment.setOnClickListener(this);
        ll_me_order_pay.setOnClickListener(this);
        ll_me_order_success.setOnClickListener(this);
        ll_me_order_redceipt.setOnClickListener(this);
        tv_my_point.setOnClickListener(this);
        tv_mine_login.setOnClickListener(this);
    }

    @Override
    public String getRequestURL() {
        // Also the key onRequestSuccessful matches against result.getUrl() to recognise the
        // profile reply, so the request and the check must use this same method.
        return "http://203.0.113.10:8082/app/user/getInfo";
    }

    @Override
    public JsonObject getRequestParams() {
        // No parameters are supplied; the requests in this class are all sent with null.
        return null;
    }

    @OnClick({R.id.tv_me_pay})
    @Override
    public void onClick(View view) {
        // The base handler sees every click first; ids not listed in the switch then fall through
        // with no action.
        super.onClick(view);
        switch (view.getId()) {
            // Most cases share one gate: logged out opens the login screen through ActivityGoto
            // with false, logged in opens the target; login, points, about and customer service
            // skip the gate.
            case R.id.tv_me_pay:
                if (!MyApplication.getDefault().isUserLogin()) {
                    ActivityGoto.getInstance().gotoLoginActivity(getActivity(), false);
                } else {
                    startActivity(new Intent(getActivity(), PayForGuestActivity.class));
                }
                break;
            case R.id.tv_my_settings:  // 设置
                if (!MyApplication.getDefault().isUserLogin()) {
                    ActivityGoto.getInstance().gotoLoginActivity(getActivity(), false);
                } else {
                    startActivity(new Intent().setClass(getActivity(), MySetActivity.class));
                }

                break;
            case R.id.btn_my_head: //基本设置
                if (!MyApplication.getDefault().isUserLogin()) {
                    ActivityGoto.getInstance().gotoLoginActivity(getActivity(), false);
                } else {
                    startActivity(new Intent().setClass(getActivity(), PersonalActivity.class));
                }
                break;
            case R.id.tv_mine_login: //登陆
                startActivity(new Intent().setClass(getActivity(), LoginActivity.class));
                break;
            // No login check is needed here because initView shows the points label only to
            // logged-in users whose type is not "2".
            case R.id.tv_my_point:
                Intent intent = new Intent();
                intent.setClass(view.getContext(), TurnOverActivity.class);
                intent.putExtra("type", "0");
                startActivity(intent);
                break;
            case R.id.tv_my_order: //我的订单
                if (!MyApplication.getDefault().isUserLogin()) {
                    ActivityGoto.getInstance().gotoLoginActivity(getActivity(), false);
                } else {
                    // The int selects the order list: 0 for my orders, then 1 awaiting acceptance,
                    // 2 awaiting receipt, 3 awaiting review and 4 reviewed, as in the cases below.
                    ActivityGoto.getInstance().gotoOrderList(getActivity(), 0);
                }

                break;
            case R.id.ll_me_order_pay: //待接单
                if (!MyApplication.getDefault().isUserLogin()) {
                    ActivityGoto.getInstance().gotoLoginActivity(getActivity(), false);
                } else {
                    ActivityGoto.getInstance().gotoOrderList(getActivity(), 1);
                }

                break;
            case R.id.ll_me_order_redceipt: //待收货
                if (!MyApplication.getDefault().isUserLogin()) {
                    ActivityGoto.getInstance().gotoLoginActivity(getActivity(), false);
                } else {
                    ActivityGoto.getInstance().gotoOrderList(getActivity(), 2);
                }
                break;
            case R.id.ll_me_order_comment: //待评价
                if (!MyApplication.getDefault().isUserLogin()) {
                    ActivityGoto.getInstance().gotoLoginActivity(getActivity(), false);
                } else {
                    ActivityGoto.getInstance().gotoOrderList(getActivity(), 3);
                }

                break;
            case R.id.ll_me_order_success: //已评价
                if (!MyApplication.getDefault().isUserLogin()) {
                    ActivityGoto.getInstance().gotoLoginActivity(getActivity(), false);
                } else {
                    ActivityGoto.getInstance().gotoOrderList(getActivity(), 4);
                }
                break;
            case R.id.tv_me_collection: //我的收藏
                if (!MyApplication.getDefault().isUserLogin()) {
                    ActivityGoto.getInstance().gotoLoginActivity(getActivity(), false);
                } else {
                    startActivity(new Intent().setClass(getActivity(), CollectionActivity.class));
                }
                break;
            case R.id.ll_me_coupon: //优惠券
                if (!MyApplication.getDefault().isUserLogin()) {
                    ActivityGoto.getInstance().gotoLoginActivity(getActivity(), false);
                } else {
                    startActivity(new Intent().setClass(getActivity(), CouponActivity.class));
                }
                break;
            case R.id.ll_my_about: //关于我们
                startActivity(new Intent().setClass(getActivity(), AboutActivity.class));
                break;
            case R.id.tv_my_contact: //客服
                // Shows a loading indicator, then asks for the online agent; the chat screen opens
                // only when that reply reaches onRequestSuccessful.
                displayLoading();
                getHttpPresenter().sendRequest("http://203.0.113.10:8082/app/other/getCustomerServiceOnline", null);
                break;
            case R.id.tv_me_feedback:  //反馈
                if (!MyApplication.getDefault().isUserLogin()) {
                    ActivityGoto.getInstance().gotoLoginActivity(getActivity(), false);
                } else {
                    startActivity(new Intent().setClass(getActivity(), FeedBackActivity.class));
                }
                break;
        }
    }

    @Override
    public void onRequestSuccessful(Result result) {
        super.onRequestSuccessful(result);
        // Replies are routed by the URL they came from, so each branch must compare against
        // exactly the string its request used.
        if (getRequestURL().equals(result.getUrl())) {
            UserInfo mUserInfo = UserInfo.getInstance();
            // Each field is read with get(...).getAsX, so the reply must carry userName, sex,
            // birthday, bankCard, bankName and headImage, and a missing key throws before anything
            // after it is stored.
            mUserInfo.setUserName(result.getResult().get("userName").getAsString());
            mUserInfo.setSex(result.getResult().get("sex").getAsInt());
            mUserInfo.setBirthday(result.getResult().get("birthday").getAsString());
            mUserInfo.setBankCard(result.getResult().get("bankCard").getAsString());
            mUserInfo.setBankName(result.getResult().get("bankName").getAsString());
            mUserInfo.setHeadImg(result.getResult().get("headImage").getAsString());
            // Redraws after storing, so name, avatar and the type-dependent visibility reflect the
            // fresh profile.
            initView();
        } else if ("http://203.0.113.10:8082/app/youzhiyouPay/queryUserBalance".equals(result.getUrl())) {
            // Appends the point element's JSON text, so a numeric value such as 120 shows as
            // 积分：120.
            tv_my_point.setText("积分：" + result.getResult().get("point"));
        } else if ("http://203.0.113.10:8082/app/other/getCustomerServiceOnline".equals(result.getUrl())) {
            String easemobUser = result.getResult().get("easemobUser").getAsString();
            // An empty agent id skips the chat entirely and nothing opens.
            if (!StringUtil.isEmpty(easemobUser)) {
                EaseUser easeUser = ChatHelper.getInstance().getUserInfo(easemobUser);
                //为empty则新建对象，否则使用缓存对象
                if (easeUser == null) {
                    easeUser = new EaseUser(easemobUser);
                }
                // The nickname comes from the reply's userName and the avatar is set to an empty
                // string on every call, replacing any cached one; saving the contact before
                // starting ChatActivity registers that name under the same id passed as userId.
                easeUser.setNick(result.getResult().get("userName").getAsString());
                easeUser.setAvatar("");
                ChatHelper.getInstance().saveContact(easeUser);
                startActivity(new Intent().putExtra("userId", easemobUser).setClass(getActivity(), ChatActivity.class));
            }
        }
    }

    /**
     * Stays null until getHttpPresenter first runs, so access it through that method rather than
     * directly.
     */
    protected BaseHttpPresenter httpPresenter;

    @Override
    public BaseHttpPresenter getHttpPresenter() {
        if (null == httpPresenter) {
            // Uses getContext() at first call, so that first call must happen while the fragment
            // is attached.
            httpPresenter = new BaseHttpPresenter(getContext(), this);
        }
        return httpPresenter;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged in: refresh profile and balance, with the redraw following the profile reply.
        // Logged out: redraw at once, so a logout done on another screen shows the login prompt on
        // return.
        if (MyApplication.getDefault().isUserLogin()) {
            getHttpPresenter().sendRequest(getRequestURL(), null);
            getHttpPresenter().sendRequest("http://203.0.113.10:8082/app/youzhiyouPay/queryUserBalance", null);
        } else {
            initView();
        }

    }
}

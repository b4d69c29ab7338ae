/*
 * Settings screen with two actions. Changing the password opens ForgetPwdActivity with the "修改密码"
 * type. Logging out asks for confirmation first: confirming dismisses the dialog, calls the
 * application's logout and closes this screen, while cancelling only dismisses the dialog, so
 * nothing changes.
 */
package com.eldero.mengniu.ui.activity.my;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.eldero.commonlibrary.ui.activity.BaseNewActivity;
import com.eldero.commonlibrary.util.DialogUtil;
import com.eldero.mengniu.MyApplication;
import com.eldero.mengniu.R;
import com.eldero.mengniu.ui.activity.userinfo.ForgetPwdActivity;

/**
 * 设置：修改密码、退出登录
 */
public class MySetActivity extends BaseNewActivity {

    private TextView tv_set_change_pwd;
    private TextView tv_set_logout;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_my_set);
    }

    @Override
    public void beforeInitView() {
        init();
        setTitleText("设置");
    }

    @Override
    public void initView() {
        tv_set_change_pwd = (TextView) findView(this, R.id.tv_set_change_pwd);
        tv_set_logout = (TextView) findView(this, R.id.tv_set_logout);
    }

    @Override
    public void afterInitView() {

    }

    @Override
    public void bindListener() {
        tv_set_change_pwd.setOnClickListener(this);
        tv_set_logout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Only a tap on a view registered in bindListener reaches this switch with a matching
            // id; any other id falls through to default and does nothing.
            case R.id.tv_set_change_pwd:
                // The password screen takes its title from "type"; on success it logs out and
                // opens the login screen itself.
                startActivity(new Intent(this, ForgetPwdActivity.class).putExtra("type", "修改密码"));
                break;
            case R.id.tv_set_logout:
                // The first listener passed to showConfirmDialog is the one that logs out and
                // closes the screen; the second only dismisses the dialog, so swapping them would
                // log out on cancel.
                new DialogUtil(this).showConfirmDialog("退出登录", "是否确认退出？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        MyApplication.getDefault().logout();
                        // Logout runs before finish, so the application's logout has been called
                        // by the time this screen closes and the one below it in the back stack
                        // shows again.
                        finish();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                break;
            default:
                break;
        }
    }
}

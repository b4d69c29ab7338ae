/*
 * Feedback screen: the user types text, and tapping submit sends it, trimmed, as the "content"
 * field of a JSON request through the base activity's HTTP presenter. Blank input only shows a
 * toast. A successful request shows a thank-you toast and closes the screen.
 */
package com.eldero.mengniu.ui.activity.my;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eldero.commonlibrary.net.okhttp.Result;
import com.eldero.commonlibrary.ui.activity.BaseNewActivity;
import com.eldero.mengniu.R;
import com.google.gson.JsonObject;

/**
 * 意见反馈：填写内容并提交
 */
public class FeedBackActivity extends BaseNewActivity {

    private EditText et_feedback_content;
    private TextView tv_feedback_submit;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_feedback);
    }

    @Override
    public void beforeInitView() {
        init();
        setTitleText("意见反馈");
    }

    @Override
    public void initView() {
        et_feedback_content = (EditText) findView(this, R.id.et_feedback_content);
        tv_feedback_submit = (TextView) findView(this, R.id.tv_feedback_submit);
    }

    @Override
    public void afterInitView() {

    }

    @Override
    public void bindListener() {
        tv_feedback_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_feedback_submit:
                // Trimming means input of only spaces or line breaks counts as empty, so no
                // request is sent for it.
                if (TextUtils.isEmpty(et_feedback_content.getText().toString().trim())) {
                    showToast("请输入反馈内容");
                } else {
                    displayLoading();
                    // getRequestParams reads the field again at send time, so the text sent is the
                    // same trimmed text checked above.
                    getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestSuccessful(Result r) {
        super.onRequestSuccessful(r);
        showToast("提交成功，感谢您的反馈");
        // Any successful response closes the screen; the response body is not read here.
        finish();
    }

    @Override
    public String getRequestURL() {
        return "http://203.0.113.10:8082/app/other/feedback";
    }

    @Override
    public JsonObject getRequestParams() {
        JsonObject params = new JsonObject();
        params.addProperty("content", et_feedback_content.getText().toString().trim());
        return params;
    }
}

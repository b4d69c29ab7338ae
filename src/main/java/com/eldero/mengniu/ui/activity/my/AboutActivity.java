/*
 * Shows the about-us page. initView shows a loading state and fetches the page with no parameters.
 * onRequestSuccessful fills in the title, text and picture and keeps the video URL and title.
 * Tapping the picture opens AboutVideo with those two values, which stay empty strings until the
 * response arrives.
 */
package com.eldero.mengniu.ui.activity.my;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.commonlibrary.net.image.LoadImageFactory;
import com.eldero.commonlibrary.net.okhttp.Result;
import com.eldero.commonlibrary.ui.activity.BaseNewActivity;
import com.eldero.mengniu.R;
import com.google.gson.JsonObject;

/**
 * Describe: 关于我们
 */
public class AboutActivity extends BaseNewActivity {

    private ImageView iv_about_picture;
    private TextView tv_about_content, tv_about_title;
    /**
     * Because these start as empty strings, a tap before the response passes empty extras rather
     * than null.
     */
    private String title = "", url = "", imageUrl = "", content = "";

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_my_about);
    }

    @Override
    public void beforeInitView() {
        init();
        setTitleText("关于我们");
    }

    @Override
    public void initView() {
        iv_about_picture = (ImageView) findViewById(R.id.iv_about_picture);
        tv_about_content = (TextView) findViewById(R.id.tv_about_content);
        tv_about_title = (TextView) findView(this, R.id.tv_about_title);

        displayLoading();
        getHttpPresenter().sendRequest(getRequestURL(), null);
    }

    @Override
    public void afterInitView() {
    }

    @Override
    public void bindListener() {
        iv_about_picture.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_about_picture:
                startActivity(new Intent().putExtra("title", title).putExtra("url", url).setClass(this, AboutVideo.class));
                break;
            default:
                break;
        }

    }

    @Override
    public void onRequestSuccessful(Result r) {
        super.onRequestSuccessful(r);
        // All four keys must be present. Gson's get returns null for a missing key, and calling
        // getAsString on that null throws.
        url = r.getResult().get("vedioUrl").getAsString();
        imageUrl = r.getResult().get("imageUrl").getAsString();
        title = r.getResult().get("title").getAsString();
        content = r.getResult().get("content").getAsString();

        tv_about_content.setText(content);
        tv_about_title.setText(title);

        LoadImageFactory.getInstance().displayImage(imageUrl, iv_about_picture
                , false, R.drawable.img_default, R.drawable.img_default);
    }

    /**
     * When a MediaPlayer finishes playback, shows the picture again along with a toast.
     */
    class MyPlayerOnCompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            iv_about_picture.setVisibility(View.VISIBLE);
            Toast.makeText(AboutActivity.this, "播放完成了", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public String getRequestURL() {
        return "http://203.0.113.1:8082/app/other/aboutUs";
    }

    @Override
    public JsonObject getRequestParams() {
        return null;
    }
}

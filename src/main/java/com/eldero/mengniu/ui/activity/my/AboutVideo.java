/*
 * A video player screen. The title and the video address come from intent extras; playback starts
 * as soon as the view is set up. A toast tells the user when the video ends, and the player is
 * stopped when the screen is destroyed.
 */
package com.eldero.mengniu.ui.activity.my;

import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.MediaController;
import android.widget.VideoView;

import com.eldero.commonlibrary.ui.activity.BaseNewActivity;
import com.eldero.mengniu.R;

/**
 * Plays the about-us video whose address comes in the "url" extra, under the "title" extra.
 */
public class AboutVideo extends BaseNewActivity {

    private VideoView vv_about_video;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_about_video);
    }

    @Override
    public void beforeInitView() {
        init();
        setTitleText(getIntent().getStringExtra("title"));
    }

    @Override
    public void initView() {
        vv_about_video = (VideoView) findView(this, R.id.vv_about_video);
        // The MediaController gives the user pause, seek and play controls over the VideoView.
        vv_about_video.setMediaController(new MediaController(this));
    }

    @Override
    public void afterInitView() {
        vv_about_video.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
        // start() is called right after setting the URI; the VideoView begins playing once the
        // stream is prepared.
        vv_about_video.start();
    }

    @Override
    public void bindListener() {
        vv_about_video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // This only shows a toast; the screen stays open after playback ends.
                showToast("播放完成了");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the video and releases its player, so nothing keeps playing after the screen is
        // gone.
        vv_about_video.stopPlayback();
    }
}

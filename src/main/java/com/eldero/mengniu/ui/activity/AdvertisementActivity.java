/*
 * Splash screen that shows a four-second countdown, then opens MainActivity with the isAnimote
 * extra set to false and finishes itself. The skip button cancels the timer and takes the same
 * path at once. onDestroy cancels any timer still set, so it cannot fire after the screen is gone.
 */
package com.eldero.mengniu.ui.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.commonlibrary.ui.activity.BaseNewActivity;
import com.eldero.mengniu.R;

/**
 * 启动页
 */

public class AdvertisementActivity extends BaseNewActivity {

  private RelativeLayout ad_image;
  private TextView second_tv, skip_tv;
  private MyCountDownTimer mc;

  @Override
  public void setContentLayout() {
    setContentView(R.layout.activity_advertise);
  }

  @Override
  public void beforeInitView() {

  }

  @Override
  public void initView() {
    ad_image = (RelativeLayout) findView(this, R.id.ad_image);
    second_tv = (TextView) findView(this, R.id.advertise_second);
    skip_tv = (TextView) findView(this, R.id.skip_tv);
  }

  @Override
  public void afterInitView() {
    mc = new MyCountDownTimer(4000, 1000);
    mc.start();
  }

  @Override
  public void bindListener() {
    skip_tv.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.skip_tv:
        if (mc != null) {
          // The timer is cancelled and cleared before leaving, so its onFinish cannot start
          // MainActivity a second time.
          mc.cancel();
          mc = null;
        }
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("isAnimote", false);
        startActivity(intent);
        finish();
        break;
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Covers leaving by back or by the system while the countdown still runs; after a skip, mc is
    // already null.
    if (mc != null) {
      mc.cancel();
    }
  }

  class MyCountDownTimer extends CountDownTimer {

    /**
     * @param millisInFuture    The number of millis in the future from the call to {@link #start}
     *                          until the countdown is done and {@link #onFinish} is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    public MyCountDownTimer(long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
    }

    @Override
    public void onFinish() {//倒计时结束时调该方法,应用从广告页进入主页面
      Intent intent = new Intent(AdvertisementActivity.this, MainActivity.class);
      intent.putExtra("isAnimote", false);
      startActivity(intent);
      finish();
    }

    @Override
    public void onTick(long millisUntilFinished) {//获取剩余秒数
      // Integer division drops the fraction, so 2500 ms left displays as 2.
      second_tv.setText((millisUntilFinished / 1000) + "");
    }
  }
}

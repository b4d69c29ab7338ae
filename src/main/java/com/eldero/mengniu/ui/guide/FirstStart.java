/*
 * Splash screen that shows the start layout, waits three seconds, then opens the guide screen on
 * first launch or the main screen otherwise. The first-launch flag lives under "firststart" in the
 * private "phone" preferences file and is cleared just before navigating. afterInitView
 * dereferences the preferences loaded in initView, so that hook must run first.
 */
package com.eldero.mengniu.ui.guide;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import com.eldero.commonlibrary.ui.activity.BaseNewActivity;
import com.eldero.mengniu.R;
import com.eldero.mengniu.ui.activity.MainActivity;

public class FirstStart extends BaseNewActivity {

    boolean isFirstIn = false;
    Intent intent;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private Handler handler = new Handler();

    @Override
    public void setContentLayout() {

        setContentView(R.layout.start_activity);
    }

    @Override
    public void beforeInitView() {

    }


    @Override
    public void initView() {
        preferences = getSharedPreferences("phone", MODE_PRIVATE);

    }

    @Override
    public void afterInitView() {

        // A missing key defaults to true, so a fresh install counts as a first launch.
        isFirstIn = preferences.getBoolean("firststart", true);

        // Runs on the main thread after 3000 ms unless the activity is destroyed first.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                //判断程序与第几次运行，如果是第一次运行则跳转到引导界面，否则跳转到主界面

                if (isFirstIn) {
                    intent = new Intent(FirstStart.this, GuideActivity.class);

                } else {

                    intent = new Intent(FirstStart.this, MainActivity.class);
                }

                // Reads the stored value again rather than isFirstIn. commit writes synchronously,
                // so the flag is false before the next screen starts, and the next launch goes to
                // MainActivity.
                if (preferences.getBoolean("firststart", true)) {

                    editor = preferences.edit();
                    //存入数据
                    editor.putBoolean("firststart", false);
                    //提交修改
                    editor.commit();

                }
                startActivity(intent);
                finish();
            }
        }, 3000);
    }

    @Override
    public void bindListener() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token clears every callback queued on this handler, including the delayed
        // navigation.
        handler.removeCallbacksAndMessages(null);
    }


}

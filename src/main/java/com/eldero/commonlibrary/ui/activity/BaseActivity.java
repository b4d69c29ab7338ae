/*
 * Supplies the shared behaviour of the app's activities: launch deduplication and forced logout in
 * onCreate, a title bar whose back, menu and title taps go to overridable hooks, toasts, a dialog
 * controller built on first use, and default handlers for the HTTP callback interface. Conflict
 * and account-removal notices arrive as intent extras in onCreate or onNewIntent. Once a notice is
 * shown, its flag is saved with the instance state, so a recreated activity logs out and finishes
 * instead of coming back. onCreate reads the theme's close animations, which finish() replays.
 * init() is not run by onCreate; it binds views and listeners once a content view exists.
 */
package com.eldero.commonlibrary.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.eldero.commonlibrary.R;
import com.eldero.commonlibrary.controller.DialogController;
import com.eldero.commonlibrary.net.okhttp.IRequestCallBack;
import com.eldero.commonlibrary.net.okhttp.RequestStates.ResultCode;
import com.eldero.commonlibrary.net.okhttp.Result;
import com.eldero.commonlibrary.presenter.AnimatePresenter;
import com.eldero.commonlibrary.presenter.BaseHttpPresenter;
import com.eldero.commonlibrary.ui.BaseApplication;
import com.eldero.commonlibrary.ui.toast.CustomToast;
import com.eldero.commonlibrary.util.StatusBarUtil;
import com.eldero.commonlibrary.util.SysUtil;

public abstract class BaseActivity extends CheckPermissionsActivity
        implements View.OnClickListener,IRequestCallBack{

    /** title的控件 **/
    protected ImageView backBtn;
    protected ImageButton menuBtn;
    protected TextView titleTv;
    protected View titleBar;

    protected InputMethodManager inputMethodManager;
    /**
     * Holds the runtime subclass name, not BaseActivity.
     */
    public String TAG = getClass().getName();
    protected Bundle savedInstanceState;
    protected DialogController dialogController;
    /**
     * Becomes true only after the conflict dialog was shown; onSaveInstanceState saves it under
     * isConflict.
     */
    public boolean isConflict = false;
    protected boolean isCurrentAccountRemoved = false;
    /**
     * Resource ids read from the theme in onCreate; both stay 0 if the theme defines none or if
     * finish runs before they are read, and overridePendingTransition(0, 0) plays no animation.
     */
    protected int activityCloseEnterAnimation;
    protected int activityCloseExitAnimation;
    //statusBar
    protected boolean useTNBar = true;



    //加入头部动画
    public AnimatePresenter animatePresenter = new AnimatePresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-root activity started by a MAIN/LAUNCHER intent means the task already runs the
        // app, for example when the launcher icon is tapped again, so it closes itself rather than
        // stacking a second copy.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                // 已经启动过APP
                finish();
                return;
            }
        }
        this.inputMethodManager = ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE));
        this.savedInstanceState = savedInstanceState;

        // These flags were written by onSaveInstanceState after a conflict or removal notice; a
        // recreated activity logs out and closes instead of restoring.
        if ((savedInstanceState != null) && savedInstanceState.getBoolean("account_removed", false)) {
            BaseApplication.getInstance().logout();
            finish();
            return;
        }
        if ((savedInstanceState != null) && savedInstanceState.getBoolean("isConflict", false)) {
            BaseApplication.getInstance().logout();
            finish();
            return;
        }
        // The shown flags stop a second notice, and conflict wins when both extras are set.
        if ((getIntent().getBooleanExtra("conflict", false)) && (!this.isConflictDialogShow)) {
            showConflictDialog();
        } else if ((getIntent().getBooleanExtra("account_removed", false)) && (!this.isAccountRemovedDialogShow)) {
            showAccountRemovedDialog();
        }
        //读取主题中的关闭动画

        TypedArray activityStyle = getTheme().obtainStyledAttributes(new int[] {android.R.attr.windowAnimationStyle});
        // The first read gives the window animation style id and the second reads the close enter
        // and exit animations from that style; each TypedArray is recycled after its read.
        int windowAnimationStyleResId = activityStyle.getResourceId(0, 0);
        activityStyle.recycle();

        activityStyle = getTheme().obtainStyledAttributes(windowAnimationStyleResId, new int[]{
                android.R.attr.activityCloseEnterAnimation, android.R.attr.activityCloseExitAnimation
        });

        activityCloseEnterAnimation = activityStyle.getResourceId(0, 0);
        activityCloseExitAnimation = activityStyle.getResourceId(1, 0);
        activityStyle.recycle();

    }

    protected void onSaveInstanceState(Bundle outState){
        // The bundle key isConflict differs from the intent extra conflict, while account_removed
        // is used for both.
        outState.putBoolean("isConflict",isConflict);
        outState.putBoolean("account_removed", isCurrentAccountRemoved);
        super.onSaveInstanceState(outState);
    }



    protected boolean isConflictDialogShow;
    protected boolean isAccountRemovedDialogShow;

    //被踢下线
    private void showConflictDialog(){
        // Set before anything else, so a repeated intent cannot open a second dialog even if the
        // alert below fails or the activity is finishing.
        isConflictDialogShow = true;
        BaseApplication.getInstance().clearUserInfo();
        if(!isFinishing()){
            try{
                getController().alert("下线通知", "同一帐号已在其他设备登录", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // Reached only if alert did not throw; a swallowed exception leaves isConflict
                // false, so nothing is saved for recreation.
                isConflict = true;
            }catch (Exception e){

            }
        }
    }
    private void showAccountRemovedDialog(){
        isAccountRemovedDialogShow = true;
        BaseApplication.getInstance().clearUserInfo();
        if(!isFinishing()){
            try{
                getController().alert("移除通知", "账号被删除", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                isCurrentAccountRemoved = true;
            }catch (Exception e){

            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Same checks as onCreate, for a conflict or removal signal delivered to an instance that
        // is already running.
        if((intent.getBooleanExtra("conflict", false))
                && (!isConflictDialogShow)){
            showConflictDialog();
        } else if((intent.getBooleanExtra("account_removed", false))
                && (!isAccountRemovedDialogShow)){
            showAccountRemovedDialog();
        }
    }

    /**
     * ButterKnife binds first, then bindViews finds the title-bar views, and registerEvent relies
     * on bindViews having already run.
     */
    protected void init(){
        ButterKnife.bind(this);
        if (useTNBar && getStatusColor() != 0){
            StatusBarUtil.setStatusBarColor(this,getStatusColor());
        }
        bindViews();
        registerEvent();
    }

    protected void bindViews(){
        backBtn = (ImageView)findViewById(R.id.title_bar_back);
        menuBtn = (ImageButton)findViewById(R.id.title_bar_menu);
        titleTv = (TextView)findViewById(R.id.title_bar_title);
        titleBar = findViewById(R.id.title_bar_root);
        // Tints the back icon with the title text colour so the two match.
        if (titleTv != null && backBtn != null){
            backBtn.setColorFilter(titleTv.getCurrentTextColor());
        }
    }

    protected void registerEvent(){
        if(backBtn != null){
            backBtn.setOnClickListener(this);
        }
        if(menuBtn != null){
            menuBtn.setOnClickListener(this);
        }
        if(titleBar != null){
            titleBar.setOnClickListener(this);
        }
    }

    protected void setBackBtn(int background){
        if(backBtn != null){
            backBtn.setImageResource(background);
            backBtn.setVisibility(View.VISIBLE);
        }
    }
    protected void setMenuBtn(int background){
        if(menuBtn != null){
            menuBtn.setImageResource(background);
            showMenu();
        }
    }
    protected void setTitleText(String text){
        if(titleTv != null){
            titleTv.setText(text);
        }
    }

    protected void hideMenu(){
        if(menuBtn != null){
            menuBtn.setVisibility(View.INVISIBLE);
        }
    }
    protected void showMenu(){
        if(menuBtn != null){
            menuBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Any exception from a click handler becomes a toast instead of propagating.
        try {
            onClickSecurity(v);
        }catch (Exception e){
            showToast("数据异常错误，请稍后再试");
        }

    }

    protected void onClickSecurity(View v){
        // Matched by view id, so only the first matching branch runs.
        if(backBtn != null && backBtn.getId() == v.getId()){
            onBackPressed();
        }
        else if(menuBtn != null && menuBtn.getId() == v.getId()){
            onMenuClicked();
        }
        else if(titleBar != null && titleBar.getId() == v.getId()){
            onTitleClicked();
        }
    }
        //默认空实现
    protected void onMenuClicked(){

    }
    protected void onTitleClicked(){

    }

    public void showToast(final String txt){
        // Posted to the UI thread, so it may be called from background callbacks.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CustomToast.showToast(BaseActivity.this, txt);
            }
        });
    }

    protected void showToast(String txt, Throwable e){
        // For example, txt "Load failed" with message "timeout" shows "Load failed(timeout)"; a
        // null message shows "(null)".
        showToast(txt + "(" + e.getMessage() + ")");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SysUtil.hideInput(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any loading dialog and cancels the presenter's request when a presenter exists.
        getController().dismissLoading(true);

        if (getHttpPresenter() != null){
            getHttpPresenter().cancelRequest();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    //返回需要采用http方式时候的presenter对象
    public abstract <P extends BaseHttpPresenter> P getHttpPresenter();


    //HTTP请求时候相关的默认方法
    @Override
    public void onAuthorFailed(Result r) {
        try {
            // AUTH_ERROR logs the user out with a toast, AUTH_FAILED shows an alert whose button
            // leaves the page via onBackPressed, and every other code goes to onRequestFailed. Any
            // exception, such as one from a missing head, is printed and dropped.
            switch (r.getHead().getCode()) {

                case ResultCode.AUTH_ERROR:
                    CustomToast.showToast(this, "登录失效，请重新登录");
                    BaseApplication.getInstance().logout();
                    break;

                case ResultCode.AUTH_FAILED: {
                    getController().alert("很抱歉，您当前没有权限访问当前页面", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            onBackPressed();
                        }
                    });
                    break;
                }
                default:
                    onRequestFailed(r);
                    break;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }



    //响应失败，返回消息不OK
    @Override
    public void onRequestFailed(Result r) {

    }

    //响应成功，返回消息Ok
    @Override
    public void onRequestSuccessful(Result r) {

    }

    //全部结束，收尾的东西
    @Override
    public void onHttpResponse() {
        // Called when a request has ended, so the loading dialog closes here.
        getController().dismissLoading();
    }

    protected int getStatusColor(){
        // A return of 0 disables the status bar tint in init; subclasses return a colour value to
        // enable it.
        return 0;
    }


    public DialogController getController(){
        // Built on first use; cancelling any of its dialogs cancels the current HTTP request, so
        // getHttpPresenter must not return null once a dialog can be cancelled.
        if (this.dialogController == null){
            this.dialogController = new DialogController(this);
            this.dialogController.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    getHttpPresenter().cancelRequest();
                }
            });
        }

        return this.dialogController;
    }

    public  void finish(){
        super.finish();
        // Applies the theme's close animations to every finish, including the early finishes in
        // onCreate.
        overridePendingTransition(activityCloseEnterAnimation,activityCloseExitAnimation);
    }


}

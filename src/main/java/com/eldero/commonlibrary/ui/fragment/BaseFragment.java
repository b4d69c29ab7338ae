/*
 * A base fragment that keeps the inflater and UI thread from onCreateView, then inflates a layout
 * in init, binds ButterKnife and calls the bindViews and registerEvent hooks. Toasts go through
 * CustomToast and are posted to the main looper when called off the UI thread. Loading dialogs and
 * alerts come from a DialogController, borrowed from a BaseActivity host or otherwise created here
 * with a cancel listener that cancels this fragment's request. On the HTTP callbacks, every
 * response dismisses loading, and auth failures are dispatched by result code. On destroy it
 * cancels the presenter's request and dismisses loading.
 */
package com.eldero.commonlibrary.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.eldero.commonlibrary.controller.DialogController;
import com.eldero.commonlibrary.net.okhttp.IRequestCallBack;
import com.eldero.commonlibrary.net.okhttp.RequestStates.ResultCode;
import com.eldero.commonlibrary.net.okhttp.Result;
import com.eldero.commonlibrary.presenter.AnimatePresenter;
import com.eldero.commonlibrary.presenter.BaseHttpPresenter;
import com.eldero.commonlibrary.ui.BaseApplication;
import com.eldero.commonlibrary.ui.activity.BaseActivity;
import com.eldero.commonlibrary.ui.toast.CustomToast;

import rx.Subscription;

public abstract class BaseFragment extends Fragment implements View.OnClickListener, BaseHttpPresenter.IRequest, IRequestCallBack {
	
	public String TAG = getClass().getName();
    /**
     * Static, so all fragments share one instance. Each init replaces it.
     */
    public static Subscription rxSubscription;
	protected LayoutInflater inflater;
	protected View root;
	/**
	 * Used by showToast to decide whether it can touch the UI directly.
	 */
	private Thread mUiThread;
	public AnimatePresenter animatePresenter =new AnimatePresenter();

	protected Subscription subscription;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		// 得到绘制UI线程,在更新UI方面用到此线程对象
		mUiThread = Thread.currentThread();
		// The base Fragment supplies no view here, so a subclass must return its own, for example
		// the result of init.
		return super.onCreateView(inflater, container, savedInstanceState);
	}


	/**
	 * Requires onCreateView to have run first, because inflater is null before then. Inflating
	 * with a null parent means the layout's root layout params are not applied against a
	 * container.
	 */
	protected View init(int layoutId) {

		root = inflater.inflate(layoutId, null);
		ButterKnife.bind(this, root);

		bindViews();
		registerEvent();
        // This subscription's isUnsubscribed always returns false and its unsubscribe does
        // nothing, so the check in onDestroy always passes and has no effect.
        rxSubscription = new Subscription() {
            @Override
            public void unsubscribe() {

            }

            @Override
            public boolean isUnsubscribed() {
                return false;
            }
        };

		return root;
	}

    public void bindViews() {

	}
	
    public void registerEvent() {

	}

    protected Unbinder unbinder;

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unsubscribe();
	}

	/**
	 * Unsubscribes only this instance's subscription, and only if one was set and is still active.
	 * It is called from onDestroyView.
	 */
	protected void unsubscribe(){
		if(subscription!=null&&!subscription.isUnsubscribed()){
			subscription.unsubscribe();
		}
	}
	
	/**
	 * widget 点击事件监听方法 
	 * 在调用 setOnClickListener 中监听 view
	 */
	protected void onClickSecurity(View v) {

	}

    /**
     * Appends the exception message in parentheses, e.g. "Save failed" with message "timeout"
     * shows "Save failed(timeout)".
     */
    protected void showToast(String txt,Throwable e){
        showToast(txt+"("+e.getMessage()+")");
    }
	
	protected void showToast(final String text) {
		// If mUiThread is still null, no thread matches, so the toast is always posted to the main
		// looper.
		if (Thread.currentThread() == mUiThread) {
			CustomToast.showToast(BaseApplication.getInstance().getApplicationContext(),text);
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					CustomToast.showToast(BaseApplication.getInstance().getApplicationContext(),text);
				}
			});
		}
	}

	@Override
	@Deprecated
	public void onClick(View v) {
		// Any exception from a subclass click handler is caught and shown as a generic error toast
		// instead of propagating.
		try {
			onClickSecurity(v);
		} catch (Exception e) {
			showToast("数据异常错误，请稍后再试");
		}
	}

	/* 当当前 Fragment 被隐藏显示在其他 Fragment 上方时，其生命周期 onPause()回调并不会执行 所以此处重写此方法控制 ProgressBar 在 Fragment 隐藏时消失*/
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Hiding does not trigger onPause, so the loading indicator is dismissed immediately here.
		if (hidden)   getController().dismissLoading(true);
	}

	@Override
    public void onDestroy() {
        super.onDestroy();
       if (!rxSubscription.isUnsubscribed()) rxSubscription.unsubscribe();

        //取消网络请求
        if (getHttpPresenter()!=null) getHttpPresenter().cancelRequest();
		// Immediate dismissal, so no loading dialog outlives the fragment.
		getController().dismissLoading(true);

		if(unbinder!=null) unbinder.unbind();
    }
	
	/**
	 * ProgressDialog 相关功能
	 * 
	 */
	public void displayLoading() {
		displayLoading(null);
	}

	public void displayLoading(String text) {
		getController().displayLoading(text);
	}

	public void dismissLoading() {
		// The one-argument form uses non-immediate dismissal as its default.
		dismissLoading(false);
	}

	public void dismissLoading(boolean immediately) {
		getController().dismissLoading(immediately);
	}

	/**
	 * 请求网络失败调用此方法
	 * @param result
	 */
	@Override
	public void onRequestFailed(Result result) {
		dismissLoading();
	}

	@Override
	public void onRequestSuccessful(Result result) {

	}

	@Override
	public void onHttpResponse() {
		// Runs on every HTTP response, so loading is dismissed before the success or failure
		// handling.
		getController().dismissLoading();
	}

	/**
	 * 返回结果 code 校验失败接口，code 校验失败后调用此方法处理提示内容
	 * @param result
	 */
	@Override
	public void onAuthorFailed(Result result) {
		try {
			// AUTH_ERROR shows a toast and logs out. AUTH_FAILED shows an alert whose OK acts as
			// back. Any other code goes to onRequestFailed. Exceptions, such as a result without a
			// head, are printed and swallowed.
			switch (result.getHead().getCode()) {
				case ResultCode.AUTH_ERROR:
					CustomToast.showToast(getContext(),"登录失效，请重新登录");
					BaseApplication.getInstance().logout();
					break;
				case ResultCode.AUTH_FAILED:
					getController().alert("很抱歉，您当前没有权限访问当前页面", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							getActivity().onBackPressed();
						}
					});
					break;
				default:
					onRequestFailed(result);
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected DialogController dialogController;
	/**
	 * Cached on first call. A BaseActivity host shares its own controller, so its fragments use
	 * the same dialogs. Otherwise a private controller is made whose cancel stops this fragment's
	 * HTTP request.
	 */
	public DialogController getController(){
		if(  dialogController == null ){
			if (getActivity() instanceof BaseActivity){
				dialogController = ((BaseActivity) getActivity()).getController();
			} else {
				dialogController = new DialogController(getContext());
				dialogController.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						getHttpPresenter().cancelRequest();
					}
				});
			}
		}
		return dialogController;
	}

	/**
	 * The generic return type lets callers assign the result to any presenter subtype without a
	 * cast.
	 */
	public abstract <P extends BaseHttpPresenter> P getHttpPresenter() ;

}

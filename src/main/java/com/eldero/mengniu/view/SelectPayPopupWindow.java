/*
 * A dialog offering two payment rows that share the caller's click listener, plus a close icon
 * that asks for confirmation before dismissing. The Activity constructor inflates
 * popupwindow_pay_order_confirm, passes AnimBottom as the theme and sizes the window to the screen
 * width. The other constructor sets only the theme and no content.
 */
package com.eldero.mengniu.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eldero.commonlibrary.util.DialogUtil;
import com.eldero.mengniu.R;

/**
 * 选择支付页面
 */
public class SelectPayPopupWindow extends Dialog {

	private View mMenuView;
	private ImageView iv_order_confirm_pay_way_close;
	private RelativeLayout rl_order_confirm_alipay;
	private RelativeLayout rl_order_confirm_wechat;
	/**
	 * Used for DialogUtil and display metrics; set only by the Activity constructor.
	 */
	private Activity context;

	public SelectPayPopupWindow(Context context, int themeResId) {
		super(context, themeResId);
	}

	public SelectPayPopupWindow(final Activity context,
			View.OnClickListener itemsOnClick) {
		this(context, R.style.AnimBottom);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popupwindow_pay_order_confirm,
				null);
		iv_order_confirm_pay_way_close = (ImageView) mMenuView
				.findViewById(R.id.iv_order_confirm_pay_way_close);
		rl_order_confirm_alipay = (RelativeLayout) mMenuView
				.findViewById(R.id.rl_order_confirm_alipay);
		rl_order_confirm_wechat = (RelativeLayout) mMenuView
				.findViewById(R.id.rl_order_confirm_wechat);
		// 设置按钮监听
		rl_order_confirm_alipay.setOnClickListener(itemsOnClick);
		rl_order_confirm_wechat.setOnClickListener(itemsOnClick);
		// The close icon does not dismiss directly: the listener given to showConfirmDialog
		// dismisses this dialog, and null is passed as the other listener.
		iv_order_confirm_pay_way_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogUtil dialogUtil = new DialogUtil(context);
				dialogUtil.showConfirmDialog("", "取消支付吗？",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dismiss();
							}
						}, null);

			};
		});
		// 设置弹窗的View
		this.setContentView(mMenuView);
		this.setCanceledOnTouchOutside(false);
		// With outside touches and back presses disabled, the close-icon confirmation is the only
		// path shown here that dismisses it.
		this.setCancelable(false);
		// 设置弹窗的宽度和位置
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics d = context.getResources().getDisplayMetrics();
		// Width spans the screen; y is set to the full screen height as the window's vertical
		// offset.
		lp.width = d.widthPixels;
		lp.y = d.heightPixels;
		dialogWindow.setAttributes(lp);
	}

	@Override
	public void show() {
		super.show();
	}

}

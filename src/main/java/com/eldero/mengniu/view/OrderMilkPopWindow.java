/*
 * A full-screen popup for choosing a WheelView item and a quantity on a NumberPicker, returned
 * through Callback when confirm is tapped. The constructor inflates order_milk_deliver and sets
 * the picker's minimum and value to 1; initData then loads the wheel, and bindListener wires the
 * buttons and picker. amount follows the picker through onNumberPickerChanged and witch follows
 * the wheel's selection; both are passed on only when confirm is pressed.
 */
package com.eldero.mengniu.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.eldero.mengniu.R;

import java.util.ArrayList;
import java.util.List;

public class OrderMilkPopWindow extends PopupWindow implements View.OnClickListener,NumberPicker.IOnNumberPickerChangedListener{

	private ImageView iv_order_milk_close;
	private Button but_order_milk_confirm;
	private WheelView wv_order_milk;
	private List<CharSequence[]> strList = new ArrayList<CharSequence[]>();
	private Context mContext;
	private View contentView;
	private NumberPicker np;
	/**
	 * Wheel index with OFFSET removed; stays 0 until the wheel reports a selection.
	 */
	private int witch;
	private int amount = 0;
	private Callback callback;
	private final int OFFSET = 2;
	private static final int REQUEST_CODE = 2;
	private static final int RESULT_CODE = 102;

	public OrderMilkPopWindow(Context context ,List<CharSequence[]> tempList,Callback callback) {
		mContext = context;
		this.callback = callback;
		strList = tempList;

		contentView = LayoutInflater.from(mContext).inflate(R.layout.order_milk_deliver, null);

		iv_order_milk_close = (ImageView) contentView.findViewById(R.id.iv_order_milk_close);
		but_order_milk_confirm = (Button) contentView.findViewById(R.id.but_order_milk_confirm);
		wv_order_milk = (WheelView) contentView.findViewById(R.id.wv_order_milk);
		np = (NumberPicker) contentView.findViewById(R.id.but_order_milk_number_numberpicker);
		np.setMinNumber(1);
		np.setIntNumber(1);
		// Read back after setIntNumber so amount starts at 1 even if the picker listener never
		// fires.
		amount = np.getIntNumber();

		initData();
		bindListener();

		this.setContentView(contentView);

		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);

		this.setFocusable(true);

		// 动画效果
		this.setAnimationStyle(R.style.AnimBottom);

		ColorDrawable dw = new ColorDrawable(0xB0000000);

		this.setBackgroundDrawable(dw);
		this.setTouchable(true);

		// 点击弹窗内容区域以上的位置时关闭弹窗
		contentView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// The top of pop_order_milk_layout marks where the panel begins; only an ACTION_UP
				// above it dismisses, and returning true consumes every touch reaching the content
				// root.
				int height = contentView.findViewById(R.id.pop_order_milk_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});

	}

	public void initData() {
		wv_order_milk.setOffset(OFFSET);
		wv_order_milk.setItems(strList);
		wv_order_milk.setSeletion(0);
		wv_order_milk.setOnWheelViewListener(new WheelView.OnWheelViewListener() {

			@Override
			public void onSelected(int selectedIndex, CharSequence[] item) {
				// Subtracts OFFSET from the index the wheel reports, e.g. index 3 gives witch 1.
				witch = selectedIndex - OFFSET;
			}
		});
	}

	public void bindListener(){
		iv_order_milk_close.setOnClickListener(this);
		but_order_milk_confirm.setOnClickListener(this);
		np.setOnNumberPickerChangedListener(this);
	}

	public interface Callback {
		public void onUpdate(int amount, int witch);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_order_milk_close:
			dismiss();
			break;
		case R.id.but_order_milk_confirm:
			// The popup is dismissed before the callback, which receives the latest amount and
			// witch values.
			dismiss();
			if (callback != null) {
				callback.onUpdate(amount, witch);
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onNumberPickerChanged(int current) {
		amount = current;
	}


	public Callback getCallback() {
		return callback;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

}

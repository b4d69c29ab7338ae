/*
 * A toggle-style button built from an ImageView whose background shows the state and a TextView
 * label pinned beneath it, with an optional count badge at the right edge. Only the two-argument
 * constructor adds the child views and reads the custom_attr attributes; the other constructors
 * add no children. The checked flag drives updateBg and updateTextColor, which pick index 1 or 0
 * of bgs and textCheckColor or textColor. A click flips the flag and notifies the listener, while
 * setChecked updates the look without notifying.
 */
package com.eldero.mengniu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.mengniu.R;

public class MyRadioButton extends RelativeLayout {

	private boolean checked = false;
	private TextView tv_text;
	private int textColor;
	private int textCheckColor;
	/**
	 * Background resource ids: index 0 is shown when unchecked, index 1 when checked.
	 */
	private int[] bgs = new int[2];
	private ImageView btn_image;
	private OnCheckedChangedListener onCheckedChangedListener;
	/**
	 * True only when the counter attribute was set; count_text is created only then, so
	 * updateCounter checks this first.
	 */
	private boolean counter = false;
	private TextView count_text;
	/**
	 * View id taken from the rbId attribute, or View.NO_ID; this is the id the listener receives.
	 */
	private int id;

	public MyRadioButton(Context context) {
		super(context);
	}

	public MyRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutParams imageParam = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		LayoutParams textParam = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		imageParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		imageParam.setMargins(0, 10, 0, 0);

		textParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		textParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		textParam.setMargins(0, 5, 0, 10);
		btn_image = new ImageView(context);
		tv_text = new TextView(context);
		btn_image.setLayoutParams(imageParam);
		tv_text.setLayoutParams(textParam);

		addView(btn_image);
		addView(tv_text);

		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.custom_attr);
		counter = ta.getBoolean(R.styleable.custom_attr_counter, false);
		if (counter) {
			LayoutParams counterParam = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			counterParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			count_text = new TextView(context);
			count_text.setLayoutParams(counterParam);
			addView(count_text);
			count_text.setGravity(Gravity.CENTER);
			count_text.setTextColor(getResources().getColor(
					R.color.white));
			count_text.setTextSize(10);
			count_text.setVisibility(View.GONE);
		}
		// A resource reference yields an id above 0 and its string is loaded; a literal string
		// gives the default 0, so the raw attribute text is used instead.
		int text_res = ta.getResourceId(R.styleable.custom_attr_text, 0);
		if (text_res > 0) {
			tv_text.setText(ta.getResources().getString(text_res));
		} else {
			tv_text.setText(ta.getString(R.styleable.custom_attr_text));
		}
		textColor = ta.getColor(R.styleable.custom_attr_textColor,
				getResources().getColor(R.color.radio_text_color));
		textCheckColor = ta.getColor(R.styleable.custom_attr_textCheckColor,
				getResources().getColor(R.color.radio_text_check_color));
		// The size is read as a float attribute with 12 as default; TextView.setTextSize(float)
		// treats it as scaled pixels.
		tv_text.setTextSize(ta.getFloat(R.styleable.custom_attr_textSize, 12));

		tv_text.setTextColor(textColor);
		id = ta.getResourceId(R.styleable.custom_attr_rbId, View.NO_ID);
		if (id != View.NO_ID) {// 设置了id
			setId(id);
		}

		checked = ta.getBoolean(R.styleable.custom_attr_checked, false);
		// The fallbacks are color resources, which setBackgroundResource also accepts.
		bgs[0] = ta.getResourceId(R.styleable.custom_attr_bg, R.color.radio_text_color);
		bgs[1] = ta.getResourceId(R.styleable.custom_attr_bgChecked, R.color.red);// btn_bg_checked
		this.updateBg();
		updateTextColor(textColor, textCheckColor);
		this.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A click always toggles, so clicking a checked button unchecks it.
				checked = !checked;
				updateBg();
				updateTextColor(textColor, textCheckColor);
				if (onCheckedChangedListener != null) {
					// The reported id is the rbId value, which is View.NO_ID when that attribute
					// was absent.
					onCheckedChangedListener.onCheckedChaged(id, checked);
				}
			}
		});
		// Recycling here is fine because the click listener reads only the copied fields, never
		// the TypedArray.
		ta.recycle();
	}

	public MyRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setText(String text) {
		this.tv_text.setText(text);
	}

	/**
	 * Changes the label color only until the next updateTextColor call, which reapplies the stored
	 * textColor or textCheckColor.
	 */
	public void setTextColor(int resource) {
		this.tv_text.setTextColor(resource);
	}

	public void setTextSize(float size) {
		this.tv_text.setTextSize(size);
	}

	/**
	 * Refreshes background and text color but does not call the listener, unlike a click.
	 */
	public void setChecked(boolean checked) {
		this.checked = checked;
		updateBg();
		updateTextColor(textColor, textCheckColor);
	}

	/**
	 * Only stores the id; the image changes on the next setChecked or click.
	 */
	public void setCheckedBg(int id) {
		bgs[1] = id;
	}

	public void setUnCheckedBg(int id) {
		bgs[0] = id;
	}

	private void updateBg() {
		if (checked) {
			btn_image.setBackgroundResource(bgs[1]);
		} else {
			btn_image.setBackgroundResource(bgs[0]);
		}
	}

	private void updateTextColor(int color, int checkColor) {
		if (checked) {
			setTextColor(checkColor);
		} else {
			setTextColor(color);
		}
	}

	public void updateCounter(String count) {
		if (counter) {
			// Shows the badge only for a positive number, e.g. "3" is shown while "0" or an empty
			// string hides it; a non-numeric string makes Integer.parseInt throw
			// NumberFormatException.
			if (!TextUtils.isEmpty(count) && Integer.parseInt(count) > 0) {
				count_text.setVisibility(View.VISIBLE);
				count_text.setText(count);
			} else {
				count_text.setVisibility(View.GONE);
				count_text.setText(count);
			}
		}
	}

	/**
	 * Arrays shorter than two are ignored; like setCheckedBg, the new ids take effect on the next
	 * state refresh.
	 */
	public void setBg(int[] bgs) {
		if (bgs.length >= 2) {
			this.bgs[0] = bgs[0];
			this.bgs[1] = bgs[1];
		}
	}

	/** 设置选中状态监听 **/
	public void setOnCheckChangedListener(
			OnCheckedChangedListener onCheckedChangedListener) {
		this.onCheckedChangedListener = onCheckedChangedListener;
	}

	public interface OnCheckedChangedListener {
		/** 选中状态改变回调 **/
		void onCheckedChaged(int id, boolean isChecked);
	}

}

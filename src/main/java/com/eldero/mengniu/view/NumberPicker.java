/*
 * A minus/plus stepper around an EditText holding an integer bounded by minNumber and maxNumber, 0
 * to 9999 by default. Buttons step the value through setIntNumber and notify the listener
 * directly, while typed edits notify through afterTextChanged. setIntNumber raises isCodeInput
 * around its setText, so the TextWatcher callback that setText triggers synchronously is ignored
 * and no second notification is sent.
 */
package com.eldero.mengniu.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.eldero.mengniu.R;

public class NumberPicker extends RelativeLayout implements View.OnClickListener, TextWatcher{
	
	private Context context;
    private View root;
    private Button minusBtn;
    private Button plusBtn;
    private EditText numberEt;
    private int minNumber = 0;
    private int maxNumber = 9999;
    private NumberPicker.IOnNumberPickerChangedListener listener;
    /**
     * True only while setIntNumber is writing the field.
     */
    private boolean isCodeInput;
    
	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}
	
	public NumberPicker(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	private void init()
	{
		root = inflate(context, R.layout.number_picker, this);
		
		minusBtn = (Button) root.findViewById(R.id.number_picker_minus_button);
		plusBtn = (Button) root.findViewById(R.id.number_picker_plus_button);
		numberEt = (EditText) root.findViewById(R.id.number_picker_number_edittext);
		
		minusBtn.setOnClickListener(this);
		plusBtn.setOnClickListener(this);
		numberEt.addTextChangedListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.number_picker_minus_button:
			int nowNumber = getIntNumber();
			nowNumber -= 1;
			// A step below the minimum is dropped: at value 1 with minimum 1, nowNumber becomes 0
			// and nothing changes.
			if(nowNumber >= getMinNumber())
			{
				setIntNumber(nowNumber);
				
				if(listener != null)
				{
					listener.onNumberPickerChanged(getIntNumber());
				}
			}
			
			break;
		
		case R.id.number_picker_plus_button:
			nowNumber = getIntNumber();
			nowNumber += 1;
			if(nowNumber <= getMaxNumber())
			{
				setIntNumber(nowNumber);
				
				if(listener != null)
				{
					listener.onNumberPickerChanged(getIntNumber());
				}
			}
			
			break;
			
		default:
			break;
		}
	}
	
	public int getIntNumber()
	{
		int number;
		try {
			// Empty, non-numeric or out-of-int-range text falls to the catch, which rewrites the
			// field to minNumber and returns that value.
			number = Integer.parseInt(numberEt.getText().toString().trim());
        } catch (Exception e) {
            setIntNumber(minNumber);
            number = minNumber;
        }
        return number;
	}
	
	private boolean isInputLegal(int n)
	{
		if(n >= getMinNumber() && n <= getMaxNumber())
			return true;
		return false;
	}
	
	public void setOnNumberPickerChangedListener(NumberPicker.IOnNumberPickerChangedListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// 仅在用户输入时回调，代码设置数值时不回调
		if(!isCodeInput){
			// An emptied field is not reported; typed values are reported as parsed, with no range
			// check, e.g. 12000 reaches the listener even with the 9999 maximum.
			if(s.length() != 0)
			{
				int number = getIntNumber();
				if(listener != null)
				{
					listener.onNumberPickerChanged(number);
				}
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	
	public interface IOnNumberPickerChangedListener
	{
		public void onNumberPickerChanged(int current);
	}

	public int getMinNumber() {
		return minNumber;
	}

	public void setMinNumber(int minNumber) {
		// The minimum is capped at the current maximum: with maximum 9999, setMinNumber(10000)
		// stores 9999. setMaxNumber does no such check, so call order matters.
		this.minNumber = minNumber>maxNumber ? maxNumber : minNumber;
	}

	public int getMaxNumber() {
		return maxNumber;
	}

	public void setMaxNumber(int maxNumber) {
		this.maxNumber = maxNumber;
	}
	
	public void setIntNumber(int num) {
		isCodeInput = true;
		// Out-of-range values are replaced by the minimum, e.g. setIntNumber(0) with minimum 1
		// shows 1.
		if(!isInputLegal(num)){
			numberEt.setText(minNumber+"");
		}else{
			numberEt.setText(num+"");
		}
		isCodeInput = false;
	}
}

/*
 * Splits the view's height into one equal slot per entry of letters and draws each entry centred
 * in its slot. onTouchEvent maps the finger's y onto the same slots, so what is drawn and what is
 * hit always match. The two share the index in choose: a touch sets it and redraws, onDraw
 * highlights it, and lifting or cancelling the finger resets it to -1 and hides the overlay. The
 * overlay and the listener are optional and are told only when the slot under the finger changes.
 */
package com.eldero.widget.actionbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Vertical index bar of letters (A-Z until setIndexText gives others). Touching or sliding over it
 * reports the letter under the finger and shows it in the overlay text view while touched.
 */
public class QuicLocationBar extends View {

    private List<String> letters = new ArrayList<>(Arrays.asList("A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
            "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"));
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index of the highlighted entry, or -1 when none; onTouchEvent keeps it within the list's
     * range.
     */
    private int choose = -1;
    private TextView overlay;
    private OnTouchingLetterChangedListener listener;

    public QuicLocationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // 12 sp converted to pixels for this display's density.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    public void setIndexText(ArrayList<String> indexText) {
        // Copies the given list, so later changes to the caller's list do not reach the bar; the
        // old choice is cleared because its index may not exist in the new list.
        letters = new ArrayList<>(indexText);
        choose = -1;
        invalidate();
    }

    public void setTextView(TextView overlay) {
        this.overlay = overlay;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.isEmpty()) {
            return;
        }
        // Each entry gets an equal share of the height, e.g. a 520 px bar with 26 letters gives 20
        // px per slot.
        float itemHeight = (float) getHeight() / letters.size();
        Paint.FontMetrics fm = paint.getFontMetrics();
        // fm.top is negative and fm.bottom positive relative to the baseline, so this offset puts
        // the middle of the glyph box at the middle of the slot.
        float baselineOffset = (itemHeight - fm.bottom - fm.top) / 2;
        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.DKGRAY);
            canvas.drawText(letters.get(i), getWidth() / 2f, i * itemHeight + baselineOffset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no entries nothing is consumed, and the gesture's later events are not delivered
        // here.
        if (letters.isEmpty()) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (overlay != null) {
                overlay.setVisibility(View.INVISIBLE);
            }
            invalidate();
            return true;
        }
        // Same slot arithmetic as onDraw: y = 250 on a 520 px bar with 26 letters gives 250 / 520
        // * 26 = 12.5, truncated to 12, which is "M".
        int index = (int) (event.getY() / getHeight() * letters.size());
        // Clamped because a slide can carry the finger above the top or below the bottom while the
        // gesture goes on.
        index = Math.max(0, Math.min(letters.size() - 1, index));
        // Only a change of slot is reported, so moving within one letter does not fire the
        // listener again.
        if (index != choose) {
            choose = index;
            String letter = letters.get(index);
            if (overlay != null) {
                overlay.setText(letter);
                overlay.setVisibility(View.VISIBLE);
            }
            if (listener != null) {
                listener.onTouchingLetterChanged(letter);
            }
            invalidate();
        }
        // Consuming every event keeps the move events of the gesture coming.
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}

package com.eldero.widget.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Borderless input with a single thin line along its bottom edge.
 */
public class LineEditText extends EditText {

    private final Paint linePaint = new Paint();

    public LineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A transparent background removes the default frame, so the drawn line is the only
        // border.
        setBackgroundColor(Color.TRANSPARENT);
        linePaint.setColor(Color.parseColor("#dddddd"));
        // The line is one density unit thick and never thinner than 1 px: 2 px at density 2, and 1
        // px at density 0.75.
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The line is drawn after the text so that it lies on top.
        super.onDraw(canvas);
        // The canvas scrolls with the text, so the line is drawn at the scrolled bottom-left.
        float y = getScrollY() + getHeight() - linePaint.getStrokeWidth() / 2;
        // The stroke is centred half its width above the bottom so it stays inside the view. A 2
        // px line is centred 1 px up.
        canvas.drawLine(getScrollX(), y, getScrollX() + getWidth(), y, linePaint);
    }
}

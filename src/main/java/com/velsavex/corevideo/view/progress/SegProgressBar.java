/*
 * Adds vertical marks on top of the standard progress bar drawing, each placed at a fraction of
 * the padded track width. Mark color and width come from onFinishInflate or from the setters.
 */
package com.velsavex.corevideo.view.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import java.util.LinkedList;
import java.util.List;

public class SegProgressBar extends ProgressBar {

    public int markColor;

    @Override
    public synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int pl = getPaddingLeft();
        int pr = getWidth() - getPaddingRight();
        int pt = getPaddingTop();
        int pb = getHeight() - getPaddingBottom();
        for (float mark : marks) {
            // A mark of 0.5 with left padding 10 and a right edge at 210 lands at x = 110.
            int x = (int) (mark * (pr - pl) + pl);
            // The integer halving means a markWidth of 3 draws only 2 px, from x-1 to x+1.
            canvas.drawRect(x - markWidth / 2, pt, x + markWidth / 2, pb, markPaint);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        markColor = Color.WHITE;
        // Android calls this only when the view is inflated from XML, so an instance built in code
        // keeps width 0 until setMarkWidth is called.
        markWidth = (int) (2 * getResources().getDisplayMetrics().density);
        markPaint.setColor(markColor);
        markPaint.setStyle(Paint.Style.FILL);
    }

    public void setMarkColor(int markColor) {
        this.markColor = markColor;
        markPaint.setColor(this.markColor);
    }

    public void setMarkWidth(int markWidth) {
        this.markWidth = markWidth;
    }

    public List<Float> marks = new LinkedList<>();
    public Paint markPaint = new Paint();
    public int markWidth;

    public SegProgressBar(Context context) {
        super(context);
    }

    public SegProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SegProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


}

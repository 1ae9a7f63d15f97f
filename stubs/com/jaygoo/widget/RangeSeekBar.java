/*
 * Stand-in for the jaygoo RangeSeekBar widget (served only by JitPack, not reachable here): a bar with
 * two thumbs over [min, max], kept at least `reserve` apart; a drag moves the nearer thumb.
 */
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps two thumb values in [min, max] and at least reserve apart by clamping the right value
 * first and then the left; a drag moves whichever thumb was nearer on touch-down, and each change
 * is passed to the listener.
 */
public class RangeSeekBar extends View {
    public float min, max = 100, reserve, left, right = 100;
    public OnRangeChangedListener listener;
    private boolean dragLeft;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    /**
     * The cells argument is ignored in this stub, so the thumbs move freely and never snap to cell
     * steps, unlike the jaygoo widget.
     */
    public void setRules(float min, float max, float reserve, int cells) {
        setRange(min, max, reserve);
    }

    public void setRange(float min, float max, float reserve) {
        this.min = min;
        this.max = max;
        this.reserve = reserve;
        setValue(left, right);
    }

    public void setValue(float leftValue, float rightValue) {
        set(leftValue, rightValue, false);
    }

    private void set(float l, float r, boolean fromUser) {
        right = Math.max(Math.min(r, max), min + reserve);
        left = Math.min(Math.max(l, min), right - reserve);
        if (listener != null) listener.onRangeChanged(this, left, right, fromUser);
        invalidate();
    }

    private float xOf(float v) {
        return getPaddingLeft() + (max > min ? (v - min) / (max - min) : 0) * (getWidth() - getPaddingLeft() - getPaddingRight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setColor(Color.LTGRAY);
        paint.setStrokeWidth(y / 3);
        canvas.drawLine(xOf(min), y, xOf(max), y, paint);
        paint.setColor(Color.rgb(255, 160, 0));
        canvas.drawLine(xOf(left), y, xOf(right), y, paint);
        canvas.drawCircle(xOf(left), y, y * 0.8f, paint);
        canvas.drawCircle(xOf(right), y, y * 0.8f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float x = e.getX(), w = getWidth() - getPaddingLeft() - getPaddingRight();
        float v = min + (w > 0 ? (x - getPaddingLeft()) / w : 0) * (max - min);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragLeft = Math.abs(x - xOf(left)) <= Math.abs(x - xOf(right));
                if (listener != null) listener.onStartTrackingTouch(this, dragLeft);
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragLeft) set(v, right, true); else set(left, v, true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) listener.onStopTrackingTouch(this, dragLeft);
                break;
        }
        return true;
    }
}

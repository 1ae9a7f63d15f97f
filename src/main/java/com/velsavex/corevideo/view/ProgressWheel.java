/*
 * Draws a light grey full ring, a blue arc over it and centred text. While spinning, a 90-degree
 * arc rotates with the clock and the view redraws itself about every 16 ms. Otherwise the arc
 * sweeps progress degrees clockwise from the top. setProgress leaves spinning mode, and
 * stopSpinning also resets the progress to 0.
 */
package com.velsavex.corevideo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A circular progress bar (0..360 degrees) with a text in the middle, or a spinning arc. */
public class ProgressWheel extends View {
    private final Paint rim = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bar = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private String text = "";
    private int progress;
    private boolean spinning;

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = getResources().getDisplayMetrics().density;
        rim.setStyle(Paint.Style.STROKE);
        rim.setStrokeWidth(8 * d);
        rim.setColor(Color.LTGRAY);
        // The bar copies the rim's stroke style and width, so both arcs are the same thickness;
        // only the colour differs.
        bar.set(rim);
        bar.setColor(Color.rgb(33, 150, 243));
        textPaint.setTextSize(18 * d);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.DKGRAY);
    }

    public void startSpinning() {
        spinning = true;
        invalidate();
    }

    public void stopSpinning() {
        spinning = false;
        progress = 0;
        invalidate();
    }

    public boolean isSpinning() {
        return spinning;
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    /** Degrees of the arc, 0..360. */
    public void setProgress(int degrees) {
        spinning = false;
        progress = degrees;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = rim.getStrokeWidth();
        // Insets the circle by the stroke width on each side so the stroke is not clipped. A
        // 200x300 view at density 2 has a 16 px stroke, so size is 168 and the bounds are
        // (16,66)-(184,234).
        float size = Math.min(getWidth(), getHeight()) - 2 * inset;
        bounds.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
        canvas.drawArc(bounds, 0, 360, false, rim);
        if (spinning) {
            // millis/3 modulo 360 turns the arc once every 1080 ms.
            canvas.drawArc(bounds, (System.currentTimeMillis() / 3) % 360, 90, false, bar);
            // Keeps redrawing only while spinning; once spinning is false, the next onDraw
            // schedules nothing.
            postInvalidateDelayed(16);
        } else {
            // -90 degrees is the top of the circle, so 90 progress fills the quarter from 12 to 3
            // o'clock.
            canvas.drawArc(bounds, -90, progress, false, bar);
        }
        // ascent is negative, so subtracting half of ascent plus descent centres the glyphs
        // vertically on the middle.
        canvas.drawText(text, getWidth() / 2f, getHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}

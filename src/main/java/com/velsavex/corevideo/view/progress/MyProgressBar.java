/*
 * Base drawing view for the progress bars here: it keeps a progress value, a shared fill paint and
 * its size cached from layout, and redraws whenever progress changes.
 */
package com.velsavex.corevideo.view.progress;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MyProgressBar extends View {

    public Paint paint = new Paint();
    public int progress;
    /**
     * These hold the last size passed to onSizeChanged and stay zero until the first layout.
     */
    public int width, height;

    public MyProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.YELLOW);
    }


    public int getProgress() {
        return progress;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

}

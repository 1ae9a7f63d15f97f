/*
 * Draws a trimmed range over a bar, reading start, end and progress as percentages of the view
 * width, and redraws after each setter call.
 */
package com.velsavex.corevideo.view.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import app.util.DebugLog;
import app.video.core.ResourceColors;

public class RangeProgressBar extends MyProgressBar {

    public int start, end;
    public int primaryColor;

    public RangeProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        primaryColor = context.getResources().getColor(ResourceColors.colorPrimary);
        // The defaults give a full 0 to 100 range, so no green shows until setStart or setEnd
        // narrows it.
        end = 100;
    }


    @Override
    public void onDraw(Canvas canvas) {


        paint.setColor(Color.GREEN);
        // Green marks the parts outside the range; with width 400 and start 25 the left block
        // spans 0 to 100 px.
        canvas.drawRect(0, 0, start * 1f / 100 * width, height, paint);
        canvas.drawRect(end * 1f / 100 * width, 0, width, height, paint);

        paint.setColor(Color.GRAY);
        canvas.drawRect(start * 1f / 100 * width, 0, end * 1f / 100 * width, height, paint);

        //progress


        if (progress > start) {
            paint.setColor(primaryColor);
            canvas.drawRect(start * 1f / 100 * width, 0, progress * 1f / 100 * width, height, paint);

        }

    }

    public void setEnd(int end) {
        DebugLog.log("setStartTimeMs() end:", end);
        this.end = end;
        invalidate();
    }

    public void setStart(int start) {
        DebugLog.log("setStartTimeMs() start:", start);
        this.start = start;
        invalidate();
    }

}

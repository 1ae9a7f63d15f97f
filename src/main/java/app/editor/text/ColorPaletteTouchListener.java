/*
 * Sets the preview text color from a palette strip: each touch slides the marker view to the
 * finger, maps the x position onto the palette bitmap's width and applies the pixel sampled there.
 */
package app.editor.text;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import app.util.DebugLog;

public class ColorPaletteTouchListener implements View.OnTouchListener {

    public final TextEditorFragment editor;
    public final LinearLayout.LayoutParams layoutParams;
    public final View colorIndicator;
    public final int paletteWidth;

    public ColorPaletteTouchListener(TextEditorFragment editor, LinearLayout.LayoutParams layoutParams, View view, int width) {
        this.editor = editor;
        this.layoutParams = layoutParams;
        this.colorIndicator = view;
        this.paletteWidth = width;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float x =event.getX(); //touch event
        this.layoutParams.leftMargin = (int) x -this.colorIndicator.getWidth()/2;
        this.colorIndicator.setLayoutParams(this.layoutParams);
        int mappedX = (int) ((x / (float)v.getWidth()) * (float) this.paletteWidth);
        if(mappedX > 0 && mappedX < this.paletteWidth) {
            // Row 10 is read, so the palette bitmap must be taller than ten pixels.
            int pixel = TextEditorFragment.getPalette(this.editor).getPixel(mappedX, 10);
            DebugLog.concat("setTextColor: ", pixel);
            TextEditorFragment.getPreviewText(this.editor).setTextColor(pixel);
        }
        // Consuming every event keeps move events coming after the initial down, so dragging
        // updates the color continuously.
        return true;
    }
}

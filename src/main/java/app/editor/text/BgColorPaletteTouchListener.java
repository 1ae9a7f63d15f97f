/*
 * Picks the preview text's background color from a palette strip: each touch moves a marker to the
 * finger, samples the palette bitmap at the matching column and paints the preview background with
 * that RGB under the editor's current background alpha. All of this state lives in
 * TextEditorFragment and is reached through its static accessors.
 */
package app.editor.text;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import app.util.DebugLog;

public class BgColorPaletteTouchListener implements View.OnTouchListener {
    public final TextEditorFragment editor;
    public final LinearLayout.LayoutParams layoutParams;
    public final View textColorIndicator;
    public final View bgColorIndicator;
    public final int paletteWidth;

    public BgColorPaletteTouchListener(TextEditorFragment editor, LinearLayout.LayoutParams layoutParams, View textColorIndicator, View bgColorIndicator, int paletteWidth) {
        this.editor = editor;
        this.layoutParams = layoutParams;
        this.textColorIndicator = textColorIndicator;
        this.bgColorIndicator = bgColorIndicator;
        this.paletteWidth = paletteWidth;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float x =event.getX(); //touch event
        this.layoutParams.leftMargin = (int) x -this.textColorIndicator.getWidth()/2;
        this.bgColorIndicator.setLayoutParams(this.layoutParams);
        // Scales the touch x from the view's width to the bitmap's width: x 150 on a 300 px view
        // over a 600 px bitmap gives column 300. Column 0 and any column at or past the bitmap
        // width are ignored.
        int mappedX = (int) ((x / (float)v.getWidth()) * (float) this.paletteWidth);
        if(mappedX > 0 && mappedX < this.paletteWidth) {
            TextEditorFragment.setBgColor(this.editor, TextEditorFragment.getPalette(this.editor).getPixel(mappedX, 10));
            // combine the current alpha with the RGB part of the picked color
            int bgColor = (TextEditorFragment.getBgAlpha(this.editor) << 24) + (TextEditorFragment.getBgColor(this.editor) & 0x00ffffff);
            DebugLog.concat("color setBackgroundColor: ", bgColor);
            TextEditorFragment.getPreviewText(this.editor).setBackgroundColor(bgColor);
        }
        return true;
    }
}

/*
 * Sets the text shadow color from a palette strip: a touch moves the marker, samples the palette
 * bitmap at the scaled x position and stores that color in the editor. It then removes any mask
 * filter or gradient shader from the preview paint. Finally it reapplies the shadow layer using
 * the editor's current radius, offsets and the new color.
 */
package app.editor.text;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class ShadowColorPaletteTouchListener implements View.OnTouchListener {
    public final TextEditorFragment editor;
    public final LinearLayout.LayoutParams layoutParams;
    public final View shadowColorIndicator;
    public final int paletteWidth;

    public ShadowColorPaletteTouchListener(TextEditorFragment editor, LinearLayout.LayoutParams layoutParams, View shadowColorIndicator, int paletteWidth) {
        this.editor = editor;
        this.layoutParams = layoutParams;
        this.shadowColorIndicator = shadowColorIndicator;
        this.paletteWidth = paletteWidth;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float x =event.getX(); //touch event
        this.layoutParams.leftMargin = (int) x - this.shadowColorIndicator.getWidth()/2;
        this.shadowColorIndicator.setLayoutParams(this.layoutParams);
        int mappedX = (int) ((x / (float)v.getWidth()) * (float) this.paletteWidth);
        if(mappedX > 0 && mappedX < this.paletteWidth) {
            TextEditorFragment.setShadowColor(this.editor, TextEditorFragment.getPalette(this.editor).getPixel(mappedX, 10));
            // Clearing the shader drops any gradient set by randomizeStyle, so the text returns to
            // its plain color beneath the shadow.
            TextEditorFragment.getPreviewText(this.editor).getPaint().setMaskFilter(null);
            TextEditorFragment.getPreviewText(this.editor).getPaint().setShader(null);
            TextEditorFragment.getPreviewText(this.editor).setShadowLayer(TextEditorFragment.getShadowRadius(this.editor), TextEditorFragment.getShadowX(this.editor), TextEditorFragment.getShadowY(this.editor), TextEditorFragment.getShadowColor(this.editor));
        }
        return true;
    }
}

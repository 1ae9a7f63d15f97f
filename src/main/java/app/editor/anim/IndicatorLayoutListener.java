/*
 * Positions a colour indicator once layout has finished. It centres the indicator over the first
 * horizontal position in the view whose sampled bitmap colour matches the target colour, then
 * unregisters itself so it runs only once.
 */
package app.editor.anim;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

public class IndicatorLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final OperationMenu editor;
    public final View view;
    public final int sourceWidth;
    public final int targetColor;
    public final LinearLayout.LayoutParams params;
    public final View target;

    public IndicatorLayoutListener(OperationMenu editor, View view, int sourceWidth, int targetColor, LinearLayout.LayoutParams params, View target) {
        this.editor = editor;
        this.view = view;
        this.sourceWidth = sourceWidth;
        this.targetColor = targetColor;
        this.params = params;
        this.target = target;
    }

    @Override
    public void onGlobalLayout() {
        // Width is read here rather than at construction so it is the laid-out size; a width of 0
        // skips the loop entirely.
        int width = this.view.getWidth();
        int i = 0;
        // Centre the indicator on the first column whose RGB matches the target colour
        while (true) {
            if (i >= width) {
                break;
            }
            // Scales view x to a bitmap column and samples row 10, as onColorTouch does: with view
            // width 720 and sourceWidth 200, i = 360 reads column 100.
            int xp = (int) (i * 1.0f / width * this.sourceWidth);
            if ((this.editor.bitmap.getPixel(xp, 10) & 16777215) == (this.targetColor & 16777215)) {
                this.params.leftMargin = i - (this.target.getWidth() / 2);
                this.target.setLayoutParams(this.params);
                break;
            }
            i++;
        }
        // Removed after the first pass whether or not a match was found; with no match the
        // indicator keeps its previous margin.
        this.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}

/*
 * An animator evaluator that moves a Rect by interpolating each of its four edges linearly between
 * the start and end rectangles.
 */
package ui.reorder;

import android.animation.TypeEvaluator;
import android.graphics.Rect;

import com.velsavex.corevideo.view.reorder.DynamicGridView;

public class RectEvaluator implements TypeEvaluator {
    public RectEvaluator(DynamicGridView grid) {
    }

    public Object evaluate(float fraction, Object startValue,
                           Object endValue) {
        Rect start = (Rect) startValue;
        Rect end = (Rect) endValue;
        int l = interpolate(start.left, end.left, fraction);
        int t = interpolate(start.top, end.top, fraction);
        int r = interpolate(start.right, end.right, fraction);
        int b = interpolate(start.bottom, end.bottom, fraction);
        // A new Rect is returned for each fraction, and neither input is changed.
        return new Rect(l, t, r, b);
    }

    public int interpolate(int start, int end, float fraction) {
        // Example: start 10, end 30 and fraction 0.25 give 10 + 0.25*20 = 15. The cast truncates
        // toward zero, so 15.9 becomes 15.
        return (int) (start + fraction * (end - start));
    }

}

/*
 * Shrinks a TextView's text size so that its text fits the content width within the view's line
 * limit, never going above the size the view had when the helper was built. Calling
 * setEnabled(true) attaches text and layout listeners that rerun applyAutoSize, while disabling
 * detaches them and restores the original size. applyAutoSize measures with a scratch paint; if
 * the text overflows at the maximum size, searchTextSize bisects between 0 and that maximum, and
 * the result is clamped up to the minimum. Registered listeners hear about each real change in
 * size.
 */
package app.textsize;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.SingleLineTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

public class AutoSizeTextHelper {
	public TextView textView;
    public float minTextSize;

    /**
     * This scratch paint is copied from the view's paint on each run, so measuring never alters
     * the paint the view draws with.
     */
    public TextPaint workPaint;
	/**
	 * Defaults to false, so no listeners are attached until setEnabled(true) is called.
	 */
	public boolean enabled;
	public int maxLines;
	public float originalTextSize;
	public float maxTextSize;
	public float precision;
	public boolean updating;
	public ArrayList<AutoSizeListener> listeners;
	public TextWatcher textWatcher;
	public View.OnLayoutChangeListener layoutListener;
	
    /**
     * Only stores the value. It neither resizes the text nor changes maxTextSize.
     */
    public final void setOriginalTextSize(float size) {
        if (originalTextSize != size) {
            originalTextSize = size;
        }
    }
	
    public float getMinTextSize() {
  		return minTextSize;
	}
	
   	public float getPrecision() {
  		return precision;
	}
	
    /**
     * Any change reapplies the size at once, even while the helper is disabled.
     */
    public AutoSizeTextHelper setPrecision(float precision) {
        if (this.precision != precision) {
            this.precision = precision;
            applyAutoSize();
        }

        return this;
    }
	
    /**
     * Converts the size to pixels, using the system resources when the view has no context.
     * Example: 8 in SP units with a scaledDensity of 2 gives 16 px.
     */
    public AutoSizeTextHelper setMinTextSize(int unit, float size) {
		Context context = this.textView.getContext();
        Resources res = Resources.getSystem();
        if (context != null) {
            res = context.getResources();
        }
        
        
        float px = TypedValue.applyDimension(unit, size, res.getDisplayMetrics());
        // Setting the same pixel value again skips the recompute.
        if (px != minTextSize) {
            minTextSize = px;
            applyAutoSize();
        }

        return this;
    }
	
    public AutoSizeTextHelper setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                textView.addTextChangedListener(textWatcher);
				textView.addOnLayoutChangeListener(layoutListener);
                applyAutoSize();
            } else {
                textView.removeTextChangedListener(textWatcher);
				textView.removeOnLayoutChangeListener(layoutListener);
                // Restores the size captured at construction, in pixels.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
            }
        }

        return this;
    }
	
    public final void applyAutoSize() {
        // The size before this run is kept so listeners can be told the old value.
        float textSize = this.textView.getTextSize();
        this.updating = true;
        TextView textView = this.textView;
        TextPaint workPaint = this.workPaint;
        float minTextSize = this.minTextSize;
        float maxTextSize = this.maxTextSize;
        int maxLines = this.maxLines;
        float precision = this.precision;
        // Only a finite, positive line limit can be fitted. Otherwise the size is left alone.
        if (maxLines > 0 && maxLines != Integer.MAX_VALUE) {
            int targetWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
            // The width is 0 before the first layout. The layout listener reruns this method once
            // the view has been sized.
            if (targetWidth > 0) {
                CharSequence text = textView.getText();
                TransformationMethod transformationMethod = textView.getTransformationMethod();
                if (transformationMethod != null) {
                    // Measures the text as it will be displayed, after any transformation such as
                    // the single-line one.
                    text = transformationMethod.getTransformation(text, textView);
                }
                Context context = textView.getContext();
                Resources res = Resources.getSystem();
                if (context != null) {
                    res = context.getResources();
                }
                DisplayMetrics displayMetrics = res.getDisplayMetrics();
                workPaint.set(textView.getPaint());
                workPaint.setTextSize(maxTextSize);
                // For a single line, the check is the measured width against the target width. For
                // more lines, it is the wrapped line count.
                if (maxLines == 1 && workPaint.measureText(text, 0, text.length()) > targetWidth) {
                    maxTextSize = AutoSizeTextHelper.searchTextSize(text, workPaint, targetWidth, maxLines, 0f, maxTextSize, precision, displayMetrics);
                } else {
                    // With COMPLEX_UNIT_PX, applyDimension returns the value unchanged.
                    workPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, maxTextSize, displayMetrics));
                    // This matches the StaticLayout parameters used in searchTextSize: spacing
                    // multiplier 1, extra spacing 0, and include padding.
                    if (new StaticLayout(text, workPaint, targetWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, true).getLineCount() > maxLines) {
                        maxTextSize = AutoSizeTextHelper.searchTextSize(text, workPaint, targetWidth, maxLines, 0f, maxTextSize, precision, displayMetrics);
                    }
                }
                // A search result below the minimum is raised to the minimum, so the text can
                // still overflow at that size.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize < minTextSize ? minTextSize : maxTextSize);
            }
        }

        this.updating = false;
        float newTextSize = this.textView.getTextSize();
        // Listeners are called only when the size really changed, and they receive the new size
        // first and the old size second.
        if (newTextSize != textSize && this.listeners != null) {
            for (AutoSizeListener listener : this.listeners) {
                listener.onTextSizeChanged(newTextSize, textSize);
            }
        }
    }

    // binary search for the largest text size that fits the width within maxLines
    public static float searchTextSize(CharSequence text, TextPaint paint, float targetWidth, int maxLines, float min, float max, float precision, DisplayMetrics displayMetrics) {
        // Expects min <= max. Each call halves the [min, max] interval.
        float mid = (min + max) / 2;
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, mid, displayMetrics));
        StaticLayout layout = null;
        // With a one-line limit no layout is built and lines stays 1, so only the width test below
        // decides the direction.
        int lines = 1;
        if (maxLines != 1) {
            layout = new StaticLayout(text, paint, ((int) targetWidth), Layout.Alignment.ALIGN_NORMAL, 1f, 0f, true);
            lines = layout.getLineCount();
        }
        // Too many lines means mid is too large, so the search continues in the lower half.
        if (lines > maxLines) {
            if (max - min < precision) {
                return min;
            } else {
                return AutoSizeTextHelper.searchTextSize(text, paint, targetWidth, maxLines, min, mid, precision, displayMetrics);
            }
        } else if (lines < maxLines) {
            return AutoSizeTextHelper.searchTextSize(text, paint, targetWidth, maxLines, mid, max, precision, displayMetrics);
        } else {
            // With exactly maxLines lines, the widest line decides the direction.
            float maxLineWidth = 0.0f;
            if (maxLines == 1) {
                maxLineWidth = paint.measureText(text, 0, text.length());
            } else {
                for (int lineIdx = 0; lineIdx < lines; lineIdx += 1) {
                    if (layout.getLineWidth(lineIdx) > maxLineWidth) {
                        maxLineWidth = layout.getLineWidth(lineIdx);
                    }
                }
            }

            // The search stops once the interval is under the precision and returns its lower
            // bound. Example: with max 40 and precision 0.5, the interval goes 40, 20, 10, 5, 2.5,
            // 1.25, 0.625, 0.3125, so it stops on the eighth call.
            if (max - min < precision) {
                return min;
            } else if (maxLineWidth > targetWidth) {
                return AutoSizeTextHelper.searchTextSize(text, paint, targetWidth, maxLines, min, mid, precision, displayMetrics);
            } else if (maxLineWidth < targetWidth) {
                return AutoSizeTextHelper.searchTextSize(text, paint, targetWidth, maxLines, mid, max, precision, displayMetrics);
            } else {
                // A line that exactly fills the target width returns mid directly.
                return mid;
            }
        }
    }
	
	public AutoSizeTextHelper(TextView textView) {
		this.textWatcher = new AutoSizeTextHelper.AutoSizeTextWatcher();
		this.layoutListener = new AutoSizeTextHelper.LayoutChangeListener();
        this.textView = textView;
        // scaledDensity turns the default minimum of 8 into a pixel value that follows the user's
        // font scale.
        float scaledDensity = textView.getContext().getResources().getDisplayMetrics().scaledDensity;


        int maxLines;
        this.workPaint = new TextPaint();
        float textSize = textView.getTextSize();
        if (this.originalTextSize != textSize) {
            this.originalTextSize = textSize;
        }

        TransformationMethod transformationMethod = textView.getTransformationMethod();
        // A single-line transformation means a one-line limit, whatever the view's maxLines says.
        if (transformationMethod != null && (transformationMethod instanceof SingleLineTransformationMethod)) {
            maxLines = 1;
        }
		
        else {
            maxLines = textView.getMaxLines();
        }
		
		this.maxLines=maxLines;
        // Example: a scaledDensity of 3 gives a minimum of 24 px.
        this.minTextSize = 8 * scaledDensity;
        // The maximum starts at the original size, so auto-sizing only shrinks the text and never
        // enlarges it.
        this.maxTextSize = this.originalTextSize;
        // Bisection stops when the remaining interval is under 0.5 px.
        this.precision = 0.5f;
	}

    private class LayoutChangeListener implements View.OnLayoutChangeListener {
        @Override
        public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Each layout pass refits the text against the new width.
            applyAutoSize();
        }
    }

    private class AutoSizeTextWatcher implements TextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each edit refits the text as soon as it changes.
            applyAutoSize();
        }
    }

    /**
     * Callback for size changes made by applyAutoSize, with sizes in pixels.
     */
    public interface AutoSizeListener {
        void onTextSizeChanged(float newTextSize, float oldTextSize);
    }
}

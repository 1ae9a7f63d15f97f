/*
 * TextView that builds an AutoSizeTextHelper bound to itself with auto sizing on; refitText runs
 * the helper's fitting again on demand.
 */
package com.velsavex.corephoto.view.autofittext;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import app.textsize.AutoSizeTextHelper;

/** A TextView whose text shrinks to fit its width (AutoSizeTextHelper). */
public class AutofitTextView extends TextView {
    public final AutoSizeTextHelper helper;

    public AutofitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        helper = new AutoSizeTextHelper(this).setEnabled(true);
    }

    public void refitText() {
        helper.applyAutoSize();
    }
}

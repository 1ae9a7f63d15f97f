/*
 * Stand-in for Google Mobile Ads' banner view (not served here): an empty banner that never shows an ad
 * and, having no child, takes no room.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public void destroy() {
    }

    public void setAdSize(AdSize size) {
    }

    public void setAdUnitId(String id) {
    }

    /** No ad is ever loaded: the view stays empty. */
    public void loadAd(AdRequest request) {
    }
}

/*
 * Stand-in for Google Mobile Ads' banner view (not served here): an empty view that never shows an ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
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

/*
 * Stand-in for Google Mobile Ads (not served here): initialising does nothing, no ad is ever loaded.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, String applicationId) {
    }
}

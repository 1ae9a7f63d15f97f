/*
 * Stand-in for the app's Audience Network native-ad loader: the served SDK 5.1.0 fails bytecode
 * verification under Robolectric, so this loader never requests or fills an ad.
 */
package app.ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.facebook.ads.NativeAdsManager;

public class NativeAdLoader {
    public NativeAdsManager adsManager;
    public ViewGroup scrollView;

    public NativeAdLoader(Activity activity, ViewGroup container, boolean large) {
        this.scrollView = container;
    }
}

package app.ads;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.Logger;

import com.brivovia.photoslideshow.R;
import com.facebook.ads.AdError;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;

/** Loads one Audience Network native ad and shows it in the container. */
public class NativeAdLoader implements NativeAdsManager.Listener {
    public final Activity activity;
    public final boolean large;
    public NativeAdsManager adsManager;
    public ViewGroup scrollView;

    public NativeAdLoader(Activity activity, ViewGroup container, boolean large) {
        this.activity = activity;
        this.large = large;
        this.scrollView = container;
        if (container != null) {
            adsManager = new NativeAdsManager(activity, activity.getString(R.string.fb_native_placement_id), 1);
            adsManager.setListener(this);
            adsManager.loadAds();
        }
    }

    @Override
    public void onAdsLoaded() {
        if (scrollView == null || adsManager == null) return;
        NativeAd ad = adsManager.nextNativeAd();
        TextView view = new TextView(activity);
        view.setText(ad.getAdvertiserName() + "\n" + ad.getAdBodyText());
        scrollView.addView(view);
        ad.registerViewForInteraction(view, new MediaView(activity));
    }

    @Override
    public void onAdError(AdError error) {
        Logger.log("NativeAdLoader " + error.getErrorMessage());
    }
}

package app.ads;

import android.app.Activity;
import android.view.ViewGroup;

import app.resources.StringResources;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Loads a banner into the container view of the activity; adView stays null without a container.
 */
public class BannerAd {
    public AdView adView;

    public BannerAd(Activity activity, int containerViewId) {
        ViewGroup container = activity.findViewById(containerViewId);
        if (container == null) return;
        adView = new AdView(activity);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(activity.getString(StringResources.banner_admob_id));
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}

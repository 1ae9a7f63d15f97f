/*
 * A video player activity that places a banner ad in the adv_ll container and destroys the
 * banner's view when the activity itself is destroyed.
 */
package ui.gallery;

import app.ads.BannerAd;
import app.resources.VideoPlayerActivity;

import com.google.android.gms.ads.AdView;

public class AdHostActivity extends VideoPlayerActivity {
    public BannerAd adLoader;
    @Override
    public void initAds() {
        adLoader = new BannerAd(this, ViewIds.adv_ll);
    }

    @Override
    public void onDestroy() {
        if (null != adLoader) {
            AdView adView = adLoader.adView;
            if (adView != null) {
                adView.destroy();
                // Nulling the view after destroy keeps later code from using a destroyed ad.
                adLoader.adView = null;
            }
        }
        super.onDestroy();
    }
}

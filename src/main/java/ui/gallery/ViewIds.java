/*
 * Exposes the app's generated view ids as constants of this package, so its code can name the
 * native-ad views, the photo image and the two layout containers by one short name.
 */
package ui.gallery;

import com.brivovia.photoslideshow.R;

/** Generated id resource ids this package uses. */
public final class ViewIds {
    public static final int adv_ll = R.id.adv_ll;
    public static final int nativeAdCTA = R.id.nativeAdCTA;
    public static final int nativeAdMv = R.id.nativeAdMv;
    public static final int nativeAdSocialContext = R.id.nativeAdSocialContext;
    public static final int nativeAdStarRating = R.id.nativeAdStarRating;
    public static final int nativeAdTitle = R.id.nativeAdTitle;
    public static final int photo_iv = R.id.photo_iv;
    public static final int top_ll = R.id.top_ll;
}

package app.slideshow.gallery;

import com.brivovia.photoslideshow.R;

/** Generated id resource ids this package uses. */
public final class ViewIds {
    public static final int adv_ll = R.id.adv_ll;
}

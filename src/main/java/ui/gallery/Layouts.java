package ui.gallery;

import com.brivovia.photoslideshow.R;

/** Generated layout resource ids this package uses. */
public final class Layouts {
    public static final int item_photo_ads = R.layout.item_photo_ads;
    public static final int item_video = R.layout.item_video;
}

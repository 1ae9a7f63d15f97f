package app.gallery;

import com.brivovia.photoslideshow.R;

/** Generated dimen resource ids this package uses. */
public final class DimenRes {
    public static final int image_thumbnail_size = R.dimen.image_thumbnail_size;
}

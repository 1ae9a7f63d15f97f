package app.gallery;

import com.brivovia.photoslideshow.R;

/** Generated dimen resource ids this package uses. */
public final class DimenIds {
    public static final int gallery_item_space_size = R.dimen.gallery_item_space_size;
    public static final int image_thumbnail_size = R.dimen.image_thumbnail_size;
}

/*
 * Mirrors four generated drawable ids under local names for the gallery screen.
 */
package app.gallery;

import com.brivovia.photoslideshow.R;

/** Generated drawable resource ids this package uses. */
public final class DrawableIds {
    /**
     * switchAlbumMode shows the down arrow for an open album and the up arrow for the album list.
     */
    public static final int btn_back_down_d = R.drawable.btn_back_down_d;
    public static final int btn_back_up_d = R.drawable.btn_back_up_d;
    public static final int default_empty_photo = R.drawable.default_empty_photo;
    public static final int selected_photo_border = R.drawable.selected_photo_border;
}

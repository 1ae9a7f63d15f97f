/*
 * Re-exports generated view ids from R.id as constants in this package, each field under the same
 * name as the id it copies.
 */
package app.gallery;

import com.brivovia.photoslideshow.R;

/** Generated id resource ids this package uses. */
public final class ViewIds {
    public static final int btn_gallery_camera = R.id.btn_gallery_camera;
    public static final int content_frame = R.id.content_frame;
    public static final int menu_collage = R.id.menu_collage;
    public static final int menu_slideshow = R.id.menu_slideshow;
    public static final int photo_gv = R.id.photo_gv;
    public static final int toolbar = R.id.toolbar;
}

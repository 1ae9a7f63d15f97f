/*
 * Copies drawable ids from the generated R class, under unchanged names, for code in
 * app.slideshow.gallery; each field reads the matching R.drawable entry.
 */
package app.slideshow.gallery;

import com.brivovia.photoslideshow.R;

/** Generated drawable resource ids this package uses. */
public final class Drawables {
    public static final int ic_logo_insta_blur = R.drawable.ic_logo_insta_blur;
    public static final int ic_logo_insta_mirror = R.drawable.ic_logo_insta_mirror;
    public static final int ic_logo_photo_blender = R.drawable.ic_logo_photo_blender;
    public static final int promo_insta_blur = R.drawable.promo_insta_blur;
    public static final int promo_insta_mirror = R.drawable.promo_insta_mirror;
    public static final int promo_photo_blender = R.drawable.promo_photo_blender;
    public static final int promo_slideshow = R.drawable.promo_slideshow;
}

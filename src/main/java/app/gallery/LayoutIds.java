/*
 * Re-exports the app's generated layout resource ids as constants in this package, each field
 * copying the R.layout value of the same name. Code here can then refer to layouts through this
 * class instead of importing R directly.
 */
package app.gallery;

import com.brivovia.photoslideshow.R;

/** Generated layout resource ids this package uses. */
public final class LayoutIds {
    /**
     * Each name matches a layout resource file. Renaming or deleting that layout makes the
     * R.layout reference fail to compile until the field here is changed too.
     */
    public static final int activity_editor_and_camera_settings = R.layout.activity_editor_and_camera_settings;
    public static final int activity_gallery = R.layout.activity_gallery;
    public static final int activity_gift = R.layout.activity_gift;
    public static final int activity_home_gallery = R.layout.activity_home_gallery;
    public static final int activity_multi_photo_selector = R.layout.activity_multi_photo_selector;
    public static final int activity_photo = R.layout.activity_photo;
    public static final int activity_photo_editor = R.layout.activity_photo_editor;
    public static final int frag_editor_text = R.layout.frag_editor_text;
    public static final int frag_multi_photo_selector = R.layout.frag_multi_photo_selector;
    public static final int fragment_photo = R.layout.fragment_photo;
    public static final int include_editor_toolbar = R.layout.include_editor_toolbar;
    /**
     * The item_, part_, frag_ and splash_ entries sit alongside the activity layouts. Their order
     * here carries no meaning, since each is read only by name.
     */
    public static final int item_photo = R.layout.item_photo;
    public static final int item_promo_app = R.layout.item_promo_app;
    public static final int item_selector_album = R.layout.item_selector_album;
    public static final int item_selector_footer_photo = R.layout.item_selector_footer_photo;
    public static final int item_selector_photo = R.layout.item_selector_photo;
    public static final int part_operations_check = R.layout.part_operations_check;
    public static final int part_operations_grid = R.layout.part_operations_grid;
    public static final int part_operations_palette = R.layout.part_operations_palette;
    public static final int part_operations_range = R.layout.part_operations_range;
    public static final int part_operations_range_with_check = R.layout.part_operations_range_with_check;
    public static final int splash_camera = R.layout.splash_camera;
    public static final int splash_home = R.layout.splash_home;
}

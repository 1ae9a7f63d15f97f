/*
 * Holds copies of the R.drawable ids this package needs, one field per id with the same name and
 * value, so the package's code reads them from here instead of from R. Renaming or removing a
 * drawable resource means updating the matching field.
 */
package app.gallery;

import com.brivovia.photoslideshow.R;

/** Generated drawable resource ids this package uses. */
public final class AppDrawable {
    public static final int border_selected_op = R.drawable.border_selected_op;
    public static final int btn_back_down_d = R.drawable.btn_back_down_d;
    public static final int btn_clickable_bg = R.drawable.btn_clickable_bg;
    public static final int btn_menu_back = R.drawable.btn_menu_back;
    public static final int color_palette = R.drawable.color_palette;
    public static final int default_empty_photo = R.drawable.default_empty_photo;
    public static final int editor_bottom_border = R.drawable.editor_bottom_border;
    public static final int selected_photo_border = R.drawable.selected_photo_border;
    public static final int toolbar_bottom_main_editor = R.drawable.toolbar_bottom_main_editor;
    public static final int toolbar_bottom_sub_editor = R.drawable.toolbar_bottom_sub_editor;
    public static final int toolbar_top_main_editor = R.drawable.toolbar_top_main_editor;
    public static final int toolbar_top_sub_editor = R.drawable.toolbar_top_sub_editor;
}

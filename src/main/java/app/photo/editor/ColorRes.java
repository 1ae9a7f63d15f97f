package app.photo.editor;

import com.brivovia.photoslideshow.R;

/** Generated color resource ids this package uses. */
public final class ColorRes {
    public static final int default_main_editor_actionbar = R.color.default_main_editor_actionbar;
    public static final int default_main_editor_status = R.color.default_main_editor_status;
}

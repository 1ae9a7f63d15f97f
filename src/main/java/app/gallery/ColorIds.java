package app.gallery;

import com.brivovia.photoslideshow.R;

/** Generated color resource ids this package uses. */
public final class ColorIds {
    public static final int default_sub_editor_actionbar = R.color.default_sub_editor_actionbar;
    public static final int default_sub_editor_status = R.color.default_sub_editor_status;
}

package app.editor.main;

import com.brivovia.photoslideshow.R;

/** Generated dimen resource ids this package uses. */
public final class AppDimen {
    public static final int op_border_width = R.dimen.op_border_width;
}

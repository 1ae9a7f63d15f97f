package com.photo.app;

import com.brivovia.photoslideshow.R;

/** Generated style resource ids this package uses. */
public final class StyleIds {
    public static final int AppCompatAlertDialogStyle = R.style.AppCompatAlertDialogStyle;
}

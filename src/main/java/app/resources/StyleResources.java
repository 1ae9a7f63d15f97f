package app.resources;

import com.brivovia.photoslideshow.R;

/** Generated style resource ids this package uses. */
public final class StyleResources {
    public static final int AppCompatAlertDialogStyle = R.style.AppCompatAlertDialogStyle;
}

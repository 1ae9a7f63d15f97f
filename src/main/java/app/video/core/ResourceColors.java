package app.video.core;

import com.brivovia.photoslideshow.R;

/** Generated color resource ids this package uses. */
public final class ResourceColors {
    public static final int colorPrimary = R.color.colorPrimary;
}

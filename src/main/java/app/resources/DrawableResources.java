package app.resources;

import com.brivovia.photoslideshow.R;

/** Generated drawable resource ids this package uses. */
public final class DrawableResources {
    public static final int border_selected_video_op = R.drawable.border_selected_video_op;
}

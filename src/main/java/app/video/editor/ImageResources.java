package app.video.editor;

import com.brivovia.photoslideshow.R;

/** Generated mipmap resource ids this package uses. */
public final class ImageResources {
    public static final int ic_launcher = R.mipmap.ic_launcher;
}

package app.gallery.util;

import android.content.res.Resources;

/**
 * Each lookup has a separate fallback method taking the same arguments.
 */
public interface ResourceLocator {
    /**
     * Looks up a resource id.
     *
     * @param resources the application's resources
     * @param code the name of the resource entry
     * @return the resource id
     */
    int getResourceId(Resources resources, String code);

    int getFallbackId(Resources resources, String code);

    String getLocalizedName(Resources resources, String ext);

    String getFallbackName(Resources resources, String ext);
}

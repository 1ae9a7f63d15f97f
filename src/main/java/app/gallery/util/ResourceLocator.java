package app.gallery.util;

import android.content.res.Resources;

/**
 * Promo art and texts of a promoted app, looked up by its package name.
 */
public interface ResourceLocator {
    /**
     * Looks up the banner drawable.
     *
     * @param resources the application's resources
     * @param packageName the promoted app's package
     * @return the drawable id
     */
    int getBannerId(Resources resources, String packageName);

    int getLogoId(Resources resources, String packageName);

    String getSummary(Resources resources, String packageName);

    String getTitle(Resources resources, String packageName);
}

package app.gallery;

import app.resources.StringResources;

/** Ids of the StringResources entries this package uses, under the names it reads. */
public final class StringIds {
    public static final int activity_gallery_camera = StringResources.activity_gallery_camera;
    public static final int app_admob_id = StringResources.app_admob_id;
    public static final int pref_random_operations_summary = StringResources.pref_random_operations_summary;
}

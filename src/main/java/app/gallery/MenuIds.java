package app.gallery;

import app.resources.ActivityLayouts;

/** Ids of the ActivityLayouts entries this package uses, under the names it reads. */
public final class MenuIds {
    public static final int activity_gallery = ActivityLayouts.activity_gallery;
    public static final int activity_gift = ActivityLayouts.activity_gift;
    public static final int activity_photo = ActivityLayouts.activity_photo;
}

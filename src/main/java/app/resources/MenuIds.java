package app.resources;

import app.resources.ActivityLayouts;

/** Ids of the ActivityLayouts entries this package uses, under the names it reads. */
public final class MenuIds {
    public static final int activity_video_generator = ActivityLayouts.activity_video_generator;
}

package app.gallery;

import app.resources.StringResources;

/** Ids of the StringResources entries this package uses, under the names it reads. */
public final class GalleryStrings {
    public static final int permission_camera_request = StringResources.permission_camera_request;
    public static final int permission_request_camera = StringResources.permission_request_camera;
}

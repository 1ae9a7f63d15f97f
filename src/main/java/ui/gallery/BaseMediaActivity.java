package ui.gallery;

import app.gallery.GalleryActivity2;

/**
 * Declares no members of its own; all behaviour comes from GalleryActivity2.
 */
public class BaseMediaActivity extends GalleryActivity2 {
}

package ui.gallery;

import app.gallery.HomeGalleryActivity;

/**
 * Declares no members of its own; all behaviour comes from HomeGalleryActivity.
 */
public class BaseMediaActivity extends HomeGalleryActivity {
}

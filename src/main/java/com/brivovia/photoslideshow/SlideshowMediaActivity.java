/*
 * Slideshow screen that inherits all of its behaviour from its superclass.
 */
package com.brivovia.photoslideshow;

import ui.gallery.VideoMenuActivity;

public class SlideshowMediaActivity extends VideoMenuActivity {

}

package app.slideshow.gl.listener;

import app.video.callback.OverlayViewListener;

/**
 * Host of a SlideshowGLView; it hears which photo is on screen.
 */
public interface SlideshowListener extends OverlayViewListener {
    void showPageNumber(int pageIndex);
}

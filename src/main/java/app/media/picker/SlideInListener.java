/*
 * Animates a newly added footer thumbnail in once the strip has been laid out. It runs only once,
 * removing itself before reading the strip's width.
 */
package app.media.picker;

import android.view.View;
import android.view.ViewTreeObserver;

public class SlideInListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final MultiPhotoSelectorFragment fragment;
    public final View view;

    public SlideInListener(MultiPhotoSelectorFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        MultiPhotoSelectorFragment.getFooterSelectedLayout(this.fragment).getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int bottomLayoutWidth = MultiPhotoSelectorFragment.getFooterSelectedLayout(this.fragment).getWidth();
        // When the strip is wider than the screen minus the count button, it scrolls to show the
        // end. For example, width 1200, screen 1080 and button 100 scroll to 220.
        if (bottomLayoutWidth > MultiPhotoSelectorFragment.getScreenWidth(this.fragment) - MultiPhotoSelectorFragment.getCountButtonWidth(this.fragment)) {
            MultiPhotoSelectorFragment.getFooterScrollView(this.fragment).scrollTo((bottomLayoutWidth - MultiPhotoSelectorFragment.getScreenWidth(this.fragment)) + MultiPhotoSelectorFragment.getCountButtonWidth(this.fragment), 0);
        }
        // The view starts at an x equal to the strip width, and its translations animate back to
        // zero.
        this.view.setX(bottomLayoutWidth);
        this.view.animate().translationX(0.0f).translationY(0.0f);
    }
}

/*
 * Runs once, on the first layout after a photo is added to the header strip. It unregisters itself
 * and, when the strip is wider than the screen, scrolls to its right end. It then slides the new
 * item in from the strip's right edge.
 */
package app.gallery;

import android.view.View;
import android.view.ViewTreeObserver;

public class FooterLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final HomeGalleryActivity activity;
    public final View footerView;

    public FooterLayoutListener(HomeGalleryActivity activity, View footerView) {
        this.activity = activity;
        this.footerView = footerView;
    }

    @Override
    public void onGlobalLayout()
    {
        HomeGalleryActivity.getSelectedLayout(activity).getViewTreeObserver().removeOnGlobalLayoutListener(this);
        final int layoutWidth = HomeGalleryActivity.getSelectedLayout(activity).getWidth();
        // For example, a 1500 px strip on a 1080 px screen scrolls to x = 420.
        if (layoutWidth > HomeGalleryActivity.getScreenWidth(activity)) {
            HomeGalleryActivity.getHeaderScroll(activity).scrollTo(layoutWidth - HomeGalleryActivity.getScreenWidth(activity), 0);
        }

        footerView.setX(layoutWidth);
        footerView.animate().
                translationX(0).
                translationY(0);
    }

}

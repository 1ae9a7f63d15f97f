/*
 * Runs at the end of a header item's slide-out animation, detaching that item from the
 * selected-photos strip.
 */
package app.gallery;

import android.view.View;

public class ViewRemover implements Runnable {

    public final HomeGalleryActivity activity;
    public final View view;

    public ViewRemover(HomeGalleryActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        HomeGalleryActivity.getSelectedLayout(activity).removeView(view);
    }

}

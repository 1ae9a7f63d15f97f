/*
 * Handles taps on a header thumbnail's delete button: unless busy, it removes the button's parent
 * item from the selection with a slide-out animation.
 */
package app.gallery;

import android.view.View;

public class SelectedPhotoClickListener implements View.OnClickListener {

    public final HomeGalleryActivity activity;

    public SelectedPhotoClickListener(HomeGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (HomeGalleryActivity.isProcessing(activity) || v == null) return;
        HomeGalleryActivity.removeSelectedPhotoView(activity, (View) v.getParent(), true);
    }
}

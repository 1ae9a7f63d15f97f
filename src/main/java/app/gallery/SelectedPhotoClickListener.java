package app.gallery;

import android.view.View;

public class SelectedPhotoClickListener implements View.OnClickListener {

    public final GalleryActivity2 activity;

    public SelectedPhotoClickListener(GalleryActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (GalleryActivity2.isProcessing(activity) || v == null) return;
        // The clicked view is the delete icon, and its parent is the header item tagged with the
        // Photo.
        GalleryActivity2.removeSelectedPhotoView(activity, (View) v.getParent(), true);
    }
}

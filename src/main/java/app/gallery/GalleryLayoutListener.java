package app.gallery;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ViewTreeObserver;

import app.util.DebugLog;

/**
 * One-shot layout listener that sizes square grid cells once the grid has a measured width.
 */
public class GalleryLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{

    public final GalleryActivity activity;

    public GalleryLayoutListener(GalleryActivity activity){
        this.activity = activity;
    }

    /**
     * Removing itself first keeps it from running on every later layout.
     * removeOnGlobalLayoutListener needs API 16, hence the annotation.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onGlobalLayout() {
        // Adjust item size to the grid width once it has been laid out
        activity.photoGrid.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        int space = activity.getResources().getDimensionPixelOffset(DimenIds.gallery_item_space_size);

        // Two columns share the width left after the spacing
        int itemSize = (activity.photoGrid.getWidth() - space) / 2;
        // Example: width 1080 and space 12 give (1080 - 12) / 2 = 534; an odd leftover pixel is
        // dropped.
        DebugLog.concat("onGlobalLayout() itemSize:", itemSize);

        // Subclasses are notified only when the size actually changes.
        if (GalleryActivity.getItemSize(activity) != itemSize) {
            GalleryActivity.setItemSize(activity, itemSize);
            activity.onItemSizeChanged(itemSize);
        }
    }
}

/*
 * After the first layout of videoLayout, makes it a square as tall as it is wide, then lets the
 * activity derive its output size.
 */
package app.editor;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class PreviewSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final BaseVideoActivity activity;

    public PreviewSizeListener(BaseVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Removing the listener first stops the setLayoutParams and requestLayout below from
        // triggering it again.
        this.activity.videoLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        ViewGroup.LayoutParams layoutParams = this.activity.videoLayout.getLayoutParams();
        // Example: a width of 1080 gives a 1080 by 1080 preview and, through updatePreviewSize, a
        // 720 by 720 output.
        this.activity.previewWidth = this.activity.previewSize = this.activity.videoLayout.getWidth();
        layoutParams.height = this.activity.previewSize;
        layoutParams.width = this.activity.previewWidth;
        this.activity.videoLayout.setLayoutParams(layoutParams);
        this.activity.videoLayout.requestLayout();
        this.activity.updatePreviewSize();
    }
}

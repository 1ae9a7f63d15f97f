/*
 * Makes the footer count button square once its layout has a height, sizing it to 90% of that
 * height. It stores the width on the fragment for the footer scroll math.
 */
package app.media.picker;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

public class SquareResizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final MultiPhotoSelectorFragment fragment;
    public final LinearLayout layout;

    public SquareResizeListener(MultiPhotoSelectorFragment fragment, LinearLayout layout) {
        this.fragment = fragment;
        this.layout = layout;
    }

    @Override
    public void onGlobalLayout() {
        int height = this.layout.getHeight();
        // A zero height means layout has not happened yet, so the listener stays registered and
        // tries again. For example, a height of 100 gives a 90 by 90 button.
        if (height != 0) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) MultiPhotoSelectorFragment.getFooterCountButton(this.fragment).getLayoutParams();
            height = (int) (height * 0.9d);
            params.height = height;
            params.width = height;
            MultiPhotoSelectorFragment.getFooterCountButton(this.fragment).setLayoutParams(params);
            MultiPhotoSelectorFragment.setCountButtonWidth(this.fragment, params.width);
            MultiPhotoSelectorFragment.getFooterCountButton(this.fragment).getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}

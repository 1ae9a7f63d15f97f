/*
 * Handles the Done button. If the host activity implements the selection listener, it marks the
 * fragment as loading and tells the activity the selection is complete. Otherwise it does nothing.
 */
package app.media.picker;

import android.view.View;

public class DoneClickListener implements View.OnClickListener {
    public final MultiPhotoSelectorFragment fragment;

    public DoneClickListener(MultiPhotoSelectorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (this.fragment.getActivity() != null && (this.fragment.getActivity() instanceof MultiPhotoSelectorFragment.SelectionListener)) {
            // Loading is set first, so item and remove taps, which check this flag, are ignored
            // from here on.
            MultiPhotoSelectorFragment.setLoading(this.fragment, true);
            ((MultiPhotoSelectorFragment.SelectionListener) this.fragment.getActivity()).onSelectionComplete();
        }
    }
}

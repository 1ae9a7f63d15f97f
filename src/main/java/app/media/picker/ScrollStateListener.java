package app.media.picker;

import android.support.v7.widget.RecyclerView;

public class ScrollStateListener extends RecyclerView.OnScrollListener {
    public final MultiPhotoSelectorFragment fragment;

    public ScrollStateListener(MultiPhotoSelectorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Every state other than settling resumes the loader. The settling state leaves the
        // paused flag unchanged.
        if (newState != RecyclerView.SCROLL_STATE_SETTLING) {
            this.fragment.imageFetcher.setPauseWork(false);
        }
    }
}

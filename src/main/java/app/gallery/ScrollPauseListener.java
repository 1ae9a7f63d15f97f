package app.gallery;

import android.support.v7.widget.RecyclerView;

public class ScrollPauseListener extends RecyclerView.OnScrollListener {

    public final HomeGalleryActivity activity;

    public ScrollPauseListener(HomeGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Settling leaves the loader's pause flag unchanged. Every other state
        // resumes loading work.
        if (newState != RecyclerView.SCROLL_STATE_SETTLING) {
            HomeGalleryActivity.getImageLoader(activity).setPauseWork(false);
        }
    }
}

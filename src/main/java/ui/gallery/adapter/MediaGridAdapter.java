/*
 * Builds grid cells for a mixed list of native ads and media files, choosing a layout for each
 * item type. A recycled cell is reused only when its tag holds the matching holder. Each cell's
 * height is set to the inherited itemSize, and while that is zero, cells are inflated but neither
 * sized nor filled. Native ads get their media size, texts, ad-choices view and rating or body
 * line bound; .mp4 files get a video thumbnail task and .jpg files go through
 * AsyncBitmapLoader.loadFile. A missing file or other extension returns the passed-in view, or a
 * fresh ad layout when none was passed.
 */
package ui.gallery.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ads.view.NativeAdViews;
import app.adapter.ImageListAdapter;
import app.gallery.IdRes;
import app.gallery.LayoutIds;
import app.media.AsyncBitmapLoader;
import ui.gallery.Layouts;
import ui.gallery.ViewIds;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;

import java.io.File;
import java.util.List;

public class MediaGridAdapter extends ImageListAdapter {
    /**
     * Items must be NativeAd or File; any other type fails the File cast in getView.
     */
    public MediaGridAdapter(Activity activity, List<Object> photos) {
        super(activity, photos);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Object item = items.get(position);
        VideoHolder videoHolder = null;
        // Ad cells keep their looked-up views in a NativeAdViews tag, so a recycled ad cell skips
        // inflation and findViewById.
        if (item instanceof NativeAd) {
            NativeAd nativeAd = (NativeAd) item;
            NativeAdViews nativeAdViews = null;
            // A recycled view from another cell type carries a different tag and is replaced by a
            // fresh inflation.
            if (null != view && null != view.getTag() && view.getTag() instanceof NativeAdViews) {
                nativeAdViews = (NativeAdViews) view.getTag();
            } else {
                LayoutInflater vi = (LayoutInflater) activity
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = vi.inflate(Layouts.item_photo_ads, parent, false);
                nativeAdViews = new NativeAdViews();
                nativeAdViews.ratingBar = (RatingBar) view
                        .findViewById(ViewIds.nativeAdStarRating);
                nativeAdViews.titleView = (TextView) view.findViewById(ViewIds.nativeAdSocialContext);
                nativeAdViews.bodyView = (TextView) view.findViewById(ViewIds.nativeAdTitle);
                nativeAdViews.callToAction = (Button) view
                        .findViewById(ViewIds.nativeAdCTA);
                nativeAdViews.mediaView = (MediaView) view.findViewById(ViewIds.nativeAdMv);
                // root is the container that receives the ad-choices view further down.
                nativeAdViews.root = (RelativeLayout) view.findViewById(ViewIds.top_ll);

                view.setTag(nativeAdViews);
            }
            // Cell height follows itemSize; zero means no size yet, so sizing and binding are
            // skipped.
            if (itemSize != 0 && null != view.getLayoutParams()) {
                AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) view.getLayoutParams();
                if (null != layoutParams) {
                    if (layoutParams.height != itemSize) {
                        layoutParams.height = itemSize;
                        view.setLayoutParams(layoutParams);
                    }
                }

                final Application application = activity.getApplication();
                final int size = itemSize;
                // Binding happens only for a loaded ad; an unloaded ad leaves the views as
                // inflated or as last bound.
                if (application != null && nativeAd != null && nativeAd.isAdLoaded()) {
                    try {
                        NativeAdBase.Image adCoverImage = nativeAd.getAdCoverImage();
                        int coverWidth = 0;
                        int coverHeight = 0;
                        if (null != adCoverImage) {
                            coverWidth = adCoverImage.getWidth();
                            coverHeight = adCoverImage.getHeight();
                        }
                        // Missing cover sizes fall back to the cell size for width and half the
                        // width for height. With size 300 and no cover this gives 300x150.
                        coverWidth = 0 == coverWidth ? size : coverWidth;
                        coverHeight = 0 == coverHeight ? (coverWidth / 2) : (coverHeight);


                        // scale the cover to the cell width, at most a third of the cell
                        int adViewHeight = (int) (1.00d *size/coverWidth*coverHeight);
                        // Example: size 300 and cover 1200x628 give 300/1200*628 = 157, which the
                        // cap cuts to 300/3 = 100, so the media view becomes 300x100.
                        adViewHeight = Math.min(adViewHeight, size/3);
                        RelativeLayout.LayoutParams adLayoutParams = new RelativeLayout.LayoutParams(size, adViewHeight);
                        nativeAdViews.mediaView.setLayoutParams(adLayoutParams);

                        nativeAdViews.bodyView.setText(nativeAd.getAdHeadline());
                        nativeAdViews.callToAction.setText(nativeAd.getAdCallToAction());

                        // A recycled cell drops the ad-choices view of the ad it showed before.
                        nativeAdViews.root.removeView(nativeAdViews.adChoicesView);
                        // A new AdChoicesView is built on each bind, so it belongs to the ad now
                        // shown.
                        nativeAdViews.adChoicesView = new AdChoicesView(application, nativeAd, true);
                        nativeAdViews.root.addView(nativeAdViews.adChoicesView);

                        // With a star rating, the rating bar replaces the text line: the scale
                        // sets the number of stars and the value sets the fill. Without one, the
                        // bar is hidden and the line shows the body text.
                        if (null != nativeAd.getAdStarRating()) {
                            nativeAdViews.titleView.setVisibility(View.GONE);
                            nativeAdViews.ratingBar.setVisibility(View.VISIBLE);
                            nativeAdViews.ratingBar.setNumStars((int) nativeAd.getAdStarRating().getScale());
                            nativeAdViews.ratingBar.setRating((float) nativeAd.getAdStarRating().getValue());
                        } else {
                            nativeAdViews.titleView.setVisibility(View.VISIBLE);
                            nativeAdViews.ratingBar.setVisibility(View.GONE);
                            nativeAdViews.titleView.setText(nativeAd.getAdBodyText());
                        }
                        // Only the call-to-action button and the media view are registered for the
                        // ad's interaction handling.
                        nativeAd.registerViewForInteraction(nativeAdViews.callToAction, nativeAdViews.mediaView);
                    } catch (Exception e) {
                        // A failure part-way through leaves the cell partly bound and is only
                        // printed.
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // Every non-ad item is cast to File. The extension checks are case-sensitive, so a
            // name ending in .MP4 matches neither branch.
            File file = (File) item;
            // A missing file leaves view as passed in, to be returned below.
            if (!file.exists()) {
            } else if (file.getName().endsWith(".mp4")) {
                // Video cells reuse a VideoHolder tag in the same way ad cells reuse
                // NativeAdViews.
                if (null != view && null != view.getTag() && view.getTag() instanceof VideoHolder) {
                    videoHolder = (VideoHolder) view.getTag();
                } else {
                    // new view
                    LayoutInflater vi = (LayoutInflater) activity
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    view = vi.inflate(Layouts.item_video, parent, false);
                    videoHolder = new VideoHolder();
                    videoHolder.photoView = (ImageView) view.findViewById(ViewIds.photo_iv);
                    view.setTag(videoHolder);
                }
                if (itemSize != 0 && null != view.getLayoutParams()) {
                    AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) view.getLayoutParams();
                    if (null != layoutParams) {
                        if (layoutParams.height != itemSize) {
                            layoutParams.height = itemSize;
                            view.setLayoutParams(layoutParams);
                        }
                    }
                    final Application application = activity.getApplication();
                    final String path = file.getAbsolutePath();
                    // start a new thumbnail task unless this path is already loading into the view
                    if (!AsyncBitmapLoader.cancelPotentialWork(path, videoHolder.photoView)) {
                        // The placeholder drawable is wrapped together with the new task before
                        // the task starts.
                        AsyncBitmapLoader.BitmapWorkerTask task = new AsyncBitmapLoader.BitmapWorkerTask(videoHolder.photoView, path);
                        Resources resources = application.getResources();
                        videoHolder.photoView.setImageDrawable(new AsyncBitmapLoader.AsyncDrawable(resources, placeholderBitmap, task));
                        // Runs on the loader's SERIAL_EXECUTOR. The array passes the
                        // video-thumbnail mode, the application, the path and the shared decode
                        // options, in that order.
                        task.executeOnExecutor(AsyncBitmapLoader.SERIAL_EXECUTOR, new Object[]{AsyncBitmapLoader.EXEC_VIDEO_THUMBNAIL, application, path, decodeOptions});
                    }
                }
            } else if (file.getName().endsWith(".jpg")) {
                // .jpg cells use the base adapter's ThumbnailHolder and item_photo layout rather
                // than the video holder.
                ImageListAdapter.ThumbnailHolder thumbnailHolder = null;
                if (null != view && null != view.getTag() && view.getTag() instanceof ImageListAdapter.ThumbnailHolder) {
                    thumbnailHolder = (ImageListAdapter.ThumbnailHolder) view.getTag();
                } else {
                    // new view
                    LayoutInflater vi = (LayoutInflater) activity
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    view = vi.inflate(LayoutIds.item_photo, parent, false);
                    thumbnailHolder = new ImageListAdapter.ThumbnailHolder();
                    thumbnailHolder.thumbnail = (ImageView) view.findViewById(IdRes.photo_iv);
                    view.setTag(thumbnailHolder);
                }
                if (itemSize != 0 && null != view.getLayoutParams()) {
                    AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) view.getLayoutParams();
                    if (null != layoutParams) {
                        if (layoutParams.height != itemSize) {
                            layoutParams.height = itemSize;
                            view.setLayoutParams(layoutParams);
                        }
                    }
                    // Unlike the video branch, this hands all task handling to loadFile.
                    AsyncBitmapLoader.loadFile(activity.getApplication(), file.getAbsolutePath(), thumbnailHolder.thumbnail, placeholderBitmap, decodeOptions);
                }
            }
        }
        // The view is null here only for a missing file or other extension with nothing recycled;
        // the ad layout then serves as an empty cell.
        if (null == view) {
            LayoutInflater vi = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(Layouts.item_photo_ads, parent, false);
        }
        return view;
    }

    /**
     * Kept as the video cell's tag, so a recycled video cell finds its image view without a
     * lookup.
     */
    static class VideoHolder {
        public ImageView photoView;

        public VideoHolder() {
        }
    }
}

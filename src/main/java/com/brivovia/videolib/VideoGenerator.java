/*
 * Switches the generation screen from its in-progress state to its finished state once the video
 * task reports completion. The native ad loader is built in onPostCreate and torn down in
 * onDestroy. onTaskDone reads the output path and flags held by the superclass. It hides the
 * progress controls, shows a thumbnail and a duration, size and file-length line, and hands a
 * video share intent to the share provider. Only after all of this does it clear the generating
 * flag. onDestroy releases the ad views and listener before handing off to the superclass.
 */
package com.brivovia.videolib;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.slideshow.gallery.ViewIds;
import app.gallery.GiftActivity;
import app.ads.NativeAdLoader;
import app.storage.PrefStore;
import app.resources.ResourceIds;
import app.resources.StringResources;
import app.resources.VideoGeneratorActivity;
import app.media3.MediaManager;
import app.media2.VideoInfo;

import app.util.AppUtils;

import java.io.File;

public class VideoGenerator extends VideoGeneratorActivity {

    /**
     * Stays null until onPostCreate runs, which is why onDestroy checks it before use.
     */
    public NativeAdLoader nativeAdHelper;

    @Override
    public void onGiftClicked() {
        startActivity(new Intent(this, GiftActivity.class));
    }

    @Override
    public void onPostCreate() {
        nativeAdHelper = new NativeAdLoader(this, (ViewGroup) findViewById(ViewIds.adv_ll), false);
    }

    @Override
    public void onTaskDone(){
        // The service is marked finished before any view changes, so this flag is set even if a
        // later step throws.
        isServiceDone = true;
        // Debug message is built but never logged
        new StringBuilder("onTaskDone() isVisible:").append(isVisible).append(" pOutputPath:").append(outputPath).toString();
        // The notification is cancelled only while the screen is visible.
        if(isVisible){
            cancelNotification();
        }
        playButton.setVisibility(View.VISIBLE);
        // The share and follow layouts may be absent, so each is shown only when it exists.
        if (shareMenuLayout != null) {
            shareMenuLayout.setVisibility(View.VISIBLE);
        }
        if (followMenuLayout != null) {
            followMenuLayout.setVisibility(View.VISIBLE);
        }
        progressWheel.setVisibility(View.GONE);
        runInBackgroundButton.setVisibility(View.GONE);

        // If thumbnail creation throws, the stack trace is printed and the thumbnail view stays
        // hidden, but the method carries on to the info and share steps.
        try {
            Bitmap bm = ThumbnailUtils.createVideoThumbnail(outputPath, MediaStore.Video.Thumbnails.MINI_KIND);
            thumbnailView.setVisibility(View.VISIBLE);
            thumbnailView.setImageBitmap(bm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        VideoInfo targetPrevInfo = AppUtils.getVideoInfo(this, outputPath, logTag);
        final TextView tv = findViewById(ResourceIds.photo_info1_tv);
        // The values are truncated to int, and if either is zero the info line, rating bar,
        // feedback change and hasInfo flag are all skipped.
        final int rotatedWidth = (int) targetPrevInfo.width;
        final int rotatedHeight = (int) targetPrevInfo.height;
        if(rotatedWidth !=0 && rotatedHeight !=0){
            // For a 1280 by 720 output, the text is the formatted duration, two spaces,
            // "1280x720", three spaces, then the formatted file size.
            final String info = MediaManager.formatDuration(targetPrevInfo.durationMs)  + "  "
                    +rotatedWidth+"x"+rotatedHeight+"   "+AppUtils.formatFileSize(new File(outputPath).length());
            tv.setText(info);
            int tryCount = PrefStore.instance.prefs.getInt("", 0);
            // The rating bar appears only while the stored count is below 3: a count of 2 shows
            // it, while 3 leaves it as it was.
            if(tryCount < 3){
                ratingBar.setVisibility(View.VISIBLE);
            }
            feedbackButton.setVisibility(View.GONE);
            hasInfo = true;
        }

        // Debug message is built but never logged
        new StringBuilder("shareActionProvider:").append(shareActionProvider).toString();
        // Sharing is set up only when a share provider exists; the stream is a content URI built
        // from the output file.
        if(shareActionProvider!=null){
            File outputFile = new File(outputPath);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("video/mp4");
            shareIntent.putExtra(Intent.EXTRA_STREAM, AppUtils.getContentUri(this, outputFile));
            shareIntent.putExtra(Intent.EXTRA_TEXT, getString(StringResources.instagram_tag));
            shareActionProvider.setShareIntent(shareIntent);
            // Rebuilds the options menu so it reflects the new share intent.
            invalidateOptionsMenu();
        }
        // Generation is marked over only after every result view has been updated.
        isGenerating = false;
    }

    @Override
    public void onDestroy(){
        if(findViewById(ViewIds.adv_ll) !=null){
            ((ViewGroup)findViewById(ViewIds.adv_ll)).removeAllViews();
        }

        // Clearing the listener and dropping the references stops the ad manager and scroll view
        // from holding on to this activity after it is destroyed; super.onDestroy runs last.
        if(nativeAdHelper !=null){
            if(nativeAdHelper.adsManager !=null){
                nativeAdHelper.adsManager.setListener(null);
                nativeAdHelper.adsManager =null;
            }
            if(nativeAdHelper.scrollView !=null){
                nativeAdHelper.scrollView.removeAllViews();
                nativeAdHelper.scrollView =null;
            }
        }
        super.onDestroy();
    }
}

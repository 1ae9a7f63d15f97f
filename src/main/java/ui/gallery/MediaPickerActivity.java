/*
 * A gallery screen that lists media files from the image root folder in a grid and picks the
 * activity class to open for each request code. loadPhotos refills the shared photos list,
 * createAdapter wraps that list in a MediaGridAdapter, and onItemSizeChanged pushes a new cell
 * size into it. On resume, a file returned from an editor sets the gallery's static refresh flag
 * and may be handed to another package. On destroy, the banner and native ads are released before
 * the superclass runs.
 */
package ui.gallery;

import android.widget.BaseAdapter;

import app.ads.BannerAd;
import app.gallery.GalleryActivity;
import app.gallery.MultiPhotoSelectorActivity;
import app.gallery.PhotoViewActivity;
import app.storage.ImageFiles;
import ui.gallery.adapter.MediaGridAdapter;

import com.facebook.ads.NativeAd;
import app.util.AppUtils;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.List;

public class MediaPickerActivity extends app.resources.GalleryActivity {
    public BannerAd adLoader;
    public NativeAd nativeAd;

    @Override
    public Class<?> getActivityClass(int requestCode) {
        // Maps a request code to the class to launch: 401 gives the multi-photo selector, 301
        // AdHostActivity and 402 the photo viewer; any other code yields null.
        Class<?> cls = null;
        switch (requestCode) {
            case 401:
                cls = MultiPhotoSelectorActivity.class;
                break;
            case 301:
                cls = AdHostActivity.class;
                break;
            case 402:
                cls = PhotoViewActivity.class;
                break;
            default:
                break;
        }
        return cls;
    }

    @Override
    public void onItemSizeChanged(int sampleSize) {
        ((MediaGridAdapter) adapter).itemSize = sampleSize;
        // Setting the adapter again makes the grid rebuild its cells with the new itemSize.
        photoGrid.setAdapter(adapter);
    }

    @Override
    public BaseAdapter createAdapter() {
        return new MediaGridAdapter(this, photos);
    }

    @Override
    public void initViews() {
        // Places the banner ad in the adv_ll container.
        adLoader = new BannerAd(this, ViewIds.adv_ll);
    }

    @Override
    public void loadPhotos() {
        // Clearing first keeps repeated loads from duplicating entries. A null listing leaves the
        // list empty, and null or missing files are dropped.
        photos.clear();
        List<File> photoFiles = AppUtils.listMediaFiles(
                ImageFiles.instance.getRootFolder(), null);
        if (null != photoFiles) {
            for (File file : photoFiles) {
                if (null != file && file.exists()) {
                    photos.add(file);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        if (null != adLoader) {
            AdView adView = adLoader.adView;
            if (adView != null) {
                adView.destroy();
                adLoader.adView = null;
            }
            // Clearing the loader makes a second pass through onDestroy skip the banner block.
            adLoader = null;
        }
        // The native ad is released before super.onDestroy runs.
        destroyNativeAd();
        super.onDestroy();
    }

    private void destroyNativeAd() {
        final NativeAd nativeAd = this.nativeAd;
        new StringBuilder("destroyNativeAd(): nativeAd==null:").append(nativeAd == null).toString();
        if (nativeAd != null) {
            new StringBuilder("\tdestroyNativeAd() nativeId:").append(nativeAd.getId()).append(" headline:").append(nativeAd.getAdHeadline()).toString();
            // The ad is detached from its views and its listener before it is destroyed.
            nativeAd.unregisterView();
            nativeAd.setAdListener(null);
            nativeAd.destroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The refresh flag is cleared on each resume and set again only when the edited file
        // exists.
        if (GalleryActivity.shouldRefresh) {
            GalleryActivity.shouldRefresh = false;
        }
        // editedFile is handled once and then cleared, even when the file is gone.
        if (null != editedFile) {
            if (editedFile.exists()) {
                GalleryActivity.shouldRefresh = true;
                // Editor type 101 passes the edited file itself and 102 passes the image root
                // folder, each to a different package; any other type opens nothing but still sets
                // the refresh flag.
                if (editorType == 101) {
                    AppUtils.openInSisterApp(this, editedFile, "com.velsavex.squarevideo");
                } else if (editorType == 102) {
                    AppUtils.openInSisterApp(this, ImageFiles.instance.getRootFolder(), "com.velsavex.videocollage");
                }
            }
            editedFile = null;
        }
    }
}

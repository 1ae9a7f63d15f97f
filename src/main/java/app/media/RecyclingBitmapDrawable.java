/*
 * Counts how many places display a bitmap and how many caches hold it. The bitmap is recycled once
 * both counts are at or below zero, but only after it has been displayed at least once.
 */
package app.media;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class RecyclingBitmapDrawable extends BitmapDrawable {
    public int displayRefCount;
    public int cacheRefCount;
    public boolean hasBeenDisplayed;

    public RecyclingBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    public void updateDisplayCount(boolean increment) {
        synchronized (this) {
            if (increment) {
                ++displayRefCount;
                hasBeenDisplayed = true;
            } else {
                --displayRefCount;
            }
        }
        // Called after leaving the counter block; recycleIfUnused takes the drawable's lock
        // itself.
        recycleIfUnused();
    }

    public final synchronized boolean hasValidBitmap() {
        Bitmap bitmap = getBitmap();
        return bitmap != null && !bitmap.isRecycled();
    }

    public final synchronized void recycleIfUnused() {
        if (displayRefCount <= 0 && cacheRefCount <= 0 &&
                hasBeenDisplayed && hasValidBitmap()) {

            String msg = "No longer being used or cached so recycling. " + toString();
            getBitmap().recycle();
        }
    }
}

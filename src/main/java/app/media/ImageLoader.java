/*
 * Subclasses supply decode. loadImage first serves a cached drawable by key; otherwise it cancels
 * any running task for another key, shows the placeholder and starts a LoadTask on the shared
 * AsyncTask pool. The task waits while work is paused, decodes and caches the result, then on the
 * main thread shows it only if the view still holds that task's placeholder. initialize must run
 * before any load for caching to happen; until it does, the cache stays null and every load
 * decodes again.
 */
package app.media;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;
import android.util.LruCache;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Loads bitmaps made by decode(data) into ImageViews off the UI thread, showing defaultBitmap meanwhile,
 * and keeps them in a memory cache by key.
 */
public abstract class ImageLoader {
    public Resources resources;
    public Bitmap defaultBitmap;
    /**
     * Sized in kilobytes, because sizeOf reports each entry in KB.
     */
    private LruCache<String, BitmapDrawable> memoryCache;
    private boolean exitTasksEarly;
    private boolean pauseWork;
    private final Object pauseLock = new Object();

    public ImageLoader(Context context, int imageSize) {
        this.resources = context.getResources();
    }

    public abstract Bitmap decode(Object data);

    public static class ImageCacheParams {
        public int memCacheSizeKb = 5 * 1024;

        public ImageCacheParams(Context context, String cacheName) {
        }

        public void setMemCacheSizePercent(float percent) {
            // For example, 0.1 with a 256 MB heap gives round(268435456 * 0.1 / 1024) = 26214 KB.
            memCacheSizeKb = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
        }
    }

    public void initialize(FragmentManager fragmentManager, ImageCacheParams params) {
        memoryCache = new LruCache<String, BitmapDrawable>(params.memCacheSizeKb) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                // The +1 makes every entry count as at least 1 KB. A 100x100 ARGB_8888 bitmap of
                // 40000 bytes counts as 39 + 1 = 40.
                return value.getBitmap().getByteCount() / 1024 + 1;
            }
        };
    }

    public void loadImage(String key, Object data, ImageView imageView) {
        BitmapDrawable cached = memoryCache == null ? null : memoryCache.get(key);
        if (cached != null) {
            imageView.setImageDrawable(cached);
            return;
        }
        Drawable current = imageView.getDrawable();
        LoadTask running = current instanceof LoadingDrawable ? ((LoadingDrawable) current).task.get() : null;
        if (running != null) {
            // The same key already loading into this view needs no second task, while a different
            // key cancels the old one.
            if (key.equals(running.key)) return;
            running.cancel(true);
        }
        LoadTask task = new LoadTask(key, data, imageView);
        // The placeholder must hold the task before it starts, because later calls and
        // onPostExecute find the task through the view's drawable.
        imageView.setImageDrawable(new LoadingDrawable(resources, defaultBitmap, task));
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void setPauseWork(boolean pause) {
        synchronized (pauseLock) {
            pauseWork = pause;
            if (!pause) pauseLock.notifyAll();
        }
    }

    public void setExitTasksEarly(boolean exit) {
        // Unpausing wakes tasks blocked in doInBackground, so they see the flag and return null
        // instead of waiting.
        exitTasksEarly = exit;
        setPauseWork(false);
    }

    /** The cache lives in memory only: nothing to write out. */
    public void flushCache() {
    }

    public void destroy() {
        if (memoryCache != null) memoryCache.evictAll();
    }

    private static class LoadingDrawable extends BitmapDrawable {
        final WeakReference<LoadTask> task;

        LoadingDrawable(Resources res, Bitmap bitmap, LoadTask task) {
            super(res, bitmap);
            this.task = new WeakReference<>(task);
        }
    }

    private class LoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
        final String key;
        final Object data;
        final WeakReference<ImageView> view;

        LoadTask(String key, Object data, ImageView view) {
            this.key = key;
            this.data = data;
            this.view = new WeakReference<>(view);
        }

        @Override
        protected BitmapDrawable doInBackground(Void... params) {
            synchronized (pauseLock) {
                // The loop rechecks after each wake-up. cancel(true) interrupts the waiting
                // thread, which then returns null through the catch.
                while (pauseWork && !isCancelled()) {
                    try { pauseLock.wait(); } catch (InterruptedException e) { return null; }
                }
            }
            if (isCancelled() || exitTasksEarly || view.get() == null) return null;
            Bitmap bitmap = decode(data);
            if (bitmap == null) return null;
            BitmapDrawable drawable = new RecyclingBitmapDrawable(resources, bitmap);
            // The drawable is cached under its key even when the view has since moved on, so a
            // later loadImage for that key hits the cache.
            if (memoryCache != null) memoryCache.put(key, drawable);
            return drawable;
        }

        @Override
        protected void onPostExecute(BitmapDrawable drawable) {
            ImageView imageView = view.get();
            if (drawable == null || exitTasksEarly || imageView == null) return;
            Drawable shown = imageView.getDrawable();
            // A view reused for another key shows a different drawable, so this stale result is
            // dropped.
            if (shown instanceof LoadingDrawable && ((LoadingDrawable) shown).task.get() == this)
                imageView.setImageDrawable(drawable);
        }
    }
}

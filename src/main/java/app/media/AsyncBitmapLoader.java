/*
 * Decodes bitmaps off the UI thread and puts them into ImageViews, keyed by the data each came
 * from. Each load method first asks cancelPotentialWork whether the view already has a task for
 * the same data. If not, it wraps a placeholder bitmap in an AsyncDrawable that holds a weak
 * reference to a new BitmapWorkerTask, sets that drawable on the view, and starts the task on
 * SERIAL_EXECUTOR. The task's first parameter picks the decode path, and onPostExecute sets the
 * result only if the view still points at that task. SERIAL_EXECUTOR passes tasks to
 * THREAD_POOL_EXECUTOR one at a time, in submission order.
 */
package app.media;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.ImageView;

import app.media.picker.TaskThreadFactory;
import app.storage.ImageFiles;

import app.util.AppUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Image loader that decodes bitmaps asynchronously from files, resources,
 * videos and URLs into ImageViews.
 */
public class AsyncBitmapLoader {
    /**
     * Read once at class load; on a 4-core device the pool gets 5 core and 9 maximum threads.
     */
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    // Sets the initial threadpool size to one more than the processor count.
    public static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    // Sets the maximum threadpool size to twice the processor count plus one.
    public static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    /**
     * Assigned in the static block below, which needs POOL_WORK_QUEUE and THREAD_FACTORY to be
     * initialized first, so those two stay declared above it.
     */
    public static final Executor THREAD_POOL_EXECUTOR;
    // Sets the amount of time an idle thread will wait for a task before terminating.
    private static final int KEEP_ALIVE_SECONDS = 1;
    // A queue of Runnables.
    public static final BlockingQueue<Runnable> POOL_WORK_QUEUE =
            new LinkedBlockingQueue<>(128);
    public static final ThreadFactory THREAD_FACTORY = new TaskThreadFactory();
    /**
     * These are opcodes passed as the first task parameter; doInBackground switches on them, and
     * each expects its own parameter layout after it.
     */
    public static final int EXEC_FILE = 10;
    public static final int EXEC_ROTATED_FILE = 11;
    public static final int EXEC_SCALED_ASSET = 20;
    public static final int EXEC_RESOURCE = 30;
    public static final int EXEC_VIDEO_THUMBNAIL = 40;
    public static final int EXEC_ONLINE_DOWNLOAD = 50;

    static {
        // Creates a custom Executor.
        THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE,
                MAXIMUM_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                POOL_WORK_QUEUE, THREAD_FACTORY);
    }

    /**
     * This one instance is shared, so decodes started by the three load methods run one at a time
     * across all views.
     */
    public static final Executor SERIAL_EXECUTOR = new SerialExecutor();

    /**
     * The path is the task's data, so a second call with an equal path for the same view leaves
     * the running task alone and does not touch the view.
     */
    public static void loadFile(Context context, String path, ImageView imageView, Bitmap defaultBitmap,
                                BitmapFactory.Options options) {
        if (!cancelPotentialWork(path, imageView)) {
            final BitmapWorkerTask task = new BitmapWorkerTask(imageView, path);
            final AsyncDrawable asyncDrawable =
                    new AsyncDrawable(context.getResources(), defaultBitmap, task);
            // The placeholder drawable is what links the view to its task; getBitmapWorkerTask
            // finds the task through it.
            imageView.setImageDrawable(asyncDrawable);

            task.executeOnExecutor(SERIAL_EXECUTOR, EXEC_FILE, path, options);
        }
    }

    /**
     * Keyed by the boxed resId, so an equal Integer counts as the same work.
     */
    public static void loadResource(Context context, int resId, ImageView imageView, Bitmap defaultBitmap,
                                    BitmapFactory.Options options) {
        if (!cancelPotentialWork(resId, imageView)) {
            final BitmapWorkerTask task = new BitmapWorkerTask(imageView, resId);
            final AsyncDrawable asyncDrawable =
                    new AsyncDrawable(context.getResources(), defaultBitmap, task);
            imageView.setImageDrawable(asyncDrawable);

            task.executeOnExecutor(SERIAL_EXECUTOR, EXEC_RESOURCE, context.getResources(), resId, options);
        }
    }

    /**
     * The key is the path alone, so the same path with another sampleSize is still treated as the
     * same work and is not restarted.
     */
    public static void loadScaledAsset(Context context, String path, ImageView imageView, Bitmap defaultBitmap,
                                       int sampleSize) {
        if (!cancelPotentialWork(path, imageView)) {
            final BitmapWorkerTask task = new BitmapWorkerTask(imageView, path);
            final AsyncDrawable asyncDrawable =
                    new AsyncDrawable(context.getResources(), defaultBitmap, task);
            imageView.setImageDrawable(asyncDrawable);

            task.executeOnExecutor(SERIAL_EXECUTOR, EXEC_SCALED_ASSET, path, sampleSize);
        }
    }

    /**
     * Returns true when the view already has a task for equal data, which tells the caller to
     * skip. For different data it cancels that task with interrupt and returns false, and it also
     * returns false when no task is found. Example: a running "a.jpg" task and a request for
     * "b.jpg" cancel the first and return false.
     */
    public static boolean cancelPotentialWork(Object data, ImageView imageView) {
        final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);

        if (bitmapWorkerTask != null) {
            final Object bitmapData = bitmapWorkerTask.data;
            // A task for the same data keeps running; a task for other data is replaced
            boolean result = bitmapData.equals(data);
            if (!result) {
                // Cancel previous task
                bitmapWorkerTask.cancel(true);
            }
            return result;
        }
        // No task associated with the ImageView
        return false;
    }

    /**
     * Checks the view's current drawable first, then its tag, for an AsyncDrawable; returns null
     * when the view is null, neither holds one, or the task has been collected.
     */
    public static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
        if (imageView != null) {
            final Drawable drawable = imageView.getDrawable();
            if (drawable != null && drawable instanceof AsyncDrawable) {
                final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
                return asyncDrawable.bitmapWorkerTaskReference.get();
            } else {
                if (imageView.getTag() != null && imageView.getTag() instanceof AsyncDrawable) {
                    final AsyncDrawable asyncDrawable = (AsyncDrawable) imageView.getTag();
                    return asyncDrawable.bitmapWorkerTaskReference.get();
                }
            }
        }

        return null;
    }

    public static class BitmapWorkerTask extends AsyncTask {
        public Object data;
        /**
         * Weak so that a pending decode does not keep a discarded view alive; a cleared reference
         * just drops the result.
         */
        public final WeakReference<ImageView> imageViewReference;

        public BitmapWorkerTask(ImageView imageView, Object data) {
            imageViewReference = new WeakReference<>(imageView);
            this.data = data;
        }

        @Override
        public Object doInBackground(Object... params) {
            // Checked once before decoding; a cancel that arrives during the decode is handled in
            // onPostExecute.
            if (isCancelled()) {
                return null;
            }

            // Unboxes params[0]. EXEC_FILE takes (path, options), EXEC_RESOURCE takes (Resources,
            // resId, options), EXEC_VIDEO_THUMBNAIL takes (Context, path) and EXEC_ONLINE_DOWNLOAD
            // takes (url). An unknown opcode returns null, which onPostExecute ignores.
            switch ((int) params[0]) {
                case EXEC_FILE:
                    return BitmapFactory.decodeFile((String) params[1],
                            (BitmapFactory.Options) params[2]);

                case EXEC_ROTATED_FILE:
                    return decodeRotatedFile(params);

                case EXEC_RESOURCE:
                    return BitmapFactory.decodeResource((android.content.res.Resources) params[1],
                            (int) params[2], (BitmapFactory.Options) params[3]);

                case EXEC_SCALED_ASSET:
                    return ImageFiles.instance.decodeAssetBitmap((String) params[1], (int) params[2]);

                case EXEC_VIDEO_THUMBNAIL:
                    return getVideoThumbnail((Context) params[1], (String) params[2]);

                case EXEC_ONLINE_DOWNLOAD:
                    return downloadBitmap((String) params[1]);

                default:
                    break;
            }

            return null;
        }

        @Override
        public void onPostExecute(Object bitmap) {
            // A cancelled task may still have finished decoding; its bitmap is dropped here.
            if (isCancelled()) {
                bitmap = null;
            }

            if (imageViewReference.get() != null && bitmap != null) {
                final ImageView imageView = imageViewReference.get();
                final BitmapWorkerTask bitmapWorkerTask =
                        getBitmapWorkerTask(imageView);
                // The bitmap is set only if this task is still the view's current one; a view
                // reused for other data has a newer task, and this stale result must not overwrite
                // it.
                if (this == bitmapWorkerTask && imageView != null) {
                    imageView.setImageBitmap((Bitmap) bitmap);
                }
            }
        }

    }

    /**
     * Placeholder drawable that shows the default bitmap while it carries the link from the view
     * to the task.
     */
    public static class AsyncDrawable extends BitmapDrawable {
        public final WeakReference<BitmapWorkerTask> bitmapWorkerTaskReference;

        public AsyncDrawable(Resources res, Bitmap bitmap,
                             BitmapWorkerTask bitmapWorkerTask) {
            super(res, bitmap);
            bitmapWorkerTaskReference =
                    new WeakReference<>(bitmapWorkerTask);
        }
    }

    /**
     * Takes params[1] as the path and params[2] as the options. The EXIF rotate values map to 90,
     * 180 or 270 degrees; any other orientation, flips included, is returned unrotated. An
     * IOException while reading EXIF returns null.
     */
    public static Bitmap decodeRotatedFile(Object... params) {
        Bitmap bitmap = null;
        try {
            ExifInterface exif = new ExifInterface((String) params[1]);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            Bitmap decoded = BitmapFactory.decodeFile((String) params[1], (BitmapFactory.Options) params[2]);
            if (decoded != null) {
                int degrees = 0;
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degrees = 270;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degrees = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degrees = 90;
                        break;
                }

                if (degrees == 0) {
                    bitmap = decoded;
                } else {
                    Matrix matrix = new Matrix();
                    if (degrees == 90) {
                        //Rotating the photo
                        matrix.postRotate(90);
                    } else if (degrees == 180) {
                        matrix.postRotate(180);
                    } else if (degrees == 270) {
                        matrix.postRotate(270);
                    }

                    bitmap = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);
                }

                // The source is recycled only when a new bitmap replaced it, so the returned
                // bitmap stays usable.
                if (bitmap != decoded) {
                    decoded.recycle();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Returns a cached JPEG thumbnail when the cache file exists and decodes; otherwise it builds
     * a new one from the video. Returns null if both fail.
     */
    public static Bitmap getVideoThumbnail(Context context, String path) {
        // The path needs a "." after its last "/", or substring throws. For example,
        // /sdcard/v/clip.mp4 caches as <cacheDir>/.clip_<hash of the path>.jpg, so videos with the
        // same base name in other folders keep their own cache files.
        String filename = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
        String fileCache = context.getCacheDir() + "/." + filename + "_" + path.hashCode() + ".jpg";
        File file = new File(fileCache);
        Bitmap videoThumbnail = null;
        if (file.exists()) {
            videoThumbnail = AppUtils.decodeBitmap(fileCache, 1);
        }

        // Also reached when the cache file exists but fails to decode, so the thumbnail is built
        // again.
        if (videoThumbnail == null) {
            try {
                videoThumbnail =
                        ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
                if (ImageFiles.instance != null) {
                    ImageFiles.instance.saveBitmap(videoThumbnail, fileCache);

                    // saveBitmap recycles the bitmap it saved, so the one returned is read back
                    // from the cache file; without a saver the one just created is returned.
                    videoThumbnail = AppUtils.decodeBitmap(fileCache, 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return videoThumbnail;
    }

    // Runs tasks one after another on the thread pool.
    static class SerialExecutor implements Executor {
        /**
         * Holds pending wrapped tasks; every access is in a synchronized method, so all of them
         * use the executor's lock.
         */
        public final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
        /**
         * Holds the task now on the pool, or null when idle; execute starts work only while this
         * is null.
         */
        public Runnable active;

        @Override
        public synchronized void execute(final Runnable r) {
            // Each task is wrapped so that it calls scheduleNext when done, which keeps at most
            // one task in flight.
            tasks.offer(new SerialRunnable(this, r));
            if (active == null) {
                scheduleNext();
            }
        }

        public synchronized void scheduleNext() {
            // Sets active to null when the queue is empty, so the next execute call starts the
            // chain again.
            if ((active = tasks.poll()) != null) {
                THREAD_POOL_EXECUTOR.execute(active);
            }
        }
    }

    /**
     * Opens the URL's stream and decodes all of it; try-with-resources closes the stream. Any
     * exception, including a malformed URL, gives null.
     */
    public static Bitmap downloadBitmap(String imageUrl) {
        Bitmap bmp = null;
        try {
            URL urlConnection = new URL(imageUrl);
            try (InputStream in = urlConnection.openStream()) {
                bmp = BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            e.getMessage();
            e.printStackTrace();
        }
        return bmp;
    }
}

/*
 * Holds the background machinery for the picker: a bounded thread pool, a serial executor that
 * feeds that pool one task at a time, and a cache task run through the serial executor.
 * resolvePath looks up a photo's file path synchronously from its media id. clearMultiCache queues
 * deletion of the files in the app cache's multi folder. Each task handed to the serial executor
 * is wrapped so that it starts the next one even if it throws.
 */
package app.media.picker;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import app.album.model.Photo;
import app.util.DebugLog;

import app.util.AppUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MediaTaskUtil {
    public static final int CORE_POOL_SIZE;
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    public static final int MAX_POOL_SIZE;
    /**
     * At most 128 runnables wait here. ThreadPoolExecutor adds threads above the core size only
     * once this queue is full, and it rejects work when both the queue and the pool are full.
     */
    public static final BlockingQueue<Runnable> POOL_WORK_QUEUE = new LinkedBlockingQueue(128);
    public static final Executor SERIAL_EXECUTOR = new SerialExecutor(null);
    public static final ThreadFactory THREAD_FACTORY = new TaskThreadFactory();
    public static final Executor THREAD_POOL_EXECUTOR;

    public interface ProgressCallback {
        void onComplete(int taskId);

        void onProgress(int progress);
    }

    static {
        // Example: with 4 processors the pool keeps 5 core threads and grows to 9, and extra
        // threads idle for 1 second are stopped.
        CORE_POOL_SIZE = CPU_COUNT + 1;
        MAX_POOL_SIZE = (CPU_COUNT * 2) + 1;
        THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 1, TimeUnit.SECONDS, POOL_WORK_QUEUE, THREAD_FACTORY);
    }

    /**
     * Looks up the path only when it is null, so repeat calls for the same Photo do nothing.
     */
    public static void resolvePath(Photo photo, Activity activity) {
        if (photo.path == null) {
            photo.path = AppUtils.getFilePath(activity, Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.toString(photo.id)));
        }
    }

    /**
     * Passes command straight to onComplete, so listener must not be null.
     */
    public static void notifyResult(int command, ProgressCallback listener) {
        listener.onComplete(command);
    }

    public static void clearMultiCache(Activity activity) {
        // The application context is passed rather than the activity, and command 4 selects the
        // cache-clearing branch of doInBackground.
        new CacheTask(4).executeOnExecutor(SERIAL_EXECUTOR, activity.getApplicationContext());
    }

    /**
     * Runs submitted tasks one after another on the shared pool: active is the task now running,
     * and tasks holds those waiting.
     */
    static class SerialExecutor implements Executor {
        public Runnable active;
        public final ArrayDeque<Runnable> tasks = new ArrayDeque<>();

        // the factory argument is not used
        public SerialExecutor(TaskThreadFactory factory) {
        }

        /**
         * Called under the lock from execute and from SafeRunnable after each task. It takes the
         * next waiting task, or sets active to null when none remain so that the next execute
         * starts work again.
         */
        public synchronized void scheduleNext() {
            this.active = this.tasks.poll();
            if (this.active != null) {
                MediaTaskUtil.THREAD_POOL_EXECUTOR.execute(this.active);
            }
        }

        @Override
        public synchronized void execute(Runnable r) {
            this.tasks.offer(new SafeRunnable(this, r));
            // Only an idle executor starts work itself; otherwise the running task's wrapper pulls
            // this one when it finishes.
            if (this.active == null) {
                scheduleNext();
            }
        }
    }

    private static class CacheTask extends AsyncTask {
        /**
         * command chooses the branch in both doInBackground and onPostExecute: 1 resolves a
         * Photo's path from the params (photo, context), and 4 deletes cache files from the params
         * (context).
         */
        public int command;
        public int progress;
        public WeakReference<ProgressCallback> listener;

        public CacheTask(int command) {
            this.command = command;
            this.listener = new WeakReference(null);
        }

        @Override
        public Void doInBackground(Object... params) {
            File cacheDir;
            switch (this.command) {
                case 1:
                    try {
                        Photo photo = (Photo) params[0];
                        Context context = (Context) params[1];
                        if (photo.path == null) {
                            photo.path = AppUtils.getFilePath(context, Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.toString(photo.id)));
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                    break;
                case 4:
                    try {
                        Context context = (Context) params[0];
                        cacheDir = new File(context.getCacheDir(), "/multi/");
                        if (cacheDir.exists()) {
                            // Deletes only the entries directly inside the multi folder, because
                            // File.delete fails on a folder that is not empty. Any exception is
                            // printed, and the task still returns null.
                            for (File f : cacheDir.listFiles()) {
                                if (f != null && f.exists()) {
                                    f.delete();
                                }
                            }
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                    break;
            }
            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            DebugLog.startBuilder("onPostExecute() cmd:").append(this.command).append(" ").append(this.listener.get() == null).toString();
            // Only commands 1, 2 and 3 report to the listener, and only while the weak reference
            // still holds it. Command 4 reports nothing.
            if (this.listener.get() != null) {
                switch (this.command) {
                    case 1:
                        this.listener.get().onProgress(this.progress);
                        return;
                    case 2:
                    case 3:
                        this.listener.get().onComplete(this.command);
                        return;
                    default:
                        return;
                }
            }
        }
    }
}

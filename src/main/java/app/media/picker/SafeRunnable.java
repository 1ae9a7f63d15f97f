/*
 * Wraps a task for the serial executor. It runs the task, logs any Exception, and in every case
 * asks the executor for the next task, so one failure does not stall the queue.
 */
package app.media.picker;

import app.util.Logger;

public class SafeRunnable implements Runnable {
    public final MediaTaskUtil.SerialExecutor serialExecutor;
    public final Runnable runnable;

    public SafeRunnable(MediaTaskUtil.SerialExecutor serialExecutor, Runnable runnable) {
        this.serialExecutor = serialExecutor;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        try {
            this.runnable.run();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logException(e);
        } finally {
            this.serialExecutor.scheduleNext();
        }
    }
}

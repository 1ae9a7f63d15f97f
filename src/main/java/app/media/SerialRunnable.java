/*
 * Wraps a task queued by SerialExecutor; whatever the task does, throwing included, the finally
 * block asks the executor for the next one, so the queue never stalls.
 */
package app.media;

import app.util.Logger;

public class SerialRunnable implements Runnable {
    public final AsyncBitmapLoader.SerialExecutor parent;
    public final Runnable runnable;

    public SerialRunnable(AsyncBitmapLoader.SerialExecutor parent, Runnable runnable) {
        this.parent = parent;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        try {
            this.runnable.run();
        } catch(Exception e) {
            e.printStackTrace();
            Logger.log(e);
        } finally {
            this.parent.scheduleNext();
        }
    }
}

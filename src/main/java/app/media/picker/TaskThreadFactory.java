/*
 * Names each new pool thread "AsyncTask #" plus a number counting from 1. The atomic counter gives
 * distinct numbers even when threads are created concurrently.
 */
package app.media.picker;

import app.util.DebugLog;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class TaskThreadFactory implements ThreadFactory {
    public final AtomicInteger threadNumber = new AtomicInteger(1);

    @Override // java.util.concurrent.ThreadFactory
    public Thread newThread(Runnable r) {
        return new Thread(r, DebugLog.startBuilder("AsyncTask #").append(this.threadNumber.getAndIncrement()).toString());
    }
}

/*
 * Stand-in for a piece of the Fabric crash kit (not served here): runs a kit's work on an executor and hands the result back.
 */
package io.fabric.sdk.android;

import java.util.concurrent.Executor;

public class InitializationTask<Result> {
    public final Kit<Result> kit;

    public InitializationTask(Kit<Result> kit) {
        this.kit = kit;
    }

    public void executeOnExecutor(Executor executor, Void... params) {
        executor.execute(() -> kit.onPostExecute(kit.doInBackground()));
    }
}

/*
 * Stand-in for a piece of the Fabric crash kit (not served here): runs a kit's work on an executor and hands the result back.
 */
package e.a.a.a;

import java.util.concurrent.Executor;

public class l<Result> {
    public final m<Result> kit;

    public l(m<Result> kit) {
        this.kit = kit;
    }

    public void a(Executor executor, Void... params) {
        executor.execute(() -> kit.a(kit.b()));
    }
}

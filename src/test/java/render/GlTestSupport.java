package render;

import android.opengl.GLSurfaceView;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.opengles.GL10;

import static org.junit.Assert.assertTrue;

/** Robolectric never calls a GL view's renderer: the tests play the GL thread's part. */
final class GlTestSupport {
    private GlTestSupport() {
    }

    /** GL10 with no answers: BaseGLView reads only the renderer name and the texture limit. */
    static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class[]{GL10.class}, (p, m, a) -> null);

    /** A host that records each call as name[args]. */
    @SuppressWarnings("unchecked")
    static <T> T recorder(Class<T> type, List<String> calls) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (p, m, a) -> {
            calls.add(m.getName() + (a == null ? "" : java.util.Arrays.toString(a)));
            return m.getReturnType() == float.class ? 0f : null;
        });
    }

    /** Waits until the view's GL thread has run everything queued so far. */
    static void idle(GLSurfaceView view) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        view.queueEvent(done::countDown);
        assertTrue(done.await(20, TimeUnit.SECONDS));
    }
}

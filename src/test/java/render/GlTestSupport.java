package render;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.opengles.GL10;

import static org.junit.Assert.assertTrue;

/** Robolectric never calls a GL view's renderer: the tests play the GL thread's part. */
public final class GlTestSupport {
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

    /** The host's GLES20, keeping the texture and program names made and not yet deleted. */
    @Implements(GLES20.class)
    public static class LiveNames extends ShadowGLES20 {
        public static final Set<Integer> textures = ConcurrentHashMap.newKeySet(), programs = ConcurrentHashMap.newKeySet();

        @Implementation
        protected static void glGenTextures(int n, int[] names, int offset) {
            ShadowGLES20.glGenTextures(n, names, offset);
            for (int i = 0; i < n; i++) textures.add(names[offset + i]);
        }

        @Implementation
        protected static void glDeleteTextures(int n, int[] names, int offset) {
            for (int i = 0; i < n; i++) textures.remove(names[offset + i]);
        }

        @Implementation
        protected static int glCreateProgram() {
            int name = ShadowGLES20.glCreateProgram();
            programs.add(name);
            return name;
        }

        @Implementation
        protected static void glDeleteProgram(int name) {
            programs.remove(name);
        }
    }
}

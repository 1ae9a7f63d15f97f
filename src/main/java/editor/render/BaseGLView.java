/*
 * Renders an on-demand OpenGL ES 2.0 surface and captures its frame as a Bitmap for an editor
 * listener. The GL thread calls onSurfaceCreated, onSurfaceChanged and onDrawFrame in that order.
 * The flags initialized, pendingRender, sizeMatched, frameReady and captureRequested decide
 * whether a frame draws and whether it is read back. Drawing runs inside checkGlError, which
 * subclasses override. onSurfaceReady is a hook that runs once the view size is known.
 */
package editor.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES20;
import android.opengl.GLException;
import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import app.util.DebugLog;
import app.filter.Filter;
import app.filter2.ColorFillFilter;
import app.gpu.filter.ShaderFilter;
import app.util.Logger;

import editor.listener.EditorListener;

import java.nio.Buffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class BaseGLView extends GLSurfaceView implements GLSurfaceView.Renderer {
    
    /**
     * Shared by every instance; set on each surface creation, so it holds the value from the most
     * recent context.
     */
    public static int maxTextureSize;

    public ColorFillFilter background;
    public EditorListener listener;
    public StringBuilder logInfo;
    public ShaderFilter overlay;
    public boolean captureRequested;
    public boolean frameReady;
    public boolean initialized;
    public String glRenderer;
    public boolean pendingRender;
    public boolean sizeMatched;
    public int handlePx;
    public int surfaceHeight;
    public int surfaceWidth;
    public float splitV;
    public float viewHeight;
    public float viewWidth;
    public float whRatio;

    public BaseGLView(Context context, EditorListener editorListener, StringBuilder stringBuilder) {
        super(context);
        logInfo = stringBuilder;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display defaultDisplay = windowManager.getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            defaultDisplay.getMetrics(displayMetrics);
            surfaceWidth = displayMetrics.widthPixels;
            surfaceHeight = displayMetrics.heightPixels;
        } else {
            // Fallback size used when no window service is available; later it also sizes images
            // and can stand in for maxTextureSize.
            surfaceWidth = 512;
            surfaceHeight = 512;
        }
        configureGl();
        listener = editorListener;
        // The handle is 3dp in pixels; at density 2.0 that gives 6.
        handlePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.0f, context.getResources().getDisplayMetrics());
        whRatio = 1.0f;
    }

    /**
     * usePBO is ignored here; the capture happens on the next frame that onDrawFrame actually
     * draws.
     */
    public void requestCapture(boolean usePBO) {
        captureRequested = true;
        requestRender();
    }

    /**
     * Here this only checks for an error. In a subclass it is the per-frame draw entry point,
     * because onDrawFrame calls it before deliverCapture. On a GL error it logs the accumulated
     * log text and throws, so the capture is skipped.
     */
    public void checkGlError() {
        int glError = GLES20.glGetError();
        if (glError != GLES20.GL_NO_ERROR) {
            String message = getClass().getName() + " onDrawFrame glError " + glError;
            logInfo.append(message);
            Logger.log(logInfo.toString());
            RuntimeException e = new RuntimeException(message);
            Logger.log(e);
            throw e;
        }
    }

    public void configureGl() {
        setEGLContextClientVersion(2);
        // RGBA 8 bits each, 16-bit depth, 8-bit stencil.
        setEGLConfigChooser(8, 8, 8, 8, 16, 8);
        setRenderer(this);
        // Frames draw only after requestRender, so every state change must call it.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public void setupGlState() {
        GLES20.glEnable(GLES20.GL_CULL_FACE);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        
        // The background filter is created once and outlives surfaces, but reloadSubFilters runs
        // on every call so it is set up in the current context.
        if (background == null)
            background = new ColorFillFilter();

		background.reloadSubFilters();
    }

    public String getGlRenderer() {
        return glRenderer;
    }

    public StringBuilder getLogInfo() {
        return logInfo;
    }

    public float getSplitV() {
        return splitV;
    }

    /**
     * The first frame after a surface is created draws nothing; it only tells the listener. After
     * that, a frame draws only once onSurfaceChanged has set pendingRender, and only until a
     * capture sets frameReady.
     */
    public void onDrawFrame(GL10 gl) {
        if (!initialized) {
            logInfo.append(" onDrawFrame() !isInit");
            listener.onFirstFrame();
            initialized = true;
        } else if (pendingRender && !frameReady) {
            checkGlError();
            deliverCapture();
        }
    }

    public void onPause() {
        logInfo.append(" onPause()");
        super.onPause();
    }

    public void onResume() {
        super.onResume();
        logInfo.append(" onResume()");
    }

    public void onSurfaceChanged(GL10 gl, int w, int h) {
        StringBuilder dbgMsg = DebugLog.buildMessage(" CmGLSV.onSurfaceChanged width:", w, " height:", h, " whRatio:");
        dbgMsg.append(whRatio);
        logInfo.append(dbgMsg.toString());
        
        // Clearing frameReady lets drawing resume after a capture has stopped it.
        frameReady = false;
        float width = (float) w;
        float height = (float) h;
        // sizeMatched latches: once one size matches, later sizes are accepted whatever their
        // ratio. Example: whRatio 0.5 with 540x1080 gives 0.5 and matches, while 1080x540 gives
        // 2.0 and is ignored entirely.
        if (!sizeMatched) {
            sizeMatched = Math.abs(whRatio - (width / height)) < 0.1;
        }
        if (sizeMatched) {
            logInfo.append(" onSurfaceChanged() width/height:").append(w).append("/").append(h);
            viewWidth = width;
            viewHeight = height;

            try {
                // Failures in the hook are logged, not rethrown, so the viewport and the listener
                // callback below still run.
                onSurfaceReady();
            } catch (Exception e) {
                e.printStackTrace();
				logError(e);
            }
            pendingRender = true;
            
            GLES20.glViewport(0, 0, (int) viewWidth, (int) viewHeight);
			requestRender();

            listener.onSurfaceChanged();
        }
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        listener.beginEdit();
        glRenderer = gl.glGetString(GL10.GL_RENDERER);
        DebugLog.begin("CmGLSV.onSurfaceCreated() glRenderer:").append(glRenderer).toString();
        int[] values = new int[1];
        gl.glGetIntegerv(GL10.GL_MAX_TEXTURE_SIZE, values, 0);
        // A zero or negative query result falls back to the display width.
        maxTextureSize = values[0] <= 0 ? surfaceWidth : values[0];
        DebugLog.begin("CmGLSV.onSurfaceCreated() maxTextureSize:").append(maxTextureSize).toString();
        logInfo.append(" CmGLSV.onSurfaceCreated() glRenderer:").append(glRenderer);
        logInfo.append(" CmGLSV.onSurfaceCreated() maxTextureSize:").append(maxTextureSize);
        logInfo.append(" threadName:").append(Thread.currentThread().getName());
        // Resets the flags so the next onDrawFrame is treated as the first frame of this surface.
        initialized = false;
        pendingRender = false;
        try {
            setupGlState();
        } catch (Exception e) {
            e.printStackTrace();
			logError(e);
        }
    }

	public void setOperation(final Filter... filters) {
		logInfo.append(" setOperation() ");
		listener.beginEdit();
		// The filter swap runs on the GL thread. endEdit is reached only when both overlay and
		// filters are non-null.
		queueEvent(new Runnable() {

				public void run() {
					ShaderFilter current = overlay;
					if (current != null && filters != null) {
						current.setSubFilters(filters);
						requestRender();
						listener.endEdit();
					}
				}
			});
	}

    public void setSplitV(float f) {
        this.splitV = f;
    }

    public void setWhRatio(float whRatio) {
        this.whRatio = whRatio;
    }

    public void deliverCapture() {
        if (captureRequested) {
            // Reads the whole view from the origin, using the size recorded in onSurfaceChanged.
            onImageReady(readPixels(0, 0, (int) viewWidth, (int) viewHeight));
        }
    }

    public void onImageReady(Bitmap bitmap) {
        captureRequested = false;
        // Setting frameReady stops onDrawFrame from drawing again until the next onSurfaceChanged.
        frameReady = true;
        listener.onImageCaptured(bitmap);
    }

    public Bitmap readPixels(int x, int y, int w, int h) throws OutOfMemoryError {
        int row;
        Bitmap bitmap = null;
        // One int per pixel; for large sizes this allocation can throw OutOfMemoryError, which is
        // declared rather than caught.
        int[] pixels = new int[(w * h)];
        IntBuffer buffer = IntBuffer.wrap(pixels);
        ((Buffer) buffer).position(0);
        try {
            GLES20.glReadPixels(x, y, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
            // swap the red and blue channels of every pixel
            for (row = 0; row < h; row++) {
                int rowStart = row * w;
                for (int col = 0; col < w; col++) {
                    int index = rowStart + col;
                    pixels[index] = ((pixels[index] & -16711936) | ((pixels[index] << 16) & 16711680)) | ((pixels[index] >> 16) & 255);
                }
            }
            Bitmap raw = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
            // GL rows start at the bottom, so flip vertically
            Matrix matrix = new Matrix();
            matrix.preScale(1.0f, -1.0f);
            bitmap = Bitmap.createBitmap(raw, 0, 0, raw.getWidth(), raw.getHeight(), matrix, false);
            // The unflipped bitmap is recycled once the flipped one has been built from it.
            raw.recycle();
            return bitmap;
        } catch (GLException e) {
            // A GL read failure yields null, and onImageReady passes that null on to the listener.
            return null;
        }
    }

    public void logError(Exception e) {
        logInfo.append(" Message:").append(e.getMessage());
        Logger.log(logInfo.toString());
        Logger.log(e);
    }

    /**
     * Empty hook, called from onSurfaceChanged after viewWidth and viewHeight are set and before
     * the viewport is applied.
     */
    public void onSurfaceReady() {

    }
}

package editor.render;

import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

import app.util.DebugLog;
import app.util.Logger;

/**
 * 支持将内容离屏渲染为 Bitmap 的 View。
 */
public class OfflineRenderView extends BaseGLView
		implements GLSurfaceView.EGLWindowSurfaceFactory, GLSurfaceView.EGLContextFactory {

	/**
	 * bitmap 监听器。
	 */
	public interface BitmapListener {

		/**
		 * 当 bitmap 可用时回调。
		 *
		 * @param bitmap {@link Bitmap}
		 */
		void onBitmap(Bitmap bitmap);
	}

	public EGL10 eglInstance;
	// EGLSurface ID
	public EGLSurface eglSurface;
	// EGLDisplay ID
	public EGLDisplay eglDisplay;
	public EGLContext sharedContext;
	public boolean usesSharedContext;

	@Override
	public void configureGl() {
		// Keeps the context through pause so a context handed to a PixelBuffer stays valid.
		setPreserveEGLContextOnPause(true);
		setEGLWindowSurfaceFactory(this);
		setEGLContextFactory(this);
		setEGLContextClientVersion(2);
		// RGBA8888，16 位深度，8 位模板
		setEGLConfigChooser(8, 8, 8, 8, 16, 8);
		setRenderer(this);
		setRenderMode(RENDERMODE_WHEN_DIRTY);
	}

	@Override
	public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
		logInfo.append(" createContext()");
		eglInstance = egl;
		eglDisplay = display;
		// Build a context only when none was supplied. It is stored in sharedContext so
		// renderOffscreen can hand it to the PixelBuffer.
		if (!usesSharedContext) {
			sharedContext = egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT,
					new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE});
		}
		return sharedContext;
	}

	@Override
	public EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config, Object nativeWindow) {
		try {
			eglSurface = egl.eglCreateWindowSurface(display, config, nativeWindow, null);
		} catch (IllegalArgumentException e) {
			DebugLog.builder("eglCreateWindowSurface: ").append(e.getMessage()).toString();
			logError(e);
		}
		return eglSurface;
	}

	@Override
	public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
		logInfo.append(" destroyContext()");
		// A supplied context belongs to someone else, so it is only unbound, never destroyed, and
		// kept for the next createContext.
		if (usesSharedContext) {
			// release the current context on this thread
			egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
		} else if (null != sharedContext) {
			if (!egl.eglDestroyContext(display, context)) {
				logError(new Exception("Error to destroy context."));
			}
			sharedContext = null;
		}
		eglInstance = null;
		eglDisplay = null;
	}

	@Override
	public void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface) {
		logInfo.append(" destroySurface()");
		egl.eglDestroySurface(display, surface);
		eglSurface = null;
	}

	/**
	 * 设置共用 EGL 上下文。
	 *
	 * @param context 共用的 EGL 上下文，为 null 时不共用
	 */
	public void setSharedEglContext(EGLContext context) {
		// Passing null makes createContext build its own context.
		sharedContext = context;
		usesSharedContext = sharedContext != null;
	}


	/**
	 * 渲染。
	 *
	 * @param width 宽度
	 * @param height 高度
	 * @param listener 离屏尺寸监听器
	 * @param bitmapListener 当 bitmap 准备就绪时回调。
	 */
	public void renderOffscreen(int width, int height, PixelBuffer.SizeListener listener,
	                            BitmapListener bitmapListener) {
		queueEvent(() -> {
			logInfo.append(" render() ");
			logInfo.append(" width:").append(width);
			logInfo.append(" height:").append(height);
			// Before the GL thread has made its context there is none to share: no bitmap, as when
			// rendering fails.
			if (eglInstance == null) {
				bitmapListener.onBitmap(null);
				return;
			}
			// release the current context on this thread
			eglInstance.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
			logInfo.append(" release mEglDisplay.");
			new Thread(() -> {
				Bitmap bitmap = null;
				PixelBuffer pb = new PixelBuffer(width, height, sharedContext, logInfo, listener);
				logInfo.append(" pb.rendering()");
				Thread.currentThread().setName("PB-RENDERER");
				try {
					pb.initialize();
					// onReady runs on PB-RENDERER with the pbuffer current, so whatever it draws
					// is what gets read back.
					pb.listener.onReady(pb.width, pb.height);
					int glError = GLES20.glGetError();
					if (glError != GLES20.GL_NO_ERROR) {
						String info = " drawOffline() glError " + glError;
						pb.log.append(info);
						throw new Exception(info);
					}
					bitmap = pb.readPixels();
				} catch (Exception e) {
					e.printStackTrace();
					e.printStackTrace();
					pb.log.append(e.getMessage());
					Logger.log(pb.log.toString());
					Logger.logException(e);
				} finally {
					try {
						pb.destroy();
					} catch (Exception e) {
						e.printStackTrace();
						pb.log.append(" pb.destroy()");
						Logger.log(pb.log.toString());
						Logger.logException(e);
					}
				}
				logInfo.append(" pb.rendered()");
				if (null != bitmap) {
					logInfo.append(" bitmap.w:").append(bitmap.getWidth());
					logInfo.append(" bitmap.h:").append(bitmap.getHeight());
				}
				// 回到 GL 线程恢复上下文并回调
				Bitmap finalBitmap = bitmap;
				// Rebinds on the GL thread and calls onBitmap there. bitmap is null when rendering
				// failed.
				queueEvent(() -> {
					DebugLog.builder("queueEvent() threadId:").append(Thread.currentThread().getId()).toString();
					// Skips the rebind when the window surface or context has been torn down in
					// the meantime.
					if (sharedContext != null && null != eglDisplay && null != eglSurface) {
						try {
							eglInstance.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, sharedContext);
							logInfo.append(" GLSV make current.");
						} catch (Exception e) {
							e.printStackTrace();
							logError(e);
						}
					}
					bitmapListener.onBitmap(finalBitmap);
				});
			}).start();
		});
	}

	protected OfflineRenderView(android.content.Context context, editor.listener.EditorListener listener, StringBuilder log) {
		super(context, listener, log);
	}
}

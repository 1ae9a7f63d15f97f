package editor.render;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES20;

import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

import gl.offscreen.config.EglConfigSpec;
import app.util.DebugLog;

/**
 * 基于 EGL Pbuffer 的离屏渲染，将渲染结果读出为 Bitmap。
 */
public class PixelBuffer {
	
	/**
	 * 尺寸监听器。
	 */
	public interface SizeListener {
		
		/**
		 * 当准备就绪时回调。
		 *
		 * @param width 宽度
		 * @param height 高度
		 */
		void onReady(int width, int height);
	}
	
	public EGL10 egl;
	public EGLDisplay display;
	public EGLSurface surface;
	public GL10 gl;
	public EGLContext context;
	public StringBuilder log;
	public int height;
	public int width;
	public SizeListener listener;
	
	/**
	 * 创建一个 PixelBuffer。
	 *
	 * @param width 宽度
	 * @param height 高度
	 * @param context EGL 上下文
	 * @param log 日志缓冲区
	 * @param listener 尺寸监听器
	 */
	public PixelBuffer(int width, int height, EGLContext context, StringBuilder log, SizeListener listener) {
		this.width = width;
		this.height = height;
		this.listener = listener;
		this.log = log == null ? new StringBuilder("PixelBuffer") : log;
		this.context = context;
	}
	
	/**
	 * Call only after initialize. The context is only unbound here and never destroyed, because it
	 * comes from the caller and may still be in use on another thread.
	 */
	public final void destroy() {
		log.append(" pb.destroy()");
		// release the current context on this thread
		egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
		egl.eglDestroySurface(display, surface);
		egl.eglTerminate(display);
	}
	
	/**
	 * 初始化
	 *
	 * @throws Exception 初始化失败时抛出异常
	 */
	public final void initialize() throws Exception {
		// The pbuffer is exactly width by height, the same area readPixels reads back, so both
		// must stay in step.
		int[] attribList = {
				// EGL 呈现带有此 EGL 表面的位图必须具有的宽度，以像素为单位
				EGL10.EGL_WIDTH, width,
				// EGL 呈现带有此 EGL 表面的位图必须具有的高度，以像素为单位
				EGL10.EGL_HEIGHT, height,
				// 终止符
				EGL10.EGL_NONE};
		// eglInitialize 在此数组中写回主、次版本号
		int[] version = new int[2];
		// eglInitialize overwrites these with the version it reports; the preset values request
		// nothing.
		version[0] = 2;
		version[1] = 0;
		// 获取 EGL10 实例
		egl = (EGL10) EGLContext.getEGL();
		// 获取默认的 EGL 显示
		display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
		// 检查显示的获取是否成功
		if (display == EGL10.EGL_NO_DISPLAY) {
			throw new Exception(DebugLog.builder("eglGetDisplay failed:").append(egl.eglGetError()).toString());
		}
		// 初始化 EGL
		if (!egl.eglInitialize(display, version)) {
			throw new Exception(DebugLog.builder("eglInitialize failed:").append(egl.eglGetError()).toString());
		}
		EglConfigSpec configSpec = new EglConfigSpec(8, 8, 8, 8, 16, 8);
		// Choose config.
		EGLConfig[] configs = null;
		EGLConfig config = null;
		// Get the number of matching configurations for this configSpec.
		int[] num_config = new int[1];
		// A null array with size 0 only counts the matches, so the array below can be sized
		// exactly.
		if (!egl.eglChooseConfig(display, configSpec.attribs, null, 0, num_config)) {
			throw new Exception("eglChooseConfig failed");
		}
		int numConfigs = num_config[0];
		if (numConfigs <= 0) {
			throw new Exception("No configs match configSpec");
		}
		// Allocate then read the array of minimally matching EGL configs.
		configs = new EGLConfig[numConfigs];
		if (!egl.eglChooseConfig(display, configSpec.attribs, configs, numConfigs, num_config)) {
			throw new Exception("eglChooseConfig#2 failed");
		}
		// eglChooseConfig treats sizes as minimums, so take the first config whose colour sizes
		// match exactly (8/8/8/8, the layout readPixels unpacks) and whose depth and stencil are
		// at least as large as requested.
		for (EGLConfig aConfig : configs) {
			int d = configSpec.getAttrib(egl, display, aConfig, EGL10.EGL_DEPTH_SIZE, 0);
			int s = configSpec.getAttrib(egl, display, aConfig, EGL10.EGL_STENCIL_SIZE, 0);
			if ((d >= configSpec.depth) && (s >= configSpec.stencil)) {
				int r = configSpec.getAttrib(egl, display, aConfig, EGL10.EGL_RED_SIZE, 0);
				int g = configSpec.getAttrib(egl, display, aConfig, EGL10.EGL_GREEN_SIZE, 0);
				int b = configSpec.getAttrib(egl, display, aConfig, EGL10.EGL_BLUE_SIZE, 0);
				int a = configSpec.getAttrib(egl, display, aConfig, EGL10.EGL_ALPHA_SIZE, 0);
				if ((r == configSpec.red) && (g == configSpec.green) && (b == configSpec.blue) && (a == configSpec.alpha)) {
					config = aConfig;
					break;
				}
			}
		}
		if (config == null) {
			throw new Exception("No config chosen");
		}
		// 创建可呈现的 EGL 表面
		surface = egl.eglCreatePbufferSurface(display, config, attribList);
		// 使用此表面和上下文进行渲染
		if (!egl.eglMakeCurrent(display, surface, surface, context)) {
			throw new Exception(DebugLog.builder("eglMakeCurrent failed:").append(egl.eglGetError()).toString());
		}
		// 获取 GL10 实例
		gl = (GL10) context.getGL();
		
		/**
		 * 开启 OpenGL ES 剔除功能。
		 */
		GLES20.glEnable(GLES20.GL_CULL_FACE);
		
		/**
		 * 关闭 OpenGL ES 深度测试功能。
		 */
		GLES20.glDisable(GLES20.GL_DEPTH_TEST);
		
		/**
		 * 开启 OpenGL ES Alpha Blending 混合功能。
		 */
		GLES20.glEnable(GLES20.GL_BLEND);
		// Standard non-premultiplied alpha blending: result = src * a + dst * (1 - a).
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
	}
	
	/**
	 * 数据 Bitmap。
	 *
	 * @return Bitmap
	 */
	public final Bitmap readPixels() {
		// One int per RGBA pixel, for example 100x50 gives 5000 ints.
		int[] pixelsBuffer = new int[width * height];
		IntBuffer intBuffer = IntBuffer.wrap(pixelsBuffer);
		intBuffer.position(0);
		// GL_RGBA      = 0x1908
		// GL_UNSIGNED_BYTE = 0x1401
		gl.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, intBuffer);
		int rowStart;
		for (int i = 0; i < height; i++) {
			rowStart = i * width;
			for (int j = 0; j < width; j++) {
				int texturePixel = pixelsBuffer[rowStart + j];
				// 交换 R 与 B 通道：AABBGGRR -> AARRGGBB
				int colorPixel = (texturePixel << 16) & 0x00FF0000;    // R
				colorPixel |= (texturePixel & 0xFF00FF00);            // GA
				// The mask is required because >> is arithmetic and would copy the alpha's high
				// bit into the upper bytes.
				colorPixel |= (texturePixel >> 16) & 0x000000FF;    // B
				pixelsBuffer[rowStart + j] = colorPixel;
			}
		}
		
		// 创建 Bitmap
		Bitmap unFlippedBitmap = Bitmap.createBitmap(pixelsBuffer, width, height, Bitmap.Config.ARGB_8888);
		// 垂直翻转
		Matrix matrix = new Matrix();
		// Flips the bottom-up GL rows into the top-down order Bitmap uses.
		matrix.preScale(1.0f, -1.0f);
		
		// 创建翻转后的 Bitmap
		Bitmap resultBitmap = Bitmap.createBitmap(unFlippedBitmap, 0, 0, unFlippedBitmap.getWidth(), unFlippedBitmap.getHeight(), matrix, false);
		
		// 保证 unFlippedBitmap 得到释放
		unFlippedBitmap.recycle();
		return resultBitmap;
	}
}

package gl.offscreen.config;

import android.opengl.EGL14;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Description of acceptable EGL configuration.
 */
public class EglConfigSpec {

	// Required red, green, blue, alpha bits
	public int red;
	public int green;
	public int blue;
	public int alpha;

	//  Minimum Z buffer bits 等于零表示不需要深度缓冲区
	public int depth;

	//  Minimum stencil (模版) bits 等于零表示不需要模版缓冲区
	public int stencil;

	// Attributes passed to eglChooseConfig
	public int[] attribs;
	/**
	 * A one-element scratch array shared by every getAttrib call, so one instance shouldn't be
	 * queried from two threads at once.
	 */
	public int[] mValue;

	public EglConfigSpec(int redSize, int greenSize, int blueSize, int alphaSize, int depthSize, int stencilSize) {
		int[] configAttribs = {
				// EGL_RED_SIZE                     红色缓冲区的位数    默认0
				EGL10.EGL_RED_SIZE, redSize,
				// EGL_GREEN_SIZE                   绿色缓冲区的位数    默认0
				EGL10.EGL_GREEN_SIZE, greenSize,
				// EGL_BLUE_SIZE                    蓝色缓冲区的位数    默认0
				EGL10.EGL_BLUE_SIZE, blueSize,
				// EGL_ALPHA_SIZE                   Alpha 缓冲区的位数  默认0
				EGL10.EGL_ALPHA_SIZE, alphaSize,
				// EGL_DEPTH_SIZE                   深度缓冲区的位数    默认0
				EGL10.EGL_DEPTH_SIZE, depthSize,
				// EGL_STENCIL_SIZE                 模板缓冲区的位数    默认0
				EGL10.EGL_STENCIL_SIZE, stencilSize,
				// 终止符
				EGL10.EGL_NONE
		};
		// Copies everything except the EGL_NONE terminator, then appends RENDERABLE_TYPE, ES2_BIT
		// and a new terminator. For example, 13 entries become 15.
		attribs = new int[configAttribs.length + 2];
		System.arraycopy(configAttribs, 0, attribs, 0, configAttribs.length - 1);
		// EGL_RENDERABLE_TYPE              与 eglCreateContext 兼容的客户端 API 类型的位掩码
		attribs[attribs.length - 3] = EGL14.EGL_RENDERABLE_TYPE;
		attribs[attribs.length - 2] = EGL14.EGL_OPENGL_ES2_BIT;
		attribs[attribs.length - 1] = EGL10.EGL_NONE;
		mValue = new int[1];
		// PixelBuffer requires the colour sizes to match exactly, while depth and stencil are only
		// minimums.
		this.red = redSize;
		this.green = greenSize;
		this.blue = blueSize;
		this.alpha = alphaSize;
		this.depth = depthSize;
		this.stencil = stencilSize;
	}

	/**
	 * @return the attribute value for the specified active configuration
	 */
	public final int getAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attrib, int defaultValue) {
		// Returns defaultValue when the query fails.
		return egl.eglGetConfigAttrib(display, config, attrib, mValue) ? mValue[0] : defaultValue;
	}
}

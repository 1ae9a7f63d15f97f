/*
 * Holds GLSL ES source strings: one vertex shader and three fragment templates. The fragment
 * templates embed literal head, body and camera tokens at their insertion points. Those braces are
 * not valid GLSL, so the tokens must be replaced or removed before compiling. Each fragment main
 * writes the shared texel variable, leaves room for body code, and then outputs texel with the
 * alpha uniform.
 */
package app.shader;

public class ShaderSources {
	public static String headPlaceholder = "{SHADER_HEAD_PLACER}";
	public static String bodyPlaceholder = "{SHADER_BODY_PLACER}";
	public static String cameraPlaceholder = "{SHADER_PART_CAMERA_PLACER}";
	/**
	 * Maps clip-space x and y in [-1, 1] to texture coordinates, with y flipped. For example, x =
	 * -1 gives s = 0, and y = 1 gives t = 0, so the top of the quad samples the top row of the
	 * texture.
	 */
	public static String vertexShader = "" +
			"precision mediump float;\n"+
			"uniform mat4 uMVPMatrix; \n" +
			"attribute vec4 vPosition; \n" +
			"varying mediump vec2 textureCoordinate; \n" +
			"void main() { \n" +
			" textureCoordinate=vec2((1.0+vPosition.x)/2.0, (1.0-vPosition.y)/2.0);\n" +
			"\tgl_Position =" + " uMVPMatrix * vPosition; \n" +
			"}";

	/**
	 * Shared declarations are inserted into each fragment template. fW, fH, sX and sY select a
	 * sub-rectangle of the input, and texel is a global so body code can modify it before output.
	 */
	public static String samplerDeclarations = " uniform sampler2D inputImageTexture1; //frame \n" +
			" uniform sampler2D inputImageTexture2; \n" +
			" uniform sampler2D inputImageTexture3; \n" +
			" uniform sampler2D inputImageTexture4; \n" +
			" uniform sampler2D inputImageTexture5; \n" +
			" uniform sampler2D inputImageTexture6; \n" +
			" uniform sampler2D inputImageTexture7; \n" +
			" uniform float fW;  //sample proportionally \n" +
			" uniform float fH; \n" +
			" uniform float sX; // start of x and y. \n"+
			" uniform float sY; \n"+
			" vec3 texel; \n" +
			" uniform float iGlobalTime; //for video \n" +
			" uniform float alpha; \n";

	/**
	 * Scales a 0..1 coordinate into the sub-rectangle. Example: with sX = 0.25 and fW = 0.5, s = 1
	 * gives 0.75.
	 */
	public static String coordinateFunctions = " float getCoordY(float t){return sY + t*fH;}\n"+
			" float getCoordX(float s){return sX + s*fW;}\n";

	/**
	 * flipH and flipV act as 0/1 switches through mix, choosing either s or 1 - s. The angle
	 * rotates about the centre (0.5, 0.5). At angle 0, coordX = xx and coordY = yy. At angle pi/2,
	 * coordX = yy and coordY = 1 - xx.
	 */
	public static String flipFragmentShader = "" +
			"precision mediump float;\n" +
			" varying mediump  vec2 textureCoordinate;\n" +
			" uniform sampler2D inputImageTexture;\n" +
			" uniform float flipH;\n" +
			" uniform float flipV;\n" +
			" uniform float angle;\n" +
			samplerDeclarations +
			coordinateFunctions +
			headPlaceholder +
			"void main() { \n" +
			" float xx=mix(textureCoordinate.s, 1.0-textureCoordinate.s, flipH);\n" +
			" float yy=mix(textureCoordinate.t, 1.0-textureCoordinate.t, flipV);\n" +
			" float coordX= 0.5 - (cos(angle)+sin(angle))/2.0 + cos(angle)*xx + sin(angle)*yy;\n" +
			" float coordY= 0.5 + (sin(angle)-cos(angle))/2.0 + cos(angle)*yy - sin(angle)*xx;\n" +
			" texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n" +
			bodyPlaceholder +
			" gl_FragColor= vec4(texel, alpha); \n" +
			"}\n";

	/**
	 * This version samples an external OES texture, which requires the extension line. Its
	 * coordinates are transposed: the y coordinate comes from s and the x coordinate from t, both
	 * mapped into the sub-rectangle.
	 */
	public static final String oesCameraFragmentShader = "" +
			"#extension GL_OES_EGL_image_external : require\n" +
			" precision mediump float;\n" +
			" varying vec2 textureCoordinate;\n" +
			" uniform samplerExternalOES inputImageTexture;\n" +
			samplerDeclarations +
			cameraPlaceholder +
			headPlaceholder +
			"void main() { \n" +
			" float coordY=getCoordY(textureCoordinate.s);\n" +
			" float coordX=getCoordX(textureCoordinate.t);\n" +
			" texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n" +
			bodyPlaceholder +
			"  gl_FragColor= vec4(texel, alpha); \n" +
			"}\n";

	/**
	 * The flip and rotate logic of flipFragmentShader is applied to an external OES texture. This
	 * template has no coordinate helper functions and no camera token.
	 */
	public static String oesFlipFragmentShader = "" +
			"#extension GL_OES_EGL_image_external : require\n" +
			"precision mediump float;\n" +
			" varying vec2 textureCoordinate;\n" +
			" uniform samplerExternalOES inputImageTexture;\n" +
			" uniform float flipH;\n" +
			" uniform float flipV;\n" +
			" uniform float angle;\n" +
			samplerDeclarations +
			headPlaceholder +
			"void main() { \n" +
			" float xx=mix(textureCoordinate.s, 1.0-textureCoordinate.s, flipH);\n" +
			" float yy=mix(textureCoordinate.t, 1.0-textureCoordinate.t, flipV);\n" +
			" float coordX= 0.5 - (cos(angle)+sin(angle))/2.0 + cos(angle)*xx + sin(angle)*yy;\n" +
			" float coordY= 0.5 + (sin(angle)-cos(angle))/2.0 + cos(angle)*yy - sin(angle)*xx;\n" +
			" texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n" +
			bodyPlaceholder +
			" gl_FragColor= vec4(texel, alpha); \n" +
			"}\n";

}

/*
 * Paints a fixed red rectangular border. Fragments farther from the centre than 0.5 minus the
 * normalized width or height get the colour, and the rest are discarded.
 */
package app.filter2;

import android.opengl.GLES20;

import app.gpu.filter.ShaderFilter;

/**
 * 
 * draw a rectangle border
 * 
 *
 */
public class BorderFilter extends ShaderFilter{

	public float horizontalRatio;
	public float verticalRatio;
	
	public static String borderShader=
			"precision mediump float;\n"
			+ " varying vec2 textureCoordinate;\n"  
			+ " uniform float w;\n"
			+ " uniform float h;\n"
			+ " void main() { \n"
			+ "  float ds=abs(textureCoordinate.s-0.5);\n"
			+ "  float dt=abs(textureCoordinate.t-0.5);\n"
			+ "  if(ds>(0.5-w) || dt>(0.5-h)){gl_FragColor=vec4(0.617, 0.046, 0.0625, 1.0); }else{discard;}"
			+ "}\n";
	
	public BorderFilter() {
		super("",-1,-1,-1); 
	}
	
	public void setBorderWidth(float w){
		//based on resolution, normalize w into bitmap resolution for shader	  
		horizontalRatio= w / (imageWidth*scaleX);
		// Converts a pixel width to a fraction of the scaled image; w=10 on a 200-wide image at
		// scale 1 gives 0.05, painting where |s-0.5| exceeds 0.45.
		verticalRatio=w / (imageHeight*scaleY);
	}

	 
	@Override
	public String getFragmentShader() {
		return borderShader;
	}
	
	@Override
	public void setUniforms() {
		int loc= GLES20.glGetUniformLocation(programId, "w");
		GLES20.glUniform1f(loc, horizontalRatio);
		
		loc= GLES20.glGetUniformLocation(programId, "h"); 
		GLES20.glUniform1f(loc, verticalRatio);
		
	}
	
}

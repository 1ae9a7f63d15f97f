package app.filter2;

import android.opengl.GLES20;

import app.gpu.filter.ShaderFilter;

/**
 * 
 * This filter renders a bitmap keeping the aspect ratio of the view. The width ratio
 * is computed in updateScale on first layout.
 *
 */
public class FitImageFilter extends ShaderFilter {

	public FitImageFilter(String imagePath, String text) {
		// text is only stored; the superclass receives imagePath alone.
		super(imagePath,0,0,1);
		this.text=text;
	}
	
	public float fitRatio;
	public String text;

	 
	@Override
	public void updateScale() {
		// imageWidth is overwritten below, so the ratio must come from the original width on first
		// layout. Later calls reuse it and stay the same fraction of the frame.
		if((firstLayout||fitRatio==0)){
			// ratio of image width to frame width; leaves a 20px margin when the image is wider than the frame
			fitRatio= (imageWidth > frameWidth ? frameWidth - 20f : imageWidth) / frameWidth;
		}
		
		// For example an image 1200 wide in a 1000 frame gives a ratio of 0.98 and width 980; a
		// 600-wide image gives 0.6 and width 600.
		this.imageWidth= fitRatio * frameWidth;
		// Height uses the view's aspect, not the bitmap's.
		this.imageHeight= this.imageWidth*viewHeight/viewWidth;
	    
		this.fitScaleX= imageWidth/frameWidth;
		this.fitScaleY= imageHeight/frameHeight; 
	}

	
	@Override
	public void setUniforms() { 
		
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textureUnit);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, inputTexture);
		GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "inputImageTexture"), textureUnit); 
		
		int loc= GLES20.glGetUniformLocation(programId, "flipH");
		GLES20.glUniform1f(loc, flipH);
		loc= GLES20.glGetUniformLocation(programId, "flipV");
		GLES20.glUniform1f(loc, flipV);
		 
		loc= GLES20.glGetUniformLocation(programId, "angle");
		GLES20.glUniform1f(loc, angle);
		
		//transparency for opaque texels
		loc= GLES20.glGetUniformLocation(programId, "alpha"); 
		GLES20.glUniform1f(loc, alpha);

	}
	
	@Override
	public String getFragmentShader() {
		// Same flip-then-rotate sampling as the rotated filter. Angle 0 samples unchanged
		// coordinates.
		return "precision mediump float;\n"
			+ " varying vec2 textureCoordinate;\n"
			+ " uniform sampler2D inputImageTexture;\n"
			+ " uniform float flipH;\n"
			+ " uniform float flipV;\n"
			+ " uniform float angle;\n"
			+ " uniform float alpha; \n"
			+ "void main() { \n"
			+ " float xx=mix(textureCoordinate.s, 1.0-textureCoordinate.s, flipH);\n" 
			+ " float yy=mix(textureCoordinate.t, 1.0-textureCoordinate.t, flipV);\n"
			+ " float coordX= 0.5 - (cos(angle)+sin(angle))/2.0 + cos(angle)*xx + sin(angle)*yy;\n"
			+ " float coordY= 0.5 + (sin(angle)+-cos(angle))/2.0 + cos(angle)*yy - sin(angle)*xx;\n"
			+ " vec4 texel=texture2D(inputImageTexture, vec2(coordX, coordY));\n"	
			+ " float fAlpha=texel.a==1.0?alpha:texel.a;\n" //user alpha only applies to opaque texels
			+ " gl_FragColor=vec4(texel.rgb, fAlpha); \n"
			+ "}\n";
	}
}

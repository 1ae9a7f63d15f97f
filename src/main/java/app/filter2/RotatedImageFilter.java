/*
 * Draws an image a quarter of the frame wide, with the view's aspect ratio. Its texture
 * coordinates are flipped first, then rotated about the centre by angle. The alpha uniform
 * replaces alpha only on fully opaque texels, and translucent texels keep their own.
 */
package app.filter2;

import android.opengl.GLES20;

import app.gpu.filter.ShaderFilter;

public class RotatedImageFilter extends ShaderFilter {
	 
	public RotatedImageFilter(String imagePath, int textureUnit) {
		super(imagePath,1,textureUnit,1);
	}

	@Override
	public void updateScale() {
		// image takes a quarter of the frame width, keeping the view's aspect ratio
		this.imageWidth= frameWidth/4;
		// With frameWidth 800 and a 400 by 300 view, the image is 200 by 150, so fitScaleX is
		// 0.25.
		this.imageHeight=imageWidth*viewHeight/viewWidth;
		
	    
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
		// The coordinate lines reduce to 0.5 + cos·(xx−0.5) + sin·(yy−0.5) and 0.5 + cos·(yy−0.5)
		// − sin·(xx−0.5), a rotation about (0.5, 0.5); angle 0 leaves the coordinates unchanged.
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

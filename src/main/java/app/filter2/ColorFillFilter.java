/*
 * Fills the output with one of three sources chosen by the mode uniform: 0 paints the solid colour
 * from setColor, 0.5 samples the input texture with optional flips, and 1 tiles an asset texture
 * four times. setColor resets mode to 0. setSubFilters rebuilds the program and picks 0.5 or 1
 * from its first filter. setUniforms then binds the textures the chosen mode needs.
 */
package app.filter2;

import android.graphics.Color;
import android.opengl.GLES20;

import app.filter.Filter;
import app.filter.asset.AssetFilter;
import app.gpu.filter.ShaderFilter;

/**
 * 
 * use single color or image as background for input bitmap.
 * 
 *
 */
public class ColorFillFilter extends ShaderFilter{

	public float red, green, blue;
	public float mode;
	
	public ColorFillFilter() {
		super("",-1,0,1);
		scaleEnabled = false;
		rotateEnabled=false;
		translateEnabled=false;
		
		setColor(Color.GRAY);
		mode=0;
	}
	
	public void setColor(int color){
		// Takes the low three bytes of a packed colour and divides each by 256, so 0xFF8080 gives
		// red 255/256, about 0.996, and green 128/256 = 0.5; the alpha byte is ignored.
		blue= color & 0xFF; 
		green= (color >> 8) & 0XFF;
		red= (color >> 16) & 0XFF;
		red/= 256;
		green/=256;
		blue/=256;
		mode=0;
	}

	@Override
	public void setUniforms() {
		 			 
		if(inputTexture != -1){
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textureUnit);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, inputTexture);
			GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "inputImageTexture"), textureUnit);
		}
		
		// extra textures are only bound when an image is used instead of the color
		if(extraTextures.size()>0 && mode!=0){
			// Each pass binds one extra texture to its own unit and points the same sampler
			// uniform at it, so after the loop the sampler refers to the last entry's unit.
			for(int textureIndex=0; textureIndex < extraTextures.size(); textureIndex++){
				GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + extraTextures.keyAt(textureIndex));
				GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, extraTextures.valueAt(textureIndex));
				GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "inputImageTexture"), extraTextures.keyAt(textureIndex));
			}
		} 
		
		int loc= GLES20.glGetUniformLocation(programId, "param");
		GLES20.glUniform1f(loc, mode);
		
		loc= GLES20.glGetUniformLocation(programId, "color");
		GLES20.glUniform3f(loc, red, green, blue);
		
		loc= GLES20.glGetUniformLocation(programId, "flipH");
		GLES20.glUniform1f(loc, flipH);
		
		loc= GLES20.glGetUniformLocation(programId, "flipV");
		GLES20.glUniform1f(loc, flipV);
	}
	
	@Override
	public void setSubFilters(Filter... filters) {
		 
		// The program built in this context is replaced, so it is deleted first.
		if (programId > 0) GLES20.glDeleteProgram(programId);
		rebuildProgram(true, filters);
		// With null or no filters the mode is left as it was.
		if(filters!=null && filters.length>0){
			if(filters[0] instanceof AssetFilter){
				mode=1;
			}
			else{
				mode=.5f;
			}
		} 
	}
	
	@Override
	public String getFragmentShader() {
		// The shader compares param by exact equality, so only 0, 0.5 and 1 select a branch that
		// writes a colour.
		return "precision mediump float;\n"
				+ " varying vec2 textureCoordinate;\n"
				+ " uniform sampler2D inputImageTexture;\n"
				+ " uniform float param;\n"
				+ " uniform vec3 color;\n"
				+ " uniform float flipH;\n"
				+ " uniform float flipV;\n"
				+ " void main() { \n"
				
				// param 0.0: solid color
				+ "     if(param==0.0){"
				+ " gl_FragColor = vec4(color, 1.0); }\n"
				
				// param 0.5: flipped input image
				+ "     else if(param==0.5){ "
				+ "         float coordX=mix(textureCoordinate.s, 1.0-textureCoordinate.s, flipH);\n" 
				+ "         float coordY=mix(textureCoordinate.t, 1.0-textureCoordinate.t, flipV);\n" 
				+ "           gl_FragColor = texture2D(inputImageTexture,vec2(coordX, coordY));        }\n"
				
				// param 1.0: asset tiled 4 times
				+ "     else if(param==1.0){ gl_FragColor = texture2D(inputImageTexture, fract(textureCoordinate*4.0)); }\n"
				+ "}\n";
	}
}

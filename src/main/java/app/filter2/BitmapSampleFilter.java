/*
 * Draws a loaded bitmap as a textured quad, sampling only a sub-rectangle of it. loadImage uploads
 * the bitmap as a GL texture and marks it loaded. onDraw then binds the program, sets uniforms,
 * builds a translate-rotate-scale matrix and draws the indexed quad. Drawing does nothing until
 * loadImage has run with a non-null bitmap and a program exists.
 */
package app.filter2;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.Matrix;

import app.util.AppUtils;

import app.gpu.filter.ShaderFilter;

/**
 * render a bitmap by a portion of bitmap rectangle.
 *  
 *
 */
public class BitmapSampleFilter extends ShaderFilter{

	/**
	 * Texture coordinates are remapped as start plus coordinate times fraction, so sX=0.25 and
	 * fW=0.5 make s from 0 to 1 sample 0.25 to 0.75, the middle half.
	 */
	public static String sampleShader=
			"precision mediump float;\n"
			+ " varying vec2 textureCoordinate;\n"  
			+ " uniform sampler2D inputImageTexture;\n"
			+ " uniform float fW;  //sample proportionally \n" 
			+ " uniform float fH; \n"
			+ " uniform float sX; // start of x and y. \n" 
			+ " uniform float sY; \n"
			+ "void main() { \n"
			+ "\tfloat coordX= sX+ textureCoordinate.s*fW;\n"
			+ "\tfloat coordY= sY+ textureCoordinate.t*fH;\n"
			+ " vec4 texel=texture2D(inputImageTexture, vec2(coordX, coordY));\n"
			+ " gl_FragColor= texel; \n" 
			+ "}\n";
	
	public Bitmap bitmap;
	
	public boolean bitmapLoaded;
	
	public BitmapSampleFilter() {
		super("",0,0,0); 
		centerCrop=true;
		bitmapLoaded=false;
	}
	
	@Override
	public void loadImage(int frameWidth, int frameHeight){
		if(bitmap != null){
			
			imageWidth = bitmap.getWidth();
			imageHeight = bitmap.getHeight();
			// Deletes the texture from an earlier load so that reloading does not leave it
			// allocated on the GPU.
			if(inputTexture > 0){
				int[] textures= new int[]{inputTexture};
				GLES20.glDeleteTextures(textures.length, textures, 0);
			}
			inputTexture= AppUtils.loadTexture(bitmap);
			imageLoaded=true;
					
			bitmapLoaded=true;
			  
		} 
	} 

	
	@Override
	public String getFragmentShader() {
		return sampleShader;
	}
	
	@Override
	public void onDraw() {
		if(bitmapLoaded==false || programId == 0){
			return;
		}
				
		GLES20.glUseProgram(programId);
		setUniforms();
		
		// get handle to vertex shader's vPosition member
		int mPositionHandle = GLES20.glGetAttribLocation(programId, "vPosition");
		
		// Enable generic vertex attribute array
		GLES20.glEnableVertexAttribArray(mPositionHandle);
		GLES20.glVertexAttribPointer(mPositionHandle, 2, GLES20.GL_FLOAT, false, 8, vertexBuffer);
		
		//Get uniform locations
		int matrixLoc= GLES20.glGetUniformLocation(programId, "uMVPMatrix"); 
		
		//apply transformational matrices (translate, rotate, scale)
		Matrix.setIdentityM(transformMatrix, 0);
		if(translateEnabled){
			// Clip space spans 2 units, so a pixel offset becomes offset times 2 over frame size;
			// translateX 100 on a 400-wide frame moves 0.5.
			Matrix.translateM(transformMatrix, 0, translateX*2/frameWidth, -2*orientation*translateY/frameHeight, 0);
		}
		if(rotateEnabled){ 
			Matrix.setRotateM(rotationMatrix, 0, (float) (rotation*180/Math.PI*orientation+90*(1-orientation)), 0, 0, -1f);
			float[] scratch = transformMatrix.clone();
			// The clone is needed because multiplyMM gives undefined results when the output array
			// is also one of its inputs.
			Matrix.multiplyMM(transformMatrix, 0, scratch, 0, rotationMatrix, 0);
		}
		if(scaleEnabled){
			Matrix.scaleM(transformMatrix, 0, scaleX*fitScaleX, scaleY*fitScaleY, 1);
		}
		GLES20.glUniformMatrix4fv(matrixLoc, 1, false, transformMatrix, 0);
		        
		// Draw the square
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, INDICES.length, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
		// Disable vertex array
		GLES20.glDisableVertexAttribArray(mPositionHandle);
		

		GLES20.glUseProgram(0);
	}
}

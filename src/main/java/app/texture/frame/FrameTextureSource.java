/*
 * Describes a frame overlay through three things: its texture path under textures/frames, a shader
 * snippet that blends it in, and a thumbnail from thumbs/frames that is decoded on first request
 * and cached.
 */
package app.texture.frame;

import android.graphics.Bitmap;

import app.storage.ImageFiles;
import app.filter.Filter;

public class FrameTextureSource implements Filter {

	public Bitmap bitmap;
	public String assetName;
	
	public FrameTextureSource(String assetName) {	 
		this.assetName= assetName;
	}
	
	@Override
	public int getType() {
		return 1;
	}
 
	@Override
	public String[] getPaths() {
		return new String[]{"textures/frames/"+assetName+".png"};
	}

	@Override
	public String getCallCode() {
		StringBuilder callCode= new StringBuilder();
		
		// The snippet needs the host shader to declare a vec3 texel and a sampler
		// inputImageTexture1; a frame alpha of 0 keeps texel, and 1 replaces it.
		callCode.append(" vec3 frame= texture2D(inputImageTexture1, textureCoordinate).rgb;\n float frameAlpha= texture2D(inputImageTexture1, textureCoordinate).a;\n texel= mix(texel, frame, frameAlpha);\r\n");
		
		return callCode.toString();
	}

	@Override
	public String getShaderSource() {
		return null;
	}
  

	@Override
	public Bitmap getBitmap() {
		if(bitmap == null){
			bitmap= ImageFiles.instance.readAssetBitmap("thumbs/frames/"+this.assetName+".png");
		}
		return bitmap;
	}
	
	@Override
	public String getThumbPath() {
		return null;
	}

	@Override
	public String getName() {
		return null;
	}

}

/*
 * Pairs a resolution name with a scale factor. Only the thumbnail path is derived; other getters
 * return null, and the type is 0.
 */
package app.texture.resolution;

import android.graphics.Bitmap;

@SuppressWarnings("unused")
public class ResolutionTextureSource implements ResolutionSource {

	public String resolutionName;
	 
	public float scale;
	
	public ResolutionTextureSource(String resoName, float scale) {	 
		this.scale= scale;
		this.resolutionName= resoName;
	}
	
	@Override
	public int getType() {
		return 0;
	}

	@Override
	public String[] getPaths() {
		return null;
	}
	
	@Override
	public Bitmap getBitmap() {
		return null;
	}

	@Override
	public String getCallCode() {
		return null;
	}

	@Override
	public String getShaderSource() {
		return null;
	}
	
	@Override
	public String getThumbPath() {
		// No extension is appended, so a name of hd gives thumbs/resolutions/hd.
		return "thumbs/resolutions/"+resolutionName;
	}
	
	@Override
	public String getName() {
		return null;
	}
}

/*
 * Holds a display name, thumbnail path and index; only the name and thumbnail path are returned,
 * with type 0.
 */
package app.texture.named;

import android.graphics.Bitmap;

public class NamedTextureSource implements NamedSource {

	public int index;
	public String displayName;
	public String thumbPath;
	 
	
	public NamedTextureSource(String displayName, String thumbPath, int index) {	
		this.displayName= displayName;
		this.thumbPath= thumbPath;
		this.index= index;
	}
 
	@Override
	public String getName(){
		return this.displayName;
	}
 
	@Override
	public int getType() {
		return 0;
	}

	@Override
	public String[] getPaths() {
		// Returns null rather than an empty array, so callers must check before iterating.
		return null;
	}

	@Override
	public String getThumbPath() {
		return thumbPath;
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
 
}

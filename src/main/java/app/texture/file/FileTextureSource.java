/*
 * Wraps a bitmap decoded from an asset when constructed, reporting type 0, no paths and null for
 * name, thumbnail and shader code.
 */
package app.texture.file;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.storage.ImageFiles;
import app.filter.Filter;

import java.io.File;

public class FileTextureSource implements Filter {
	public File file;
	public Bitmap bitmap;

	public FileTextureSource(String assetName) {
		bitmap= ImageFiles.instance.decodeAssetBitmap(assetName, 1);
	}
	
	@Override
	public int getType() {
		return 0;
	}

	@Override
	public String[] getPaths() {
		return new String[0];
	}
 
	@Override
	public Bitmap getBitmap() { 
		// If the constructor left bitmap null, a file set later is decoded here on the first call
		// and cached.
		if(bitmap == null && file != null){
			bitmap= BitmapFactory.decodeFile(file.getAbsolutePath());
		}
		return bitmap;
	}
	 
	@Override
	public String getThumbPath() {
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
	public String getName() {
		return null;
	}

}

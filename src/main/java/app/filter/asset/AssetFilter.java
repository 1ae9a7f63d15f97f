/*
 * Presents one asset image path as a filter: getPaths wraps that path, getType returns 0, and the
 * shader, call, name and thumbnail getters return null.
 */
package app.filter.asset;

import android.graphics.Bitmap;

import app.filter.Filter;
import app.storage.ImageFiles;

public class AssetFilter implements Filter {
    public String path;
    public AssetFilter(String path) {
        this.path = path;
    }
    @Override
    public String getShaderSource() {
        return null;
    }
    @Override
    public String[] getPaths() {
        return new String[] { path };
    }
    @Override
    public String getCallCode() {
        return null;
    }
    @Override
    public int getType() {
        return 0;
    }
    @Override
    public String getName() {
        return null;
    }

    public Bitmap cachedBitmap;
    @Override
    public Bitmap getBitmap() {
        // Decoded on the first call and kept; a null result leaves the field null, so the decode
        // is tried again on the next call.
        if (cachedBitmap == null) cachedBitmap = ImageFiles.instance.decodeAssetBitmap(path, 4);
        return cachedBitmap;
    }

    @Override
    public String getThumbPath() {
        return null;
    }
}

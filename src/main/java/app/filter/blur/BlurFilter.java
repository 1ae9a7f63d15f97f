/*
 * Names a blur background either by a numbered asset or by a custom path: getPaths returns
 * customPath when custom is set and the numbered texture otherwise, and getThumbPath picks the
 * numbered thumbnail, the shared blur.png, or null for a custom filter with bitmapPath set.
 */
package app.filter.blur;

import android.graphics.Bitmap;

import app.filter.Filter;
import app.util.AppUtils;

public class BlurFilter implements Filter {
    public boolean custom;
    public int index;
    public String bitmapPath;
    public String customPath;
    public BlurFilter(int index) {
        this.index = index;
        // Starts non-custom; customPath and bitmapPath stay null until assigned.
        this.custom = false;
    }
    @Override
    public String getShaderSource() {
        return null;
    }
    @Override
    public String[] getPaths() {
        if (custom) return new String[] { customPath };
        // For example, index 3 gives textures/blurbg/3.jpg.
        return new String[] {"textures/blurbg/" + index + ".jpg"};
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
    @Override
    public Bitmap getBitmap() {
        // Null unless bitmapPath is set. The result is not kept, so every call repeats the AppUtils.decodeBitmap
        // call.
        if (this.bitmapPath != null) return AppUtils.decodeBitmap(bitmapPath, 1);
        return null;
    }

    @Override
    public String getThumbPath() {
        if (custom) {
            if (bitmapPath != null) { return null; }
            return "thumbs/blurbg/blur.png";
        }
        return "thumbs/blurbg/" + index + ".jpg";
    }
}

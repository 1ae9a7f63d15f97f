/*
 * Describes a filter by GLSL source, texture paths, call snippet, type code, name, bitmap and
 * thumbnail path.
 */
package app.filter;

import android.graphics.Bitmap;

public interface Filter {
    public String getShaderSource();
    public String[] getPaths();
    public String getCallCode();
    public int getType();
    public String getName();
    public Bitmap getBitmap();
    public String getThumbPath();
}

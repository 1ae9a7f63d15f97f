/*
 * Base for the effect filters: subclasses supply texture paths and GLSL defining effect(vec3), and
 * this class adds type 2, a call line applying effect to texel, custom texture id 1, and a
 * thumbnail read from thumbs/effects/<index>.png once and kept.
 */
package app.filter.effect;

import android.graphics.Bitmap;

import app.storage.ImageFiles;

public abstract class EffectFilter implements IndexedFilter {
    public int index;
    public boolean mainCall = false;
    public boolean skipCall = false;

    public EffectFilter() {
    }

    @Override
    public int getCustomTexture(int pathNumber) {
        return 1;
    }
    @Override
    public int getType() {
        return 2;
    }
    @Override
    public String getName() {
        return null;
    }

    public Bitmap thumbnail;
    @Override
    public Bitmap getBitmap() {
        if (thumbnail == null) thumbnail = ImageFiles.instance.readAssetBitmap("thumbs/effects/" + index + ".png");
        return thumbnail;
    }

    @Override
    public String getThumbPath() {
        return null;
    }

    @Override
    public String getCallCode() {
        // Empty when skipCall is set, leaving effect defined but not called.
        return skipCall ? "" : "texel=effect(texel);\n";
    }

    public boolean isCallEffect() {
        return mainCall;
    }
    public EffectFilter(boolean mainCall) {
        this.mainCall = mainCall;
    }
}

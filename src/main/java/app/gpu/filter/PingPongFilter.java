/*
 * Keeps two texture ids so that an android.media.effect Effect can read one texture and write the
 * other, and then draws whichever one holds the newest result. loadImage decodes the image into
 * textureIds[0] and generates a fresh id for textureIds[1]. applyEffect renders from slot 0 into
 * slot 1 and sets swapped, so setUniforms binds slot 1 as the input. swapTextures exchanges the
 * slots and clears the flag, so the next effect reads the previous output. loadImage must run
 * before applyEffect, or the ids are not yet set.
 */
package app.gpu.filter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.effect.Effect;
import android.opengl.GLES20;

import app.storage.ImageFiles;
import editor.render.BaseGLView;

import app.util.AppUtils;

public class PingPongFilter extends ShaderFilter {

    /**
     * Slot 0 is the effect's source and slot 1 its target; swapped is true while slot 1 holds the
     * latest output.
     */
    public int[] textureIds;
    public boolean swapped;

    public PingPongFilter(String imagePath, int type, int textureUnit, int scaleType) {
        super(imagePath, type, textureUnit, scaleType);
        textureIds = new int[2];
    }

    public void applyEffect(Effect e)
    {
        // The output uses the view size, which loadImage sets to the bitmap size, so the target
        // matches the source. Blending stays enabled for every later draw, because nothing here
        // turns it off.
        e.apply(textureIds[0], (int)this.viewWidth, (int)this.viewHeight, textureIds[1]);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        this.swapped = true;
    }

    @Override
    public void setUniforms() {
        inputTexture = swapped ? textureIds[1] : textureIds[0];
        super.setUniforms();
    }

    public void swapTextures() {
        // Does nothing when no effect has run since the last swap, so a second call does not undo
        // the first.
        if (swapped) {
            int source = textureIds[0];
            textureIds[0] = textureIds[1];
            textureIds[1] = source;
            swapped = false;
        }
    }

    @Override
    public void loadImage(int viewW, int viewH) {
        //前景素材载入
        String path = imagePath;
        int type = sourceType;
        if (path != null && !"".equals(path)) {
            Bitmap bmp = null;
            if (type == 0) {
                // For a 1080x1920 view the bound is 1920*3 = 5760, then it is capped at the
                // texture limit.
                int bound = viewH > viewW ? viewH : viewW;
                bound *= 3;
                if (bound > BaseGLView.maxTextureSize) {
                    bound = BaseGLView.maxTextureSize;
                }

                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, opts);

                // halve the sample size until both sides fit the bound
                int height = opts.outHeight;
                int width = opts.outWidth;
                int ratio = 1;
                while (height > bound || width > bound) {
                    ratio *= 2;
                    height /= 2;
                    width /= 2;
                }
                bmp = AppUtils.decodeBitmap(path, ratio);
            } else if (type == 1) {
                bmp = ImageFiles.instance.decodeAssetBitmap(path, 1);
            }
            //成功得到bitmap
            if (bmp != null) {
                imageWidth = bmp.getWidth();
                imageHeight = bmp.getHeight();
                setViewWidth(bmp.getWidth());
                setViewHeight(bmp.getHeight());
                inputTexture = AppUtils.loadTexture(bmp);
                imageLoaded = true;
                bmp.recycle();
            }
        }
        // Runs even when no bitmap loaded, so slot 0 then keeps the old inputTexture (-1 at
        // first). Each call generates one new id for slot 1.
        textureIds[0] = inputTexture;
        int[] newTextureIds = new int[1];
        GLES20.glGenTextures(1, newTextureIds, 0);
        textureIds[1] = newTextureIds[0];
        swapped = false;
    }

}

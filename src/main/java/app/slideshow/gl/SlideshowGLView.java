package app.slideshow.gl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.opengl.GLES20;

import app.util.DebugLog;
import app.filter.Filter;
import app.gpu.filter.TransformableLayer;
import app.filter.model.blend.BlendFilter;
import app.slideshow.gl.listener.SlideshowListener;
import app.video.overlay.OverlayGLView;

import app.util.AppUtils;

/**
 * Three texture slots form a ring: photo i always lives in slot i % 3, so two photos can be
 * blended while a third is preloaded.
 */
public class SlideshowGLView extends OverlayGLView {
    public String[] photoPaths;
    public int[] textures = new int[3];
    public int[] imageWidths = new int[3];
    public int[] imageHeights = new int[3];
    public RectF[] textureCoords = new RectF[3];
    public int curIndex;
    public int loopCount;
    public Filter currentEffect;

    public SlideshowGLView(Context context, SlideshowListener listener, StringBuilder builder) {
        super(context, listener, builder);
        for (int i = 0; i < textureCoords.length; i++) {
            textureCoords[i] = new RectF();
        }
        curIndex = 0;
        loopCount = 0;
    }

    @Override
    public void drawFrame() {
        drawBackground();
        super.drawFrame();
    }

    @Override
    public void onViewSizeChanged() {
        for (TransformableLayer overlay : textOverlays) {
            overlay.setFrameSize(viewWidth, viewHeight);
        }
        for (TransformableLayer overlay : stickerOverlays) {
            overlay.setFrameSize(viewWidth, viewHeight);
        }
        this.overlay.setFrameSize(viewWidth, viewHeight);

        // The crop depends on the view's aspect ratio, so all three slots are recomputed using
        // their stored image sizes.
        for (int i = 0; i < 3; i++) {
            computeFillRatio(viewWidth, viewHeight, imageWidths[i], imageHeights[i], i);
        }

        requestRender();
    }

    @Override
    public void setupFilters() {
        // Assigned before super.setupFilters() and rewind(), which cast overlay to
        // BlendFilter.
        this.overlay = new BlendFilter();
        // The slots' textures died with the old context, so loadPhoto has none to delete.
        textures = new int[3];
        super.setupFilters();
        rewind();
    }

    @Override
    public void drawBackground() {
        GLES20.glViewport(0, 0, (int) viewWidth, (int) viewHeight);
        overlay.onDraw();
    }

    /**
     * curIndex runs one ahead of the photo on screen; right after rewind it is 1 and
     * this returns 0.
     */
    public int getCurIndex() {
        return curIndex - 1;
    }

    public void rewind() {
        curIndex = 0;
        loopCount = 0;
        loadPhoto(photoPaths[curIndex], curIndex % 3);
        if (photoPaths.length > 1) {
            curIndex++;
            loadPhoto(photoPaths[curIndex], curIndex % 3);
        } else {
            curIndex++;
            // With a single photo, slot 1 holds it too, so both blend inputs show it with its crop.
            loadPhoto(photoPaths[0], 1);
        }
        ((SlideshowListener) listener).showPageNumber(0);
        ((BlendFilter) overlay).setTextureIds(textures[0], textures[1]);
        ((BlendFilter) overlay).coordRect1 = textureCoords[0];
        ((BlendFilter) overlay).coordRect2 = textureCoords[1];
        ((BlendFilter) overlay).blendAlpha = 0f;
    }

    @Override
    public void requestRender() {
        super.requestRender();
    }

    @Override
    public void setOperation(final Filter... filters) {
        android.util.Log.d("CmGLSV", " setOperation: ");
        // Callers must pass at least two filters; only a new effect, the second one, shows the
        // busy indicator while its textures load.
        if (filters[1] != currentEffect) {
            listener.showBusyIndicator();
            currentEffect = filters[1];
        }
        queueEvent(() -> {
            if (overlay != null) {
                overlay.setSubFilters(filters);
                listener.hideBusyIndicator();
                listener.seekToCurrent();
            }
        });
    }

    public void setPhotoPaths(String[] photoPaths) {
        this.photoPaths = photoPaths;
    }

    public void setProgress(final float progress) {
        queueEvent(() -> {
            // At the midpoint the next pair of photos is bound and the following one preloaded;
            // near both ends the blend between the two photos is updated.
            if (progress == 0.5) {
                DebugLog.newBuilder("BEFORE: curIndex:").append(curIndex).toString();
                if (curIndex < photoPaths.length) {
                    // This binds the previous and current slots. For example, curIndex 2 binds
                    // slots 1 and 2, then photo 3 is preloaded into slot 0, which is the slot not
                    // in use.
                    if (curIndex >= 1) {
                        ((BlendFilter) overlay).setTextureIds(textures[(curIndex - 1) % 3], textures[curIndex % 3]);
                        ((BlendFilter) overlay).coordRect1 = textureCoords[(curIndex - 1) % 3];
                        ((BlendFilter) overlay).coordRect2 = textureCoords[curIndex % 3];
                        ((BlendFilter) overlay).blendAlpha = 0f;
                    }
                    curIndex++;

                    if (curIndex < photoPaths.length) {
                        loadPhoto(photoPaths[curIndex], curIndex % 3);
                    }
                }
                DebugLog.newBuilder("AFTER: curIndex:").append(curIndex).toString();
            } else if (progress > 0.79) {
                if (progress == 1) {
                    ((SlideshowListener) listener).showPageNumber(curIndex - 1);
                }
                // Alpha goes from 0 at progress 0.8 to 0.5 at progress 1 (0.9 gives 0.25). The
                // fade-out is skipped on the last loop.
                if (loopCount != photoPaths.length) {
                    ((BlendFilter) overlay).blendAlpha = (progress - 0.8f) / 0.4f;
                    requestRender();
                }
            } else if (progress < 0.21) {
                // Alpha goes from 0.5 at progress 0 to 1 at progress 0.2 (0.1 gives 0.75),
                // continuing the crossfade across the wrap. The first loop has no previous photo
                // to fade from.
                if (progress == 0) loopCount++;
                if (loopCount != 1) {
                    ((BlendFilter) overlay).blendAlpha = 0.5f + (progress / 0.4f);
                    requestRender();
                }
            }
        });
    }

    public final void loadPhoto(String path, int slot) {
        Bitmap bitmap = AppUtils.decodeSampledBitmap(path, decodeWidth, decodeHeight);
        // When bitmap is null, the slot keeps its previous texture, size and crop.
        if (bitmap != null) {
            int imageWidth = bitmap.getWidth(), imageHeight = bitmap.getHeight();
            computeFillRatio(viewWidth, viewHeight, imageWidth, imageHeight, slot);
            // Sizes are stored so onViewSizeChanged can recompute the crop later.
            imageWidths[slot] = imageWidth;
            imageHeights[slot] = imageHeight;
            AppUtils.deleteTexture(textures[slot]);
            textures[slot] = AppUtils.loadTexture(bitmap);
            bitmap.recycle();
        }
    }

    public final void computeFillRatio(float displayWidth, float displayHeight, float imageWidth, float imageHeight,
                                       int slot) {
        // A zero display size falls back to a square display of side decodeWidth.
        if (displayWidth == 0 || displayHeight == 0) {
            displayWidth = displayHeight = decodeWidth;
        }

        // The size the image is scaled to so that it covers the whole display.
        float targetWidth, targetHeight;

        if (displayHeight < displayWidth) {
            // LANDSCAPE
            if (displayWidth / displayHeight >= imageWidth / imageHeight) {
                // The display is wider than the image: fill the width, crop top and bottom.
                targetWidth = displayWidth;
                targetHeight = imageHeight * displayWidth / imageWidth;
            } else {
                // The image is wider than the display: fill the height, crop the sides.
                targetWidth = imageWidth * displayHeight / imageHeight;
                targetHeight = displayHeight;
            }
        } else {
            // PORTRAIT
            if (displayHeight / displayWidth >= imageHeight / imageWidth) {
                // The display is taller than the image: fill the height, crop the sides.
                targetWidth = imageWidth * displayHeight / imageHeight;
                targetHeight = displayHeight;
            } else {
                // The image is taller than the display: fill the width, crop top and bottom.
                targetWidth = displayWidth;
                targetHeight = imageHeight * displayWidth / imageWidth;
            }
        }

        // Example: a 1080x1920 display with a 1000x1000 image gives a 1920x1920 target, so
        // widthRatio is 0.5625 and heightRatio is 1.
        float widthRatio = displayWidth / targetWidth;
        float heightRatio = displayHeight / targetHeight;

        textureCoords[slot].left = (1 - widthRatio) / 2;
        textureCoords[slot].top = (1 - heightRatio) / 2;
        // right and bottom hold the visible fraction, not an edge; the example gives left 0.21875,
        // top 0, right 0.5625, bottom 1.
        textureCoords[slot].right = widthRatio;
        textureCoords[slot].bottom = heightRatio;

        DebugLog.newJoinedBuilder("computeFillRatioForFragment() textureCoords[", slot, "]:").append(textureCoords[slot]).toString();
    }
}

package app.video.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.view.MotionEvent;

import app.filter.model.ImageItem;
import app.filter.model.VideoItem;
import app.gesture.GestureHandler;
import app.gpu.filter.ShaderFilter;
import app.gpu.filter.TransformableLayer;
import app.media2.VideoInfo;
import app.video.callback.OverlayViewListener;
import editor.listener.EditorListener;
import editor.render.BaseGLView;
import video.layer.model.ScalableLayer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Editor preview: the background layer (overlay) under the sticker and text layers, which are
 * picked, moved, scaled and rotated by touch. BaseGLView reports to this view, which passes the
 * news on to its OverlayViewListener.
 */
public class OverlayGLView extends BaseGLView implements EditorListener, GestureHandler.Listener {
    /** Hides BaseGLView.listener, which is this view itself. */
    public OverlayViewListener listener;
    public List<ImageItem> stickerOverlays = new CopyOnWriteArrayList<>();
    public List<VideoItem> textOverlays = new CopyOnWriteArrayList<>();
    /** Size photos are decoded at: the screen. */
    public int decodeWidth;
    public int decodeHeight;
    public boolean overlayRotate;
    public TransformableLayer selected;
    public VideoInfo videoModel;
    public GestureHandler<TransformableLayer> touchHandler = new GestureHandler<>(this);

    public OverlayGLView(Context context, OverlayViewListener listener, StringBuilder builder) {
        super(context, null, builder);
        super.listener = this;
        this.listener = listener;
        decodeWidth = surfaceWidth;
        decodeHeight = surfaceHeight;
    }

    public void setVideoModel(VideoInfo videoModel) {
        this.videoModel = videoModel;
    }

    /** GL thread, once per context: builds the background layer and reloads the others. */
    public void setupFilters() {
        if (overlay == null) overlay = new ShaderFilter();
        overlay.reloadSubFilters();
        for (ShaderFilter layer : allLayers()) {
            layer.reloadSubFilters();
            layer.loadImage(surfaceWidth, surfaceHeight);
        }
        // The programs are new, so the host applies its operation again.
        listener.onOperationChanged();
    }

    public List<ShaderFilter> allLayers() {
        List<ShaderFilter> all = new ArrayList<ShaderFilter>(stickerOverlays);
        all.addAll(textOverlays);
        return all;
    }

    @Override
    public void setupGlState() {
        super.setupGlState();
        setupFilters();
    }

    @Override
    public void onSurfaceReady() {
        onViewSizeChanged();
    }

    public void onViewSizeChanged() {
        for (ShaderFilter layer : allLayers()) layer.setFrameSize(viewWidth, viewHeight);
        overlay.setFrameSize(viewWidth, viewHeight);
        requestRender();
    }

    /** The draw pass, run by onDrawFrame; it reports the selected layer on every frame. */
    @Override
    public void checkGlError() {
        drawBackground();
        drawFrame();
        if (selected != null) onOverlayChanged(selected);
        super.checkGlError();
    }

    public void drawBackground() {
        GLES20.glViewport(0, 0, (int) viewWidth, (int) viewHeight);
        background.onDraw();
        overlay.onDraw();
    }

    /** Draws the stickers, then the texts over them, each inside its start..end share of the playback. */
    public void drawFrame() {
        GLES20.glViewport(0, 0, (int) viewWidth, (int) viewHeight);
        float now = listener.getPlaybackProgress();
        for (ShaderFilter layer : allLayers()) {
            ScalableLayer range = (ScalableLayer) layer;
            if (now >= range.getRangeStart() && now <= range.getRangeEnd()) layer.onDraw();
        }
    }

    public List<ImageItem> getStickerOverlays() {
        return stickerOverlays;
    }

    public List<VideoItem> getTextOverlays() {
        return textOverlays;
    }

    public void addStickerOverlays(String[] assetPaths) {
        if (assetPaths == null) return;
        for (String path : assetPaths) {
            ImageItem sticker = new ImageItem(path, 0);
            sticker.setRotatable(overlayRotate);
            stickerOverlays.add(sticker);
            addLayer(sticker);
        }
    }

    public void addTextOverlay(String path) {
        if (path == null) return;
        VideoItem text = new VideoItem(path, null);
        text.setRotatable(overlayRotate);
        textOverlays.add(text);
        addLayer(text);
    }

    /** Loads a new layer on the GL thread and selects it. */
    public void addLayer(final ShaderFilter layer) {
        queueEvent(() -> {
            layer.reloadSubFilters();
            layer.loadImage((int) viewWidth, (int) viewHeight);
            layer.setFrameSize(viewWidth, viewHeight);
            select(layer);
            requestRender();
        });
    }

    public void removeTextOverlay(TransformableLayer overlay) {
        textOverlays.remove(overlay);
        removed(overlay);
    }

    public void removeStickerOverlay(TransformableLayer overlay) {
        stickerOverlays.remove(overlay);
        removed(overlay);
    }

    public void removed(TransformableLayer overlay) {
        onOverlayRemoved(overlay);
        select(null);
        requestRender();
    }

    public void select(TransformableLayer layer) {
        selected = layer;
        onOverlaySelected(layer);
        onOverlayChanged(layer);
    }

    public void setEnableOverlayRotate(boolean enable) {
        overlayRotate = enable;
        for (ShaderFilter layer : allLayers()) layer.setRotatable(enable);
    }

    /** A touch on a layer is a gesture; any other touch is a click on the view. */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        touchHandler.handleTouch(e);
        return touchHandler.selected != null || super.onTouchEvent(e);
    }

    /** The top layer under the touch, in pixels from the view centre; null for none. */
    @Override
    public TransformableLayer pickOverlay(GestureHandler.TouchEvent event) {
        float x = event.x - viewWidth / 2f, y = event.y - viewHeight / 2f;
        List<ShaderFilter> all = allLayers();
        TransformableLayer hit = null;
        for (int i = all.size() - 1; i >= 0 && hit == null; i--)
            if (all.get(i).contains(x, y)) hit = all.get(i);
        if (hit != selected) {
            select(hit);
            requestRender();
        }
        return hit;
    }

    @Override
    public void onTransform(Object overlay, GestureHandler.Transform t) {
        TransformableLayer layer = (TransformableLayer) overlay;
        t.set(layer.translateX, layer.translateY, true, (layer.scaleX + layer.scaleY) / 2f, false,
                layer.scaleX, layer.scaleY, layer.rotateEnabled, layer.getRotation());
    }

    @Override
    public boolean onTouchStart(Object overlay, GestureHandler.Transform t, GestureHandler.TouchEvent event) {
        TransformableLayer layer = (TransformableLayer) overlay;
        if (!layer.applyTouchEvent(t, 0, event.pointerId)) return false;
        onOverlayChanged(layer);
        requestRender();
        return true;
    }

    @Override
    public void onTouchMove(Object overlay, GestureHandler.TouchEvent event) {
    }

    // BaseGLView's reports, passed on to the host.
    @Override
    public void beginEdit() {
        listener.showBusyIndicator();
    }

    @Override
    public void endEdit() {
        listener.hideBusyIndicator();
    }

    @Override
    public void onFirstFrame() {
        listener.hideBusyIndicator();
    }

    @Override
    public void onSurfaceCreated() {
    }

    @Override
    public void onSurfaceChanged() {
        listener.onOverlayViewReady();
        listener.updateLayoutRatio();
    }

    @Override
    public void onImageCaptured(Bitmap bitmap) {
        listener.onBitmapReady(bitmap);
    }

    @Override
    public void onOverlaySelected(TransformableLayer overlay) {
        listener.onOverlaySelected(overlay);
    }

    @Override
    public void onOverlayChanged(TransformableLayer overlay) {
        listener.repositionHandles(overlay);
    }

    @Override
    public void onOverlayRemoved(TransformableLayer overlay) {
        listener.onOverlayCleared(overlay);
    }
}

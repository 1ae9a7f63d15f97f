package editor.listener;

import android.graphics.Bitmap;

import app.gpu.filter.TransformableLayer;

/**
 * What a GL editor view reports to its host. The GL thread calls most of these.
 */
public interface EditorListener {
    void beginEdit();
    void endEdit();
    void onFirstFrame();
    void onSurfaceCreated();
    void onSurfaceChanged();
    void onImageCaptured(Bitmap bitmap);
    void onOverlaySelected(TransformableLayer overlay);
    void onOverlayChanged(TransformableLayer overlay);
    void onOverlayRemoved(TransformableLayer overlay);
}

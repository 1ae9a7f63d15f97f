package app.video.callback;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;

import app.gpu.filter.TransformableLayer;

/**
 * Host of an OverlayGLView: the video player behind it, the busy indicator and the sticker and
 * text handles.
 */
public interface OverlayViewListener {
    void onBitmapReady(Bitmap bitmap);
    void onOverlayViewReady();
    void repositionHandles(TransformableLayer overlay);
    void onOverlaySelected(TransformableLayer overlay);
    void onOverlayCleared(TransformableLayer overlay);
    void onOperationChanged();
    void updateLayoutRatio();
    float getPlaybackProgress();
    void releaseVideoPlayer();
    void openVideo(SurfaceTexture surfaceTexture);
    void showBusyIndicator();
    void hideBusyIndicator();
    void onFrameAvailable(SurfaceTexture surfaceTexture);
    void seekToCurrent();
}

/*
 * Callback that receives each available SurfaceTexture frame with its timestamp and can be told to
 * stop; CompositeRecorder passes it to its VideoProcessor.
 */
package app.media.muxer;

import android.graphics.SurfaceTexture;

public interface FrameListener {
  void onFrameAvailable(SurfaceTexture surfaceTexture, long timestamp);

  void stop();
}

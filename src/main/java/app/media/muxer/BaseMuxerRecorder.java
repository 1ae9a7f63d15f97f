/*
 * Holds shared state and muxer coordination for recorders that write one video and one audio track
 * to a MediaMuxer. Each side calls addTrack once its format is known. startWhenReady then blocks
 * the caller, polling every 200 ms, until both sides have registered; the call that finds both
 * ready starts the muxer, sets state to 2 and wakes any waiter. writeSample drops data until the
 * muxer has started. stopMuxer clears the readiness flags and stops or releases the muxer;
 * subclasses supply execute and cancel.
 */
package app.media.muxer;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;

import app.util.DebugLog;

import java.nio.ByteBuffer;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BaseMuxerRecorder {
  public MediaMuxer muxer;
  public String outputPath;
  public long durationUs;
  public long videoDurationUs;
  public long audioStartTime;
  public long lastPresentationTime;
  // Set to 1 when a recording begins and to 2 once the muxer has started.
  public int state = 0;

  public float scaleX;
  public float scaleY;
  public int videoWidth;
  public int videoHeight;

  public boolean muxerStarted;
  public boolean videoEncoderReady;
  public boolean audioEncoderReady;
  public String musicPath;
  public String audioPath;
  public StringBuffer log = new StringBuffer();
  public BaseMuxerRecorder() {
    log.append("Recorder").append(":");
  }
  /**
   * A null format marks that side ready without adding a track and returns -1. A second call for a
   * side already marked ready returns -1 without adding again, and a call after the muxer has
   * started only logs and returns -1.
   */
  public int addTrack(boolean video, MediaFormat mediaFormat) {
    String msg = "startMuxer() isVideo:" + video + " mediaFormat:" + mediaFormat;
    int index = -1;
    if (!muxerStarted) {
      if (video) {
        if (!(videoEncoderReady)) {
          index = mediaFormat == null ? -1 : muxer.addTrack(mediaFormat);
          DebugLog.trace("Video track added:", index);
        } else {
          return index;
        }
        videoEncoderReady = true;
      } else {
        if (!(audioEncoderReady)) {
          index = mediaFormat == null ? -1 : muxer.addTrack(mediaFormat);
          DebugLog.trace("Audio track added:", index);
        } else {
          return index;
        }
        audioEncoderReady = true;
      }
      startWhenReady();
    } else {
      log.append(" muxerStarted");
    }
    return index;
  }
  public final synchronized void startWhenReady() {
    String msg = "startMuxer() audioEncoderReady:" + audioEncoderReady +
        " videoEncoderReady:" + videoEncoderReady;
    log.append(" audioEncoderReady:").append(audioEncoderReady);
    log.append(" videoEncoderReady:").append(videoEncoderReady);
    if (audioEncoderReady && videoEncoderReady) {
      if (!muxerStarted) {
        muxer.start();
        muxerStarted = true;
        state = 2;
        notifyAll();
      }
    } else  {
      // Leaves only when both flags are set. wait gives up the monitor so the other side's call
      // can enter, and an interrupt is logged while waiting carries on.
      while (!audioEncoderReady || !videoEncoderReady) {
        try {
          wait(200);
        } catch (InterruptedException e) {
          e.printStackTrace();
          log.append(e.getMessage());
        }
      }
    }
  }

  public synchronized void stopMuxer() {
    log.append(" stopMuxer():").append(muxerStarted);
    videoEncoderReady = false;
    audioEncoderReady = false;
    // Stop happens only if start ran; a muxer that never started is only released. The reference
    // is then dropped.
    if (muxerStarted) {
      muxerStarted = false;
      if (muxer != null) {
        muxer.stop();
        muxer.release();
        muxer = null;
      }
    } else if (muxer != null) {
      muxer.release();
      muxer = null;
    }
  }

  public void writeSample(final int trackIndex, final ByteBuffer byteBuffer,
                             final MediaCodec.BufferInfo bufferInfo) {
    // Samples written before the muxer starts are silently discarded.
    if (muxerStarted) {
      muxer.writeSampleData(trackIndex, byteBuffer, bufferInfo);
    }
  }
  public void onPrepare() {
  }
  // Implemented by subclasses.
  public void cancel() {
    throw null;
  }

  // Implemented by subclasses.
  public void execute() throws Exception {
    throw null;
  }
}

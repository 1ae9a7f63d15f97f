/*
 * Builds an MP4 from frames and audio by running an AudioProcessor, a VideoProcessor and a
 * MuxerTask on the shared executor. execute creates the muxer and wires the three workers
 * together, giving them a shared stop flag and a latch with a count of two held by MuxerTask and
 * AudioProcessor. It blocks until that latch opens, stops the muxer, and throws if any worker did
 * not report success. cancel logs the recorder state and stops whichever workers have been
 * created.
 */
package app.media.muxer;

import android.media.MediaMuxer;

import app.media.muxer.track.AudioProcessor;
import app.media.muxer.track.MuxerTask;
import app.media.muxer.track.VideoProcessor;
import app.util.Logger;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

public class CompositeRecorder extends BaseMuxerRecorder {
  public volatile float interval;
  public volatile int photoCount;
  public volatile FrameListener frameListener;
  public volatile ExecutorService executor;
  public AudioProcessor audioProcessor;
  public VideoProcessor videoProcessor;
  public MuxerTask muxerTask;

  public CompositeRecorder(final FrameListener frameListener, final ExecutorService executor,
                           final float interval, final int photoCount) {
    this.frameListener = frameListener;
    this.executor = executor;
    this.interval = interval;
    this.photoCount = photoCount;
  }

  @Override
  public void cancel() {
    Logger.log(log.toString());
    if (muxerTask != null) {
      muxerTask.stop();
    }
    if (videoProcessor != null) {
      videoProcessor.stop();
    }
    if (audioProcessor != null) {
      audioProcessor.stop();
    }
  }

  @Override
  public void execute() throws Exception {
    // The muxer and state are set before any worker starts, since each worker is handed this
    // recorder.
    muxer = new MediaMuxer(outputPath,
        MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    muxerStarted = false;
    state = 1;
    AtomicBoolean stopViewFlag = new AtomicBoolean(false);
    // Has a count of two and is given only to MuxerTask and AudioProcessor, so execute resumes
    // after two countDown calls.
    CountDownLatch countDownLatch = new CountDownLatch(2);
    muxerTask = new MuxerTask(this, stopViewFlag, countDownLatch);
    videoProcessor = new VideoProcessor(this, muxerTask, frameListener, stopViewFlag);
    audioProcessor = new AudioProcessor(this, countDownLatch, executor);
    executor.execute(audioProcessor);
    executor.execute(videoProcessor);
    executor.execute(muxerTask);
    countDownLatch.await();
    // Runs before the success check, so the muxer is stopped or released even when a worker
    // failed.
    stopMuxer();
    if (!videoProcessor.succeeded || !muxerTask.succeeded || !audioProcessor.succeeded) {
      throw new Exception("Video or audio process failed.");
    }
  }
}

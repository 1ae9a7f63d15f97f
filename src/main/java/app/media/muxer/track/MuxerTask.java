package app.media.muxer.track;

import android.media.MediaCodec;

import app.media.muxer.BaseMuxerRecorder;
import app.media.muxer.CompositeRecorder;
import app.util.Logger;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Drains the video encoder that VideoProcessor hands over into the recorder's video track, up to
 * end of stream. The stop flag tells it that no end of stream will come.
 */
public class MuxerTask implements Runnable {
    public volatile boolean succeeded;
    public volatile MediaCodec encoder;
    public final CompositeRecorder recorder;
    public final AtomicBoolean stopFlag;
    public final CountDownLatch latch;
    public volatile boolean stopped;

    public MuxerTask(CompositeRecorder recorder, AtomicBoolean stopFlag, CountDownLatch latch) {
        this.recorder = recorder;
        this.stopFlag = stopFlag;
        this.latch = latch;
    }

    public void stop() {
        stopped = true;
    }

    @Override
    public void run() {
        int track = -1;
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        try {
            while (encoder == null && !stopped && !stopFlag.get()) {
                Thread.sleep(10);
            }
            while (!stopped && encoder != null) {
                track = drain(encoder, recorder, true, track, info);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    succeeded = true;
                    break;
                } else if (stopFlag.get()) {
                    break;
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        } finally {
            // The audio side waits for the video track; without one it must not wait forever.
            recorder.addTrack(true, null);
            if (encoder != null) {
                try {
                    encoder.stop();
                    encoder.release();
                } catch (Exception ignored) {
                }
            }
            latch.countDown();
        }
    }

    /**
     * Takes one output buffer of the encoder into the recorder: a new format adds the track, a
     * sample is written to it. Answers the track; info.flags tells of the end of stream.
     */
    public static int drain(MediaCodec encoder, BaseMuxerRecorder recorder, boolean video, int track, MediaCodec.BufferInfo info) {
        int index = encoder.dequeueOutputBuffer(info, 10000);
        if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            return recorder.addTrack(video, encoder.getOutputFormat());
        } else if (index >= 0) {
            if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0) {
                recorder.writeSample(track, encoder.getOutputBuffer(index), info);
            }
            encoder.releaseOutputBuffer(index, false);
        }
        return track;
    }
}

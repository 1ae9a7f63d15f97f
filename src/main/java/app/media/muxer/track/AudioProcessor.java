/*
 * Runs on an executor thread to fill the recorder's audio track from the picked music. It probes
 * the file, then cuts a span that starts at audioStartTime and lasts as long as the video. At a
 * sample rate in MediaUtils' table the span goes through one MediaUtils call; at any other rate it
 * is resampled through cache files to 44100 Hz and encoded. The finally block marks the audio
 * track as added and counts down the latch, so a thread waiting on the latch can then read
 * succeeded.
 */
package app.media.muxer.track;

import android.media.AudioFormat;

import app.media.muxer.CompositeRecorder;
import app.media2.AudioInfo;
import app.media3.MediaUtils;
import app.storage.ImageFiles;
import app.util.Logger;

import app.util.AppUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

/**
 * Cuts the music (recorder.musicPath) from audioStartTime for the video's length (videoDurationUs)
 * and encodes it into the recorder's audio track; without music the recorder gets no audio track.
 */
public class AudioProcessor implements Runnable {
    /**
     * True only when run reaches its end with no exception and no stop request; with no music it
     * is true as well.
     */
    public volatile boolean succeeded;
    public final CompositeRecorder recorder;
    /**
     * Counted down once, in run's finally block, after the audio track is marked as added.
     */
    public final CountDownLatch latch;
    public final ExecutorService executor;
    public volatile boolean stopped;

    public AudioProcessor(CompositeRecorder recorder, CountDownLatch latch, ExecutorService executor) {
        this.recorder = recorder;
        this.latch = latch;
        this.executor = executor;
    }

    /**
     * Only sets a flag: the work already running goes on to the end, and the flag just keeps
     * succeeded false.
     */
    public void stop() {
        stopped = true;
    }

    @Override
    public void run() {
        try {
            String path = recorder.musicPath;
            if (path != null) {
                StringBuilder log = new StringBuilder();
                AudioInfo info = MediaUtils.probeAudio(path, log);
                // When the probe fails, the text it wrote to log is carried in the exception
                // message.
                if (!info.ready) {
                    throw new IOException("Music not valid:" + log);
                }
                info.startTimeUs = (int) recorder.audioStartTime;
                info.endTimeUs = (int) (recorder.audioStartTime + recorder.videoDurationUs);
                int encoding = AudioFormat.ENCODING_PCM_16BIT;
                // A rate missing from sampleRateIndexes gives -1, which sends the music down the
                // resampling branch.
                if (MediaUtils.sampleRateIndexes.get(info.sampleRate, -1) >= 0) {
                    MediaUtils.exportToWav(recorder, path, 0, info.sampleRate, info.channels, encoding,
                            info.startTimeUs, info.endTimeUs, log);
                } else {
                    // AAC takes none of this rate: resample to 44100 Hz first.
                    File pcm = ImageFiles.getCacheFile("tmp_in.pcm");
                    File out = ImageFiles.getCacheFile("tmp_pcm.pcm");
                    File wav = ImageFiles.getCacheFile("tmp_wav.wav");
                    // Decodes the cut span to raw PCM, resamples it from the source rate to 44100
                    // Hz, wraps it in a WAV header with the channel mask, then encodes that to AAC
                    // into the recorder.
                    AppUtils.decodeAudioToPcm(path, pcm.getPath(), info.startTimeUs, info.endTimeUs);
                    MediaUtils.transcodeFile(pcm.getPath(), out.getPath(), info.sampleRate, 44100, info.channels);
                    AppUtils.writeWavFile(44100, info.channels == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO,
                            info.channels, out.getPath(), wav.getPath());
                    AppUtils.encodeWavToAac(recorder, wav, 44100, info.channels, encoding, 0);
                    pcm.delete();
                    out.delete();
                    wav.delete();
                }
            }
            // A stop that arrives during the work leaves succeeded false even though the track was
            // written.
            succeeded = !stopped;
        } catch (Exception e) {
            Logger.logException(e);
        } finally {
            // The video side waits for the audio track, so it is always marked ready.
            recorder.addTrack(false, null);
            latch.countDown();
        }
    }
}

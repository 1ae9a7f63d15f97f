/*
 * Audio helpers that probe files with MediaExtractor and MediaMetadataRetriever, rewrite raw
 * 16-bit PCM files (dropping channels, upmixing to stereo, resampling through PcmConverter), pick
 * the smallest shared format across several inputs, and run an export chain from compressed audio
 * to PCM to WAV to AAC. A path starting with "music/" is opened from the app's assets through
 * MediaManager.instance, so MediaManager.getInstance must have been called first. The export chain
 * reuses two fixed cache file names, so exports running at once would share those files.
 */
package app.media3;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioFormat;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.util.Pair;
import android.util.SparseIntArray;

import app.util.DebugLog;
import app.util.Logger;
import app.media.codec.CodecSelector;
import app.media.codec.tables.PcmConverter;
import app.media.muxer.BaseMuxerRecorder;
import app.media2.AudioInfo;
import app.storage.ImageFiles;

import app.util.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class MediaUtils {
    /**
     * Maps each listed sample rate to an index from 0 for 96000 down to 12 for 7350, e.g. 44100
     * maps to 4.
     */
    public static final SparseIntArray sampleRateIndexes = new SparseIntArray();

    static {
        sampleRateIndexes.put(96000, 0);
        sampleRateIndexes.put(88200, 1);
        sampleRateIndexes.put(64000, 2);
        sampleRateIndexes.put(48000, 3);
        sampleRateIndexes.put(44100, 4);
        sampleRateIndexes.put(32000, 5);
        sampleRateIndexes.put(24000, 6);
        sampleRateIndexes.put(22050, 7);
        sampleRateIndexes.put(16000, 8);
        sampleRateIndexes.put(12000, 9);
        sampleRateIndexes.put(11025, 10);
        sampleRateIndexes.put(8000, 11);
        sampleRateIndexes.put(7350, 12);
    }

    // Pair<Boolean, String>: first - Has Audio   second - title
    public static Pair<Boolean, String> readMetadata(Context context, String path, StringBuilder log) {
        // Any failure, including a null path throwing at startsWith, is caught and yields hasAudio
        // false and a null title. The retriever is released in every case.
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        boolean hasAudio = false;
        String title;
        try {
            if (path.startsWith("music/")) {
                try (AssetFileDescriptor afd = MediaManager.instance.context.getAssets().openFd(path)) {
                    mmr.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                }
            } else {
                mmr.setDataSource(context, Uri.parse(path));
            }

            hasAudio = "yes".equals(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO));
            title = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
        } catch (Exception e) {
            e.printStackTrace();
            log.append(e.getMessage());
            Logger.log(log.toString());
            Logger.log(e);
            title = null;
        } finally {
            // release can declare IOException, so it is caught here so that it does not replace
            // the result.
            try {
                mmr.release();
            } catch (IOException ignored) {
            }
        }
        return new Pair<>(hasAudio, title);

    }

    /**
     * Keeps the first 16-bit sample of each interleaved frame. Each pass reads up to 1024 *
     * channelCount bytes and writes one sample per whole frame read, so with 2 channels 2048 bytes
     * in give 1024 bytes out.
     */
    public static void reduceChannels(String pathIn, String pathOut, int channelCount) throws IOException {
        try (FileInputStream fin = new FileInputStream(pathIn);
             FileOutputStream fos = new FileOutputStream(pathOut)) {
            byte inBuffer[] = new byte[1024 * channelCount];
            byte outBuffer[] = new byte[1024];
            int read;
            while ((read = fin.read(inBuffer)) != -1) {
                // Rounds down to whole frames, e.g. 2047 bytes read with 2 channels gives 2047 / 4
                // = 511 frames, so 1022 bytes. The bytes of a partial frame are dropped, not
                // carried into the next pass.
                int length = read / (2 * channelCount) * 2;
                for (int i = 0; i < length; i += 2) {
                    // Output byte i belongs to frame i / 2, whose first byte in the input is (i /
                    // 2) * 2 * channelCount = i * channelCount, so only the first channel is kept.
                    outBuffer[i] = inBuffer[i * channelCount];
                    outBuffer[i + 1] = inBuffer[i * channelCount + 1];
                }

                fos.write(outBuffer, 0, length);
            }
        }
    }

    public static AudioInfo probeAudio(String path, StringBuilder log) {
        MediaExtractor extractor = new MediaExtractor();
        AudioInfo audioInfo = new AudioInfo();
        // ready stays false unless a track is found with positive channels and sample rate, so a
        // null path, a failed open or no chosen track (a negative index) all return an unready
        // result.
        audioInfo.ready = false;
        audioInfo.path = path;
        try {
            if (path != null) {
                if (path.startsWith("music/")) {
                    try (AssetFileDescriptor afd = MediaManager.instance.context.getAssets().openFd(path)) {
                        extractor.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    }
                } else {
                    extractor.setDataSource(path);
                }
                int trackIndex = CodecSelector.selectTrackIndex(extractor, true);
                if (trackIndex >= 0) {
                    MediaFormat format = extractor.getTrackFormat(trackIndex);
                    // Absent keys fall back to 1 channel, 44100 Hz, 192000 bit/s and a duration of
                    // 0. The MIME type is only read on Lollipop and later.
                    audioInfo.channels = format.containsKey(MediaFormat.KEY_CHANNEL_COUNT) ? format.getInteger(MediaFormat.KEY_CHANNEL_COUNT) : 1;
                    audioInfo.sampleRate = format.containsKey(MediaFormat.KEY_SAMPLE_RATE) ? format.getInteger(MediaFormat.KEY_SAMPLE_RATE) : 44100;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        audioInfo.mime = format.containsKey(MediaFormat.KEY_MIME) ? format.getString(MediaFormat.KEY_MIME) : MediaFormat.MIMETYPE_AUDIO_AAC;

                    audioInfo.maxBufferSize = getMaxInputSize(format);
                    audioInfo.bitrate = format.containsKey(MediaFormat.KEY_BIT_RATE) ? format.getInteger(MediaFormat.KEY_BIT_RATE) : 192000;
                    // KEY_DURATION is in microseconds.
                    audioInfo.duration = format.containsKey(MediaFormat.KEY_DURATION) ? format.getLong(MediaFormat.KEY_DURATION) : 0;
                    if (audioInfo.channels > 0 && audioInfo.sampleRate > 0)
                        audioInfo.ready = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            log.append(e.getMessage());
            log.append(path);
            log.append(audioInfo.toString());
        } finally {
            extractor.release();
        }
        audioInfo.toString();
        return audioInfo;
    }


    public static int estimateBitDepth(long length,  AudioInfo audioInfo) {
        StringBuilder sb = new StringBuilder();
        sb.append("length:").append(length).append(" channel:").append(audioInfo.channels).append(" sampleRate:").append(audioInfo.sampleRate).append(" time:").append(audioInfo.duration);
        // estimate bytes size
        double durationSeconds = (audioInfo.endTimeUs - audioInfo.startTimeUs) * 1f / 1000000f;
        double  bytesPerSample = length *1f / (audioInfo.channels * audioInfo.sampleRate * durationSeconds);
        sb.append(" bytes:").append(bytesPerSample);
        return (int ) Math.round(bytesPerSample);
    }

    /**
     * Writes up to 2048 bytes of 16-bit stereo per pass from up to 1024 * channelCount input
     * bytes, two for each channelCount bytes read. For mono, each input byte becomes one output
     * sample with a zero second byte.
     */
    public static void upmixToStereo(String pathIn, String pathOut, int channelCount) throws IOException {
        try (FileInputStream fin = new FileInputStream(pathIn);
             FileOutputStream fos = new FileOutputStream(pathOut)) {
            byte inBuffer[] = new byte[1024 * channelCount];
            byte outBuffer[] = new byte[1024 * 2];
            int read;
            while ((read = fin.read(inBuffer)) != -1) {
                // Two output bytes per channelCount input bytes: a full 1024-byte mono read gives
                // 2048 bytes, and with 2 channels the length equals the bytes read.
                int length = read / channelCount * 2;
                for (int i = 0; i < length; i += 2) {
                    if (channelCount == 1) {  // source mono
                        outBuffer[i] = inBuffer[i / 2];
                        outBuffer[i + 1] = 0;
                    } else {
                        // With 2 channels this copies bytes straight through. With 4 channels
                        // output byte i comes from input byte 2i, so a 4096-byte read gives 2048
                        // bytes.
                        outBuffer[i] = inBuffer[i * (channelCount / 2)];
                        outBuffer[i + 1] = inBuffer[i * (channelCount / 2) + 1];
                    }
                }
                fos.write(outBuffer, 0, length);
            }
        }
    }

    /**
     * Takes the minimum sample rate and channel count over the ready inputs only, e.g. 44100 Hz
     * stereo and 22050 Hz mono give (1, 22050). The pair is (channels, sampleRate). With no ready
     * input both values stay Integer.MAX_VALUE. sb may be null.
     */
    public static Pair<Integer, Integer> minFormat(List<AudioInfo> audioInfos, StringBuilder sb) {
        int sampleRateOutput = Integer.MAX_VALUE;
        int channelOutput = Integer.MAX_VALUE;
        for (AudioInfo audioInfo : audioInfos) {
            if (audioInfo.ready) {
                sampleRateOutput = Math.min(sampleRateOutput, audioInfo.sampleRate);
                channelOutput = Math.min(channelOutput, audioInfo.channels);
                if (sb != null) {
                    sb.append(" size:").append(new File(audioInfo.path).length());
                    sb.append(" cs:").append(audioInfo.channels).append("-").append(audioInfo.sampleRate);
                }
                DebugLog.start("volume:").append(audioInfo.volume).toString();
            }
        }
        return new Pair<>(channelOutput, sampleRateOutput);
    }

    public static void transcodeFile(String pathIn, String pathOut, int sampleRateIn, int sampleRateOut, int channelCount) throws IOException {
        // Both streams are closed, even if the output cannot be opened or the converter throws.
        try (FileInputStream fin = new FileInputStream(pathIn);
             FileOutputStream fos = new FileOutputStream(pathOut)) {
            // The input length is cast to int, which wraps for files of 2 GiB or more.
            new PcmConverter(fin, fos, sampleRateIn, sampleRateOut, 2, 2, channelCount, (int) new File(pathIn).length(), 0.0, 0, true);
        }
    }



    /**
     * Falls back to 120000 bytes when the format gives no maximum input size.
     */
    public static int getMaxInputSize(MediaFormat format) {
        int bufferSize;
        if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
            bufferSize = format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE);
        } else {
            bufferSize = 120000;
        }
        return bufferSize;
    }


    /**
     * Each stage reads the previous stage's file: decode to PCM for the given track times, write a
     * WAV header around it, then encode the WAV to AAC into the recorder. The checks between
     * stages throw and stop the chain before an empty or missing file is passed on. sb gathers the
     * stage labels, showing how far the export got.
     */
    public static void exportToWav(BaseMuxerRecorder audioRecorder, String path, int trimRecorderType, int sampleRate, int channels, int channelFormat,
                            int trackStartTime, int trackEndTime, StringBuilder sb) throws Exception {
        File pcm = ImageFiles.getCacheFile("tmp_pcm.pcm");
        File wav = ImageFiles.getCacheFile("tmp_wav.wav");
        // A channel count of 2 selects the stereo mask, and every other count is treated as mono.
        int channelMask = channels == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
        AppUtils.decodeAudioToPcm(path, pcm.getAbsolutePath(), trackStartTime, trackEndTime);
        requireFile(sb, " pcmFile", pcm);
        AppUtils.writeWavFile(sampleRate, channelMask, channels, pcm.getAbsolutePath(), wav.getAbsolutePath());
        // The PCM file is removed once the WAV exists. If a check throws, the file under test is
        // left in the cache.
        if (pcm.exists())
            pcm.delete();
        requireFile(sb, " wavFile", wav);
        AppUtils.encodeWavToAac(audioRecorder, wav, sampleRate, channels, channelFormat, trimRecorderType);
        if (wav.exists()) {
            wav.delete();
        }
    }

    /**
     * The label is appended before the check, so sb records the step even when this throws. It
     * serves for both the PCM and the WAV file.
     */
    public static void requireFile(StringBuilder sb, String label, File pcmFile) throws IOException {
        sb.append(label);
        if (!pcmFile.exists() || pcmFile.length() == 0) {
            throw new IOException(DebugLog.join(label, " not valid."));
        }
    }


}

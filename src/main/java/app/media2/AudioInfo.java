/*
 * Plain mutable holder of an audio source's format values, its start and end window in
 * microseconds and two status flags, with a bracketed toString summary.
 */
package app.media2;

public class AudioInfo {

    public String path;
    public int encoding;
    public int maxBufferSize;
    public int channels;
    public int sampleRate;
    public int bitrate;
    public float volume;
    /**
     * As int microseconds, the window can reach at most 2147483647 µs, about 2147 seconds.
     */
    public int startTimeUs;
    public int endTimeUs;
    public long duration;
    public String mime;
    public boolean ready = false;
    /**
     * Volatile, so a write of hasError on one thread is seen by reads on other threads without
     * locking.
     */
    public volatile boolean hasError;

    /**
     * Leaves out path, volume, ready and hasError.
     */
    @Override
    public String toString() {
        return new StringBuilder()
                .append(" [")
                .append("encoding:").append(encoding).append(" ")
                .append("channel:").append(channels).append(" ")
                .append("bitrate:").append(bitrate).append(" ")
                .append("mime:").append(mime).append(" ")
                .append("maxBufferSize:").append(maxBufferSize).append(" ")
                .append("duration:").append(duration).append(" ")
                .append("sampleRate:").append(sampleRate).append(" ")
                .append("startTimeUs:").append(startTimeUs).append(" ")
                .append("endTimeUs:").append(endTimeUs)
                .append("]")
                .toString();
    }
}

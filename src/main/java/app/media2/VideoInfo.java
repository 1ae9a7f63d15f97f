/*
 * Plain mutable record of a video's size, rotation, duration in milliseconds, file size as text,
 * mime type and whether it has audio and video tracks, with a bracketed toString summary.
 */
package app.media2;

import java.io.Serializable;

/**
 * All fields are primitives or strings, so Java serialization writes them directly.
 */
public class VideoInfo implements Serializable {
    public float width;
    public float height;
    public float rotation;
    public int durationMs;
    public String fileSize;
    public String mime;
    public boolean hasAudio;
    public boolean hasVideo;

    @Override
    public String toString() {
        // Includes every field, and ends with a space after the closing bracket.
        return new StringBuilder()
                .append(" [")
                .append("width:").append(width).append(" ")
                .append("height:").append(height).append(" ")
                .append("rotation:").append(rotation).append(" ")
                .append("durationMs:").append(durationMs).append(" ")
                .append("fileSize:").append(fileSize).append(" ")
                .append("hasAudio:").append(hasAudio).append(" ")
                .append("hasVideo:").append(hasVideo).append(" ")
                .append("mime:").append(mime)
                .append("] ")
                .toString();
    }
}

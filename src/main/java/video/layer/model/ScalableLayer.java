package video.layer.model;

/**
 * Layers shown over a range of the playback, from a start to an end fraction that can be read and
 * set; LayerSnapshot casts layers to this type.
 */
public interface ScalableLayer {
    public float getRangeStart();
    public void setRangeStart(float start);
    public float getRangeEnd();
    public void setRangeEnd(float end);
    String getPath();
}

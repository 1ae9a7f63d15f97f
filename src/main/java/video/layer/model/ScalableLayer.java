package video.layer.model;

/**
 * Layers whose scale can be read and set; LayerSnapshot casts layers to this type.
 */
public interface ScalableLayer {
    public float getScaleX();
    public void setScaleX(float sx);
    public float getScaleY();
    public void setScaleY(float sy);
    String getPath();
}

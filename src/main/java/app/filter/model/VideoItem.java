package app.filter.model;

import app.filter2.FitImageFilter;
import video.layer.model.ScalableLayer;

/**
 * The range start is kept in offset and the range end in speed, so writing either field changes
 * what getRangeStart and getRangeEnd report.
 */
public class VideoItem extends FitImageFilter implements ScalableLayer{
    public float offset;

    public float speed = 1.0f;


    public VideoItem(String path, String output) {
        super(path, output);
    }

    @Override
    public float getRangeStart() {
       return offset;
    }

    @Override
    public float getRangeEnd() {
        return speed;
    }

    @Override
    public String getPath() {
        return imagePath;
    }

    @Override
    public void setRangeStart(float scaleX) {
        offset = scaleX;
    }

    @Override
    public void setRangeEnd(float scaleY) {
        speed = scaleY;
    }
}

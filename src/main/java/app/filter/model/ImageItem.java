package app.filter.model;

import app.filter2.RotatedImageFilter;
import video.layer.model.ScalableLayer;

/**
 * The layer's time range, as fractions of the video: its start is kept in start and its end in
 * end, so writing either field changes what getRangeStart and getRangeEnd report.
 */
public class ImageItem extends RotatedImageFilter implements ScalableLayer{
    public float start;

    public float end = 1.0f;


    public ImageItem(String path, int textureUnit) {
        super(path, textureUnit);
    }

    @Override
    public float getRangeStart() {
       return start;
    }

    @Override
    public float getRangeEnd() {
        return end;
    }

    @Override
    public String getPath() {
        return imagePath;
    }

    @Override
    public void setRangeStart(float rangeStart) {
        start = rangeStart;
    }

    @Override
    public void setRangeEnd(float rangeEnd) {
        end = rangeEnd;
    }
}

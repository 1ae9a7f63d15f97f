package app.filter.model;

import app.filter2.FitImageFilter;
import video.layer.model.ScalableLayer;

/**
 * Scale X is kept in offset and scale Y in speed, so writing either field changes what getScaleX
 * and getScaleY report.
 */
public class VideoItem extends FitImageFilter implements ScalableLayer{
    public float offset;

    public float speed = 1.0f;


    public VideoItem(String path, String output) {
        super(path, output);
    }

    @Override
    public float getScaleX() {
       return offset;
    }

    @Override
    public float getScaleY() {
        return speed;
    }

    @Override
    public String getPath() {
        return imagePath;
    }

    @Override
    public void setScaleX(float scaleX) {
        offset = scaleX;
    }

    @Override
    public void setScaleY(float scaleY) {
        speed = scaleY;
    }
}

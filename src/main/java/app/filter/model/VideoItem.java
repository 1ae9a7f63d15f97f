package app.filter.model;

import app.filter2.FitImageFilter;
import video.layer.model.ScalableLayer;

/**
 * Scale X is kept in start and scale Y in end: the layer's time range, as fractions of the video,
 * so writing either field changes what getScaleX and getScaleY report.
 */
public class VideoItem extends FitImageFilter implements ScalableLayer{
    public float start;

    public float end = 1.0f;


    public VideoItem(String path, String text) {
        super(path, text);
    }

    @Override
    public float getScaleX() {
       return start;
    }

    @Override
    public float getScaleY() {
        return end;
    }

    @Override
    public String getPath() {
        return imagePath;
    }

    @Override
    public void setScaleX(float scaleX) {
        start = scaleX;
    }

    @Override
    public void setScaleY(float scaleY) {
        end = scaleY;
    }
}

package app.filter.model;

import app.filter2.RotatedImageFilter;
import video.layer.model.ScalableLayer;

/**
 * Scale X is kept in offset and scale Y in speed, so writing either field changes what getScaleX
 * and getScaleY report.
 */
public class ImageItem extends RotatedImageFilter implements ScalableLayer{
    public float offset;

    public float speed = 1.0f;


    public ImageItem(String path, int duration) {
        super(path, duration);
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

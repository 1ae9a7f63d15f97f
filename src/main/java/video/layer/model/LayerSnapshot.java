package video.layer.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.gpu.filter.TransformableLayer;

/**
 * Flat, parcelable copy of a layer's geometry, opacity and scale at one moment.
 */
public class LayerSnapshot implements Parcelable {
    public static final Parcelable.Creator<LayerSnapshot> CREATOR = new LayerSnapshotCreator();
    public String label;
    public int index;
    public float width;
    public float height;
    public float positionX;
    public float positionY;
    public float boundsLeft;
    public float boundsTop;
    public float boundsRight;
    public float boundsBottom;
    public float rotation;
    public float pivotX;
    public float pivotY;
    public float centerX;
    public float centerY;
    public float alpha;
    public float scaleX;
    public float scaleY;

    /**
     * The layer must also implement ScalableLayer, or the cast below throws ClassCastException.
     */
    public LayerSnapshot(TransformableLayer layer) {
        // Translation, frame size, path, image size, user scale, fit scale and the time range,
        // under the names OverlayRenderer.applyConfig reads back.
        this.positionX = layer.translateX;
        this.positionY = layer.translateY;
        this.width = layer.frameWidth;
        this.height = layer.frameHeight;
        this.label = layer.imagePath;
        this.boundsLeft = layer.imageWidth;
        this.boundsTop = layer.imageHeight;
        this.boundsRight = layer.scaleX;
        this.boundsBottom = layer.scaleY;
        this.rotation = layer.getRotation();
        this.centerX = layer.fitScaleX;
        this.centerY = layer.fitScaleY;
        this.alpha = layer.alpha;
        ScalableLayer scalable = (ScalableLayer) layer;
        this.pivotX = scalable.getScaleX();
        this.pivotY = scalable.getScaleY();
        this.scaleX = scalable.getScaleX();
        this.scaleY = scalable.getScaleY();
    }

    public String getLabel() {
        return this.label;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in a fixed order that the Parcel constructor reads back one for one.
     * Adding, removing or reordering a field here without the same change there shifts every later
     * value.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.label);
        parcel.writeInt(this.index);
        parcel.writeFloat(this.width);
        parcel.writeFloat(this.height);
        parcel.writeFloat(this.positionX);
        parcel.writeFloat(this.positionY);
        parcel.writeFloat(this.boundsLeft);
        parcel.writeFloat(this.boundsTop);
        parcel.writeFloat(this.boundsRight);
        parcel.writeFloat(this.boundsBottom);
        parcel.writeFloat(this.rotation);
        parcel.writeFloat(this.pivotX);
        parcel.writeFloat(this.pivotY);
        parcel.writeFloat(this.centerX);
        parcel.writeFloat(this.centerY);
        parcel.writeFloat(this.alpha);
        parcel.writeFloat(this.scaleX);
        parcel.writeFloat(this.scaleY);
    }

    /**
     * Must read in exactly the order writeToParcel writes; a null label is written and read back
     * as null.
     */
    public LayerSnapshot(Parcel parcel, LayerSnapshotCreator creator) {
        this.label = parcel.readString();
        this.index = parcel.readInt();
        this.width = parcel.readFloat();
        this.height = parcel.readFloat();
        this.positionX = parcel.readFloat();
        this.positionY = parcel.readFloat();
        this.boundsLeft = parcel.readFloat();
        this.boundsTop = parcel.readFloat();
        this.boundsRight = parcel.readFloat();
        this.boundsBottom = parcel.readFloat();
        this.rotation = parcel.readFloat();
        this.pivotX = parcel.readFloat();
        this.pivotY = parcel.readFloat();
        this.centerX = parcel.readFloat();
        this.centerY = parcel.readFloat();
        this.alpha = parcel.readFloat();
        this.scaleX = parcel.readFloat();
        this.scaleY = parcel.readFloat();
    }
}

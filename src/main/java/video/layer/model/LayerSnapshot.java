/*
 * Captures a layer's position, size, scale, rotation, opacity and play range into a flat object
 * that can travel in an Android Parcel. The layer constructor copies values once and reads the
 * range through ScalableLayer. writeToParcel and the Parcel constructor must handle the same
 * fields in the same order, because a Parcel is read back by position and carries no names.
 * CREATOR sends unparcelling through LayerSnapshotCreator.
 */
package video.layer.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.gpu.filter.TransformableLayer;

public class LayerSnapshot implements Parcelable {
    public static final Parcelable.Creator<LayerSnapshot> CREATOR = new LayerSnapshotCreator();
    public String imagePath;
    /**
     * The layer constructor leaves index at 0. Only the Parcel constructor gives it a value, taken
     * from whatever was written.
     */
    public int index;
    public float frameWidth;
    public float frameHeight;
    public float translateX;
    public float translateY;
    public float imageWidth;
    public float imageHeight;
    public float scaleX;
    public float scaleY;
    public float rotation;
    public float rangeStart;
    public float rangeEnd;
    public float fitScaleX;
    public float fitScaleY;
    public float alpha;
    public float rangeStartCopy;
    public float rangeEndCopy;

    public LayerSnapshot(TransformableLayer layer) {
        // Translation, frame size, path, image size, user scale, fit scale and the time range,
        // which OverlayRenderer.applyConfig reads back; the range is written twice.
        this.translateX = layer.translateX;
        this.translateY = layer.translateY;
        this.frameWidth = layer.frameWidth;
        this.frameHeight = layer.frameHeight;
        this.imagePath = layer.imagePath;
        this.imageWidth = layer.imageWidth;
        this.imageHeight = layer.imageHeight;
        this.scaleX = layer.scaleX;
        this.scaleY = layer.scaleY;
        this.rotation = layer.getRotation();
        this.fitScaleX = layer.fitScaleX;
        this.fitScaleY = layer.fitScaleY;
        this.alpha = layer.alpha;
        // The layer must also implement ScalableLayer, or this cast throws ClassCastException. The
        // range fields come only from that interface.
        ScalableLayer scalable = (ScalableLayer) layer;
        this.rangeStart = scalable.getRangeStart();
        this.rangeEnd = scalable.getRangeEnd();
        this.rangeStartCopy = scalable.getRangeStart();
        this.rangeEndCopy = scalable.getRangeEnd();
    }

    public String getImagePath() {
        return this.imagePath;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcelled data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // This write order is the whole wire format, since a Parcel carries no field names. Any
        // field that is added, removed or moved must change at the same position in the Parcel
        // constructor.
        parcel.writeString(this.imagePath);
        parcel.writeInt(this.index);
        parcel.writeFloat(this.frameWidth);
        parcel.writeFloat(this.frameHeight);
        parcel.writeFloat(this.translateX);
        parcel.writeFloat(this.translateY);
        parcel.writeFloat(this.imageWidth);
        parcel.writeFloat(this.imageHeight);
        parcel.writeFloat(this.scaleX);
        parcel.writeFloat(this.scaleY);
        parcel.writeFloat(this.rotation);
        parcel.writeFloat(this.rangeStart);
        parcel.writeFloat(this.rangeEnd);
        parcel.writeFloat(this.fitScaleX);
        parcel.writeFloat(this.fitScaleY);
        parcel.writeFloat(this.alpha);
        parcel.writeFloat(this.rangeStartCopy);
        parcel.writeFloat(this.rangeEndCopy);
    }

    /**
     * Reads the values back in exactly the order writeToParcel wrote them. One mismatch shifts
     * every later field; for example, swapping the first two float reads puts the frame height
     * into frameWidth.
     */
    public LayerSnapshot(Parcel parcel, LayerSnapshotCreator creator) {
        this.imagePath = parcel.readString();
        this.index = parcel.readInt();
        this.frameWidth = parcel.readFloat();
        this.frameHeight = parcel.readFloat();
        this.translateX = parcel.readFloat();
        this.translateY = parcel.readFloat();
        this.imageWidth = parcel.readFloat();
        this.imageHeight = parcel.readFloat();
        this.scaleX = parcel.readFloat();
        this.scaleY = parcel.readFloat();
        this.rotation = parcel.readFloat();
        this.rangeStart = parcel.readFloat();
        this.rangeEnd = parcel.readFloat();
        this.fitScaleX = parcel.readFloat();
        this.fitScaleY = parcel.readFloat();
        this.alpha = parcel.readFloat();
        this.rangeStartCopy = parcel.readFloat();
        this.rangeEndCopy = parcel.readFloat();
    }
}

/*
 * Rebuilds LayerSnapshot objects from a Parcel and allocates typed arrays of them for Android's
 * Parcelable machinery.
 */
package video.layer.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class LayerSnapshotCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return new LayerSnapshot(parcel, null);
    }

    @Override
    public Object[] newArray(int size) {
        return new LayerSnapshot[size];
    }
}

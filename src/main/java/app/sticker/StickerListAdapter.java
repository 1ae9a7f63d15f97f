/*
 * ArrayAdapter that binds each sticker layer to a row with an icon, a range bar and a delete
 * button. The bar shows the layer's range scaled to 0–100, and StickerRangeListener writes user
 * changes back to the layer. The delete button uses StickerDeleteListener, which reaches back
 * through host to rebuild the list.
 */
package app.sticker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import app.storage.ImageFiles;
import app.resources.LayoutIds;
import app.resources.ResourceIds;

import video.layer.model.ScalableLayer;

import com.jaygoo.widget.RangeSeekBar;

/**
 * Adapter binding the sticker rows, each with a range bar and a delete button
 */
public class StickerListAdapter extends ArrayAdapter<ScalableLayer> {
    /**
     * Passed on to the delete listener so it can reach the fragment's host and adapter.
     */
    public final StickerListFragment host;

    public StickerListAdapter(
            final StickerListFragment host,
            Context context, int resource) {
        super(context, resource);
        this.host = host;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row keeps its old listeners and values, so every one of them is set again
        // below.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext())
                    .inflate(LayoutIds.item_sticker_op,
                            parent, false);
        }
        final ScalableLayer item = getItem(position);

        ImageView icon = convertView.findViewById(ResourceIds.sticker_iv);
        RangeSeekBar rangeBar = convertView.findViewById(ResourceIds.range_sb);
        rangeBar.setRange(0, 100, 10);
        // The listener is attached before setValue, but it ignores changes not made by the user,
        // so the setValue below does not write back to the layer.
        rangeBar.setOnRangeChangedListener(new StickerRangeListener(this, item));
        // The range is multiplied by 100, the inverse of StickerRangeListener's division, e.g. 0.5
        // gives 50.
        rangeBar.setValue(100 * item.getRangeStart(), 100 * item.getRangeEnd());

        // The bitmap is decoded again from the layer's path each time a row is bound.
        icon.setImageBitmap(ImageFiles.instance.decodeAssetBitmap(item.getPath(), 4));

        ImageView deleteButton = convertView.findViewById(ResourceIds.delete_iv);
        // Each bind attaches a new listener for the row's current item, replacing the one left
        // from the reused view.
        deleteButton.setOnClickListener(new StickerDeleteListener(this, item));
        return convertView;
    }

}

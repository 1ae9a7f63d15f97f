/*
 * ArrayAdapter that binds each text overlay layer to a row with an icon, a range bar and a delete
 * button, using the same view ids as the sticker rows. The bar shows the layer's 0–1 range as
 * 0–100, and TextRangeListener writes user changes back to the layer. The delete click asks the
 * host activity to remove the text, then refills the fragment's adapter from the activity's
 * current texts.
 */
package app.sticker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.editor.TextOverlaySource;

import video.layer.model.ScalableLayer;

import com.jaygoo.widget.RangeSeekBar;

/**
 * Adapter binding the text overlay rows, each with a range bar and a delete button
 */
public class TextListAdapter extends ArrayAdapter<ScalableLayer> {
    /**
     * The delete click goes through this fragment to reach the activity and the adapter.
     */
    public final TextListFragment host;

    public TextListAdapter(
            final TextListFragment host,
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
                    .inflate(LayoutIds.item_text_op,
                            parent, false);
        }
        final ScalableLayer item = getItem(position);

        ImageView icon = convertView.findViewById(ResourceIds.sticker_iv);
        RangeSeekBar rangeBar = convertView.findViewById(ResourceIds.range_sb);
        rangeBar.setRange(0, 100, 10);
        // Attached before setValue, but TextRangeListener applies only changes made by the user.
        rangeBar.setOnRangeChangedListener(new TextRangeListener(this, item));
        // Fractions are scaled by 100 for the bar, so a start of 0.25 shows as 25.
        rangeBar.setValue(100 * item.getRangeStart(), 100 * item.getRangeEnd());

        // Decoded through AppUtils from the layer's path each time a row is bound.
        icon.setImageBitmap(app.util.AppUtils.decodeBitmap(item.getPath(), 2));

        ImageView deleteButton = convertView.findViewById(ResourceIds.delete_iv);
        // The click refills whichever adapter the fragment holds at that moment, not necessarily
        // this instance.
        deleteButton.setOnClickListener(v -> {
            ((TextOverlaySource) TextListFragment.getHost(host)).activity.removeText(item);

            TextListFragment.getAdapter(host).clear();
            TextListFragment.getAdapter(host).addAll(((TextOverlaySource) TextListFragment.getHost(host)).activity.getTexts());
            TextListFragment.getAdapter(host).notifyDataSetChanged();

        });

        return convertView;
    }
}

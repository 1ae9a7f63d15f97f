/*
 * Fragment that lists the sticker overlays its host supplies and offers an add button.
 * onCreateView builds a StickerListAdapter, fills it from host.getStickerOverlays() and attaches
 * it to the list view. The row and button listeners reach back through the static getHost and
 * getAdapter to act on the activity and refill the list. host must be set before the view is
 * created.
 */
package app.sticker;

import android.support.v4.app.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;

import app.resources.LayoutIds;
import app.resources.ResourceIds;

import video.layer.model.ScalableLayer;

import java.util.List;

/**
 * Display a ListView with Sticker info
 */
public class StickerListFragment extends Fragment {

    /**
     * Set from outside. The listeners cast it to StickerOverlaySource, so the object assigned here
     * must be one.
     */
    public StickerHost host;
    public ListView listView;
    public ArrayAdapter<ScalableLayer> adapter;

    public StickerListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.frag_list_sticker, container, false);
        listView = view.findViewById(ResourceIds.sticker_op_lv);

        ImageButton addButton = view.findViewById(ResourceIds.sticker_add_ib);
        addButton.setOnClickListener(new AddStickerClickListener(this));

        // A new adapter is made on each view creation and replaces the one kept in the field.
        adapter = new StickerListAdapter(this, getActivity(), LayoutIds.item_sticker_op);
        // While host is still null, the list view gets no adapter and shows nothing.
        if (adapter != null && host != null) {
            adapter.clear();
            adapter.addAll(host.getStickerOverlays());
            listView.setAdapter(adapter);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        // From here, getAdapter returns null until onCreateView runs again.
        adapter = null;
        super.onDestroyView();
    }

    /**
     * Static accessors that the listener classes use to reach this fragment's host and adapter.
     */
    public static StickerHost getHost(StickerListFragment fragment) {
        return fragment.host;
    }

    public static ArrayAdapter getAdapter(StickerListFragment fragment) {
        return fragment.adapter;
    }

    /**
     * Host of the sticker list; its members are reached through StickerOverlaySource
     */
    public interface StickerHost {
        /**
         * Supplies the rows; addAll copies the returned list into the adapter.
         */
        List<? extends ScalableLayer> getStickerOverlays();
    }
}

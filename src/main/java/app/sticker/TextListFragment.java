/*
 * Fragment that lists the text overlays its host supplies and offers an add button that opens the
 * text panel. onCreateView inflates the sticker list layout, builds a TextListAdapter, fills it
 * from host.getTextOverlays() and attaches it. Delete clicks on rows reach back through the static
 * getHost and getAdapter to refill the list. host must be set before the view is created.
 */
package app.sticker;

import android.support.v4.app.Fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;

import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.editor.TextOverlaySource;

import video.layer.model.ScalableLayer;

import java.util.List;

/**
 * Display a ListView with text overlay info
 */
public class TextListFragment extends Fragment {

    /**
     * Set from outside. The add button and row clicks cast it to TextOverlaySource, so the object
     * assigned here must be one.
     */
    public TextHost host;
    public ListView listView;
    public ArrayAdapter<ScalableLayer> adapter;

    public TextListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("FragmentListText", "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("FragmentListText", "onCreateView");
        // Reuses the sticker list layout and its view ids for text rows.
        View view = inflater.inflate(LayoutIds.frag_list_sticker, container, false);
        listView = view.findViewById(ResourceIds.sticker_op_lv);

        ImageButton addButton = view.findViewById(ResourceIds.sticker_add_ib);
        // host is cast at click time, so it must be a TextOverlaySource by then.
        addButton.setOnClickListener(v -> ((TextOverlaySource) host).activity.showTextPanel());

        adapter = new TextListAdapter(this, getActivity(), LayoutIds.item_text_op);
        // While host is still null, the list view gets no adapter and shows nothing.
        if (adapter != null && host != null) {
            adapter.clear();
            adapter.addAll(host.getTextOverlays());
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
     * Static accessors that the row delete click uses to reach this fragment's host and adapter.
     */
    public static TextHost getHost(TextListFragment fragment) {
        return fragment.host;
    }

    public static ArrayAdapter getAdapter(TextListFragment fragment) {
        return fragment.adapter;
    }

    /**
     * Host of the text list; its members are reached through TextOverlaySource
     */
    public interface TextHost {
        /**
         * Supplies the rows; addAll copies the returned list into the adapter.
         */
        List<? extends ScalableLayer> getTextOverlays();
    }
}

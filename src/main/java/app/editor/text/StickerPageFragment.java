/*
 * Builds its grid in code and hands the parent picker's selection map and limit to the adapter, so
 * picks on every page share one map and one count.
 */
package app.editor.text;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.picker.sticker.StickerGridAdapter;

/** One page of the sticker picker: the grid of one folder (BUNDLE_FOLDER_NAME, BUNDLE_STICKERS). */
public class StickerPageFragment extends Fragment {
    public StickerPickerFragment parentPicker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assumes this page is a child fragment of StickerPickerFragment; the cast fails
        // otherwise.
        parentPicker = (StickerPickerFragment) getParentFragment();
        RecyclerView grid = new RecyclerView(getActivity());
        String[] stickers = getArguments().getStringArray("BUNDLE_STICKERS");
        // A missing or empty sticker list leaves the grid without an adapter or a layout manager.
        if (stickers != null && stickers.length > 0) {
            StickerGridAdapter adapter = new StickerGridAdapter(this, parentPicker.selected, parentPicker.maxCount,
                    getArguments().getString("BUNDLE_FOLDER_NAME"), stickers);
            grid.setLayoutManager(new GridLayoutManager(getActivity(), adapter.columns));
            grid.setAdapter(adapter);
        }
        return grid;
    }
}

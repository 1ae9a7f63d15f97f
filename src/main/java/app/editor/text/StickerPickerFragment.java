/*
 * Reads the pick limit from its arguments and lists the .png names in thumbs/stickers as page
 * icons. It hands those names to the pager adapter and sets each tab's image from its file. Grids
 * on the pages write picked file names into the shared selected map, keyed by folder. Done turns
 * those entries into asset paths for the listener, and both Done and Cancel clear the map and pop
 * the back stack.
 */
package app.editor.text;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.picker.sticker.StickerPagerAdapter;
import app.util.Logger;

import com.brivovia.photoslideshow.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Sticker picker: one page per folder of assets/thumbs/stickers (its tab icon is "<folder>.png"),
 * at most MAX_STICKER_COUNT picked over all pages; Done hands the asset paths to the listener.
 */
public class StickerPickerFragment extends Fragment implements View.OnClickListener {
    public interface StickerListener {
        void onStickersPicked(String[] assetPaths);
    }

    public StickerListener listener;
    /**
     * Maps a folder name to the file names picked in that folder; StickerPageFragment passes this
     * map to each grid's adapter.
     */
    public final ArrayMap<String, List<String>> selected = new ArrayMap<>();
    public int maxCount;
    public TextView countText;

    public void setStickerListener(StickerListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_sticker_picker, container, false);
        // The limit falls back to 10 when there are no arguments or no MAX_STICKER_COUNT key.
        maxCount = getArguments() == null ? 10 : getArguments().getInt("MAX_STICKER_COUNT", 10);
        // Starts each new view with an empty selection.
        selected.clear();
        List<String> icons = new ArrayList<>();
        try {
            // A failed asset listing is logged and leaves icons empty, so the pager gets no names.
            for (String name : getActivity().getAssets().list("thumbs/stickers")) {
                // the tab icons: the .png files directly in the folder
                if (name.endsWith(".png") && name.indexOf('/') < 0) icons.add(name);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        ViewPager pager = view.findViewById(R.id.sticker_vp);
        pager.setAdapter(new StickerPagerAdapter(getChildFragmentManager(), getActivity(), icons.toArray(new String[0])));
        TabLayout tabs = view.findViewById(R.id.sticker_tabs);
        tabs.setupWithViewPager(pager);
        for (int i = 0; i < icons.size(); i++) {
            try {
                // Tab i gets the image of icon i and loses its title. A decode failure is logged
                // and leaves that tab as setupWithViewPager made it.
                tabs.getTabAt(i).setText(null).setIcon(new BitmapDrawable(getResources(),
                        BitmapFactory.decodeStream(getActivity().getAssets().open("thumbs/stickers/" + icons.get(i)))));
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
        countText = view.findViewById(R.id.sticker_count_tv);
        view.findViewById(R.id.action_cancel).setOnClickListener(this);
        view.findViewById(R.id.action_done).setOnClickListener(this);
        onSelectionChanged(0);
        return view;
    }

    /** Called by the grids with the total picked over all folders. */
    public void onSelectionChanged(int total) {
        // Example: 3 picked with a limit of 10 shows "3 / 10"; a negative limit is shown as 0.
        countText.setText(total + " / " + Math.max(maxCount, 0));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.action_done && listener != null) {
            List<String> paths = new ArrayList<>();
            for (Map.Entry<String, List<String>> e : selected.entrySet()) {
                for (String name : e.getValue()) paths.add("thumbs/stickers/" + e.getKey() + "/" + name);
            }
            // With nothing picked, the listener is not called.
            if (!paths.isEmpty()) listener.onStickersPicked(paths.toArray(new String[0]));
        }
        selected.clear();
        getActivity().getSupportFragmentManager().popBackStack();
    }
}

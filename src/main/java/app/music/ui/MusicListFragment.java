/*
 * Serves as the base fragment for one music list. onCreate calls loadMusic before any view exists,
 * and onCreateView wraps the loaded list in an adapter. The fragment is the click listener for
 * every row and button, and it reports plays, stops and choices to the host activity, which must
 * implement MusicCallback or the casts fail.
 */
package app.music.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.resources.LayoutIds;
import app.resources.MusicCallback;
import app.resources.ResourceIds;
import app.music.ui.adapter.MusicListAdapter;
import app.model.MediaKey;

import java.util.List;

public class MusicListFragment extends Fragment implements View.OnClickListener{
    public List<MediaKey> musicItems;
    public MusicListAdapter adapter;

    public void onClick(View v) {
        // Only views the adapter tagged with a MediaKey are handled, so untagged views are
        // ignored.
        if(v == null || v.getTag() == null){
            return;
        }
        int id = v.getId();
        MediaKey item = (MediaKey)v.getTag();
        // Row taps toggle preview, and the use button, which shows only on the selected row,
        // reports the choice.
        if(id == ResourceIds.item_music_ll){
            // Items are matched by key. Tapping the selected row again clears the selection and
            // stops playback, and tapping any other row selects it and starts its preview.
            if(adapter.selectedItem != null && item != null && adapter.selectedItem.key != null && adapter.selectedItem.key.equals(item.key)){
                adapter.selectedItem = null;
                ((MusicCallback)getActivity()).stopPlayback();
            } else {
                adapter.selectedItem = item;
                ((MusicCallback)getActivity()).playPreview(item);
            }
            // A full refresh is needed so the use button leaves the old row and appears on the new
            // one.
            adapter.notifyDataSetChanged();
        } else if(id == ResourceIds.item_music_use){
            ((MusicCallback)getActivity()).onAudioChosen(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadMusic();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.frag_music_list, null);
        RecyclerView rv = view.findViewById(ResourceIds.music_list_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(layoutManager);
        adapter = new MusicListAdapter(this, musicItems);
        rv.setAdapter(adapter);
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/NoticiaText-Regular.ttf");
        adapter.typeface = typeface;
        return view;
    }

    public void onDestroyView() {
        super.onDestroyView();
    }

    public void onDestroy() {
        // Clearing the field does not touch the adapter, which keeps its own reference to the
        // list.
        musicItems = null;
        super.onDestroy();
    }

    // Each subclass loads its own list.
    public void loadMusic() {
        // throw null raises a NullPointerException. Because onCreate calls this method, a fragment
        // that does not override it fails when it is created.
        throw null;
    }
}

/*
 * Lists the audio files bundled in the app's "music" assets folder as MediaKey items. Each item's
 * key is the asset path and its label is a readable name. The view shares the base layout and
 * adapter and also shows a credit line that opens a web page when tapped.
 */
package app.music.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.music.ui.adapter.MusicListAdapter;
import app.model.MediaKey;

import java.io.IOException;
import java.util.ArrayList;

public class AssetMusicFragment extends MusicListFragment {
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.frag_music_list, null);
        RecyclerView rv = view.findViewById(ResourceIds.music_list_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(layoutManager);
        // The adapter holds the same list object that loadMusic filled in onCreate.
        adapter = new MusicListAdapter(this, musicItems);
        rv.setAdapter(adapter);
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/NoticiaText-Regular.ttf");
        adapter.typeface = typeface;

        TextView musicCopyright = view.findViewById(ResourceIds.music_copyright_tv);
        musicCopyright.setVisibility(View.VISIBLE);
        // The intent is started inside a try so that a device with nothing able to open the link
        // only logs the failure.
        musicCopyright.setOnClickListener(v -> {
            Intent intent = new Intent("android.intent.action.VIEW");
            Uri uri = Uri.parse("http://audionautix.com/");
            intent.setData(uri);
            try {
                AssetMusicFragment.this.startActivity(intent);
            }catch (Exception e){
                e.printStackTrace();
            }
        });
        return view;
    }

    public void loadMusic(){
        // A new list is made on every call, so an adapter built earlier keeps the old list.
        musicItems = new ArrayList<>();
        try {
            String[] array = getActivity().getAssets().list("music");
            // Each name loses its last four characters and its underscores become spaces. For
            // example, "Morning_Walk.mp3" becomes "Morning Walk" and the key becomes
            // "music/Morning_Walk.mp3". Only IOException is caught here.
            for(String item : array){
                //去掉末尾 .mp3 等
                String label = item.substring(0, item.length() - 4);
                //将下划线替换成空格
                label = label.replace("_", " ");
                MediaKey mediaKey = new MediaKey();
                mediaKey.key = "music/" + item;
                mediaKey.label = label;
                musicItems.add(mediaKey);
            }
        } catch (IOException e) {
            // If listing the folder fails, musicItems stays as the empty list created above.
            e.printStackTrace();
        }
    }
}

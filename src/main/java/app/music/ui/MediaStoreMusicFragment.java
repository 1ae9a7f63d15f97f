/*
 * Builds the list from the device's media store, keeping only rows flagged as music. Each row
 * becomes a MediaKey whose label is the title, whose key is the file path and whose source is the
 * formatted duration.
 */
package app.music.ui;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import app.media3.MediaManager;
import app.model.MediaKey;

import java.util.ArrayList;

public class MediaStoreMusicFragment extends MusicListFragment {
    public void loadMusic(){
        musicItems = new ArrayList<>();
        ContentResolver resolver = getActivity().getContentResolver();
        String[] cursorCols = {MediaStore.Audio.Media._ID	, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DURATION};
        String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0";
        Cursor c = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cursorCols, selection, null, null);
        // A null cursor leaves musicItems empty. Otherwise the cursor is closed once every row has
        // been read.
        if(c != null){
            while(c.moveToNext()){
                MediaKey item = new MediaKey();
                // Columns 0 (id) and 3 (artist) are read but not kept.
                c.getString(0);
                item.label = c.getString(1);
                item.key = c.getString(2);
                c.getString(3);
                // Because source is set, the adapter shows each row as "title (duration)".
                item.source = MediaManager.formatDuration(c.getLong(4));
                musicItems.add(item);
            }
            c.close();
        }
    }
}

/*
 * Tests the music selector as the editor opens it for a result. One three-byte song is scanned
 * into the media provider and registered with the shadow media player as 65 seconds long. list()
 * fetches a pager page's fragment and lays out its list so rows can be tapped. resultPath() checks
 * that the screen finished with RESULT_OK before reading the chosen path. Page 0 lists bundled
 * tones and page 1 the device's songs; a tap on a row plays it and shows its use button, a second
 * tap stops it, and use returns the path. A system audio picker result is accepted only for a file
 * that exists.
 */
package music;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.music.ui.MusicListFragment;
import app.music.ui.adapter.MusicPagerAdapter;
import app.resources.ResourceIds;
import com.brivovia.videolib.MusicSelectorActivity;

import java.io.File;
import java.nio.file.Files;

import com.android.providers.media.MediaProvider;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MusicSelectorTest {
    /**
     * A fresh folder per test, removed afterwards, holds the song file.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private File song;

    /** The device's music: one song in the MediaStore stand-in, known to the media player. */
    @Before
    public void music() throws Exception {
        song = dir.newFile("Song.wav");
        Files.write(song.toPath(), new byte[]{1, 2, 3});
        // The retriever and the player are both given 65000 ms, so they agree on the length.
        ShadowMediaMetadataRetriever.addMetadata(song.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        // The shadow player needs media info for a data source before it can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(65000, 0));
        Robolectric.setupContentProvider(MediaProvider.class, "media").scan(dir.getRoot());
    }

    /** Opens the selector as the editor does (startActivityForResult, request 101). */
    private MusicSelectorActivity open() {
        // A plain activity plays the editor's part, so the selector receives exactly the intent
        // that startActivityForResult recorded.
        Activity editor = Robolectric.setupActivity(Activity.class);
        editor.startActivityForResult(new Intent(editor, MusicSelectorActivity.class), 101);
        Intent sent = shadowOf(editor).getNextStartedActivityForResult().intent;
        MusicSelectorActivity a = Robolectric.buildActivity(MusicSelectorActivity.class, sent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static RecyclerView list(MusicSelectorActivity a, int page) {
        // The pager adapter returns the fragment for a page index: 0 for the bundled tones, 1 for
        // the device's songs.
        MusicListFragment f = (MusicListFragment) ((MusicPagerAdapter) a.viewPager.getAdapter()).getItem(page);
        RecyclerView rv = f.getView().findViewById(ResourceIds.music_list_rv);
        // Exact 480 by 800 specs and a layout bind the visible rows, so getChildAt finds them.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        return rv;
    }

    private static String resultPath(Activity a) {
        ShadowActivity s = shadowOf(a);
        // Using a track must close the selector with RESULT_OK; if either check fails, the test
        // stops before the path is read.
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, s.getResultCode());
        return s.getResultIntent().getStringExtra("INTENT_AUDIO_PATH");
    }

    @Test
    public void featuredTabPreviewsAndUsesAnAsset() throws Exception {
        // The host's part: MediaPlayer knows the bundled tones, asset slices named by their offset.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        // Every file under assets/music gets a 3000 ms entry, keyed by the same transformed source
        // the player will see.
        for (String name : RuntimeEnvironment.getApplication().getAssets().list("music")) {
            AssetFileDescriptor afd = RuntimeEnvironment.getApplication().getAssets().openFd("music/" + name);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength()),
                    new ShadowMediaPlayer.MediaInfo(3000, 0));
        }
        MusicSelectorActivity a = open();
        RecyclerView rv = list(a, 0);
        // Three bundled tones are listed.
        assertEquals(3, rv.getAdapter().getItemCount());
        View row = rv.getChildAt(0);
        assertEquals("Bright Tone E", ((TextView) row.findViewById(ResourceIds.item_music_tv)).getText().toString());
        View use = row.findViewById(ResourceIds.item_music_use);
        // The use button stays hidden until its row is selected.
        assertEquals(View.INVISIBLE, use.getVisibility());

        // Selecting a row starts its preview.
        row.performClick();
        assertTrue(a.mediaPlayer.isPlaying());
        // The list is fetched and laid out again, because selection rebinds the rows and the old
        // views can be stale.
        rv = list(a, 0);
        row = rv.getChildAt(0);
        use = row.findViewById(ResourceIds.item_music_use);
        assertEquals(View.VISIBLE, use.getVisibility());
        row.performClick(); // again: deselects and stops
        assertFalse(a.mediaPlayer.isPlaying());
        // Selected again, so the use button shows for the next tap.
        row.performClick();
        rv = list(a, 0);
        rv.getChildAt(0).findViewById(ResourceIds.item_music_use).performClick();
        // A bundled tone comes back as its path inside the assets folder.
        assertEquals("music/Bright_Tone_E.wav", resultPath(a));
    }

    @Test
    public void myMusicTabUsesAMediaStoreSong() {
        MusicSelectorActivity a = open();
        RecyclerView rv = list(a, 1);
        // Only the one scanned song is listed.
        assertEquals(1, rv.getAdapter().getItemCount());
        View row = rv.getChildAt(0);
        // The title begins with the file's name; the bracketed part after it is not checked.
        assertTrue(((TextView) row.findViewById(ResourceIds.item_music_tv)).getText().toString().startsWith("Song ("));
        row.performClick();
        assertTrue(a.mediaPlayer.isPlaying());
        list(a, 1).getChildAt(0).findViewById(ResourceIds.item_music_use).performClick();
        // A device song comes back as its absolute file path.
        assertEquals(song.getPath(), resultPath(a));
    }

    @Test
    public void systemPickerResultIsReturnedWhenTheFileExists() throws Exception {
        MusicSelectorActivity a = open();
        // The menu item launches the system picker for any audio type.
        assertTrue(shadowOf(a).clickMenuItem(ResourceIds.menu_music_selector));
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("audio/*", pick.getType());

        // A file URI for a path that was never created.
        File missing = new File(a.getCacheDir(), "missing.mp3");
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(missing)));
        // The selector stays open when the picked file does not exist.
        assertFalse(a.isFinishing());

        // Row 1 of the external audio table is the scanned song, so this URI resolves to its file
        // path.
        Uri picked = Uri.parse("content://media/external/audio/media/1");
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(song.getPath(), resultPath(a));
    }
}

/*
 * Audio picker screen that shows tabbed pages from MusicPagerAdapter, previews tracks through one
 * MediaPlayer and hands a chosen path back to its caller as INTENT_AUDIO_PATH with RESULT_OK. A
 * path can come from a MediaKey passed to onAudioChosen or from the system content picker opened
 * from the menu. The player is created in onCreate, stopped in onStop and released in onDestroy,
 * so playPreview and stopPlayback only work in between.
 */
package app.resources;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import app.music.ui.adapter.MusicPagerAdapter;
import app.model.MediaKey;

import app.util.AppUtils;

import java.io.File;
import java.io.IOException;

public class MusicCallback extends AppCompatActivity implements ViewPager.OnPageChangeListener {

    public ViewPager viewPager;
    public MediaPlayer mediaPlayer;

    /**
     * A null selection or a null key does nothing, and the screen stays open.
     */
    public final void returnSelection(MediaKey selected) {
        if (selected != null && selected.key != null) {
            Intent data = new Intent();
            data.putExtra("INTENT_AUDIO_PATH", selected.key);
            setResult(RESULT_OK, data);
            finish();
        }

    }

    public void onAudioChosen(MediaKey selected) {
        returnSelection(selected);
    }

    /**
     * Stopping and then resetting puts the player back in its idle state, which setDataSource
     * requires; the key must be non-null.
     */
    public void playPreview(MediaKey selected) {
        if (selected != null) {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }

                mediaPlayer.reset();
                String key = selected.key;
                // Bundled tracks are read from the app's assets
                if (key.startsWith("music/")) {
                    // Assets live inside the package, so the descriptor's start offset and length
                    // select the track; the descriptor is closed once the source is set.
                    AssetFileDescriptor afd = getAssets().openFd(key);
                    long offset = afd.getStartOffset();
                    long length = afd.getLength();
                    mediaPlayer.setDataSource(afd.getFileDescriptor(), offset, length);
                    afd.close();

                } else {
                    mediaPlayer.setDataSource(key);
                }
                // prepare is synchronous and blocks the calling thread until the source is ready.
                mediaPlayer.prepare();
                mediaPlayer.setVolume(1.0f, 1.0f);
                mediaPlayer.start();

            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    public void stopPlayback() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The request code is not checked, so any OK result carrying data is treated as a picked
        // audio file; a path that resolves to a missing file is ignored.
        if (resultCode == RESULT_OK && data != null) {
            String path = AppUtils.getPickedFilePath(this, data);

            if (path != null) {
                File f = new File(path);
                if (f.exists()) {

                    if (path != null) {
                        Intent back_data = new Intent();
                        back_data.putExtra("INTENT_AUDIO_PATH", path);
                        setResult(RESULT_OK, back_data);
                        finish();
                    }
                }
            }
        }

        // The base handler runs for every result, including after finish was requested.
        super.onActivityResult(requestCode, resultCode, data);
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_music_selector);
        // Set a Toolbar to replace the ActionBar.
        Toolbar toolbar = (Toolbar) findViewById(ResourceIds.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mediaPlayer = new MediaPlayer();
        MusicPagerAdapter pagerAdapter = new MusicPagerAdapter(this, getSupportFragmentManager());

        viewPager = (ViewPager) findViewById(ResourceIds.viewpager);
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to four pages on each side of the current one alive, so tab fragments are not
        // recreated when switching tabs.
        viewPager.setOffscreenPageLimit(4);
        viewPager.addOnPageChangeListener(this);

        TabLayout tabLayout = (TabLayout) findViewById(ResourceIds.tab_layout);
        tabLayout.setupWithViewPager(viewPager);

    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(ActivityLayouts.activity_music_selector, menu);

        return true;
    }

    @Override
    public void onDestroy() {
        // Released in onDestroy because the native player holds system resources; afterwards the
        // field is null.
        mediaPlayer.release();
        mediaPlayer = null;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        if (itemId == android.R.id.home) {
            finish();
        } else if (itemId == ResourceIds.menu_music_selector) {
            Intent intent = new Intent();
            intent.setType("audio/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            // Guarded because no installed app may handle the audio content request; the failure
            // is printed and logged instead of ending the screen.
            try {
                startActivityForResult(intent, 101);
            } catch (Exception e) {
                e.printStackTrace();
                app.util.Logger.logException(e);

            }
        }

        return true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops any preview when the screen is no longer visible; the player itself is kept for
        // reuse until onDestroy.
        stopPlayback();
    }
}

/*
 * Routes changes from the music panel's seek bars by view id, sending position drags to the
 * fragment's seekTo and volume changes to the fragment's listener.
 */
package app.video.edit;

import android.widget.SeekBar;

import app.resources.ResourceIds;

public class MusicSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final MusicFragment fragment;

    public MusicSeekListener(MusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar.getId() == ResourceIds.range_music_sb) {
            // Only user drags seek. The setProgress calls from seekTo and updateViews arrive with
            // fromUser false, so they do not loop back.
            if (fromUser) {
                fragment.seekTo(progress);
            }
        } else if (seekBar.getId() == ResourceIds.audio_volumn_sb) {
            if (fragment.listener != null) {
                // Volume is progress divided by 100, so 50 gives 0.5; volume callbacks fire for
                // any change, whether from the user or not, and are skipped while no listener is
                // set.
                fragment.listener.onAudioVolumeChanged(1.0f * ((float) progress) / 100.0f);
            }
        } else if (seekBar.getId() == ResourceIds.video_volumn_sb && fragment.listener != null) {
            fragment.listener.onVideoVolumeChanged(1.0f * ((float) progress) / 100.0f);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}

/*
 * Music panel of the audio-video editor, showing the picked track's title, add, change and remove
 * buttons, a seek bar over the track in whole seconds, and optional audio and video volume bars.
 * The host sets listener and audioDuration, and updateViews switches between the empty and loaded
 * states based on audioDuration. All bars share one MusicSeekListener, which sends position drags
 * into seekTo and volume changes straight to the listener. seekTo clamps the offset so that the
 * video's length still fits inside the audio before reporting it.
 */
package app.video.edit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import android.support.v4.app.Fragment;

import app.editor.AudioVideoActivity;
import app.resources.LayoutIds;
import app.resources.ResourceIds;

public class MusicFragment extends Fragment {
    public MusicListener listener;
    public TextView addButton;
    /**
     * Track length in milliseconds, where zero means no music and makes updateViews show the empty
     * state; here only the remove button resets it.
     */
    public float audioDuration;
    public TextView changeButton;
    public LinearLayout volumeLayout;
    public float videoDuration;
    public TextView nameView;
    public TextView removeButton;
    public SeekBar rangeSeekBar;

    /**
     * Shared by the position bar and both volume bars, which it tells apart by view id.
     */
    public SeekBar.OnSeekBarChangeListener seekListener = new MusicSeekListener(this);

    public interface MusicListener {
        void onAudioVolumeChanged(float volume);

        void onRemoveMusic();

        void onSeekTo(int ms);

        void onVideoVolumeChanged(float volume);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.frag_music, container, false);

        // This is in milliseconds; seekTo adds it to a millisecond offset and compares the sum
        // with audioDuration.
        videoDuration = getArguments().getFloat("BUNDLE_VIDEO_LENGTH");
        nameView = (TextView) view.findViewById(ResourceIds.music_name_tv);
        addButton = (TextView) view.findViewById(ResourceIds.music_add);
        addButton.setOnClickListener(v -> ((AudioVideoActivity) getActivity()).pickAudio());
        // The change button and the volume block are optional in the layout, so each is wired only
        // when found and is null-checked later.
        if (view.findViewById(ResourceIds.music_change) != null) {
            changeButton = (TextView) view.findViewById(ResourceIds.music_change);
            changeButton.setOnClickListener(v -> ((AudioVideoActivity) getActivity()).pickAudio());
        }
        removeButton = (TextView) view.findViewById(ResourceIds.music_remove);
        // Duration is cleared before updateViews so the panel falls back to the add state;
        // listener must be set by this point because it is called without a check.
        removeButton.setOnClickListener(v -> {
            audioDuration = 0.0f;
            updateViews();
            listener.onRemoveMusic();
        });
        rangeSeekBar = (SeekBar) view.findViewById(ResourceIds.range_music_sb);
        rangeSeekBar.setOnSeekBarChangeListener(seekListener);
        View audioVolumeView = view.findViewById(ResourceIds.music_volume_ll);
        if (audioVolumeView != null) {
            volumeLayout = (LinearLayout) audioVolumeView;
            SeekBar videoVolumeSb = (SeekBar) view.findViewById(ResourceIds.video_volumn_sb);
            SeekBar audioVolumeSb = (SeekBar) view.findViewById(ResourceIds.audio_volumn_sb);
            videoVolumeSb.setOnSeekBarChangeListener(seekListener);
            audioVolumeSb.setOnSeekBarChangeListener(seekListener);
        }
        updateViews();
        return view;
    }

    public void updateViews() {
        // Does nothing until the view exists and the fragment is attached, since the title is read
        // from the activity.
        if (removeButton != null && rangeSeekBar != null && addButton != null && getActivity() != null) {
            String audioTitle = ((AudioVideoActivity) getActivity()).getAudioTitle();
            if (audioTitle != null) {
                nameView.setVisibility(View.VISIBLE);
                nameView.setText(audioTitle);
            } else {
                nameView.setVisibility(View.GONE);
            }
            // When there is no audio, the name is hidden again below even if a title exists.
            if (this.audioDuration > 0.0f) {
                removeButton.setVisibility(View.VISIBLE);
                rangeSeekBar.setVisibility(View.VISIBLE);
                if (volumeLayout != null) {
                    volumeLayout.setVisibility(View.VISIBLE);
                }
                if (changeButton != null) {
                    changeButton.setVisibility(View.VISIBLE);
                }
                addButton.setVisibility(View.GONE);
                // Progress restarts at 0 and the max is the audio length in whole seconds,
                // truncated, so 30500 ms gives a max of 30.
                rangeSeekBar.setProgress(0);
                rangeSeekBar.setMax((int) (this.audioDuration / 1000.0f));
                return;
            }
            removeButton.setVisibility(View.GONE);
            nameView.setVisibility(View.GONE);
            rangeSeekBar.setVisibility(View.GONE);
            if (volumeLayout != null) {
                volumeLayout.setVisibility(View.GONE);
            }
            if (changeButton != null) {
                changeButton.setVisibility(View.GONE);
            }
            addButton.setVisibility(View.VISIBLE);
        }
    }

    public void seekTo(int seconds) {
        new StringBuilder().append("seekTo() max:").append(seconds).append(" videoDuration:").append(videoDuration).append(" audioDuration:").append(audioDuration).toString();
        // Bar progress is in seconds, while the offset sent to the listener is in milliseconds.
        int seekToTime = seconds * 1000;
        float video = videoDuration;
        float audio = audioDuration;
        // Past the end of the audio: pin the bar to the last reachable second and seek there
        if (((float) seekToTime) + video >= audio) {
            // For example, with audio of 30000 ms and video of 10000 ms, a drag to 25 s gives
            // 35000 >= 30000, so progress becomes 20 and the seek goes to 20000 ms; a video longer
            // than the audio clamps progress to 0.
            int progress = (int) ((audio - video) / 1000.0f);
            if (progress < 0) {
                progress = 0;
            }
            rangeSeekBar.setProgress(progress);
            seekToTime = progress * 1000;
        }
        listener.onSeekTo(seekToTime);
    }

}

/*
 * Adds a background music track to the video editor and keeps one MediaPlayer in step with the
 * preview controls. A track picked through the system content picker (request 101) is checked with
 * MediaUtils.readMetadata and stored as audioPath and audioTitle. preparePlayer then loads it,
 * seeks to audioStartMs and applies audioVolume. The play, pause, replay and seek callbacks from
 * the base class and MusicFragment drive that player, while onStop releases it and onStart
 * rebuilds it through preparePlayback. startExport copies the start offset, path and both volumes
 * into the export intent and launches export (request 102) once per resume.
 */
package app.editor;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Pair;
import android.view.View;

import app.util.DebugLog;
import app.media3.MediaUtils;
import app.editor.text.StickerPickerFragment;
import app.resources.ResourceIds;
import app.sticker.DefaultModeActivity;
import app.sticker.StickerListFragment;
import app.sticker.TextListFragment;
import app.storage.ImageFiles;
import app.video.edit.MenuFragment;
import app.video.edit.MusicFragment;

import app.util.AppUtils;

import java.io.File;

public class AudioVideoActivity extends BaseVideoActivity implements MusicFragment.MusicListener {
    /**
     * Null when no track is loaded or loading failed; preparePlayer only builds a new player while
     * this is null.
     */
    public MediaPlayer mediaPlayer;
    public MusicFragment audioPanel;

    /**
     * Either an asset path under music/ or a path passed straight to MediaPlayer.setDataSource.
     * Null means no music, which makes preparePlayer do nothing and sends a null INTENT_AUDIO_PATH
     * on export.
     */
    public String audioPath;
    public String audioTitle;
    /**
     * Offset in milliseconds into the track where playback starts. onSeekTo sets it and a new pick
     * resets it to 0; preparePlayer, resetPlayControls and the export intent all read it.
     */
    public int audioStartMs;

    /**
     * Only stored and sent as INTENT_VIDEO_VOLUME; no player in this class uses it.
     */
    public float videoVolume;
    /**
     * Applied to both channels of mediaPlayer; initFragments sets both volumes to 1.0.
     */
    public float audioVolume;

    @Override
    public void preparePlayback() {
        preparePlayer();
    }

    @Override
    public void stopPlayback() {
        if (this.playButton != null) {
            this.playButton.setVisibility(View.VISIBLE);
        }
        if (this.replayButton != null) {
            this.replayButton.setVisibility(View.GONE);
        }
        if (this.pauseButton != null) {
            this.pauseButton.setVisibility(View.GONE);
        }
        this.releasePlayer();
    }
    /**
     * Does nothing unless a path is set and no player exists, so a caller that switches tracks
     * must call releasePlayer first, as onAudioPicked does.
     */
    public final void preparePlayer() {
        if (this.audioPath != null && this.mediaPlayer == null) {
            try {
                this.mediaPlayer = new MediaPlayer();
                this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // bundled tracks are read from the assets folder
                if (this.audioPath
                        .startsWith("music/")) {
                    // Asset files are opened through a descriptor, so the player is given the
                    // start offset and length of the track inside the package rather than the
                    // whole file.
                    AssetFileDescriptor descriptor = this.getAssets().openFd(this.audioPath);
                    long startOffset = descriptor.getStartOffset();
                    long length = descriptor.getLength();
                    this.mediaPlayer.setDataSource(descriptor.getFileDescriptor(), startOffset, length);
                    descriptor.close();
                } else {
                    this.mediaPlayer.setDataSource(this.audioPath);
                }

                // prepare is synchronous, so getDuration is valid as soon as this returns, which
                // onAudioPicked relies on.
                this.mediaPlayer.prepare();
                this.mediaPlayer.setVolume(this.audioVolume, this.audioVolume);
                this.mediaPlayer.seekTo(this.audioStartMs);
            } catch (Exception e) {
                // On any failure the half-built player is released and cleared, leaving the
                // activity with no music player at all.
                e.printStackTrace();
                this.mediaPlayer.release();
                this.mediaPlayer = null;
            }
        }
    }

    public String getAudioTitle() {
        return this.audioTitle;
    }

    /**
     * Opens the system picker for any audio type, and the answer arrives in onActivityResult with
     * request code 101. Without storage permission it asks for the permission instead and starts
     * no picker.
     */
    public void pickAudio() {
        if (AppUtils.hasStoragePermission(this)) {
            Intent intent = new Intent();

            intent.setType("audio/*");
            intent.setAction("android.intent.action.GET_CONTENT");
            try {
                this.startActivityForResult(intent, 101);
            } catch (Exception exception) {
                exception.printStackTrace();
                this.logError(exception);
            }
        } else {
            AppUtils.requestStoragePermission(this, false);
        }
    }

    /**
     * Swaps the play and replay buttons for pause, then starts the player only if it exists and is
     * not already playing, so repeated taps do not restart it.
     */
    public void playAudio() {
        playButton.setVisibility(View.GONE);
        replayButton.setVisibility(View.GONE);
        if (pauseButton != null) {
            pauseButton.setVisibility(View.VISIBLE);
        }
        DebugLog.begin("play() audioMediaPlayer != null ?").append(mediaPlayer != null).toString();
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }
    /**
     * Stops the player only if it is playing, then releases it and clears the field so
     * preparePlayer can build a fresh one.
     */
    public final void releasePlayer() {
        if (this.mediaPlayer != null) {
            if (this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.stop();
            }

            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
    }

    @Override
    public void onAudioVolumeChanged(float audioVolume) {
        this.audioVolume = audioVolume;
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setVolume(this.audioVolume, this.audioVolume);
        }
    }

    /**
     * readMetadata returns a pair whose first value is the validity flag and whose second is the
     * title. A valid track rebuilds the player from the new path at offset 0 and gives
     * MusicFragment its duration. An invalid one only shows a toast and keeps the previous track.
     */
    public void onAudioPicked(String path) {
        this.logBuilder.append(" audioPath:").append(path);
        Pair metadata = MediaUtils.readMetadata(this, path, this.logBuilder);
        if (((Boolean) metadata.first).booleanValue()) {
            DebugLog.begin("Title:").append((String) metadata.second).toString();
            this.audioTitle = (String) metadata.second;
            this.audioPath = path;
            this.audioStartMs = 0;
            // Release must come first because preparePlayer skips building while a player already
            // exists.
            this.releasePlayer();
            this.preparePlayer();
            if (this.mediaPlayer != null) {
                this.audioPanel.audioDuration = this.mediaPlayer.getDuration();
                this.audioPanel.updateViews();
            }
        } else {
            ImageFiles.showToast(this, "The music you added is not valid.");
        }
    }

    /**
     * The audio extras are written on every call, but the export screen is only launched while
     * isGenerated is false. onResume clears it again, so a second tap before returning starts no
     * second export.
     */
    public void startExport(Intent intent) {
        intent.putExtra("INTENT_AUDIO_START", this.audioStartMs);
        intent.putExtra("INTENT_AUDIO_PATH", this.audioPath);
        intent.putExtra("INTENT_VIDEO_VOLUME", this.videoVolume);
        intent.putExtra("INTENT_AUDIO_VOLUME", this.audioVolume);
        if (!this.isGenerated) {
            this.isGenerated = true;
            this.prepareIntent(intent);
            intent.putExtra("INTENT_VIDEO_WIDTH", this.outputWidth);
            intent.putExtra("INTENT_VIDEO_HEIGHT", this.outputHeight);
            intent.putExtra("INTENT_OUT_PATH", this.outputPath);
            intent.putExtra("INTENT_FROM_OTHER_APP", this.fromOtherApp);
            // The intent already holds the current output path; replacing it afterwards with a
            // fresh timestamped name in the same folder makes the next export write a new file,
            // e.g. folder/a.mp4 is sent and outputPath becomes folder/<timestamp>.mp4.
            File outputFolder = new File(this.outputPath).getParentFile();
            this.outputPath = (new File(outputFolder, ImageFiles.timestampName() + this.outputExtension)).getAbsolutePath();
            NotificationManager notificationManager = (NotificationManager) this.getSystemService("notification");
            if (notificationManager != null) {
                notificationManager.cancel(123);
            }

            this.startActivityForResult(intent, 102);
        }
    }

    /**
     * Builds the same fragments as the base version, except that the sticker picker listener is
     * set through setStickerListener. It then adds the music panel with this activity as its
     * listener and sets both volumes to full.
     */
    @Override
    public void initFragments() {
        this.defaultFragment = new MenuFragment();
        this.textFragment = new TextListFragment();
        stickerListFragment = new StickerListFragment();
        this.textPanel = new DefaultModeActivity();
        this.stickerFragment = new StickerPickerFragment();
        this.textPanel.saveListener = (path, text) -> addText(path);
        this.textFragment.host = new TextOverlaySource(this);
        this.stickerFragment.setStickerListener(this::onStickersPicked);
        this.stickerListFragment.host = new StickerOverlaySource(this);
        audioPanel = new MusicFragment();
        audioPanel.listener = this;

        videoVolume = 1.0f;
        audioVolume = 1.0f;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Request 101 comes from pickAudio. The path comes from AppUtils.getPickedFilePath, with the
            // INTENT_AUDIO_PATH extra as a fallback. A null or throwing result shows the
            // invalid-music toast.
            if (requestCode == 101) {
                if (data != null) {
                    try {
                        String audioPath = AppUtils.getPickedFilePath(this, data);
                        if(audioPath == null){
                            audioPath = data.getStringExtra("INTENT_AUDIO_PATH");
                        }
                        if (audioPath != null) {
                            this.onAudioPicked(audioPath);
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ImageFiles.showToast(this, "The music you add is not valid.");
                        this.logError(e);
                        return;
                    }
                }

                ImageFiles.showToast(this, "The music you add is not valid.");
            } else if (resultCode == Activity.RESULT_OK && requestCode == 102) {
                if (data != null) {
                    if (data.getBooleanExtra("INTENT_DONE_TO_FINISH", false)) {
                        Intent dst = new Intent();
                        dst.putExtra("INTENT_DONE_TO_FINISH", true);
                        this.setResult(Activity.RESULT_OK, dst);
                        finish();
                    }
                }
            }


        }
    }

    /**
     * The preview and pause views pause through showPlayControls, done starts the export and
     * replay rewinds. Any other id falls through to the base handler for text, sticker, cancel and
     * back.
     */
    @Override
    public void onBtnClick(View btn) {
        int vid = btn.getId();
        if (vid == ResourceIds.play_iv) {
            this.playAudio();
        } else if (vid != ResourceIds.preview_tv && vid != ResourceIds.preview_iv && vid != ResourceIds.pause_iv) {
            if (vid == ResourceIds.replay_iv) {
                this.replay();
            } else if (vid == ResourceIds.action_done) {
                // ignore taps that come too soon after the last edit
                if (System.currentTimeMillis() - this.startTimeMs < 1500L) {
                    return;
                }

                this.startExport(new Intent(this, this.getItemClass(101)));
            } else {
                super.onBtnClick(btn);
            }
        } else {
            this.showPlayControls();
        }
    }

    @Override
    public void showPlayControls() {
        this.playButton.setVisibility(View.VISIBLE);
        this.replayButton.setVisibility(View.VISIBLE);
        if (this.pauseButton != null) {
            this.pauseButton.setVisibility(View.GONE);
        }
        if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.pause();
        }
    }

    /**
     * Rewinds the track to audioStartMs rather than 0 and pauses it, so replay starts again from
     * the chosen offset.
     */
    @Override
    public void resetPlayControls() {
        if (this.pauseButton != null) {
            this.pauseButton.setVisibility(View.GONE);
        }

        this.playButton.setVisibility(View.VISIBLE);
        if (this.mediaPlayer != null) {
            this.mediaPlayer.seekTo(this.audioStartMs);
            if (this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.pause();
            }
        }
    }

    @Override
    public void onVideoVolumeChanged(float videoVolume) {
        this.videoVolume = videoVolume;
    }

    /**
     * Pauses and shows the controls before moving. It keeps the new offset even with no player, so
     * the next preparePlayer and the export use it.
     */
    @Override
    public void onSeekTo(int ms) {
        this.showPlayControls();
        this.audioStartMs = ms;
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(ms);
        }
    }

    /**
     * Clearing the path after release keeps onStart from rebuilding the player and makes the
     * export send no audio path.
     */
    @Override
    public void onRemoveMusic() {
        this.releasePlayer();
        audioPath = null;
    }
}

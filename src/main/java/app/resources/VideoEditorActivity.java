/*
 * Turns a list of photos into a slideshow inside the shared video editor. readIntentExtras loads
 * the photo paths and the full transition catalog, initOverlayView hands the paths to a
 * SlideshowGLView, and initViews adds the interval and transition panels. During playback,
 * applyOperation pairs the photo shown with a transition, either cycling through the user's picks
 * or choosing at random, and showPageNumber updates the page label. startExport packs the paths,
 * interval, transition indexes, audio, video and size settings into an intent for a separate
 * export activity.
 */
package app.resources;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.util.Logger;
import app.editor.OverlayLayoutListener;
import app.editor.PreviewSizeListener;
import app.filter.Filter;
import app.media3.MediaManager;
import app.slideshow.IntervalFragment;
import app.slideshow.StickerSelectAdapter;
import app.slideshow.gl.SlideshowGLView;
import app.slideshow.gl.listener.SlideshowListener;
import app.storage.ImageFiles;
import app.storage.TextureCatalog;
import app.video.edit.ClipOpsFragment;

import app.slideshow.gl.effect.transition.Transition0;
import app.slideshow.gl.effect.transition.Transition1;
import app.slideshow.gl.effect.transition.Transition2;
import app.slideshow.gl.effect.transition.Transition3;
import app.slideshow.gl.effect.transition.Transition4;
import app.slideshow.gl.effect.transition.Transition5;
import app.slideshow.gl.effect.transition.Transition6;
import app.slideshow.gl.effect.transition.Transition7;
import app.slideshow.gl.effect.transition.Transition8;
import app.slideshow.gl.effect.transition.Transition9;
import app.slideshow.gl.effect.transition.Transition10;
import app.slideshow.gl.effect.transition.Transition11;
import app.slideshow.gl.effect.transition.Transition12;
import app.slideshow.gl.effect.transition.Transition13;
import app.slideshow.gl.effect.transition.Transition14;
import app.slideshow.gl.effect.transition.Transition15;
import app.slideshow.gl.effect.transition.Transition16;
import app.slideshow.gl.effect.transition.Transition17;
import app.slideshow.gl.effect.transition.Transition18;
import app.slideshow.gl.effect.transition.Transition19;
import app.slideshow.gl.effect.transition.Transition20;
import app.slideshow.gl.effect.transition.Transition21;
import app.slideshow.gl.effect.transition.Transition22;
import app.slideshow.gl.effect.transition.Transition23;
import app.slideshow.gl.effect.transition.Transition24;
import app.slideshow.gl.effect.transition.Transition25;
import app.slideshow.gl.effect.transition.Transition26;
import app.slideshow.gl.effect.transition.Transition27;
import app.slideshow.gl.effect.transition.Transition28;
import app.slideshow.gl.effect.transition.Transition29;
import app.slideshow.gl.effect.transition.Transition30;
import app.slideshow.gl.effect.transition.Transition31;
import app.slideshow.gl.effect.transition.Transition32;
import app.slideshow.gl.effect.transition.Transition33;
import app.slideshow.gl.effect.transition.Transition34;
import app.slideshow.gl.effect.transition.Transition35;
import app.slideshow.gl.effect.transition.Transition36;
import app.slideshow.gl.effect.transition.Transition37;
import app.slideshow.gl.effect.transition.Transition38;
import app.slideshow.gl.effect.transition.Transition39;
import app.slideshow.gl.effect.transition.Transition40;
import app.slideshow.gl.effect.transition.Transition41;
import app.slideshow.gl.effect.transition.Transition42;
import app.slideshow.gl.effect.transition.Transition43;
import app.slideshow.gl.effect.transition.Transition44;
import app.slideshow.gl.effect.transition.Transition45;
import app.slideshow.gl.effect.transition.Transition46;
import app.slideshow.gl.effect.transition.Transition47;
import app.slideshow.gl.effect.transition.Transition48;
import app.slideshow.gl.effect.transition.Transition49;
import app.slideshow.gl.effect.transition.Transition50;
import app.slideshow.gl.effect.transition.Transition51;
import app.slideshow.gl.effect.transition.Transition52;
import app.slideshow.gl.effect.transition.Transition53;
import app.slideshow.gl.effect.transition.Transition54;
import app.slideshow.gl.effect.transition.Transition55;
import app.slideshow.gl.effect.transition.Transition56;
import app.slideshow.gl.effect.transition.Transition57;
import app.slideshow.gl.effect.transition.Transition58;
import app.slideshow.gl.effect.transition.Transition59;
import app.slideshow.gl.effect.transition.Transition60;
import app.slideshow.gl.effect.transition.Transition61;
import app.slideshow.gl.effect.transition.Transition62;
import app.slideshow.gl.effect.transition.Transition63;
import app.slideshow.gl.effect.transition.Transition64;
import app.slideshow.gl.effect.transition.Transition65;
import app.slideshow.gl.effect.transition.Transition66;
import app.slideshow.gl.effect.transition.Transition67;
import app.slideshow.gl.effect.transition.Transition68;
import app.slideshow.gl.effect.transition.Transition69;
import app.slideshow.gl.effect.transition.Transition70;
import app.slideshow.gl.effect.transition.Transition71;
import app.slideshow.gl.effect.transition.Transition72;
import app.slideshow.gl.effect.transition.Transition73;
import app.slideshow.gl.effect.transition.Transition74;
import app.slideshow.gl.effect.transition.Transition75;
import app.slideshow.gl.effect.transition.Transition76;
import app.slideshow.gl.effect.transition.Transition77;
import app.slideshow.gl.effect.transition.Transition78;
import app.slideshow.gl.effect.transition.Transition79;
import app.slideshow.gl.effect.transition.Transition80;
import app.slideshow.gl.effect.transition.Transition81;
import app.slideshow.gl.effect.transition.Transition82;
import app.slideshow.gl.effect.transition.Transition83;
import app.slideshow.gl.effect.transition.Transition84;
import app.slideshow.gl.effect.transition.Transition85;
import app.slideshow.gl.effect.transition.Transition86;
import app.slideshow.gl.effect.transition.Transition87;
import app.slideshow.gl.effect.transition.Transition88;
import app.slideshow.gl.effect.transition.Transition89;
import app.slideshow.gl.effect.transition.Transition90;
import app.slideshow.gl.effect.transition.Transition91;
import app.slideshow.gl.effect.transition.Transition92;
import app.slideshow.gl.effect.transition.Transition93;
import app.slideshow.gl.effect.transition.Transition94;
import app.slideshow.gl.effect.transition.Transition95;
import app.slideshow.gl.effect.transition.Transition96;
import app.slideshow.gl.effect.transition.Transition97;
import app.slideshow.gl.effect.transition.Transition98;
import app.slideshow.gl.effect.transition.Transition99;
import app.slideshow.gl.effect.transition.Transition100;
import app.slideshow.gl.effect.transition.Transition101;

import com.velsavex.corevideo.view.progress.MyProgressBar;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Photo slideshow editor built on the video editor. Preview frames come from SlideshowGLView, and
 * playback length comes from playbackTimer, not a video clock: each photo lasts
 * intervalOption.getInterval() seconds.
 */
public class VideoEditorActivity extends app.editor.VideoEditorActivity implements SlideshowListener {

    /**
     * Filled from the INTENT_PATHS extra; its length sets the total duration, the remaining
     * playback time and the page label.
     */
    public String[] photoPaths;
    /**
     * Full catalog from createTransitionList; positions in this list are the indexes sent at
     * export.
     */
    public List<Filter> transitions;
    /**
     * Transition picker panel; its selectedItems list is shared as selectedTransitions.
     */
    public StickerSelectAdapter transitionOption;
    /**
     * Source of the seconds each photo stays on screen, used both for preview timing and for
     * export.
     */
    public IntervalFragment intervalOption;
    /**
     * Same list object that transitionOption.selectedItems held when initViews ran, so picks made
     * in the panel are seen here without copying; when the list is empty, applyOperation picks
     * transitions at random.
     */
    public List<Filter> selectedTransitions;
    /**
     * Drives preview progress and is null when nothing is playing; each playback-control method
     * cancels and clears it, and playAudio does so before creating a new one, so an earlier timer
     * is stopped before another starts.
     */
    public CountDownTimer playbackTimer;
    public float playbackProgress;
    /**
     * Reset to zero whenever playback starts, replays or rewinds.
     */
    public int photoTick;

    // The position in this list is the transition index handed to the export activity
    public static List<Filter> createTransitionList() {
        // Builds a fresh list of new instances on each call, from Transition0 at index 0 up to
        // Transition101 at index 101, so the number in each class name matches its position. The
        // random pick in applyOperation skips index 0.
        List<Filter> transitions = new ArrayList<>();
        transitions.add(new Transition0());
        transitions.add(new Transition1());
        transitions.add(new Transition2());
        transitions.add(new Transition3());
        transitions.add(new Transition4());
        transitions.add(new Transition5());
        transitions.add(new Transition6());
        transitions.add(new Transition7());
        transitions.add(new Transition8());
        transitions.add(new Transition9());
        transitions.add(new Transition10());
        transitions.add(new Transition11());
        transitions.add(new Transition12());
        transitions.add(new Transition13());
        transitions.add(new Transition14());
        transitions.add(new Transition15());
        transitions.add(new Transition16());
        transitions.add(new Transition17());
        transitions.add(new Transition18());
        transitions.add(new Transition19());
        transitions.add(new Transition20());
        transitions.add(new Transition21());
        transitions.add(new Transition22());
        transitions.add(new Transition23());
        transitions.add(new Transition24());
        transitions.add(new Transition25());
        transitions.add(new Transition26());
        transitions.add(new Transition27());
        transitions.add(new Transition28());
        transitions.add(new Transition29());
        transitions.add(new Transition30());
        transitions.add(new Transition31());
        transitions.add(new Transition32());
        transitions.add(new Transition33());
        transitions.add(new Transition34());
        transitions.add(new Transition35());
        transitions.add(new Transition36());
        transitions.add(new Transition37());
        transitions.add(new Transition38());
        transitions.add(new Transition39());
        transitions.add(new Transition40());
        transitions.add(new Transition41());
        transitions.add(new Transition42());
        transitions.add(new Transition43());
        transitions.add(new Transition44());
        transitions.add(new Transition45());
        transitions.add(new Transition46());
        transitions.add(new Transition47());
        transitions.add(new Transition48());
        transitions.add(new Transition49());
        transitions.add(new Transition50());
        transitions.add(new Transition51());
        transitions.add(new Transition52());
        transitions.add(new Transition53());
        transitions.add(new Transition54());
        transitions.add(new Transition55());
        transitions.add(new Transition56());
        transitions.add(new Transition57());
        transitions.add(new Transition58());
        transitions.add(new Transition59());
        transitions.add(new Transition60());
        transitions.add(new Transition61());
        transitions.add(new Transition62());
        transitions.add(new Transition63());
        transitions.add(new Transition64());
        transitions.add(new Transition65());
        transitions.add(new Transition66());
        transitions.add(new Transition67());
        transitions.add(new Transition68());
        transitions.add(new Transition69());
        transitions.add(new Transition70());
        transitions.add(new Transition71());
        transitions.add(new Transition72());
        transitions.add(new Transition73());
        transitions.add(new Transition74());
        transitions.add(new Transition75());
        transitions.add(new Transition76());
        transitions.add(new Transition77());
        transitions.add(new Transition78());
        transitions.add(new Transition79());
        transitions.add(new Transition80());
        transitions.add(new Transition81());
        transitions.add(new Transition82());
        transitions.add(new Transition83());
        transitions.add(new Transition84());
        transitions.add(new Transition85());
        transitions.add(new Transition86());
        transitions.add(new Transition87());
        transitions.add(new Transition88());
        transitions.add(new Transition89());
        transitions.add(new Transition90());
        transitions.add(new Transition91());
        transitions.add(new Transition92());
        transitions.add(new Transition93());
        transitions.add(new Transition94());
        transitions.add(new Transition95());
        transitions.add(new Transition96());
        transitions.add(new Transition97());
        transitions.add(new Transition98());
        transitions.add(new Transition99());
        transitions.add(new Transition100());
        transitions.add(new Transition101());
        return transitions;
    }

    @Override
    public void initOverlayView() {
        // This activity is passed both as the context and as the SlideshowListener; photoPaths is
        // handed over as it stands, so it must already have been read from the intent.
        overlayView = new SlideshowGLView(this, this, logBuilder);
        ((SlideshowGLView) overlayView).setPhotoPaths(photoPaths);
    }

    @Override
    public void applyOperation() {
        // With nothing selected, a random index from 1 to size - 1 is used and index 0 never is:
        // with 102 transitions, Math.random() * 101 + 1 lies in [1, 102) and truncates to 1..101.
        if (selectedTransitions.size() == 0) {
            overlayView.setOperation(transitions.get((int) (Math.random() * (transitions.size() - 1) + 1)), selectedOperation);
        } else {
            try {
                // Otherwise the picks repeat in order by photo index: with 3 picked and photo
                // index 4, 4 % 3 = 1 selects the second one. Any failure is printed and logged,
                // and setOperation is not called.
                final int curIndex = ((SlideshowGLView) overlayView).getCurIndex();
                final Filter operation = selectedTransitions.get(curIndex % selectedTransitions.size());
                overlayView.setOperation(operation, selectedOperation);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.logException(e);
            }
        }
    }

    public int getPhotoCount() {
        return photoPaths.length;
    }

    public List<Filter> getTransitions() {
        return transitions;
    }

    @Override
    public void onBtnClick(View v) {
        // The interval and transition buttons swap panels only when that panel is neither current
        // nor already added; every other button id goes to the base editor.
        int i = v.getId();
        if (i == ResourceIds.btn_editor_interval) {
            if (currentFragment != intervalOption && !intervalOption.isAdded()) {
                currentFragment = intervalOption;
                showCurrentFragment();
            }
        } else if (i == ResourceIds.btn_editor_trans) {
            if (currentFragment != transitionOption && !transitionOption.isAdded()) {
                currentFragment = transitionOption;
                showCurrentFragment();
            }
        } else super.onBtnClick(v);
    }

    @Override
    public void initViews() {
        // Wires the base editor's view fields from this layout, hides replay until
        // showPlayControls shows it, and attaches layout listeners to the preview container and to
        // the overlay rotate handle.
        setContentView(LayoutIds.activity_editor_video);
        backButton = findViewById(ResourceIds.back_btn);
        rootLayout = (ViewGroup) findViewById(ResourceIds.root_rl);
        videoLayout = rootLayout.findViewById(ResourceIds.video_rl);
        progressBar = (MyProgressBar) findViewById(ResourceIds.play_pb);
        playButton = videoLayout.findViewById(ResourceIds.play_iv);
        replayButton = videoLayout.findViewById(ResourceIds.replay_iv);
        replayButton.setVisibility(View.GONE);
        pauseButton = videoLayout.findViewById(ResourceIds.pause_iv);
        setupToolbar();
        videoLayout.getViewTreeObserver().addOnGlobalLayoutListener(new PreviewSizeListener(this));
        rotateHandle = (ImageView) findViewById(ResourceIds.overlay_handle_rotate);
        removeHandle = (ImageView) findViewById(ResourceIds.overlay_handle_remove);
        rotateHandle.getViewTreeObserver().addOnGlobalLayoutListener(new OverlayLayoutListener(this));
        rotateHandle.setOnTouchListener(this::onRotateTouch);
        removeHandle.setOnTouchListener(this::onRemoveTouch);
        addOverlayView();
        intervalOption = new IntervalFragment();
        // Preselects the second entry of the interval panel.
        intervalOption.selectedIndex = 1;
        transitionOption = new StickerSelectAdapter();
        selectedTransitions = transitionOption.selectedItems;
        // Starts on the default panel rather than on either slideshow panel.
        currentFragment = defaultFragment;
        showCurrentFragment();
    }

    @Override
    public void updatePreviewSize() {
        // Debug message that is built but not logged
        new StringBuilder("onPreviewSizeFixed previewWidth:").append(previewWidth).toString();
        // Output starts square: 1440 x 1440 when the preview is at least 1080 pixels wide, and 960
        // x 960 otherwise. startExport later reshapes it to the aspect ratio at the same pixel
        // count.
        outputWidth = outputHeight = previewWidth >= 1080 ? 1440 : 960;
        try {
            // Picks a random bundled track from assets/music; with 4 files the index is 0 to 3.
            // Only an IOException from listing is caught, and in that case it is printed and no
            // track is picked.
            String[] files = getAssets().list("music");
            onAudioPicked("music/" + files[(int) (Math.random() * files.length)]);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showPlayControls() {
        // Paused state: play and replay are both offered, pause is hidden, both players pause and
        // the timer is dropped, so the next playAudio starts a new timer from the current photo.
        playButton.setVisibility(View.VISIBLE);
        replayButton.setVisibility(View.VISIBLE);
        if (pauseButton != null) {
            pauseButton.setVisibility(View.GONE);
        }
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        if (videoPlayer != null && videoPlayer.isPlaying()) {
            videoPlayer.pause();
        }
        if (playbackTimer != null) {
            playbackTimer.cancel();
            playbackTimer = null;
        }
    }

    @Override
    public void stopPlayback() {
        if (playButton != null) {
            playButton.setVisibility(View.VISIBLE);
        }
        if (replayButton != null) {
            replayButton.setVisibility(View.GONE);
        }
        if (pauseButton != null) {
            pauseButton.setVisibility(View.GONE);
        }
        // Unlike showPlayControls, this releases the players instead of pausing them and hides
        // replay.
        releasePlayer();
        if (playbackTimer != null) {
            playbackTimer.cancel();
            playbackTimer = null;
        }
    }

    @Override
    public void replay() {
        // The timer is stopped first so it cannot move progress while the slideshow rewinds.
        if (playbackTimer != null) {
            playbackTimer.cancel();
            playbackTimer = null;
        }
        // Rewinding runs on the GL thread through queueEvent, and the UI step runs only after it,
        // so playAudio sees the rewound photo index and times the whole slideshow.
        overlayView.queueEvent(() -> {
            ((SlideshowGLView) overlayView).rewind();
            overlayView.requestRender();
            runOnUiThread(() -> {
                photoTick = 0;
                progressBar.setProgress(0);
                // The base resetPlayControls is called instead of this class's override, which
                // would queue a second rewind.
                super.resetPlayControls();
                playAudio();
            });
        });
    }

    @Override
    public void resetPlayControls() {
        if (playbackTimer != null) {
            playbackTimer.cancel();
            playbackTimer = null;
        }
        // Same rewind path as replay, without restarting playback.
        overlayView.queueEvent(() -> {
            ((SlideshowGLView) overlayView).rewind();
            overlayView.requestRender();
            runOnUiThread(() -> {
                photoTick = 0;
                progressBar.setProgress(0);
                // This call must go to super: calling this override would queue another rewind and
                // call itself again without end.
                super.resetPlayControls();
            });
        });
    }

    @Override
    public void pickAudio() {
        // Opens the audio picker screen from getItemClass(203); its result comes back under
        // request code 101.
        Intent i = new Intent(this, getItemClass(203));
        startActivityForResult(i, 101);
    }

    @Override
    public void openVideo(SurfaceTexture surface) {
        //Do nothing
    }

    @Override
    public void playAudio() {
        // Seconds per photo, taken from the interval panel.
        float length = intervalOption.getInterval();
        if (playbackTimer != null) {
            playbackTimer.cancel();
            playbackTimer = null;
        }
        photoTick = 0;
        // The remaining time covers the photos from the current index onward: 10 photos at index 3
        // with 2.5 s each give 7 * 2.5 * 1000 = 17500 ms, so resuming after a pause does not
        // restart from the first photo.
        long time = (long) ((photoPaths.length - ((SlideshowGLView) overlayView).getCurIndex()) * length * 1000.0F);
        playbackTimer = new ProgressTimer(this, time, 20, length);
        playbackTimer.start();
        playButton.setVisibility(View.GONE);
        replayButton.setVisibility(View.GONE);
        if (pauseButton != null) {
            pauseButton.setVisibility(View.VISIBLE);
        }
        // Debug message that is built but not logged
        new StringBuilder("play() audioMediaPlayer != null ?").append(mediaPlayer != null).toString();
        // Music is started only if it is not already playing.
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
        if (videoPlayer != null) {
            new StringBuilder("play() videoMediaPlayer isPrepared:").append(videoPrepared).append(" position:").append(videoPlayer.getCurrentPosition()).toString();
            // Near the end of the clip, within 100 ms of videoEndTime (for example position 29950
            // with end 30000), the preview is rewound through resetPlayControls.
            if (videoEndTime - videoPlayer.getCurrentPosition() <= 100) {
                resetPlayControls();
            }
            // The video starts only once it is prepared.
            if (videoPrepared) {
                videoPlayer.start();
            }
        }
    }

    @Override
    public long getTrimDuration() {
        // Total length in ms is the interval times the photo count: 2.5 s and 12 photos give
        // 30000. The value is cast to int before it is returned as a long.
        return (int) (intervalOption.getInterval() * photoPaths.length * 1000.0F);
    }

    @Override
    public void readIntentExtras(Intent intent) {
        outputPath = intent.getStringExtra("INTENT_OUT_PATH");
        // A missing or empty output path falls back to a timestamped file with outputExtension in
        // the app's root folder.
        if (outputPath == null || TextUtils.isEmpty(outputPath)) {
            outputPath = new File(ImageFiles.getRootFolder(MediaManager.instance.context), ImageFiles.timestampName() + outputExtension).getAbsolutePath();
        }
        logBuilder.append(" pOutputPath:").append(outputPath);
        fromOtherApp = intent.getBooleanExtra("INTENT_FROM_OTHER_APP", false);
        // Frame textures and effects are loaded here, and the first effect becomes the default
        // operation that applyOperation passes along with each transition.
        frameList = TextureCatalog.loadFrameTextures(getAssets());
        effectList = TextureCatalog.createEffects(false, false);
        selectedOperation = effectList.get(0);
        // The catalog is built here so that transitions is ready before applyOperation and
        // startExport read it.
        transitions = createTransitionList();
        // Photo paths come from getIntent(), not from the intent argument that the other extras
        // are read from.
        photoPaths = getIntent().getStringArrayExtra("INTENT_PATHS");
        canInteract = false;
    }

    @Override
    public void startExport(Intent serviceIntent) {
        // The export screen and service classes come from getItemClass, and the service class is
        // sent as an extra for the export activity.
        Class<?> activityClass = getItemClass(101);
        Class<?> serviceClass = getItemClass(102);
        Intent intent = new Intent(this, activityClass);
        intent.putExtra("INTENT_SERVICE_CLASS", serviceClass);
        intent.putExtra("INTENT_PATHS", photoPaths);
        intent.putExtra("INTENT_INTERVAL", intervalOption.getInterval());
        // Each picked transition becomes its position in transitions, so picking Transition5 and
        // Transition12 sends [5, 12]; indexOf gives -1 for an entry it cannot find in this list.
        int[] operations = new int[selectedTransitions.size()];
        for (int i = 0; i < operations.length; ++i) {
            operations[i] = transitions.indexOf(selectedTransitions.get(i));
        }
        intent.putExtra("INTENT_TRANSITION_INDEXES", operations);
        intent.putExtra("INTENT_VIDEO_PATH", videoPath);
        intent.putExtra("INTENT_VIDEO_TOTAL_DURATION", videoDuration);
        intent.putExtra("INTENT_VIDEO_START", videoStartTime);
        // The video length is sent as the trim end minus the trim start, in the same units as
        // those fields.
        intent.putExtra("INTENT_VIDEO_DURATION", videoEndTime - videoStartTime);
        // The effect choice is read from the filter panel, which must be a ClipOpsFragment for
        // this cast to succeed.
        intent.putExtra("INTENT_EFFECT_INDEX", ((ClipOpsFragment) filterFragment).selectedIndex);
        // Reshapes the square output to aspectRatio at the same pixel count, then rounds each odd
        // side up to even, as 4:2:0 video requires. Example: 960 x 960 at 4:3 gives sqrt(1228800)
        // = 1108 and sqrt(691200) = 831, which is bumped to 832. The fields are overwritten, so a
        // later call starts from the reshaped size.
        float targetPixelsCount = outputWidth * outputHeight;
        outputWidth = (int) Math.sqrt(targetPixelsCount * aspectRatio);
        outputHeight = (int) Math.sqrt((targetPixelsCount / aspectRatio));
        if (outputWidth % 2 != 0) outputWidth += 1;
        if (outputHeight % 2 != 0) outputHeight += 1;
        intent.putExtra("INTENT_AUDIO_START", audioStartMs);
        intent.putExtra("INTENT_AUDIO_PATH", audioPath);
        intent.putExtra("INTENT_VIDEO_VOLUME", videoVolume);
        intent.putExtra("INTENT_AUDIO_VOLUME", audioVolume);
        // Only the first call launches the export; while isGenerated stays true, later calls build
        // the intent but start nothing.
        if (!isGenerated) {
            isGenerated = true;
            prepareIntent(intent);
            intent.putExtra("INTENT_VIDEO_WIDTH", outputWidth);
            intent.putExtra("INTENT_VIDEO_HEIGHT", outputHeight);
            intent.putExtra("INTENT_OUT_PATH", outputPath);
            intent.putExtra("INTENT_FROM_OTHER_APP", fromOtherApp);
            // The current path is already in the intent; outputPath then moves to a new
            // timestamped name in the same folder, so the field no longer names the file being
            // exported.
            outputPath = new File(new File(outputPath).getParentFile(), ImageFiles.timestampName() + outputExtension).getAbsolutePath();
            // Notification 123 is cleared when the notification service is available, before the
            // export screen opens under request code 102.
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) {
                nm.cancel(123);
            }
            startActivityForResult(intent, 102);
        }
    }

    @Override
    public void seekToCurrent() {
        // Nothing is sought here; the current slideshow frame is simply drawn again.
        overlayView.requestRender();
    }

    @Override
    public float getPlaybackProgress() {
        return playbackProgress;
    }

    @Override
    public void showPageNumber(int pageIndex) {
        // The update is posted to the UI thread so it works from whatever thread calls it, and the
        // page number shown is 1-based: index 0 of 10 photos reads "1 / 10".
        runOnUiThread(() -> actionText.setText(String.format("%s / %s", pageIndex + 1, photoPaths.length)));
    }
}

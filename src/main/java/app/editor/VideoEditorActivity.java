/*
 * Runs a single-clip video editor screen: a MediaPlayer renders into the overlay GL view's
 * SurfaceTexture, and sticker and text overlays, an effect operation and an aspect ratio are
 * layered on top, then handed to an export activity as intent extras. Editor buttons swap in trim,
 * music, effect and ratio fragments, whose callbacks write back into the shared fields
 * videoStartTime, videoEndTime, aspectRatio and selectedOperation. Playback is held to the trim
 * range: onFrameAvailable rewinds once the position passes videoEndTime, and playAudio starts the
 * music and video players together. Two handle views follow the selected overlay; dragging the
 * rotate handle scales and turns the overlay, and touching the remove handle deletes it. initViews
 * creates the overlay view that many other methods dereference.
 */
package app.editor;

import android.support.v4.app.Fragment;
import android.support.v4.view.MotionEventCompat;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.editor.text.StickerPickerFragment;
import app.filter.Filter;
import app.filter2.FitImageFilter;
import app.filter2.RotatedImageFilter;
import app.gpu.filter.TransformableLayer;
import app.util.DebugLog;
import app.media2.VideoInfo;
import app.media3.MediaManager;
import app.gallery.MemoryApplication;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.sticker.DefaultModeActivity;
import app.sticker.StickerListFragment;
import app.sticker.TextListFragment;
import app.storage.ImageFiles;
import app.storage.TextureCatalog;
import app.texture.resolution.ResolutionTextureSource;
import app.video.callback.OverlayViewListener;
import app.video.edit.ClipOpsFragment;
import app.video.edit.LocalGridFragment;
import app.video.edit.MenuFragment;
import app.video.edit.MusicFragment;
import app.video.edit.OpsGridFragment;
import app.video.edit.TrimFragment;
import app.filter.model.ImageItem;
import app.filter.model.VideoItem;
import app.video.overlay.OverlayGLView;
import video.layer.model.LayerSnapshot;
import video.layer.model.ScalableLayer;

import com.velsavex.corevideo.view.progress.MyProgressBar;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VideoEditorActivity extends AudioVideoActivity implements OverlayViewListener {

    /**
     * Handle views that are placed on opposite corners of the selected overlay; moving them to x =
     * -3000 takes them off the preview when nothing suitable is selected.
     */
    public ImageView rotateHandle;
    public ImageView removeHandle;

    /**
     * Overlay the handles act on; it is set whenever handles are placed and cleared after a
     * removal.
     */
    public TransformableLayer selectedOverlay;
    public VideoInfo videoModel;

    public MediaPlayer videoPlayer;
    /**
     * Trim range and full length in milliseconds, as MediaPlayer reports them; a videoEndTime of 0
     * means unset and is replaced by the duration once the player is prepared.
     */
    public int videoStartTime;
    public int videoEndTime;
    public int videoDuration;
    /**
     * Output width divided by height: startExport sets width = sqrt(ratio * area) and height =
     * sqrt(area / ratio), so 1 keeps the square.
     */
    public float aspectRatio = 1;
    public List<Filter> frameList;
    public List<Filter> effectList;
    /**
     * Effect that applyOperation sends to the preview; it starts as the first entry of effectList
     * and changes when the effect grid reports a non-null item.
     */
    public Filter selectedOperation;


    /**
     * Width of the rotate handle in pixels, measured by OverlayLayoutListener after the first
     * layout and used to center both handles on their corners; it is 0 until then.
     */
    public int handleSize;
    public String videoPath;
    /**
     * Set in the prepared callback and cleared on release; playAudio starts the video player only
     * while it is true.
     */
    public boolean videoPrepared;
    public OverlayGLView overlayView;

    public Fragment trimFragment;
    public Fragment ratioFragment;

    public Fragment filterFragment;
    /**
     * Scratch array that getLocationOnScreen fills on ACTION_DOWN and that the MOVE events of the
     * same drag reuse.
     */
    public int[] location = new int[2];
    /**
     * Horizontal gap between the screen edge and the centered preview, added to every handle x
     * position; updateLayoutRatio sets it.
     */
    public int previewOffsetX;
    /**
     * True while seeking to a new trim end, so that the frame landing at or past videoEndTime does
     * not trigger a reset; the next frame with a non-negative timestamp clears it.
     */
    public boolean endSeeking;
    /**
     * Counts player errors so that only the first five are logged.
     */
    public int errorCount;

    @Override
    public void initFragments() {
        // Creates every panel fragment and connects its callback before any button can show it;
        // saved text goes to addText and picked stickers to onStickersPicked.
        defaultFragment = new MenuFragment();
        textFragment = new TextListFragment();
        stickerListFragment = new StickerListFragment();
        textPanel = new DefaultModeActivity();
        stickerFragment = new StickerPickerFragment();
        textPanel.saveListener = (text, extra) -> addText(text);
        textFragment.host = new TextOverlaySource(this);
        stickerFragment.listener = this::onStickersPicked;
        stickerListFragment.host = new StickerOverlaySource(this);
        audioPanel = new MusicFragment();
        audioPanel.listener = this;
        // Both tracks start at full volume; onVideoVolumeChanged updates the video value and
        // startExport forwards both.
        videoVolume = 1.0f;
        audioVolume = 1.0f;

        textPanel = new DefaultModeActivity();
        textPanel.saveListener = (text, extra) -> addText(text);
        ratioFragment = new LocalGridFragment();
        ((LocalGridFragment) ratioFragment).listener = this::onRatioSelected;
        trimFragment = new TrimFragment();
        ((TrimFragment) trimFragment).listener = new EditorCallback(this);
        filterFragment = new ClipOpsFragment();
        ((OpsGridFragment) filterFragment).listener = new OpsGridFragment.OnItemSelectedListener() {

            @Override
            public void onItemSelected(int position, Filter filter) {
                // A null pick is ignored, so the current operation stays applied.
                if (filter != null) {
                    selectedOperation = filter;
                    applyOperation();
                }
            }
        };
    }

    @Override
    public void updatePreviewSize() {
        // Export size is a square chosen from the measured preview width: 1080 or wider gives 1440
        // x 1440, anything narrower gives 960 x 960; startExport later reshapes that area to
        // aspectRatio.
        DebugLog.create("onPreviewSizeFixed previewWidth:").append(previewWidth).toString();

        // ==> finalize export size <==
        outputWidth = outputHeight = previewWidth >= 1080 ? 1440 : 960;
    }


    @Override
    public void prepareIntent(Intent intent) {
        // Each overlay's transformation is copied into a parcelable LayerSnapshot so it can travel
        // inside the intent; an extra is added only when its list is non-null and non-empty, so a
        // receiver has to treat a missing extra as no overlays.
        List<ImageItem> stickers = overlayView.getStickerOverlays();
        // transfer sticker transformations
        if (stickers != null && stickers.size() > 0) {
            ArrayList<LayerSnapshot> snapshots = new ArrayList<>();
            for (TransformableLayer o : stickers) {
                snapshots.add(new LayerSnapshot(o));
            }
            intent.putParcelableArrayListExtra(
                    "INTENT_STICKERS", snapshots);
        }
        List<VideoItem> texts = overlayView.getTextOverlays();
        // transfer text overlay transformations
        if (texts != null && texts.size() > 0) {
            ArrayList<LayerSnapshot> snapshots = new ArrayList<>();
            for (TransformableLayer o : texts) {
                snapshots.add(new LayerSnapshot(o));
            }
            intent.putParcelableArrayListExtra(
                    "INTENT_TEXTS", snapshots);
        }
    }


    @Override
    public void startExport(final Intent data) {
        // The trim range goes out as a start and a length, not a start and an end: start 2000 and
        // end 12000 send INTENT_VIDEO_DURATION 10000.
        data.putExtra("INTENT_VIDEO_PATH", videoPath);
        data.putExtra("INTENT_VIDEO_TOTAL_DURATION",
                videoDuration);
        data.putExtra("INTENT_VIDEO_START", videoStartTime);
        data.putExtra("INTENT_VIDEO_DURATION",
                videoEndTime - videoStartTime);
        // The index is read from the effect fragment itself, so the cast must match the
        // ClipOpsFragment created in initFragments.
        data.putExtra("INTENT_EFFECT_INDEX", ((ClipOpsFragment) filterFragment).selectedIndex);
        // Keeps the pixel area of the square from updatePreviewSize and changes its shape: 960 x
        // 960 with aspectRatio 0.5 gives area 921600, width 678 and height 1357, which the odd
        // check raises to 1358. Truncating to int can leave an odd side, and each odd side is
        // raised by one.
        float total = outputWidth * outputHeight;
        outputWidth = (int) Math.sqrt(aspectRatio * total);
        outputHeight = (int) Math.sqrt(total / aspectRatio);
        if (outputWidth % 2 != 0) {
            outputWidth += 1;
        }
        if (outputHeight % 2 != 0) {
            outputHeight += 1;
        }
        data.putExtra("INTENT_AUDIO_START", audioStartMs);
        data.putExtra("INTENT_AUDIO_PATH", audioPath);
        data.putExtra("INTENT_VIDEO_VOLUME", videoVolume);
        data.putExtra("INTENT_AUDIO_VOLUME", audioVolume);

        DebugLog.create(" isGenerated:").append(isGenerated).toString();
        // isGenerated lets only the first call launch the export: later calls still write the
        // extras above but return without starting the activity.
        if (!isGenerated) {
            isGenerated = true;
            prepareIntent(data);

            data.putExtra("INTENT_VIDEO_WIDTH", outputWidth);
            data.putExtra("INTENT_VIDEO_HEIGHT", outputHeight);
            data.putExtra("INTENT_OUT_PATH", outputPath);
            data.putExtra("INTENT_FROM_OTHER_APP", fromOtherApp);
            // The intent keeps the current outputPath; after that, outputPath gets a new name from
            // ImageFiles.timestampName() in the same folder with the same extension, ready for a
            // later export.
            File base = new File(outputPath).getParentFile();
            String forName = ImageFiles.timestampName();
            File encoderFile = new File(base, forName + outputExtension);
            outputPath = encoderFile.getAbsolutePath();
            NotificationManager notificationManager = (NotificationManager) this.getSystemService(
                    Context.NOTIFICATION_SERVICE);
            // getSystemService can return null, in which case the notification cancel is skipped.
            if (notificationManager != null) {
                notificationManager.cancel(123);
            }
            startActivityForResult(data, 102);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The overlay view is resumed after the activity and paused before it; the null checks
        // keep both calls harmless before the view exists.
        if (overlayView != null) {
            overlayView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (overlayView != null) {
            overlayView.onPause();
        }
        super.onPause();
    }


    @Override
    public void onBitmapReady(Bitmap bitmap) {

    }

    @Override
    public void onOverlayViewReady() {

    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initViews() {
        // The layout has to be inflated before any lookup below. The replay button starts hidden,
        // the size listeners run once layout has measured the views, and the overlay view is added
        // last.
        setContentView(LayoutIds.activity_editor_video);


        backButton = findViewById(ResourceIds.back_btn);
        rootLayout = (ViewGroup) findViewById(ResourceIds.root_rl);


        videoLayout = (RelativeLayout) rootLayout.findViewById(ResourceIds.video_rl);

        progressBar = (MyProgressBar) findViewById(ResourceIds.play_pb);
        playButton = (ImageView) videoLayout.findViewById(ResourceIds.play_iv);
        replayButton = (ImageView) videoLayout.findViewById(ResourceIds.replay_iv);
        replayButton.setVisibility(View.GONE);
        pauseButton = (ImageView) videoLayout.findViewById(ResourceIds.pause_iv);
        setupToolbar();

        videoLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new PreviewSizeListener(this));
        rotateHandle = (ImageView) findViewById(ResourceIds.overlay_handle_rotate);
        removeHandle = (ImageView) findViewById(ResourceIds.overlay_handle_remove);
        // The handle's size is known only after layout, so OverlayLayoutListener reads it then.
        rotateHandle.getViewTreeObserver()
                .addOnGlobalLayoutListener(new OverlayLayoutListener(this));
        rotateHandle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return onRotateTouch(view, motionEvent);
            }
        });
        removeHandle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return onRemoveTouch(view, motionEvent);
            }
        });
        addOverlayView();

    }

    /**
     * Builds the GL overlay view, gives it the video model and inserts it at child index 0 of the
     * video area, so it draws beneath that layout's other children.
     */
    public void addOverlayView() {
        initOverlayView();

        overlayView.setVideoModel(videoModel);
        overlayView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                // A click on the preview sets the view's id to preview_tv and routes it through
                // onBtnClick, which passes ids it does not match to the superclass.
                view.setId(ResourceIds.preview_tv);
                onBtnClick(view);
            }
        });
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        videoLayout.addView(overlayView, 0, params);
    }

    public void initOverlayView() {
        // The activity serves as both the context and the overlay listener, and the view shares
        // logBuilder with the activity.
        overlayView = new OverlayGLView(this, this, logBuilder);
    }

    public List<Filter> getFilterList() {
        return effectList;
    }

    public boolean onRemoveTouch(View child, MotionEvent event) {
        return onRemoveOverlay(event);
    }

    /**
     * Text overlays (FitImageFilter) and stickers (RotatedImageFilter) are each removed from their
     * own list; any other type stays, but the selection is cleared either way. Returning true
     * consumes the gesture, and later events of the same touch find no selection.
     */
    public boolean onRemoveOverlay(MotionEvent event) {
        if (selectedOverlay != null) {
            if (selectedOverlay instanceof FitImageFilter) {
                overlayView.removeTextOverlay(selectedOverlay);
            } else if (selectedOverlay instanceof RotatedImageFilter) {
                overlayView.removeStickerOverlay(selectedOverlay);
            }
            selectedOverlay = null;
        }
        return true;
    }


    /**
     * Set by onOverlaySelected when a text or sticker overlay is chosen; repositionHandles shows
     * the handles only while it is true.
     */
    public boolean overlaySelected;

    @Override
    public void repositionHandles(TransformableLayer overlay) {
        // Positions are applied through runOnUiThread because the handles are views, so this
        // method can be called from any thread.
        runOnUiThread(() -> {
            if (overlaySelected && overlay != null) {
                selectedOverlay = overlay;
                // The handles sit on opposite corners of the rotated overlay rectangle: each
                // corner lies half a diagonal from the center, at angle rotation + atan2(height,
                // width). An unrotated 200 x 100 overlay gives a radius of about 111.8, an angle
                // of 0.464 and an offset of (100, 50), the lower-right corner in screen
                // coordinates.
                float tx = overlay.translateX;
                float ty = overlay.translateY;
                float width = overlay.imageWidth
                        * overlay.scaleX;
                float height = overlay.imageHeight
                        * overlay.scaleY;
                double radius = Math.sqrt(width * width / 4 + height * height / 4);
                double angle = overlay.getRotation() + Math.atan2(height, width);
                float x = (float) (radius * Math.cos(angle));
                float y = (float) (radius * Math.sin(angle));
                float offset = 0;
                // The overlay center is the view center plus its translation; x also shifts by
                // previewOffsetX, and subtracting half the handle size centers the handle on the
                // corner.
                int newX =
                        (int) (previewOffsetX + tx + overlayView
                                .getWidth() / 2
                                - handleSize / 2 + x);
                int newY =
                        (int) (ty + overlayView.getHeight() / 2
                                - handleSize / 2 + y + offset);
                rotateHandle.setX(newX);
                rotateHandle.setY(newY);

                // atan2(-height, -width) points to the opposite corner, upper-left when unrotated,
                // where the remove handle goes.
                angle = overlay.getRotation()
                        + (float) Math.atan2(-height, -width);
                x = (float) (radius * Math.cos(angle));
                y = (float) (radius * Math.sin(angle));
                newX = (int) (previewOffsetX + tx + overlayView.getWidth() / 2
                        - handleSize / 2 + x);
                newY = (int) (ty + overlayView.getHeight() / 2
                        - handleSize / 2 + y + offset);
                removeHandle.setX(newX);
                removeHandle.setY(newY);
            } else {
                // Only x changes when hiding, so the handles keep their previous y.
                rotateHandle.setX(-3000);
                removeHandle.setX(-3000);
            }
        });
    }


    @Override
    public void onOverlaySelected(TransformableLayer overlay) {
        runOnUiThread(() -> {
            // Only text (FitImageFilter) and sticker (RotatedImageFilter) overlays show handles;
            // any other selection, including null, hides them and clears overlaySelected, so later
            // repositionHandles calls keep them hidden.
            if (overlay instanceof FitImageFilter || overlay instanceof RotatedImageFilter) {
                overlaySelected = true;
                runOnUiThread(() -> {
                    if (overlaySelected && overlay != null) {
                        selectedOverlay = overlay;
                        float tx = overlay.translateX;
                        float ty = overlay.translateY;
                        float width = overlay.imageWidth
                                * overlay.scaleX;
                        float height = overlay.imageHeight
                                * overlay.scaleY;
                        double radius = Math.sqrt(width * width / 4 + height * height / 4);
                        double angle = overlay.getRotation() + Math.atan2(height, width);
                        float x = (float) (radius * Math.cos(angle));
                        float y = (float) (radius * Math.sin(angle));
                        float offset = 0;
                        int newX =
                                (int) (previewOffsetX + tx + overlayView
                                        .getWidth() / 2
                                        - handleSize / 2 + x);
                        float newY =
                                (ty + overlayView.getHeight() / 2
                                        - handleSize / 2 + y + offset);
                        rotateHandle.setX(newX);
                        rotateHandle.setY((int) newY);

                        angle = overlay.getRotation()
                                + (float) Math.atan2(-height, -width);
                        x = (float) (radius * Math.cos(angle));
                        y = (float) (radius * Math.sin(angle));
                        newX = (int) (previewOffsetX + tx + overlayView.getWidth() / 2
                                - handleSize / 2 + x);
                        newY = (int) (ty + overlayView.getHeight() / 2
                                - handleSize / 2 + y + offset);
                        removeHandle.setX(newX);
                        removeHandle.setY(newY);
                    } else {
                        rotateHandle.setX(-3000);
                        removeHandle.setX(-3000);
                    }
                });
            } else {
                rotateHandle.setX(-3000);
                removeHandle.setX(-3000);
                overlaySelected = false;
            }
        });
    }

    @Override
    public void onOverlayCleared(TransformableLayer overlay) {
    }

    @Override
    public void addStickers(final String[] stickerPaths) {
        // Each string in stickerPaths is added as a sticker overlay.
        overlayView.addStickerOverlays(stickerPaths);
    }

    @Override
    public void addText(String path) {
        overlayView.addTextOverlay(path);
    }

    /**
     * Removes only the first text overlay whose path equals the item's path; matching is by path
     * rather than identity, so a different object with the same path also matches.
     */
    @Override
    public void removeText(ScalableLayer item) {
        List<VideoItem> list = overlayView.getTextOverlays();
        for (ScalableLayer model : list) {
            if (model.getPath().equals(item.getPath())) {
                overlayView.removeTextOverlay((TransformableLayer) model);
                break;
            }
        }
    }

    /**
     * Uses the same first-match-by-path removal as removeText, against the sticker list.
     */
    @Override
    public void removeSticker(ScalableLayer item) {
        List<ImageItem> list = overlayView.getStickerOverlays();
        for (ScalableLayer model : list) {
            if (model.getPath().equals(item.getPath())) {
                overlayView.removeStickerOverlay((TransformableLayer) model);
                break;
            }
        }
    }

    /**
     * The volume is stored even without a player, so the prepared callback in openVideo applies it
     * to the next player.
     */
    @Override
    public void onVideoVolumeChanged(float volume) {
        videoVolume = volume;
        if (videoPlayer != null) {
            videoPlayer.setVolume(volume, volume);
        }
    }

    @Override
    public void readIntentExtras(Intent intent) {
        // A missing or empty output path falls back to a timestamped file with outputExtension in
        // the application's root folder.
        outputPath = intent.getStringExtra(
                "INTENT_OUT_PATH");
        if (outputPath == null || TextUtils.isEmpty(outputPath)) {
            File parent = ImageFiles.getRootFolder(MediaManager.instance.context);
            File file = new File(parent,
                    ImageFiles.timestampName() + outputExtension);
            outputPath = file.getAbsolutePath();
        }

        logBuilder.append(" pOutputPath:").append(outputPath);

        fromOtherApp = intent
                .getBooleanExtra("INTENT_FROM_OTHER_APP", false);
        frameList = TextureCatalog.loadFrameTextures(getAssets());
        effectList = TextureCatalog.createEffects(false, false);
        // effectList must not be empty, since its first entry becomes the default operation.
        selectedOperation = effectList.get(0);
    }

    @Override
    public void onBtnClick(View view) {
        int vid = view.getId();
        // Each panel button shows its fragment only when it is not already current, so repeated
        // taps do nothing.
        if (vid == ResourceIds.btn_editor_trim) {
            if (currentFragment != trimFragment) {
                // The argument bundle is created once and then reused, so each opening overwrites
                // the length and trim times with current values. Fragment.setArguments can throw
                // once the fragment is active; the catch logs the error and the method continues.
                Bundle b = trimFragment.getArguments();
                if (b == null) {
                    b = new Bundle();
                    try {
                        trimFragment.setArguments(b);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                b.putInt("BUNDLE_VIDEO_LENGTH", videoDuration);
                b.putInt("BUNDLE_VIDEO_START_TIME",
                        videoStartTime);
                b.putInt("BUNDLE_VIDEO_END_TIME",
                        videoEndTime);
                currentFragment = trimFragment;
                showCurrentFragment();
            }
        } else if (vid == ResourceIds.btn_editor_music) {
            if (currentFragment != audioPanel) {
                Bundle b = audioPanel.getArguments();
                if (b == null) {
                    b = new Bundle();
                    try {
                        audioPanel.setArguments(b);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // The music panel receives the trimmed length, not the full video length: trim
                // 2000 to 12000 sends 10000.0.
                b.putFloat("BUNDLE_VIDEO_LENGTH",
                        getTrimDuration());
                currentFragment = audioPanel;
                showCurrentFragment();
            }
        } else if (vid == ResourceIds.btn_editor_filter) {
            if (currentFragment != filterFragment) {
                currentFragment = filterFragment;
                showCurrentFragment();
            }
        } else if (vid == ResourceIds.btn_editor_ratio) {
            if (currentFragment != ratioFragment) {
                currentFragment = ratioFragment;
                showCurrentFragment();
            }
        } else {
            super.onBtnClick(view);
        }
    }

    @Override
    public void onOperationChanged() {
        applyOperation();
    }

    /**
     * Only ResolutionTextureSource items carry a ratio; any other item is ignored and the layout
     * keeps its current ratio.
     */
    public void onRatioSelected(int position, Filter item) {
        if (item instanceof ResolutionTextureSource) {
            aspectRatio = ((ResolutionTextureSource) item).scale;
            updateLayoutRatio();
        }
    }

    @Override
    public void updateLayoutRatio() {
        // Runs on the UI thread because it resizes views. previewOffsetX centers the resized
        // preview: a 1080-pixel screen and a 720-pixel preview give (1080 - 720) / 2 = 180.
        runOnUiThread(() -> {
            overlayView.setWhRatio(aspectRatio);
            TextureCatalog.adjustResolution(videoLayout, aspectRatio,
                    overlayView);
            int previewWidth = overlayView.getLayoutParams().width;
            int screenWidth = MemoryApplication.getScreenWidth(VideoEditorActivity.this);
            previewOffsetX = (screenWidth - previewWidth) / 2;
            // Overlay rotation is enabled only when the ratio is exactly 1 and disabled for any
            // other ratio.
            overlayView.setEnableOverlayRotate(1f == aspectRatio);
            overlayView.requestRender();
        });
    }

    @Override
    public float getPlaybackProgress() {
        // Progress within the trim range, not the whole video: start 2000, end 12000 and position
        // 7000 give 0.5. It is 0 without a player and falls outside 0..1 when the position lies
        // outside the range.
        float logicalProgress = 0;
        if (videoPlayer != null) {
            int currentTime = videoPlayer.getCurrentPosition();
            logicalProgress =
                    (currentTime - videoStartTime) * 1f
                            / (videoEndTime - videoStartTime);

        }
        return logicalProgress;
    }

    @Override
    public void releaseVideoPlayer() {
        // The surface is detached before release; nulling the field and clearing videoPrepared
        // make later null checks, and playAudio, skip the player.
        if (videoPlayer != null) {
            videoPlayer.setSurface(null);
            videoPlayer.release();
            videoPlayer = null;
            videoPrepared = false;
        }
    }

    @Override
    public void openVideo(SurfaceTexture surfaceTexture) {
        // Builds a player for videoPath that renders into the given texture; prepare() blocks
        // until the player is ready or throws, and a failure in either setDataSource or prepare
        // shows the invalid-video dialog.
        videoPlayer = new MediaPlayer();

        try {
            videoPlayer.setDataSource(videoPath);
        } catch (IOException exception) {
            exception.printStackTrace();
            showInvalidVideoDialog(exception);
            // On a bad source the method returns before a surface or listeners are attached, and
            // videoPrepared stays false.
            return;
        }
        // The Surface only wraps the texture for setSurface; this local reference is released
        // right after it is handed over.
        Surface surface = new Surface(surfaceTexture);
        videoPlayer.setSurface(surface);
        surface.release();
        videoPlayer.setOnPreparedListener(mp -> {
            // An unset end (0) becomes the full duration, so the trim range spans the whole clip,
            // and a nonzero end already set is kept; playback then starts from videoStartTime.
            videoDuration = videoPlayer.getDuration();
            DebugLog.create("onPrepared() videoDuration:").append(videoDuration)
                    .toString();
            logBuilder.append("onPrepared() videoDuration:")
                    .append(videoDuration);
            videoPlayer.setVolume(videoVolume, videoVolume);
            if (videoEndTime == 0) {
                videoEndTime = videoDuration;
            }
            videoPlayer.seekTo(videoStartTime);
            updateTimeLabel();
            videoPrepared = true;
            playAudio();
        });

        videoPlayer.setOnErrorListener((mp, what, extra) -> {
            DebugLog.debug("createVideoMediaPlayer() onError() what:", what);
            // errorCount++ < 5 is true for the first five errors only. Returning false tells
            // MediaPlayer the error was not handled, so it then calls the completion listener,
            // which resets the controls.
            if (errorCount++ < 5) {
                logBuilder
                        .append(" createVideoMediaPlayer() onError() what:")
                        .append(what);
                logError(new Exception("MediaPlayer.onError"));
            }
            return false;
        });
        videoPlayer.setOnSeekCompleteListener(
                mediaPlayer -> {
                    DebugLog.create("createVideoMediaPlayer() onSeekComplete()"
                            + " position:")
                            .append(videoPlayer
                                    .getCurrentPosition()).toString();
                    // After a replay, playback resumes once the seek lands. playAfterSeek is then
                    // cleared so later seeks do not restart playback.
                    if (playAfterSeek) {
                        playAudio();
                        playAfterSeek = false;

                    }
                });
        // At the end of the file the controls return to the play state and both players seek back
        // to their starting points.
        videoPlayer.setOnCompletionListener(
                mp -> {
                    resetPlayControls();
                });

        try {
            videoPlayer.prepare();
        } catch (IOException exception) {
            exception.printStackTrace();
            showInvalidVideoDialog(exception);
        }
    }

    @Override
    public void showBusyIndicator() {
        // Both indicator methods work through runOnUiThread, so background work can call them, and
        // each changes visibility only when it differs.
        runOnUiThread(() -> {
            if (findViewById(ResourceIds.busy_pb).getVisibility()==View.GONE) {
                findViewById(ResourceIds.busy_pb).setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void hideBusyIndicator() {
        runOnUiThread(() -> {
            if (findViewById(ResourceIds.busy_pb).getVisibility() == View.VISIBLE) {
                findViewById(ResourceIds.busy_pb).setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Called for each new video frame. Past the trim end, playback rewinds to the trim start
        // unless the frame comes from the seek in setVideoEndTime; otherwise the bar shows
        // position over the whole video, so 3000 of 10000 ms gives 30.
        if (videoPlayer == null) {
            return;
        }
        float currentTime = videoPlayer.getCurrentPosition();
        if (currentTime > videoEndTime && !endSeeking) {
            resetPlayControls();
        } else if (surfaceTexture.getTimestamp() >= 0) {
            float progress = currentTime / videoDuration;
            progressBar.setProgress((int) (progress * 100));
            endSeeking = false;
        }
    }

    /**
     * Sends selectedOperation to the overlay view; both a grid pick and onOperationChanged lead
     * here.
     */
    public void applyOperation() {
        overlayView.setOperation(selectedOperation);
    }

    @Override
    public void seekToCurrent() {
        // Acts only while paused; a playing player is left untouched.
        if (videoPlayer != null && !videoPlayer.isPlaying()) {
            videoPlayer.seekTo(videoPlayer.getCurrentPosition());
        }
    }


    @Override
    public List<? extends ScalableLayer> getTexts() {
        return overlayView.getTextOverlays();
    }

    @Override
    public List<? extends ScalableLayer> getStickers() {
        return overlayView.getStickerOverlays();
    }

    /**
     * Shows the trim length in seconds with one truncated decimal: 12345 ms gives 12 and 345 / 100
     * = 3, so the label reads 12.3 s.
     */
    public final void updateTimeLabel() {
        int time = videoEndTime - videoStartTime;
        int sec = time / 1000;
        int ms = (time % 1000) / 100;
        actionText.setText(sec + "." + ms + " s");
    }

    /**
     * Pauses playback and moves the range bar's end marker to the new end as a percentage of the
     * whole video (6000 of 12000 gives 50). It then seeks to the new end, with endSeeking set so
     * that onFrameAvailable does not count that frame as playback past the end.
     */
    public final void setVideoEndTime(int time) {
        DebugLog.create("updateVideoEndTime:").append(time).toString();
        showPlayControls();
        videoEndTime = time;

        ((com.velsavex.corevideo.view.progress.RangeProgressBar) progressBar).setEnd(
                (int) ((videoEndTime * 1f / videoDuration) * 100));
        if (videoPlayer != null) {
            endSeeking = true;
            videoPlayer.seekTo(videoEndTime);
            updateTimeLabel();
        }

    }

    /**
     * Works like setVideoEndTime for the start marker, without setting endSeeking.
     */
    public final void setVideoStartTime(int time) {
        DebugLog.create("updateVideoEndTime:").append(time).toString();
        showPlayControls();
        videoStartTime = time;
        ((com.velsavex.corevideo.view.progress.RangeProgressBar) progressBar).setStart(
                (int) ((videoStartTime * 1f / videoDuration) * 100)
        );
        if (videoPlayer != null) {
            videoPlayer.seekTo(videoStartTime);
            updateTimeLabel();
        }
    }

    @Override
    public void playAudio() {
        // restart from the trim start when playback is at the trim end, before the players start,
        // as the reset pauses them
        if (videoPlayer != null && videoEndTime - videoPlayer.getCurrentPosition() <= 100) {
            resetPlayControls();
        }
        // The controls switch to the playing state. The music player starts only if it is idle,
        // and the video only once prepared; the prepared callback calls playAudio itself when
        // preparation finishes.
        playButton.setVisibility(View.GONE);
        replayButton.setVisibility(View.GONE);
        if (null != pauseButton) {
            pauseButton.setVisibility(View.VISIBLE);
        }
        DebugLog.create("play() audioMediaPlayer != null ?").append(mediaPlayer != null).toString();
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
        if (videoPlayer != null) {
            DebugLog.create("play() videoMediaPlayer isPrepared:").append(videoPrepared)
                    .append(" position:").append(videoPlayer.getCurrentPosition()).toString();
            if (videoPrepared) {
                videoPlayer.start();
            }
        }
    }

    /**
     * Pauses both players without seeking, so playback later resumes where it stopped; the play
     * and replay buttons are both shown.
     */
    @Override
    public void showPlayControls() {
        playButton.setVisibility(View.VISIBLE);
        replayButton.setVisibility(View.VISIBLE);
        if (null != pauseButton) {
            pauseButton.setVisibility(View.GONE);
        }
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        if (videoPlayer != null && videoPlayer.isPlaying()) {
            videoPlayer.pause();
        }
    }

    /**
     * Unlike showPlayControls, this also rewinds, the music to audioStartMs and the video to
     * videoStartTime, and it leaves the replay button's visibility unchanged.
     */
    @Override
    public void resetPlayControls() {
        if (null != pauseButton) {
            pauseButton.setVisibility(View.GONE);
        }
        playButton.setVisibility(View.VISIBLE);
        DebugLog.create("reset()").append(" audioStartTimeMs:").append(
                audioStartMs).toString();
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(audioStartMs);
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
        DebugLog.create("reset()").append(" videoStartTime:").append(
                videoStartTime).toString();
        if (videoPlayer != null) {
            if (videoPlayer.isPlaying()) {
                videoPlayer.pause();
            }
            videoPlayer.seekTo(videoStartTime);
        }
    }


    /**
     * Runs once: it unregisters itself on the first layout pass and then records the rotate
     * handle's measured width as handleSize. The API check picks removeOnGlobalLayoutListener from
     * Jelly Bean on and the older removeGlobalOnLayoutListener before that.
     */
    public class OverlayLayoutListener implements
            ViewTreeObserver.OnGlobalLayoutListener {
        private final VideoEditorActivity activity;

        public OverlayLayoutListener(VideoEditorActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onGlobalLayout() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                activity.rotateHandle.getViewTreeObserver()
                        .removeOnGlobalLayoutListener(this);
            } else {
                activity.rotateHandle.getViewTreeObserver()
                        .removeGlobalOnLayoutListener(this);
            }
            activity.handleSize = activity.rotateHandle.getWidth();
        }
    }

    /**
     * Drag state captured on ACTION_DOWN in onRotateTouch and compared on each MOVE: the overlay
     * center, the vector from the center to the finger, its length, and the overlay's starting
     * scale and rotation.
     */
    public float startRotation;
    public float startDistance;
    public float touchCenterX;
    public float touchCenterY;
    public float startDx;
    public float startDy;
    public float startScaleX;
    public float startScaleY;

    /**
     * Dragging the rotate handle scales and turns the selected overlay about its center. Scale is
     * the finger's current distance from the center divided by its starting distance, and rotation
     * is the change in the finger's angle: a start vector (100, 0) moved to (0, 150) gives scale
     * 1.5 and a turn of pi/2.
     */
    public boolean onRotateTouch(View view, MotionEvent event) {
        int action = MotionEventCompat.getActionMasked(event);
        // With no selection the events are still consumed, but nothing changes.
        if (selectedOverlay != null) {

            if (action == MotionEvent.ACTION_DOWN) {
                // Touch points are converted into the overlay view's coordinates through its
                // screen location; as in repositionHandles, the center is the view center plus the
                // overlay's translation, here without previewOffsetX.
                overlayView.getLocationOnScreen(location);
                float touchX = event.getRawX() - location[0];
                float touchY = event.getRawY() - location[1];
                touchCenterX = overlayView.getWidth() / 2
                        + selectedOverlay.translateX;
                touchCenterY = overlayView.getHeight() / 2
                        + selectedOverlay.translateY;
                startDx = touchX - touchCenterX;
                startDy = touchY - touchCenterY;
                startScaleX = selectedOverlay.scaleX;
                startScaleY = selectedOverlay.scaleY;
                startDistance = (float) Math.sqrt(
                        startDx * startDx + startDy * startDy);
                startRotation = selectedOverlay.getRotation();

            } else if (action == MotionEvent.ACTION_MOVE) {
                // MOVE reuses the location captured on ACTION_DOWN, so it assumes the overlay view
                // does not move during the drag.
                float touchX = event.getRawX() - location[0];
                float touchY = event.getRawY() - location[1];
                float endDx = touchX - touchCenterX;
                float endDy = touchY - touchCenterY;
                float distanceEnd = (float) Math.sqrt(
                        endDx * endDx + endDy * endDy);
                float scale = distanceEnd / startDistance;
                float newScaleX = startScaleX * scale;

                float newScaleY = startScaleY * scale;

                // A step is applied only while the new x scale stays below 3; at 3 or more the
                // whole step, rotation included, is skipped, and the overlay keeps its last
                // accepted state.
                if (newScaleX < 3) {
                    selectedOverlay.scaleX = newScaleX;
                    selectedOverlay.scaleY = newScaleY;

                    float angleDelta = (float) (Math.atan2(endDy, endDx)
                            - Math.atan2(startDy, startDx));
                    // Rotation is in radians. Snapping catches angles within 0.08 rad (about
                    // 4.6 degrees) of the nearest multiple of 90 degrees, on either side, so
                    // 1.60 and 1.55 both snap to pi/2.
                    float rotation = startRotation + angleDelta;
                    // snap to multiples of 90 degrees
                    if (Math.abs(rotation - Math.round(rotation / (Math.PI / 2)) * (Math.PI / 2)) <= 0.08) {
                        rotation = (float) (Math.round(rotation
                                / (Math.PI / 2)) * Math.PI / 2);
                    }
                    selectedOverlay.setRotation(rotation);
                    seekToCurrent();
                }
            }
        }
        // Returning true keeps the gesture, because Android sends the following MOVE events only
        // to a listener that consumed ACTION_DOWN.
        return true;
    }

    /**
     * Trim length in milliseconds, widened to long; the music panel receives it as a float.
     */
    public long getTrimDuration() {
        return videoEndTime - videoStartTime;
    }

}

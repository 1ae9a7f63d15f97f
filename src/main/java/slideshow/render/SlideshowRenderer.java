/*
 * Turns a list of photos into a video, cross-fading each photo into the next, with sticker and
 * text overlays drawn on top. processVideo reads the output size, audio, overlay layers, photo
 * paths, interval and transition choices from an Intent, and rejects an unwritable output folder.
 * runProcessing hands these to a CompositeRecorder, and stop sets GL state, loads the overlays and
 * uploads the first two photos. Each onFrameAvailable call then drives a BlendFilter over three
 * rotating texture slots, draws the overlays and reports progress. processVideo must run before
 * the others, because they read the fields it fills.
 */
package slideshow.render;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;

import app.util.DebugLog;
import app.filter.Filter;
import app.filter.model.ImageItem;
import app.filter.model.VideoItem;
import app.filter.model.blend.BlendFilter;
import app.media.muxer.CompositeRecorder;
import app.resources.VideoEditorActivity;
import app.storage.TextureCatalog;
import video.layer.model.LayerSnapshot;

import app.util.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class SlideshowRenderer extends OverlayRenderer {

  /**
   * Display order of the photos; the length sets the video duration, the progress share per photo
   * and the overlay timeline.
   */
  public String[] photoPaths;
  /**
   * Used twice: multiplied by 1,000,000 for the recorder's duration, and by 60 as the per-photo
   * step divisor in onFrameAvailable.
   */
  public float interval;
  /**
   * Integer division, so 3 photos give 33 each and progress tops out at 99 rather than 100.
   */
  public int progressPerPhoto;

  /**
   * Three slots indexed by photo index % 3: the two photos being blended plus the next one
   * preloaded.
   */
  public int[] textureIds;
  public RectF[] textureCoords;
  public List<Filter> allTransitions;
  public Filter[] selectedTransitions;

  /**
   * Index of the photo most recently loaded; stop leaves it at 1, and each midpoint frame advances
   * it by one.
   */
  public int currentIndex;
  /**
   * Incremented on every frame whose localProgress is exactly 0, so it reads 1 during the first
   * photo.
   */
  public int loopCount;

  /**
   * onFrameAvailable depends on the textureIds, textureCoords and transitionDrawer set up here, so
   * this must run before frames are drawn.
   */
  @Override
  public void stop() {
    // Enable face culling
    GLES20.glEnable(GLES20.GL_CULL_FACE);
    // Disable depth test.
    GLES20.glDisable(GLES20.GL_DEPTH_TEST);
    // Enable color blend
    GLES20.glEnable(GLES20.GL_BLEND);
    // Set color blend mode
    GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

    // Only called when a video path was passed in processVideo.
    if (videoPath != null) {
      AppUtils.getVideoInfo(this,
          videoPath,
          logBuilder);
    }

    // Overlays are sized to the output width and height (startProgress, endProgress), the same
    // values applyConfig used.
    for (ImageItem sticker : stickers) {
      sticker.reloadSubFilters();
      sticker.loadImage(startProgress, endProgress);
      sticker.setFrameSize(startProgress, endProgress);
    }

    for (VideoItem text : texts) {
      text.reloadSubFilters();
      text.loadImage(startProgress, endProgress);
      text.setFrameSize(startProgress, endProgress);
    }

    textureIds = new int[3];
    textureCoords = new RectF[3];
    for (int i = 0; i < textureCoords.length; i++) {
      textureCoords[i] = new RectF();
    }
    currentIndex = 0;
    loopCount = 0;

    // Created before chooseTransition, which installs the transition and effect as its
    // sub-filters; effect must already be set by processVideo.
    transitionDrawer = new BlendFilter();
    transitionDrawer.reloadSubFilters();
    chooseTransition();

    // Initialise first photo textures.
    currentIndex = 0;
    loadPhoto(photoPaths[currentIndex],
        currentIndex % 3);
    // With one photo, slot 1 shares slot 0's texture, so the blend pair shows that photo alone.
    if (photoPaths.length > 1) {
      currentIndex = 1;
      loadPhoto(photoPaths[currentIndex],
          currentIndex % 3);
    } else {
      textureIds[1] = textureIds[0];
      currentIndex = 1;
    }
    // Initial transition between the first two textures.
    ((BlendFilter) transitionDrawer).setTextureIds(
        textureIds[0],
        textureIds[1]);
    ((BlendFilter) transitionDrawer).coordRect1 = textureCoords[0];
    ((BlendFilter) transitionDrawer).coordRect2 = textureCoords[1];
    ((BlendFilter) transitionDrawer).blendAlpha = 0.0f;

    // Progress change per photo.
    progressPerPhoto = 100 / photoPaths.length;
  }

  /**
   * Order matters here: startProgress and endProgress are read before the sticker and text loops
   * because applyConfig rescales offsets into them.
   */
  @Override
  public void processVideo(Intent argIntent) throws Exception {
    logBuilder.append(" pOutputPath:")
        .append(outputPath);
    // Check output file path.
    boolean isFileDeleted = false;
    boolean isParentExist = false;
    boolean isParentWritable = false;
    boolean isFileValid = false;
    // A null path, or one with no parent, leaves isFileValid false and throws. An existing file is
    // deleted first, and the result is only logged.
    if (outputPath != null) {
      File file = new File(outputPath);
      if (file.exists()) {
        isFileDeleted = file.delete();
        logBuilder.append(" isFileDeleted:")
            .append(isFileDeleted);
      }
      if (file.getParentFile() != null) {
        isParentExist = file.getParentFile().exists();
        isParentWritable = file.getParentFile().canWrite();
        isFileValid = isParentExist && isParentWritable;
        if (!isFileValid) {
          logBuilder.append(" parentExists:")
              .append(isParentExist)
              .append(" parentCanWrite:")
              .append(isParentWritable);
        }
      }
    }
    logBuilder.append(" validFile:")
        .append(isFileValid);
    if (!isFileValid) {
      throw new Exception("Output folder cannot write.");
    }

    // Receive parameters.
    fromNotification = argIntent.getBooleanExtra("INTENT_FROM_OTHER_APP", false);
    tag = argIntent.getStringExtra("INTENT_AUDIO_PATH");
    // The extra is multiplied by 1000; for example, 3 becomes 3000.
    startTime = argIntent.getIntExtra("INTENT_AUDIO_START", 0) * 1000L;
    argIntent.getBooleanExtra("INTENT_AUDIO_REPEAT", true);
    startProgress = argIntent.getIntExtra("INTENT_VIDEO_WIDTH", 512);
    endProgress = argIntent.getIntExtra("INTENT_VIDEO_HEIGHT", 512);
    DebugLog.message("pVideoWidth:")
        .append(startProgress)
        .append(" pVideoHeight:")
        .append(endProgress)
        .toString();
    logBuilder.append(" pVideoWidth:")
        .append(startProgress);
    logBuilder.append(" pVideoHeight:")
        .append(endProgress);

    videoPath = argIntent.getExtras()
        .getString("INTENT_VIDEO_PATH");
    videoStartMs = argIntent.getIntExtra(
        "INTENT_VIDEO_START",
        0);
    videoDurationMs = argIntent.getIntExtra(
        "INTENT_VIDEO_DURATION",
        -1);
    videoVolume = argIntent.getFloatExtra(
        "INTENT_VIDEO_VOLUME", 1.0f);
    audioVolume = argIntent.getFloatExtra(
        "INTENT_AUDIO_VOLUME", 1.0f);
    DebugLog.message("pAudioPath:")
        .append(tag)
        .toString();
    logBuilder.append(" pAudioPath:")
        .append(tag);

    effectIndex = argIntent.getIntExtra(
        "INTENT_EFFECT_INDEX",
        0);
    // effectIndex picks one entry from this list. chooseTransition pairs that entry with every
    // transition.
    effects = TextureCatalog.createEffects(false, false);
    effect = effects.get(effectIndex);

    DebugLog.message("pVideoWidth:")
        .append(startProgress)
        .append(" pVideoHeight:")
        .append(endProgress)
        .append(" pVideoStartMs:")
        .append(videoStartMs)
        .append(" pVideoDurationMs:")
        .append(videoDurationMs)
        .append(" paAudioStartUs:")
        .append(startTime)
        .append(" pVideoVolume:")
        .append(videoVolume)
        .append(" pAudioVolume:")
        .append(audioVolume)
        .toString();
    logBuilder.append(" pVideoWidth:")
        .append(startProgress);
    logBuilder.append(" pVideoHeight:")
        .append(endProgress);
    logBuilder.append(" pVideoStartMs:")
        .append(videoStartMs);
    logBuilder.append(" pVideoDurationMs:")
        .append(videoDurationMs);
    logBuilder.append(" paAudioStartUs:")
        .append(startTime);

    stickers = new ArrayList<>();
    if (argIntent.getParcelableArrayListExtra(
        "INTENT_STICKERS") != null) {
      for (LayerSnapshot config : argIntent.<LayerSnapshot>getParcelableArrayListExtra(
          "INTENT_STICKERS")) {
        ImageItem sticker = new ImageItem(
            config.getImagePath(),
            0);
        applyConfig(sticker, config);
        stickers.add(sticker);
      }
    }

    texts = new ArrayList<>();
    if (argIntent.getParcelableArrayListExtra(
        "INTENT_TEXTS") != null) {
      for (LayerSnapshot config : argIntent.<LayerSnapshot>getParcelableArrayListExtra(
          "INTENT_TEXTS")) {
        VideoItem text = new VideoItem(
            config.getImagePath(),
            "");
        applyConfig(text, config);
        texts.add(text);
      }
    }

    photoPaths = argIntent.getStringArrayExtra(
        "INTENT_PATHS");
    interval = argIntent.getFloatExtra(
        "INTENT_INTERVAL", 1.0f);
    int[] transitionIndex = argIntent.getIntArrayExtra(
        "INTENT_TRANSITION_INDEXES");
    allTransitions = VideoEditorActivity
        .createTransitionList();
    // An empty array leaves selectedTransitions null, which makes chooseTransition pick at random.
    if (transitionIndex.length > 0) {
      selectedTransitions = new Filter[transitionIndex.length];
      for (int i = 0; i < selectedTransitions.length; i++) {
        selectedTransitions[i] = allTransitions
            .get(transitionIndex
                [i]);
      }
    }

    // Log parameters.
    logBuilder.append(" paramPhotoPaths:")
        .append(photoPaths.length);
    logBuilder.append(" paramInterval:")
        .append(interval);
    logBuilder.append(" paramTransitionIndex:")
        .append(transitionIndex.length);
  }

  /**
   * Duration example: 5 photos at interval 2.0 give 5 × 2.0 × 1000 × 1000 = 10,000,000.
   */
  @Override
  public void runProcessing() throws Exception {
    encoder = new CompositeRecorder(this,
        executor,
        interval,
        photoPaths.length);
    encoder.outputPath = outputPath;
    encoder.musicPath = tag;
    encoder.audioStartTime = startTime;
    encoder.videoDurationUs = (long)(photoPaths.length
        * interval
        * 1000
        * 1000);
    encoder.videoWidth = startProgress;
    encoder.videoHeight = endProgress;
    encoder.execute();
  }

  /**
   * The random branch draws an index from 1 to size-1, so entry 0 of allTransitions is never
   * picked. The sequential branch uses (currentIndex - 1) % length: with 3 selected and
   * currentIndex 4, it picks entry 0.
   */
  public final void chooseTransition() {
    if (selectedTransitions == null) {
      // Random transition.
      double randomOffset = Math.random()
          * (allTransitions.size() - 1);
      Filter next = allTransitions
          .get(1 + (int) randomOffset);
      // The chosen transition is always paired with the effect picked from INTENT_EFFECT_INDEX.
      transitionDrawer.setSubFilters(new Filter[]{next,
          effect});
    } else {
      // Sequential transition.
      int index = (currentIndex - 1)
          % selectedTransitions.length;
      // Java's % keeps the sign, so the call from stop, with currentIndex 0, yields -1 here,
      // clamped to 0.
      if (index < 0) {
        index = 0;
      } else if (index >= selectedTransitions.length) {
        index = selectedTransitions.length
            - 1;
      }
      Filter next = selectedTransitions
          [index];
      transitionDrawer.setSubFilters(new Filter[]{next,
          effect});
    }
  }

  /**
   * Per frame: handle cancellation, set the viewport to the output size, update the blend, draw
   * the transition and then the overlays, and publish progress.
   */
  @Override
  public void onFrameAvailable(SurfaceTexture st,
                               long step) {
    // cancel is forwarded to the encoder on every frame while cancelled is set; drawing continues
    // below.
    if (cancelled) {
      encoder.cancel();
    }
    GLES20.glViewport(0,
        0,
        startProgress,
        endProgress);
    // For example, interval 2.0 gives a divisor of 120, so step 60 yields 0.5. The checks below
    // compare floats exactly, so the midpoint and loop-start steps only run on frames that hit
    // those values.
    float localProgress =
        ((float) step)
            / (interval
            * 60);
    // At the midpoint the blend pair moves forward one photo and the following photo is preloaded.
    if (localProgress == 0.5) {
      // Bridge between 2 divisions.
      DebugLog.message("BEFORE: curIndex:")
          .append(currentIndex)
          .toString();
      // Pick the transition filter for the next pair.
      chooseTransition();
      if (currentIndex < photoPaths
          .length) {
        if (currentIndex >= 1) {
          // Set texture ids for the
          // transition.
          ((BlendFilter) transitionDrawer).setTextureIds(
              textureIds[(currentIndex
                  - 1) % 3],
              textureIds[currentIndex % 3]);
          ((BlendFilter) transitionDrawer).coordRect1 = textureCoords
              [
              (currentIndex - 1) % 3];
          ((BlendFilter) transitionDrawer).coordRect2 = textureCoords
              [currentIndex % 3];
          ((BlendFilter) transitionDrawer).blendAlpha = 0.0f;
        }
        // Slot rotation example: with currentIndex 2, slots 1 and 2 are blended, currentIndex
        // becomes 3, and photo 3 loads into slot 0, replacing photo 0.
        currentIndex++;
        if (currentIndex
            < photoPaths.length) {
          // Load next photo.
          loadPhoto(photoPaths
                  [currentIndex],
              currentIndex % 3);
        }
      }
      DebugLog.message("AFTER: curIndex:")
          .append(currentIndex)
          .toString();
    } else if (localProgress > 0.79) {
      // Overlay blend alpha.
      if (loopCount != photoPaths.length) {
        ((BlendFilter) transitionDrawer).blendAlpha = (localProgress
            - 0.8f)
            / 0.4f;
      }
    } else if (localProgress < 0.21) {
      // Overlay blend alpha.
      if (localProgress == 0) {
        // When a photo loop ends.
        loopCount++;
      }
      // The two ramps run from 0 at 0.8 to 0.5 at 1.0, then from 0.5 at 0 to 1.0 at 0.2. The tail
      // ramp is skipped on the last photo and the head ramp on the first, since each has no
      // neighbour on that side. Between 0.21 and 0.79 the alpha stays where it was until the
      // midpoint resets it.
      if (loopCount != 1) {
        ((BlendFilter) transitionDrawer).blendAlpha = 0.5f
            + (localProgress
            / 0.4f);
      }
    }
    // The transition is drawn before the overlays so they land on top, and overlays are tested
    // against the frame's fraction of the whole video. For example, progress for loopCount 2 at 0.5 with 25 per
    // photo is 37.
    transitionDrawer.onDraw();
    // Progress.
    progress = (int)
        ((loopCount
            - 1
            + localProgress)
            * progressPerPhoto);

    // Update overlays.
    updateOverlays((loopCount - 1 + localProgress) / photoPaths.length);
    // Send progress status.
    sendStatusUpdate();
  }

  /**
   * Load photo into memory, compute its
   * texture coordinates, and upload it into
   * the texture slot at the given index.
   */
  public void loadPhoto(String photoPath,
                        int idx) {
    // Decode bitmap from path.
    Bitmap bitmap = AppUtils.decodeSampledBitmap(photoPath,
        startProgress,
        endProgress);
    // When decoding fails, the slot keeps its previous texture and coordinates.
    if (bitmap != null) {
      // Compute display ratio.
      int bmpWidth = bitmap.getWidth();
      int bmpHeight = bitmap.getHeight();
      float displayWidth = startProgress;
      float displayHeight = endProgress;
      float imageWidth = bmpWidth;
      float imageHeight = bmpHeight;
      // Calculate image draw coordinates.
      float textureCoordW, textureCoordH;
      // Picks the scale that covers the display in both directions, so both ratios below are at
      // most 1. For a 1080x1920 display and a 1000x1000 image, the image is fit to the height:
      // 1920x1920.
      if (displayHeight
          >= displayWidth

          ? !(displayHeight
              / displayWidth
              >= imageHeight
              / imageWidth)

          : displayWidth
              / displayHeight
              >= imageWidth
              / imageHeight) {

        // Fit the image to the display width.
        textureCoordW = displayWidth;
        textureCoordH = imageHeight
            * displayWidth / imageWidth;

      } else {
        // Fit the image to the display height.
        textureCoordW = imageWidth
            * displayHeight / imageHeight;
        textureCoordH = displayHeight;
      }

      final float textureRatioW =
          displayWidth
              / textureCoordW;
      final float textureRatioH =
          displayHeight
              / textureCoordH;
      // Continuing the example: textureRatioW is 1080/1920 = 0.5625, so left = 0.21875, top = 0,
      // right = 0.5625 and bottom = 1.
      textureCoords
          [idx].left =
          (1 - textureRatioW) / 2;
      textureCoords
          [idx].top =
          (1 - textureRatioH) / 2;
      textureCoords
          [idx].right =
          textureRatioW;
      textureCoords
          [idx].bottom =
          textureRatioH;
      DebugLog.indexedMessage("computeFillRatioForFragment() textureCoords[",
          idx,
          "]:")
          .append(textureCoords
              [idx])
          .toString();

      // The slot's previous photo is no longer blended, so its texture is deleted.
      AppUtils.deleteTexture(textureIds[idx]);
      textureIds
          [idx]
          = AppUtils
          .loadTexture(bitmap);
      // The bitmap is held only by this method, so it is recycled once loadTexture has used it.
      bitmap.recycle();
    }
  }
}

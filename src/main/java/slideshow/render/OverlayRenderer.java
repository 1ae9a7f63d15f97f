package slideshow.render;

import app.filter.Filter;
import app.filter.model.ImageItem;
import app.filter.model.VideoItem;
import app.gpu.filter.ShaderFilter;
import app.gpu.filter.TransformableLayer;
import app.util.Logger;
import app.media.muxer.BaseMuxerRecorder;
import app.media.muxer.FrameListener;
import video.layer.model.LayerSnapshot;
import video.layer.model.ScalableLayer;
import video.service.BaseProcessService;

import java.util.List;

public abstract class OverlayRenderer extends BaseProcessService
    implements FrameListener {

  public String videoPath;
  public int videoStartMs;
  public int videoDurationMs;
  public float videoVolume;
  public float audioVolume;
  public int effectIndex;
  public List<Filter> effects;

  public BaseMuxerRecorder encoder;
  public List<ImageItem> stickers;
  public List<VideoItem> texts;
  public Filter effect;
  public ShaderFilter transitionDrawer;

  /**
   * Output size comes from startProgress and endProgress, and crop offsets are rescaled into it
   * from the snapshot's frameWidth and frameHeight: translateX 100 on a frameWidth of 1000 with a
   * 512 output gives translateX 51.2. The layer must also be a ScalableLayer or the cast throws.
   */
  public void applyConfig(TransformableLayer layer, LayerSnapshot config) {
    float screenWidth = config.frameWidth;
    float screenHeight = config.frameHeight;

    layer.frameWidth = startProgress;
    layer.frameHeight = endProgress;
    layer.translateX = config.translateX / screenWidth * startProgress;
    layer.translateY = config.translateY / screenHeight * endProgress;
    layer.scaleX = config.scaleX;
    layer.scaleY = config.scaleY;
    layer.firstLayout = false;

    layer.imageWidth = config.imageWidth;
    layer.imageHeight = config.imageHeight;
    layer.setRotation(config.rotation);
    layer.fitScaleX = config.fitScaleX;
    layer.fitScaleY = config.fitScaleY;
    ScalableLayer scaler = (ScalableLayer) layer;
    scaler.setRangeStart(config.rangeStart);
    scaler.setRangeEnd(config.rangeEnd);
  }

  /**
   * Each overlay is drawn while position lies in its start to end range, both ends inclusive.
   * Stickers go first, so texts draw over them.
   */
  public void updateOverlays(float position) {
    for (ImageItem sticker : stickers) {
      if (sticker.start <= position && position <= sticker.end) {
        sticker.onDraw();
      }
    }

    for (VideoItem text : texts) {
      if (text.start <= position && position <= text.end) {
        text.onDraw();
      }
    }
  }

  @Override
  public void onProcessFinished() {

  }

  @Override
  public void onProcessError(Throwable e) {
    // The encoder is only created in runProcessing, so an earlier error finds it null.
    if (encoder != null) {
      encoder.cancel();
    }
    logBuilder.append(" Message:")
        .append(e.getMessage());
    Logger.log(logBuilder.toString());
    Logger.logException(e);
  }
}

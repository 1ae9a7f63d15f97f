/*
 * Extends the base GL view into an editor that composites several layers. From back to front it
 * draws the background, full-frame overlays, a freehand drawing layer, text and sticker layers,
 * and a border around the selected layer. Touches go to a GestureHandler, which calls back here to
 * pick the top layer under the finger, reorder it and transform it according to touchMode. Layers
 * added from the caller's thread are put in the lists at once, but their GL setup is queued to the
 * GL thread. Captures can be rendered offscreen at a size larger than the view, with a fallback to
 * the base on-screen capture.
 */
package editor.render;

import android.graphics.Bitmap;
import android.media.effect.Effect;
import android.opengl.GLES20;
import android.view.MotionEvent;

import app.util.DebugLog;
import app.filter.Filter;
import app.filter.asset.AssetFilter;
import app.filter2.BitmapSampleFilter;
import app.filter2.BorderFilter;
import app.filter2.FitImageFilter;
import app.filter2.RotatedImageFilter;
import app.gpu.filter.PingPongFilter;
import app.gpu.filter.ShaderFilter;
import app.gpu.filter.TransformableLayer;
import app.util.Logger;
import app.storage.PrefStore;

import app.gesture.GestureHandler;
import app.gesture.GestureHandler.TouchEvent;
import app.gesture.GestureHandler.Transform;

import app.util.AppUtils;

import android.content.Context;

import editor.listener.EditorListener;

import java.util.ArrayList;
import java.util.List;

public class EditorGLView extends OfflineRenderView implements GestureHandler.Listener {

	public TransformableLayer drawingOverlay;
	public GestureHandler<TransformableLayer> touchHandler;
	public int touchMode;
	public List<TransformableLayer> overlays;
	public boolean overlayRotate;
	public TransformableLayer selected;
	public List<TransformableLayer> textAndStickers;
	public TransformableLayer selectionBorder;

	public EditorGLView(Context context, EditorListener listener, StringBuilder log) {
		super(context, listener, log);
		touchHandler = new GestureHandler<>(this);
		textAndStickers = new ArrayList<>();
	}

	@Override
	public void requestCapture(boolean usePBO) {
		PrefStore store = PrefStore.instance;
		boolean highRes = store.prefs.getBoolean("PREF_LARGE_OUTPUT", true);

		logInfo.append(" requestToCapture() isPBORender:").append(usePBO).append(" isOutputHigh:").append(highRes);
		if (usePBO && highRes) {
			captureRequested = true;
			// Clearing the selection keeps the selection border out of the captured image.
			selected = null;
			DebugLog.begin("requestToCapture() surWidth:").append(viewWidth).append(" surHeight:").append(viewHeight).toString();
			
			// The output size starts from the view size, which stays as it is. Example: a 400x800
			// view becomes 512x1024, base is 2, scale is 2 + 1/1.5 ≈ 2.667, and the output is
			// 1365x2730.
			float limit = 512f;
			float width = viewWidth, height = viewHeight;
			if (width < limit) {
				height = (height * limit) / width;
				width = limit;
			}
			if (height < limit) {
				width = (width * limit) / height;
				height = limit;
			}
			
			// The long side over the short side, so base is at least 1. A square 600x600 view
			// gives base 1 and scale 2, for a 1200x1200 output.
			float base = height > width ? height/width : width/height;
			double scale = 2 + ((base - 1) / 1.5);
			
			renderOffscreen((int) (width * (float)scale), (int) (height * (float)scale), this::renderAtSize, bitmap -> {
				if (bitmap != null) {
					logInfo.append(" super.onImageReady()");
					captureRequested = false;
					frameReady = true;
					listener.onImageCaptured(bitmap);
				} else {
					logInfo.append(" super.requestToCapture()");
					// If the offscreen render gives no bitmap, this falls back to capturing the
					// on-screen view size on the next frame.
					super.requestCapture(false);
				}
			});


		} else {
			super.requestCapture(false);
		}
	}

	/**
	 * Unlike queueEffect, this runs on the caller's thread, and it swaps textures right after
	 * applying the effect. overlay must be a PingPongFilter.
	 */
	public void setEffect(Effect effect) {
		if (overlay != null) {
			((PingPongFilter) overlay).applyEffect(effect);
			((PingPongFilter) overlay).swapTextures();
		}
	}

	public void applyDrawing(Bitmap bitmap) {
		((BitmapSampleFilter) drawingOverlay).bitmap = bitmap;
		// The image loads at the display size but is framed to the current view size.
		drawingOverlay.loadImage(surfaceWidth, surfaceHeight);
		drawingOverlay.setFrameSize((int) viewWidth, (int) viewHeight);
	}

	public void loadDrawing(final Bitmap bitmap) {
		logInfo.append(" loadDrawing()");
		listener.beginEdit();
		// beginEdit here on the caller's side is paired with endEdit once the bitmap is applied on
		// the GL thread.
		queueEvent(new Runnable() {
				@Override
				public void run() {
					applyDrawing(bitmap);
					listener.endEdit();
				}
			});
	}

	public void cancelEffect() {
		DebugLog.begin("cancelEffect() curOverlay:").append(overlay).toString();
		if (overlay != null) {
			((PingPongFilter) overlay).swapped = false;
			requestRender();
		}
	}

	public void clearDrawing() {
		logInfo.append(" clearDrawing()");
		BitmapSampleFilter drawing = ((BitmapSampleFilter) drawingOverlay);
		AppUtils.deleteTexture(drawing.inputTexture);
		// Marks the drawing layer as empty after its texture is deleted.
		drawing.bitmapLoaded = false;
		requestRender();
	}

	/**
	 * Only RotatedImageFilter layers count, so text layers from addTextOverlay are excluded.
	 */
	public int getStickerCount() {
		int count = 0;
		for (TransformableLayer ov : textAndStickers)
			if (ov instanceof RotatedImageFilter)
				count++;

		return count;
	}


	public void clearSelection() {
		selected = null;
	}

	public void refreshOverlay() {
		if (overlay != null) {
			((PingPongFilter) overlay).swapTextures();
			requestRender();
		}
	}

	public void drawScene() {
		GLES20.glViewport(0, 0, (int) viewWidth, (int) viewHeight);
		GLES20.glClearColor(.25f, .25f, .25f, 1f);
		background.onDraw();

		// Overlays draw in list order, so later entries appear on top.
		for (TransformableLayer filter : overlays)
			filter.onDraw();
	}

	public void cycleTouchMode() {
		// Cycles 0, 1, 2. In applyTransform, value 2 selects separate X/Y scales instead of a
		// uniform scale, and value 1 adds rotation.
		touchMode = (touchMode + 1) % 3;
		requestRender();
	}

	public void layoutOverlays() {
		for (TransformableLayer ov : overlays) {
			// Loads only overlays that are not yet loaded, such as one reset by setOverlayText,
			// then resizes every overlay to the view.
			if (!((ShaderFilter)ov).imageLoaded)
				ov.loadImage(surfaceWidth, surfaceHeight);

			ov.setFrameSize((int) viewWidth, (int) viewHeight);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		return touchHandler.handleTouch(e);
	}

	public void setEnableOverlayRotate(boolean enable) {
		overlayRotate = enable;
		for (TransformableLayer layer : textAndStickers) {
			layer.rotateEnabled = enable;
			// Disabling rotation also resets existing layers to zero rotation. New layers take the
			// flag in addStickers and addTextOverlay.
			if (!enable)
				layer.rotation = 0;
		}
	}

	public void setOverlays(List<TransformableLayer> filters) {
		// A null list is ignored and the previous list is kept; a non-null list is used directly,
		// not copied.
		if (filters != null)
			overlays = filters;
	}

	public void removeOverlay(TransformableLayer layer) {
		textAndStickers.remove(layer);
		selected = null;

		listener.onOverlaySelected(null);
		requestRender();
	}

	@Override
	public void setupGlState() {
		// The base sets up blending and the background first. The border and drawing layers are
		// then rebuilt for each new surface, and shaders are reloaded before images load. overlays
		// must be non-null unless usesSharedContext is set.
		super.setupGlState();
		logInfo.append(" BaseEditorGLSV.onMySurfaceCreated()");

		selectionBorder = new BorderFilter();
		((ShaderFilter) selectionBorder).reloadSubFilters();

		logInfo.append(" drawingOverlay");
		drawingOverlay = new BitmapSampleFilter();
		((ShaderFilter) drawingOverlay).reloadSubFilters();

		logInfo.append(" listener.onSurfaceCreated()");
		listener.onSurfaceCreated();

		logInfo.append(" overlays");
		if (!usesSharedContext) {
			for (ShaderFilter filt : (List<ShaderFilter>) (List) overlays)
				filt.reloadSubFilters();
		}

		logInfo.append(" textAndStickerOverlays");
		for (ShaderFilter ov : (List<ShaderFilter>) (List) textAndStickers)
			ov.reloadSubFilters();

		logInfo.append(" overlays.load()");
		if (!usesSharedContext) {
			for (TransformableLayer ov : overlays)
				ov.loadImage(surfaceWidth, surfaceHeight);
		}

		logInfo.append(" textAndStickerOverlays.load()");
		for (TransformableLayer ov : textAndStickers)
			ov.loadImage(surfaceWidth, surfaceHeight);
	}

	@Override
	public void onSurfaceReady() {
		logInfo.append(" BaseEditorGLSV.onMySurfaceChanged()");
		// Propagates the new view size to every layer so each fits the resized frame.
		layoutOverlays();
		logInfo.append(" textAndStickerOverlays.update()");
		for (TransformableLayer filter : textAndStickers)
			filter.setFrameSize((int) viewWidth, (int) viewHeight);
	}

	public void addStickers(final String[] assetPaths) {
		if (assetPaths != null) {
			for (int i = 0; i < assetPaths.length; i++) {
				// Each sticker joins the list immediately, but its GL setup is queued. For several
				// paths, only the task for the last path renders and selects, so the final sticker
				// ends up selected.
				final ShaderFilter sticker = new RotatedImageFilter(assetPaths[i], 0);
				sticker.setRotatable(overlayRotate);
				textAndStickers.add(sticker);
				
				final int stickerPos = i;
				queueEvent(new Runnable() {
						@Override
						public void run() {
							sticker.reloadSubFilters();
							// Stickers load at the view size, whereas overlays and the drawing
							// layer load at the display size.
							sticker.loadImage((int) viewWidth, (int) viewHeight);
							sticker.setFrameSize((int) viewWidth, (int) viewHeight);
							if (stickerPos == assetPaths.length - 1) {
								requestRender();
								selected = sticker;
								listener.onOverlaySelected(selected);
								listener.onOverlayChanged(selected);
							}
						}
					});
			}
		}
	}

	public void removeSticker(TransformableLayer sticker) {
		textAndStickers.remove(sticker);
		selected = null;
		listener.onOverlaySelected(null);
		requestRender();
	}

	@Override
	public void checkGlError() {
		// This override is the frame draw. It draws the scene, then the drawing layer, then text
		// and stickers in list order so the last is on top, then the selection border, and only
		// then runs the base error check.
		drawScene();
		GLES20.glViewport(0, 0, (int) viewWidth, (int) viewHeight);
		drawingOverlay.onDraw();
		GLES20.glViewport(0, 0, (int) viewWidth, (int) viewHeight);

		for (TransformableLayer sticker : textAndStickers)
			if (sticker != null)
				sticker.onDraw();

		// The border appears only for a selected text or sticker layer, and never while a capture
		// is pending.
		if (!captureRequested && selected != null
			&& (selected instanceof FitImageFilter || selected instanceof RotatedImageFilter)) {

			if (selectionBorder != null && selected != null) {
				// The border copies the selected layer's frame, transform and image size so it
				// outlines exactly that layer.
				selectionBorder.frameHeight = viewHeight;
				selectionBorder.frameWidth = viewWidth;
				selectionBorder.translateX = selected.translateX;
				selectionBorder.translateY = selected.translateY;
				selectionBorder.scaleX = selected.scaleX;
				selectionBorder.scaleY = selected.scaleY;
				selectionBorder.setRotation(selected.getRotation());
				selectionBorder.fitScaleX = selected.fitScaleX;
				selectionBorder.fitScaleY = selected.fitScaleY;
				selectionBorder.imageWidth = selected.imageWidth;
				selectionBorder.imageHeight = selected.imageHeight;
				((BorderFilter) selectionBorder).setBorderWidth(handlePx);
				selectionBorder.onDraw();
			}
			listener.onOverlayChanged(selected);
		}
		super.checkGlError();
	}

	@Override
	public void onTransform(Object overlay, Transform transform) {
		applyTransform((TransformableLayer) overlay, transform);
	}

	@Override
	public void onTouchMove(Object overlay, TouchEvent event) {
		onOverlayTouchMove((TransformableLayer) overlay, event);
	}

	@Override
	public boolean onTouchStart(Object overlay, Transform transform, TouchEvent event) {
		return tryTransform((TransformableLayer) overlay, transform, event);
	}

	@Override
	public void logError(Exception e) {
		// Each overlay's own log is written before the view's log.
		for (TransformableLayer filter : overlays)
			if (filter != null)
				Logger.log(filter.log.toString());

		logInfo.append(" Message:").append(e.getMessage());
		Logger.log(logInfo.toString());
		Logger.log(e);
	}

	public void queueEffect(final Effect effect) {
		if (overlay != null) {
			queueEvent(new Runnable() {
					@Override
					public void run() {
						try {
							((PingPongFilter) overlay).applyEffect(effect);
							requestRender();
						} catch (Exception e) {
							// Exceptions from the effect are printed and swallowed, so no render
							// is requested when the effect fails.
							e.printStackTrace();
						}
					}
				});
		}
	}

	public void addTextOverlay(final String imagePath, String text) {
		if (imagePath != null) {
			final ShaderFilter textOverlay = new FitImageFilter(imagePath, text);
			textOverlay.setRotatable(overlayRotate);
			textAndStickers.add(textOverlay);
			
			queueEvent(new Runnable() {
					@Override
					public void run() {
						textOverlay.reloadSubFilters();
						textOverlay.loadImage((int) viewWidth, (int) viewHeight);
						textOverlay.setFrameSize((int) viewWidth, (int) viewHeight);
						requestRender();
						selected = textOverlay;
						listener.onOverlaySelected(selected);
						listener.onOverlayChanged(selected);
					}
				});
		}
	}

	public void addOverlays(String... assetPaths) {
		logInfo.append(" BaseEditorGLSV.addOverlays()");
		if (assetPaths != null) {
			for (String assetPath : assetPaths) {
				overlays.add(new PingPongFilter(assetPath, 0, 0, 1));
			}
			// overlay is always the first list element, which may be an older overlay rather than
			// one added here. An empty list with an empty array makes get(0) throw.
			overlay = (ShaderFilter) overlays.get(0);
		}
	}

	public void setOverlayText(String text) {
		if (overlay != null) {
			overlay.imagePath = text;
			// Clearing imageLoaded makes the next layoutOverlays reload the overlay from the new
			// imagePath.
			overlay.imageLoaded = false;
		}
	}

	public void removeFromOverlays(TransformableLayer filter) {
		// With a null or empty list nothing is removed and the selection is kept, but a render is
		// still requested.
		if (overlays != null && overlays.size() > 0) {
			overlays.remove(filter);
			listener.onOverlayRemoved(filter);
			selected = null;
			listener.onOverlaySelected(null);
		}
		requestRender();
	}

	public void updateBackground(final Filter filter, int color) {
		logInfo.append(" updateBackground()");
		if (filter != null) {
			listener.beginEdit();
			queueEvent(new Runnable() {
					@Override
					public void run() {
						background.setSubFilters(filter);
						requestRender();
						listener.endEdit();
					}
				});
		} else {
			background.setColor(color);
			requestRender();
		}
	}

	// draws one frame at the given size, then restores the view size
	public void renderAtSize(int width, int height) {
		float savedWidth = viewWidth;
		float savedHeight = viewHeight;
		// Only code that reads viewWidth and viewHeight during this draw sees the new size, such
		// as the viewports and the selection border. Layer frame sizes set earlier are unchanged.
		viewWidth = width;
		viewHeight = height;
		checkGlError();
		viewWidth = savedWidth;
		viewHeight = savedHeight;
	}

	public void applyTransform(TransformableLayer overlay, Transform transform) {
		// Bit 2 of touchMode picks separate X/Y scales over uniform, and bit 1 enables rotation.
		// Mode 0 is uniform scale, 1 is uniform scale with rotation, and 2 is separate scales
		// without rotation.
		boolean uniformScale = (touchMode & 2) == 0;
		boolean separateScales = (touchMode & 2) != 0;
		boolean rotate = (touchMode & 1) != 0;
		// The uniform scale starts at the mean of the two axes; for example scaleX 1.0 and scaleY
		// 2.0 start at 1.5.
		transform.set(overlay.translateX, overlay.translateY, uniformScale, (overlay.scaleX + overlay.scaleY) / 2f,
					  separateScales, overlay.scaleX, overlay.scaleY, rotate, overlay.getRotation());
	}

	@Override
	public TransformableLayer pickOverlay(TouchEvent event) {
		// Text and stickers are tested first. A hit is moved to the end of its list so it draws on
		// top and wins later hit tests.
		TransformableLayer hit = hitTestOverlays(textAndStickers, event);
		if (textAndStickers.size() > 1) {
			if (hit != null)
				moveToTop(textAndStickers, hit);
		}

		// The listener and a render fire only when the picked layer differs from the current
		// selection, including a change to null.
		if (((hit = resolveOverlay(hit, event)) != selected)) {
			selected = hit;
			listener.onOverlaySelected(selected);
			requestRender();
		}
		return hit;
	}

	public void moveToTop(List<TransformableLayer> items, TransformableLayer item) {
		if (items.size() > 1 && item != null) {
			int oldPos = items.indexOf(item);
			if (oldPos != -1) {
				if (oldPos != items.size() - 1) {
					// Shifts later items left by one and puts the item last, keeping the others in
					// order. For example, moving A in [A,B,C] gives [B,C,A].
					for (int newPos = oldPos; newPos < items.size() - 1; newPos++)
						items.set(newPos, items.get(newPos + 1));

					items.set(items.size() - 1, item);
				}
			}
		}
	}

	public TransformableLayer resolveOverlay(TransformableLayer hit, TouchEvent event) {
		if (hit == null)
			hit = hitTestOverlays(overlays, event);
		
		return hit;
	}

	public void onOverlayTouchMove(TransformableLayer overlay, TouchEvent event) {
	}

	public TransformableLayer hitTestOverlays(List<TransformableLayer> items, TouchEvent event) {
		// Converts the touch to coordinates centred on the view; for example, a 400x800 view
		// touched at (100,100) gives (-100,-300).
		float cx = event.x - viewWidth / 2f, cy = event.y - viewHeight / 2f;
		
		if (items != null)
			for (int index = items.size() - 1; index >= 0; --index)
				if (items.get(index).contains(cx, cy))
					return items.get(index);

		return null;
	}

	public boolean tryTransform(TransformableLayer overlay, Transform transform, TouchEvent event) {
		// A render is requested only when the layer accepted the gesture under the current
		// touchMode.
		if (overlay.applyTouchEvent(transform, touchMode, event.pointerId)) {
			requestRender();
			return true;
		}
		return false;
	}
}

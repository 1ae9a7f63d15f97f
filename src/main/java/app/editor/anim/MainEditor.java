/*
 * Drives the main photo-editing screen on top of BaseEditor. It reads the input image paths,
 * output path and flags from the launching intent, builds the main menu, and routes menu, toolbar
 * and sub-menu choices either into animations or into the one SubEditorMenu held in currentHelper.
 * When the GL view reports ready, initHelpers runs once to load frames, effects and textures,
 * build the sub-menus and add the input images as overlays. Selecting a FitImageFilter or
 * RotatedImageFilter layer puts two handle views on its corners: dragging the rotate handle scales
 * and turns the layer, and touching the remove handle deletes it. Saving draws the sketch into the
 * GL view and requests a capture, and onBitmapReady writes a delivered bitmap to outputPath, then
 * either returns it to the caller and finishes or picks a new file name.
 */
package app.editor.anim;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.effect.Effect;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.util.DebugLog;
import app.gallery.AppDrawable;
import app.photo.editor.ColorRes;
import app.gallery.EditorSettingsActivity;
import app.gallery.IdRes;
import app.gallery.LayoutIds;
import app.gallery.MemoryApplication;
import app.gallery.ResourceIds;
import app.activity.EditorActivity;
import app.editor.text.StickerPickerFragment;
import app.editor.text.TextEditorFragment;
import app.filter.Filter;
import app.filter.effect.EffectFilter;
import app.filter.effect.LookupFilter;
import app.texture.named.NamedTextureSource;
import app.texture.resolution.ResolutionSource;
import app.texture.resolution.ResolutionTextureSource;
import app.filter2.FitImageFilter;
import app.filter2.RotatedImageFilter;
import app.gpu.filter.TransformableLayer;
import editor.render.EditorGLView;
import editor.drawing.CollageCopyMenu;
import editor.drawing.CollageFlipMenu;
import editor.drawing.DrawingMenu;
import editor.drawing.EffectMenu;
import editor.drawing.PatternMenu;
import app.storage.ImageFiles;
import app.storage.TextureCatalog;

import com.velsavex.corephoto.surface.drawing.DrawingView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.egl.EGLContext;

public class MainEditor extends BaseEditor {
    /**
     * Gesture state that ACTION_DOWN on the rotate handle captures and ACTION_MOVE measures
     * against: the overlay centre in view-local pixels, its scale at touch-down, the finger's
     * offset from that centre, the offset's length, and the rotation in radians.
     */
    public float centerX;
    public float centerY;
    public float startScaleX;
    public float startScaleY;
    public float startDistance;
    public float startAngle;
    public float startDx;
    public float startDy;
    /**
     * Set only by updateHandlePositions and cleared by the remove handle; both handle listeners do
     * nothing while it is null.
     */
    public TransformableLayer selectedOverlay;
    public List<TransformableLayer> overlays;
    public EGLContext sharedEglContext;
    /**
     * Half of handleSize is subtracted when placing a handle, so that the handle is centred on its
     * corner point. offsetX is half the horizontal gap between the screen width and the GL view
     * width, which turns view-local x into container x.
     */
    public int handleSize;
    public int offsetX;
    /**
     * Filled on ACTION_DOWN with operationView's screen position; ACTION_MOVE reuses it to turn
     * raw screen coordinates into view-local ones.
     */
    public int[] screenLocation = new int[2];
    /**
     * onBitmapReady finishes the activity or moves to a new output file only while this is set,
     * and clears it when it does so.
     */
    public boolean saveRequested;
    public boolean effectsApplied;
    /**
     * Guards the one-time toolbar setup in updateView.
     */
    public boolean barLoaded;

    public DrawingView drawingView;
    public List<Filter> menuItems;
    public SubEditorMenu currentHelper;
    public SubEditorMenu drawingHelper;
    public SubEditorMenu backgroundHelper;
    public SubEditorMenu effectHelper;

    public StickerPickerFragment stickerPicker;
    public SubEditorMenu textHelper;

    public TextEditorFragment textFragment;
    public SubEditorMenu stickerHelper;

    /**
     * These flags come from intent extras only when extras exist. With no extras at all, pboRender
     * keeps the field default false, although the extra itself defaults to true.
     */
    public boolean finishWhenDone;
    public List<String> imagePaths;
    public boolean pboRender;

    /**
     * True only while the selected layer is a FitImageFilter or RotatedImageFilter;
     * updateHandlePositions shows the handles only then.
     */
    public boolean overlayActive;
    /**
     * Handles are hidden by moving them to x = -3000, off-screen, instead of changing their
     * visibility.
     */
    public ImageView rotateHandle;
    public ImageView removeHandle;

    public MainEditor(EditorActivity activity) {
        super(activity, activity.findViewById(IdRes.root_rl));
        final View rootView = activity.findViewById(IdRes.root_rl);

        drawingView = (DrawingView) rootView.findViewById(IdRes.drawingView);

        rotateHandle = (ImageView) rootView.findViewById(IdRes.overlay_handle_rotate);
        removeHandle = (ImageView) rootView.findViewById(IdRes.overlay_handle_remove);
        rotateHandle.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutMeasureListener(this));

        // Returning true consumes every event, including ACTION_DOWN, so the MOVE events of the
        // same drag keep arriving even while no overlay is selected.
        rotateHandle.setOnTouchListener((v, event) -> {
            int act = event.getActionMasked();
            if (selectedOverlay != null) {
                switch (act) {
                    case MotionEvent.ACTION_DOWN:
                        operationView.getLocationOnScreen(screenLocation);
                        float rawX = event.getRawX() - screenLocation[0];
                        float rawY = event.getRawY() - screenLocation[1];
                        // Overlay translation is measured from the view centre, so half the view
                        // size is added. Example: width 1080 and translateX -100 give centerX 440.
                        centerX = selectedOverlay.translateX +  (operationView.getWidth()/2);
                        centerY = selectedOverlay.translateY + (operationView.getHeight()/2);
                        startDx = rawX - centerX;
                        startDy = rawY - centerY;
                        startScaleX = selectedOverlay.scaleX;
                        startScaleY = selectedOverlay.scaleY;
                        startDistance = (float) Math.sqrt(startDy * startDy + startDx * startDx);
                        startAngle = selectedOverlay.getRotation();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float localRawX = event.getRawX() - screenLocation[0];
                        float localRawY = event.getRawY() - screenLocation[1];
                        float touchDx = localRawX - centerX;
                        float touchDy = localRawY - centerY;

                        float distance = (float) Math.sqrt(touchDy * touchDy + touchDx * touchDx);
                        // Scale is relative to touch-down. Example: a start distance of 200 px and
                        // a current distance of 300 px give 1.5, so a start scale of 1.2 becomes
                        // 1.8.
                        float scale = distance / startDistance;

                        // A move that would bring the scale to 3 or more is ignored entirely,
                        // rotation included. Example: 2.5 × 1.3 = 3.25 leaves the layer unchanged
                        // for that event.
                        if (startScaleX * scale < 3) {
                            selectedOverlay.scaleX = startScaleX * scale;
                            selectedOverlay.scaleY = startScaleY * scale;

                            float currentTouchX = localRawX - centerX;
                            float currentTouchY = localRawY - centerY;

                            // The angle swept around the centre since touch-down, in radians.
                            // Example: a finger that starts at (100, 0) and is now at (0, 100)
                            // sweeps PI/2. Because atan2 lies in (-PI, PI], crossing the negative
                            // x axis jumps by 2·PI, which gives the same orientation.
                            float deltaAngle = (float) (Math.atan2(currentTouchY, currentTouchX) - Math.atan2(startDy, startDx));
                            float rotation = startAngle + deltaAngle;

                            // snap the rotation to a multiple of 90 degrees when it is close enough
                            double angle = rotation;
                            // For example, 1.60 rad and 1.55 rad lie 0.0292 and -0.0208 from the
                            // nearest right angle, within 0.08 rad (about 4.6 degrees), so both
                            // become exactly PI/2.
                            double rightAngle = Math.PI / 2;
                            double remainder = angle - Math.round(angle / rightAngle) * rightAngle;
                            if (Math.abs(remainder) <= 0.08) {
                                rotation = (float) (Math.round(angle / rightAngle) * Math.PI / 2.0);
                            }

                            selectedOverlay.setRotation(rotation);
                            operationView.requestRender();
                        }
                        break;
                }
            }
            return true;
        });

        // The action is not checked, so ACTION_DOWN already removes the layer, and the following
        // MOVE and UP events find selectedOverlay null. The removal call depends on the layer
        // type, matching the split in selectOverlay.
        removeHandle.setOnTouchListener((v, event) -> {
            if (selectedOverlay != null) {
                if (selectedOverlay instanceof FitImageFilter) {
                    ((EditorGLView) operationView).removeOverlay(selectedOverlay);
                } else if (selectedOverlay instanceof RotatedImageFilter) {
                    ((EditorGLView) operationView).removeSticker(selectedOverlay);
                } else {
                    ((EditorGLView) operationView).removeFromOverlays(selectedOverlay);
                }
                selectedOverlay = null;
            }
            return true;
        });

        // Stays empty when INTENT_PATHS is missing; applyCropResult, applyTiltResult and
        // replacePhoto set index 0 and so need at least one path.
        imagePaths = new ArrayList<>();
        if (activity.getIntent().getExtras() != null &&
                activity.getIntent().getStringArrayExtra("INTENT_PATHS") != null) {
            String[] paths = activity.getIntent().getStringArrayExtra("INTENT_PATHS");
            imagePaths.addAll(Arrays.asList(paths));
        }

        // Without INTENT_OUT_PATH, output goes to a timestamp-named .jpg in the app's root image
        // folder.
        outputPath = activity.getIntent().getStringExtra("INTENT_OUT_PATH");
        if (outputPath == null) {
            outputPath = new File(ImageFiles.instance.getRootFolder(), ImageFiles.timestampName() + ".jpg").getAbsolutePath();
        }

        if (activity.getIntent().getExtras() != null) {
            finishWhenDone = activity.getIntent().getBooleanExtra("INTENT_DONE_TO_FINISH", false);
            pboRender = activity.getIntent().getBooleanExtra("INTENT_PBO_RENDER", true);
        }

        // The same list object is passed to the GL view through setOverlays further down.
        overlays = new ArrayList<>();
        // The main menu; initHelpers adds the sticker and text items. The index is what
        // onItemSelected switches on.
        menuItems = new ArrayList<>(Arrays.asList(
                new NamedTextureSource(activity.getString(ResourceIds.editor_common_effect), "thumbs/menus/menu_effect.png", 1),
                new NamedTextureSource(activity.getString(ResourceIds.editor_common_frame), "thumbs/menus/menu_frame.png", 2),
                new NamedTextureSource(activity.getString(ResourceIds.editor_common_reso), "thumbs/menus/menu_ratio.png", 3),
                new NamedTextureSource(activity.getString(ResourceIds.editor_common_bg), "thumbs/menus/menu_bg.png", 8),
                new NamedTextureSource(activity.getString(ResourceIds.btn_adjust), "thumbs/menus/menu_adjust.png", 13),
                new NamedTextureSource(activity.getString(ResourceIds.editor_draw), "thumbs/menus/menu_drawing.png", 15)));

        // This is the only helper built in the constructor. onEditorReady casts it and calls
        // initEffects before initHelpers creates the others, so it must exist from construction.
        effectHelper = new EffectMenu(this.activity, this, (EditorGLView) operationView);

        ((EditorGLView) operationView).setSharedEglContext(sharedEglContext);

        ((EditorGLView) operationView).setOverlays(overlays);

        // new Handler() binds to the constructing thread's looper, so addOperationView runs on
        // that thread 100 ms later.
        new Handler().postDelayed(this::addOperationView, 100);

        // A tap on the preview area closes the open sub-menu, or else the main menu.
        previewContainer.setOnClickListener((v) -> dismissCurrentHelper());

        ((EffectMenu) effectHelper).control = (EditorGLView) operationView;

        // Saving the text dialog adds the entered text, in the chosen colour, as a new GL overlay.
        textFragment = new TextEditorFragment();
        textFragment.saveListener = ((inputText, textColor) -> {
            ((EditorGLView) operationView).addTextOverlay(inputText, textColor);
        });

        // Picked stickers go straight to the GL view as a batch.
        stickerPicker = new StickerPickerFragment();
        stickerPicker.setStickerListener(stickers -> ((EditorGLView) operationView).addStickers(stickers));
    }

    /**
     * Restores the main toolbar state: no selected item, this object as the item callback, the
     * main menu list and the main editor colours. It runs on the first updateView and whenever a
     * sub-menu is closed.
     */
    public void setupToolbars() {
        selectedIndex = -1;

        items = menuItems;
        callback = this;

        showBackButton = false;
        colorRes = ColorRes.default_main_editor_actionbar;
        statusBarColorRes = ColorRes.default_main_editor_status;
        toolbarBackgroundRes = AppDrawable.toolbar_top_main_editor;
        backgroundRes = AppDrawable.toolbar_bottom_main_editor;
        applyToolbarState();
    }

    /**
     * Acts only if .crop.jpg exists in the cache dir: it replaces the first input path and hands
     * the new path to the GL view.
     */
    public void applyCropResult() {
        File output = new File(activity.getCacheDir(), ".crop.jpg");
        if (output.exists()) {
            String path = output.getAbsolutePath();
            imagePaths.set(0, path);
            ((EditorGLView) operationView).setOverlayText(path);
        }
    }

    /**
     * Same as applyCropResult, but reads .tilt.jpg.
     */
    public void applyTiltResult() {
        File output = new File(activity.getCacheDir(), ".tilt.jpg");
        if (output.exists()) {
            String path = output.getAbsolutePath();
            imagePaths.set(0, path);
            ((EditorGLView) operationView).setOverlayText(path);
        }
    }

    /** The multi-photo selector's pick (request 1002) replaces photo 0, as a crop result does. */
    public void replacePhoto(String path) {
        imagePaths.set(0, path);
        ((EditorGLView) operationView).setOverlayText(path);
    }

    /**
     * The range slider's value moves the GL view's split position, and the view is redrawn at
     * once.
     */
    @Override
    public void onRangeProgress(float value) {
        operationView.setSplitV(value);
        operationView.requestRender();
    }

    @Override
    public void onColorChanged(int color) {

    }

    /**
     * Places the rotate handle on the layer's rotated bottom-right corner and the remove handle on
     * the opposite corner. right and bottom are the displayed size, the hypotenuse is half the
     * diagonal, and atan2 gives the corner's angle, to which the layer rotation is added. Example:
     * 400×300 at scale 1, rotation 0, translation 0, a 1000×800 view, offsetX 40 and handleSize 60
     * give half-diagonal 250 and offsets (200, 150), so rotate sits at (710, 520) and remove at
     * (310, 220).
     */
    @Override
    public void updateHandlePositions(final TransformableLayer layer) {
        activity.runOnUiThread(() -> {
            // This also makes layer the target of the handle listeners. When hidden,
            // selectedOverlay keeps its last value.
            if (overlayActive && layer != null) {
                selectedOverlay = layer;
                float left = layer.translateX;
                float top = layer.translateY;
                float right = layer.imageWidth * layer.scaleX;
                float bottom = layer.imageHeight * layer.scaleY;
                double hypotenuse = Math.sqrt((bottom * bottom / 4.0f) + (right * right / 4.0f));
                double tangent = Math.atan2(bottom, right) + layer.getRotation();
                float dw = (float) (Math.cos(tangent) * hypotenuse);
                float dh = (float) (Math.sin(tangent) * hypotenuse);
                // Only x gets offsetX, because the view is shifted horizontally inside the
                // container and y needs no such shift.
                int rotateX = (int) (left + offsetX + (operationView.getWidth()/2) - (handleSize/2) + dw);
                int rotateY = (int) (top + (operationView.getHeight()/2) - (handleSize/2) + dh + 0);

                rotateHandle.setX(rotateX);
                rotateHandle.setY(rotateY);

                float removeTangent = layer.getRotation() + (float) (Math.atan2(-bottom, -right));
                float removeDw = (float) (Math.cos(removeTangent) * hypotenuse);
                float removeDh = (float) (Math.sin(removeTangent) * hypotenuse);
                int removeX = (int) (left + offsetX + (operationView.getWidth()/2) - (handleSize/2) + removeDw);
                int removeY = (int) (top + (operationView.getHeight()/2) - (handleSize/2) + removeDh + 0);

                removeHandle.setX(removeX);
                removeHandle.setY(removeY);
            } else {
                rotateHandle.setX(-3000);
                removeHandle.setX(-3000);
            }
        });
    }

    /**
     * Dispatches toolbar action ids. Done and add/change reset openedMenu before their animations;
     * settings does not. Reset does nothing.
     */
    @Override
    public void handleSelection(int code) {
        if (code == IdRes.action_cancel) {
            activity.onBackPressed();
        } else if (code == IdRes.action_done) {
            StateAnimEndListener animListener = new StateAnimEndListener(this);
            openedMenu = -1;
            runAnimation(animListener);
        } else if (code == IdRes.action_reset) {
            // reset has no action here
        } else if (code == IdRes.action_add || code == IdRes.action_change) {
            ReloadAnimListener animListener = new ReloadAnimListener(this);
            openedMenu = -1;
            runAnimation(animListener);
        } else if (code == IdRes.action_random) {
            randomize();
        } else if (code == IdRes.action_settings || code == IdRes.camera_settings_btn) {
            PatternAnimListener animListener = new PatternAnimListener(this);
            runAnimation(animListener);
        }
    }

    /**
     * The selector's class name is read from a string resource at runtime. If no such class
     * exists, the stack trace is printed and nothing opens.
     */
    public void openPhotoSelector(int requestCodePhoto) {
        try {
            Class<?> clazz = Class.forName(activity.getString(ResourceIds.activity_multi_photo_selector));
            Intent intent = new Intent(activity, clazz);
            intent.setAction("ACTION_PICK");
            activity.startActivityForResult(intent, requestCodePhoto);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * For each stored adjustment, the adjustment's strength, offset and type are copied into
     * EffectMenu's shared fields before applyEffectParameter and setEffect run. Entries with type
     * -1 are skipped, and opType is reset to -1 after the loop.
     */
    @Override
    public void applyPendingEffects() {
        // Replays the adjustments at most once per GL context, because onEditorReady clears effectsApplied.
        // reset is posted either way.
        if (!effectsApplied) {
            EffectMenu effectMenu = (EffectMenu) effectHelper;
            if (effectMenu.adjustments.size() > 0) {
                String[] effectNames = effectMenu.effectNames;
                if (effectNames != null && effectNames.length > 0 && effectMenu.factory != null) {
                    for (EffectMenu.Adjustment item : effectMenu.adjustments) {
                        effectMenu.strength = item.strength;
                        effectMenu.offset = item.offset;
                        effectMenu.opType = item.type;

                        DebugLog.start("v1:").append(effectMenu.strength).append(" v2:").append(effectMenu.offset)
                                .append(" curCmd:").append(effectMenu.opType).toString();
                        if (effectMenu.opType != -1) {
                            Effect effect = effectMenu.effect;
                            // The previous Effect is released before a new one replaces it, which
                            // frees the GL resources the android.media.effect API holds for it.
                            if (effect != null) {
                                effect.release();
                            }

                            // opType must be a valid index into effectNames.
                            String effectType = effectMenu.effectNames[effectMenu.opType];
                            // Every name containing ".FLIP_" is created as the platform FlipEffect
                            // class; all other names are passed to the factory as they are.
                            if (effectType.contains(".FLIP_")) {
                                effectMenu.effect = effectMenu.factory.createEffect("android.media.effect.effects.FlipEffect");
                            } else {
                                effectMenu.effect = effectMenu.factory.createEffect(effectType);
                            }

                            effectMenu.applyEffectParameter();

                            effectMenu.control.setEffect(effectMenu.effect);
                        }
                    }
                }
                // Redraws whenever adjustments exist, even when the names or the factory were
                // missing and nothing was replayed.
                effectMenu.control.requestRender();

                effectMenu.opType = -1;
            }
            effectsApplied = true;
        }
        // Posted to the UI thread every time, whether or not effects were replayed.
        activity.runOnUiThread(this::reset);
    }

    @Override
    public void initHelpers() {
        log.append(" initHelper()");

        // With no GL view the renderer string is empty, which matches none of the names, so low
        // performance is false.
        String glRenderer = "";
        if (operationView != null) {
            glRenderer = operationView.getGlRenderer();
        }

        topPatterns = TextureCatalog.loadFrameTextures(activity.getAssets());
        // older Mali and Adreno GPUs are treated as low performance
        boolean lowPerformance;
        if (glRenderer != null) {
            // Lower-casing and dropping hyphens lets "Mali-400 MP" match "mali400".
            String renderer = glRenderer.toLowerCase().replace("-", "");
            lowPerformance = renderer.contains("mali55") || renderer.contains("mali200") || renderer.contains("mali300")
                    || renderer.contains("mali400") || renderer.contains("adreno306") || renderer.contains("adreno405");
        } else {
            lowPerformance = false;
        }
        effects = TextureCatalog.createEffects(false, lowPerformance);
        bottomPatterns = TextureCatalog.getDefaultTextures();

        backPatterns = new ArrayList<>();
        for (Filter filter : effects) {
            // Every effect must be an EffectFilter, or the cast throws. Background patterns are
            // the effects that are neither call effects nor LookupFilters.
            if (!((EffectFilter) filter).isCallEffect() && !(filter instanceof LookupFilter)) {
                backPatterns.add(filter);
            }
        }

        // effects and bottomPatterns must not be empty. The front pattern is set only when frames
        // were loaded.
        selectedBack = effects.get(0);
        if (topPatterns.size() > 0) {
            selectedFront = topPatterns.get(0);
        }
        selectedOther = bottomPatterns.get(0);
        aspectRatio = 1;

        // Appended after the six constructor items, so sticker (index 10) and text (index 5) sit
        // at positions 6 and 7. operationsReady makes this happen once.
        if (menuItems != null) {
            menuItems.add(new NamedTextureSource(activity.getString(ResourceIds.editor_common_sticker), "thumbs/menus/menu_sticker.png", 10));
            menuItems.add(new NamedTextureSource(activity.getString(ResourceIds.editor_common_text), "thumbs/menus/menu_text.png", 5));
        }

        openedMenu = -1;
        currentHelper = null;

        // The text and sticker helpers are CollageCopyMenu and CollageFlipMenu. selectOverlay
        // relies on these types.
        drawingHelper = new DrawingMenu(activity, this, (EditorGLView) operationView, drawingView);
        textHelper = new CollageCopyMenu(activity, this, (EditorGLView) operationView);
        stickerHelper = new CollageFlipMenu(activity, this, (EditorGLView) operationView);
        backgroundHelper = new PatternMenu(activity, this, (EditorGLView) operationView);

        if (backgroundHelper != null) {
            backgroundHelper.loadItems();
        }
        drawingHelper.loadItems();
        effectHelper.loadItems();
        textHelper.loadItems();
        stickerHelper.loadItems();

        ((EditorGLView) operationView).addOverlays(imagePaths.toArray(new String[imagePaths.size()]));
    }

    /**
     * On the first call it installs the toolbar as the action bar with no title and zero insets,
     * inflates the editor toolbar into it with the settings action shown, and applies the main
     * toolbar state.
     */
    @Override
    public void updateView() {
        if (!barLoaded) {
            barLoaded = true;

            activity.setSupportActionBar(toolbar);
            if (activity.getSupportActionBar() != null) {
                activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
            }

            toolbar.setContentInsetsAbsolute(0, 0);

            // The throwaway LinearLayout only supplies layout params during inflation; attach is
            // false, and the view is added to the toolbar by hand below.
            contentView = activity.getLayoutInflater().inflate(LayoutIds.include_editor_toolbar, new LinearLayout(activity), false);

            View settings = contentView.findViewById(IdRes.action_settings);
            if (settings != null) {
                settings.setVisibility(View.VISIBLE);
            }

            toolbar.addView(contentView);

            setupToolbars();
        }

        // Undoes the hidden and disabled state set in pauseEditor.
        if (previewContainer.getAlpha() != 1) {
            previewContainer.setAlpha(1);
        }
        if (menuContainer.getAlpha() != 1) {
            menuContainer.setAlpha(1);
        }
        // The toolbar's children are re-enabled only when it was hidden, which pairs with
        // pauseEditor.
        if (toolbar.getAlpha() != 1) {
            setChildrenEnabled(toolbar, true);
            toolbar.setAlpha(1);
        }
        // activity.refresh is called only while pendingRefresh is false; the flag is set here, so
        // later calls skip it until it is cleared.
        if (!pendingRefresh) {
            pendingRefresh = true;
            activity.refresh();
        }

        updateState();
    }

    /**
     * Hides by alpha, so layouts keep their size, and disables every toolbar child so the
     * invisible buttons ignore taps.
     */
    @Override
    public void pauseEditor() {
        dismissCurrentHelper();

        previewContainer.setAlpha(0);
        menuContainer.setAlpha(0);
        toolbar.setAlpha(0);
        setChildrenEnabled(toolbar, false);

        if (operationView != null) {
            operationView.onPause();
        }
    }

    @Override
    public void resumeEditor() {
        operationCodes = EditorSettingsActivity.getSelectedRandomOps(11, activity);

        GLSurfaceView glView = operationView;
        // The GL view is resumed 50 ms later, and only if it is attached to a parent.
        if (glView != null && glView.getParent() != null) {
            new Handler().postDelayed(() -> operationView.onResume(), 50);
        }

        activity.showBusy();
    }

    /**
     * Commits the hand drawing into the GL image and asks for a redraw. The capture is posted 500
     * ms later, after that redraw request, and pboRender selects the capture mode.
     */
    public void renderCurrentBitmap() {
        DrawingMenu drawingMenu = (DrawingMenu) drawingHelper;
        Bitmap bmp = drawingMenu.drawingView.getBitmap();
        drawingMenu.control.applyDrawing(bmp);

        activity.showBusy();

        operationView.requestRender();
        operationView.postDelayed(() -> operationView.requestCapture(pboRender), 500);
    }

    /**
     * With a helper open this always returns false. If hideMenu returns true, the helper stays
     * current and nothing else changes. Otherwise the overlay selection and handles are cleared
     * and the main toolbar comes back. With no helper, the result is the inverse of dismissMenu,
     * so true means dismissMenu reported nothing closed.
     */
    public boolean dismissCurrentHelper() {
        if (currentHelper != null) {
            if (currentHelper.hideMenu()) {
                return false;
            }
            overlayActive = false;
            rotateHandle.setX(-3000);
            removeHandle.setX(-3000);
            ((EditorGLView) operationView).clearSelection();
            operationView.requestRender();
            currentHelper = null;
            setupToolbars();
            return false;
        }

        boolean dismissed = dismissMenu();
        openedMenu = -1;
        return !dismissed;
    }

    @Override
    public void onOperationSelected(int position) {
        // Positions outside the current item list are ignored.
        if (position < items.size()) {
            Filter item = items.get(position);
            selectedIndex = position;
            int menu = openedMenu;
            // openedMenu 1 sets the background and 2 the frame. Menu 3 holds resolution items, and
            // any non-resolution item there sets the background.
            if (menu == 1) {
                selectedBack = item;
            } else if (menu == 2) {
                selectedFront = item;
            } else if (menu == 3) {
                updateSelection(false);
                if (item instanceof ResolutionSource) {
                    selectedOther = item;
                    selectedIndex = bottomPatterns.indexOf(selectedOther);
                    updateSelection(false);
                    // The item must also be a ResolutionTextureSource, or this cast throws.
                    // selectedIndex becomes the item's place in bottomPatterns.
                    aspectRatio = ((ResolutionTextureSource) item).scale;

                    activity.runOnUiThread(() -> {
                        operationView.setWhRatio(aspectRatio);
                        TextureCatalog.adjustResolution(previewContainer, aspectRatio, operationView, drawingView);
                        int width = operationView.getLayoutParams().width;
                        // Example: a 1080 px screen and a 900 px view give offsetX 90. Overlay
                        // rotation is enabled only when the ratio is exactly 1.0.
                        offsetX = (MemoryApplication.getScreenWidth(activity) - width) / 2;
                        ((EditorGLView) operationView).setEnableOverlayRotate((1.0f == aspectRatio));
                        operationView.requestRender();
                    });
                    // Returns early, so refreshState is skipped; the re-layout above redraws the
                    // view instead.
                    return;
                } else {
                    selectedBack = item;
                }
            }
            updateSelection(false);
            refreshState();
        }
    }

    /**
     * Menu items are looked up by position but dispatched by their stored index. Indexes 8, 13 and
     * 15 open a sub-menu: the current one is hidden, or else the main menu closes, and then the
     * new helper is shown. The other indexes run animations.
     */
    @Override
    public void onItemSelected(int position) {
        if (position >= menuItems.size()) {
            return;
        }

        // 5 and 10 are the text and sticker items added in initHelpers()
        NamedTextureSource menu = (NamedTextureSource) menuItems.get(position);
        switch (menu.index) {
            case 1:
                runAnimation(new FirstTabAnimListener(this));
                break;
            case 2:
                runAnimation(new SecondTabAnimListener(this));
                break;
            case 3:
                runAnimation(new ToggleAnimListener(this));
                break;
            case 4:
                runAnimation(new SplitAnimListener(this));
                break;
            case 5:
                ClearTitleListener textAnimListener = new ClearTitleListener(this);
                openedMenu = -1;
                runAnimation(textAnimListener);
                break;
            case 8:
                if (currentHelper != null) {
                    currentHelper.hideMenu();
                } else {
                    openedMenu = -1;
                    dismissMenu();
                }
                currentHelper = backgroundHelper;
                currentHelper.showMenu();
                break;
            case 10:
                StickerLimitAnimListener stickerLimitAnimListener = new StickerLimitAnimListener(this);
                openedMenu = -1;
                runAnimation(stickerLimitAnimListener);
                break;
            case 11:
                CropAnimListener cropAnimListener = new CropAnimListener(this);
                openedMenu = -1;
                runAnimation(cropAnimListener);
                break;
            case 12:
                TiltAnimListener tiltAnimListener = new TiltAnimListener(this);
                openedMenu = -1;
                runAnimation(tiltAnimListener);
                break;
            case 13:
                if (currentHelper != null) {
                    currentHelper.hideMenu();
                } else {
                    openedMenu = -1;
                    dismissMenu();
                }
                currentHelper = effectHelper;
                currentHelper.showMenu();
                break;
            case 14:
                ClearTitleListener clearTitleListener = new ClearTitleListener(this);
                openedMenu = -1;
                runAnimation(clearTitleListener);
                break;
            case 15:
                if (currentHelper != null) {
                    currentHelper.hideMenu();
                } else {
                    openedMenu = -1;
                    dismissMenu();
                }
                currentHelper = drawingHelper;
                currentHelper.showMenu();
                break;
            default:
                break;
        }
    }

    /**
     * The fragment's argument bundle is created once and reused. A null input leaves any earlier
     * BUNDLE_INPUT_TEXT in place.
     */
    public void showTextInput(final String inputText) {
        Bundle args = textFragment.getArguments();
        if (args == null) {
            args = new Bundle();
            textFragment.setArguments(args);
        }

        if (inputText != null) {
            args.putString("BUNDLE_INPUT_TEXT", inputText);
        }

        showFragment(textFragment, "textFrag");
    }

    /**
     * Adds the fragment to full_fl on the back stack under its tag, only if it is not already
     * added. Failures, such as commit after state is saved throwing IllegalStateException, are
     * logged and swallowed.
     */
    public final void showFragment(Fragment fragment, String tag) {
        try {
            if (!fragment.isAdded()) {
                activity.getSupportFragmentManager().beginTransaction()
                        .add(IdRes.full_fl, fragment, tag).addToBackStack(tag).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            app.util.Logger.logException(e);
        }
    }

    /**
     * A FitImageFilter opens the text helper and a RotatedImageFilter the sticker helper; any
     * other layer, or null, opens none. updateHandlePositions is called from the UI thread here,
     * so Activity.runOnUiThread runs its body at once.
     */
    @Override
    public void selectOverlay(TransformableLayer layer) {
        activity.runOnUiThread(() -> {
            overlayActive = false;

            SubEditorMenu helper = null;
            if (layer != null) {
                if (layer instanceof FitImageFilter) {
                    overlayActive = true;
                    helper = textHelper;
                } else if (layer instanceof RotatedImageFilter) {
                    overlayActive = true;
                    helper = stickerHelper;
                }
            }
            if (overlayActive) {
                updateHandlePositions(layer);
            } else {
                rotateHandle.setX(-3000);
                removeHandle.setX(-3000);
            }

            DebugLog.start("curHelper:").append(currentHelper).append(" newHelper:").append(helper).toString();

            if (helper != null) {
                // When the same collage helper is already open, only its selected layer changes.
                // Any other current helper has its panel dismissed.
                if (currentHelper == helper) {
                    if (currentHelper instanceof CollageCopyMenu || currentHelper instanceof CollageFlipMenu) {
                        currentHelper.setSelectedItem(layer);
                    } else {
                        helper.dismissPanel();
                        openedMenu = -1;
                    }
                } else {
                    // Switching helpers dismisses the new helper's panel, hides the old one, and
                    // then shows the new one with the layer preselected.
                    helper.dismissPanel();
                    openedMenu = -1;

                    if (currentHelper != null && currentHelper != helper) {
                        currentHelper.hideMenu();
                    }
                    currentHelper = helper;
                    currentHelper.selectedItem = layer;
                    currentHelper.showMenu();
                }
            } else {
                // With no helper, an open sub-menu is closed and the main toolbar comes back;
                // otherwise the main menu is closed.
                if (currentHelper != null) {
                    currentHelper.hideMenu();
                    currentHelper = null;
                    openedMenu = -1;
                    setupToolbars();
                } else {
                    openedMenu = -1;
                    dismissMenu();
                }
            }
        });
    }

    /**
     * Same re-layout as picking a resolution in onOperationSelected, using the current
     * aspectRatio.
     */
    @Override
    public void updateRatioLayout() {
        activity.runOnUiThread(() -> {
            operationView.setWhRatio(aspectRatio);
            TextureCatalog.adjustResolution(previewContainer, aspectRatio, operationView, drawingView);
            int width = operationView.getLayoutParams().width;
            offsetX = (MemoryApplication.getScreenWidth(activity) - width) / 2;
            ((EditorGLView) operationView).setEnableOverlayRotate((1.0f == aspectRatio));
            operationView.requestRender();
        });
    }

    /**
     * Runs on every GL context. initEffects runs each time, but operationsReady limits initHelpers
     * to the first.
     */
    @Override
    public void onEditorReady() {
        // A new context lost the adjusted textures: let applyPendingEffects replay them.
        effectsApplied = false;
        ((EffectMenu) effectHelper).initEffects();
        if (!operationsReady) {
            initHelpers();
            operationsReady = true;
        }

        lastSelectedIndex = 5;
    }

    @Override
    public void onBitmapReady(Bitmap bmp) {
        // A null bitmap saves nothing, but updateState still runs.
        if (bmp != null) {
            try {
                // The file is written on the calling thread before any UI work is posted.
                ImageFiles.instance.saveBitmap(bmp, outputPath);
                activity.runOnUiThread(() -> {
                    dismissMenu();
                    openedMenu = -1;
                    // Without finishWhenDone, a fresh timestamped path is picked so that the next
                    // save does not overwrite this file.
                    if (saveRequested) {
                        if (finishWhenDone) {
                            saveRequested = false;
                            final Intent intent = new Intent();
                            intent.putExtra("INTENT_OUT_PATH", outputPath);
                            // setResult() must be called before calling finish()
                            activity.setResult(Activity.RESULT_OK, intent);
                            activity.finish();
                        } else {
                            saveRequested = false;
                            outputPath = new File(ImageFiles.instance.getRootFolder(), ImageFiles.timestampName() + ".jpg").getAbsolutePath();
                        }
                    }
                });
            } catch (IOException e) {
                // The log records the GL view's info, the error message and whether storage
                // permission is held.
                e.printStackTrace();
                boolean fileAccessGranted = app.util.AppUtils.hasStoragePermission(activity);
                app.util.Logger.log(1, "onImageReady()",
                        operationView.getLogInfo().append(e.getMessage()).append(" isFilePermission:").append(fileAccessGranted).toString());
                app.util.Logger.logException(e);
            }
        }
        updateState();
    }

    @Override
    public void removeImagePath(TransformableLayer layer) {
        if (imagePaths != null) {
            // List.remove(Object) drops only the first equal path; layer must not be null.
            imagePaths.remove(layer.imagePath);
        }
    }

    /**
     * Recurses depth-first through nested ViewGroups. vg itself is left unchanged; only its
     * descendants are set.
     */
    public final void setChildrenEnabled(ViewGroup vg, boolean value) {
        int count = vg.getChildCount();
        for (int k = 0; k < count; k++) {
            View v = vg.getChildAt(k);
            v.setEnabled(value);
            if (v instanceof ViewGroup) {
                setChildrenEnabled((ViewGroup) v, value);
            }
        }
    }
}

/*
 * Builds an EditorGLView with itself as the listener and stores it as both glView and
 * operationView. Callbacks from the GL view are routed to abstract hooks that subclasses
 * implement. A set of short public names routes to inherited menu methods, so callers and the GL
 * view reach those methods only through these wrappers.
 */
package app.editor.anim;

import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import app.activity.EditorActivity;
import app.filter.Filter;
import app.gallery.EditorSettingsActivity;
import app.gpu.filter.TransformableLayer;
import editor.render.BaseGLView;
import editor.render.EditorGLView;

import java.util.List;

/**
 * Glue between the photo editor's host, its GL view and the menus: creates the GL view, maps the
 * GL view's EditorListener calls and the short names MainEditor uses onto the menu methods.
 */
public abstract class BaseEditor extends RandomPatternEditor {
    public EditorActivity activity;
    public BaseGLView glView;
    public String outputPath;
    public List<Filter> effects;

    public BaseEditor(EditorActivity activity, View root) {
        super(activity, root);
        this.activity = activity;
        // The chained assignment makes operationView and glView the same object; the GL view also
        // receives the inherited log.
        operationView = glView = new EditorGLView(activity, this, log);
    }

    public abstract void onEditorReady();
    public abstract void onBitmapReady(Bitmap bmp);
    public abstract void selectOverlay(TransformableLayer layer);
    public abstract void updateHandlePositions(TransformableLayer layer);
    public abstract void removeImagePath(TransformableLayer layer);
    public abstract void updateRatioLayout();
    public abstract void applyPendingEffects();

    /**
     * The start and end of an edit map to resuming and pausing the host.
     */
    @Override public void beginEdit() { resumeHost(); }
    @Override public void endEdit() { pauseHost(); }
    @Override public void onSurfaceCreated() { onEditorReady(); }
    @Override public void onImageCaptured(Bitmap bitmap) { onBitmapReady(bitmap); }
    @Override public void onOverlaySelected(TransformableLayer layer) { selectOverlay(layer); }
    @Override public void onOverlayChanged(TransformableLayer layer) { updateHandlePositions(layer); }
    @Override public void onOverlayRemoved(TransformableLayer layer) { removeImagePath(layer); }
    @Override public void onFirstFrame() { updateRatioLayout(); }
    @Override public void onSurfaceChanged() { applyPendingEffects(); }

    public void runAnimation(AnimatorListenerAdapter listener) { hidePanel(listener); }
    public boolean dismissMenu() { return closeMenu(); }
    public void applyToolbarState() { showMenu(); }
    public void refresh() { showMenu(); }
    public void refreshState() { applyOperation(); }
    /**
     * updateState pauses the host exactly as endEdit does.
     */
    public void updateState() { pauseHost(); }

    /** Settings: the editor settings screen for this editor's random operations (mode 11). */
    @Override
    public void onAnimationFinished() {
        // Opens the settings screen without waiting for a result; type 1 travels with the mode
        // extra.
        activity.startActivity(new Intent(activity, EditorSettingsActivity.class)
                .putExtra("INTENT_SETTINGS_MODE", 11).putExtra("INTENT_SETTINGS_TYPE", 1));
    }
}

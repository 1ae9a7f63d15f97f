package app.editor.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 *
 * called after the animation finishes
 *
 */
public class StateAnimEndListener extends AnimatorListenerAdapter
{
    public final MainEditor editor;

    public StateAnimEndListener(MainEditor mainEditor)
    {
        super();
        editor = mainEditor;

    }

    public void onAnimationEnd(Animator animator)
    {
        editor.context.showProgress();
        // The flag is set before either render path starts.
        editor.saveRequested = true;
        // The drawing helper renders its bitmap through a queued event; other helpers capture
        // through pboRender.
        if (editor.currentHelper == editor.drawingHelper) {
            editor.glView.queueEvent(()-> editor.renderCurrentBitmap());
        } else
        {
            editor.glView.requestCapture(editor.pboRender);
        }
    }
}

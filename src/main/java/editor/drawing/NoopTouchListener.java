/*
 * A touch listener that always returns false, so it never consumes an event and touches go on to
 * other handlers. The menu passed to the constructor is not kept.
 */
package editor.drawing;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

public class NoopTouchListener implements View.OnTouchListener {

    public NoopTouchListener(EffectMenu menu) {
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {

        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            event.getAction();
        }

        return false;
    }

}

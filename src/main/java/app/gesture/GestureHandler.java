/*
 * Converts a stream of MotionEvents into transforms for one layer, picked at the first touch.
 * begin copies the layer's transform into start and records the anchor pointer, the finger span
 * and the angle. Each move rebuilds current from start plus the change since then, and hands it to
 * the listener. Because begin runs again whenever a pointer goes down or up, adding or lifting a
 * finger rebases the gesture instead of making the layer jump.
 */
package app.gesture;

import android.view.MotionEvent;

import app.gpu.filter.TransformableLayer;

/**
 * Turns touches into layer transforms: one finger drags the picked layer, two fingers scale and
 * rotate it. The listener picks the layer, reads its transform and applies the new one.
 */
public class GestureHandler<T> {

    public interface Listener {
        /** Fills the transform from the layer. */
        void onTransform(Object overlay, Transform transform);
        /** Applies the transform; event.pointerId is the gesture: 1 drag, 2 pinch. */
        boolean onTouchStart(Object overlay, Transform transform, TouchEvent event);
        void onTouchMove(Object overlay, TouchEvent event);
        TransformableLayer pickOverlay(TouchEvent event);
    }

    public static class Transform {
        public float x, y, scale, scaleX, scaleY, angle;
        public boolean hasScale, hasScaleXY, hasAngle;

        public void set(float x, float y, boolean hasScale, float scale, boolean hasScaleXY, float sx, float sy,
                        boolean hasAngle, float angle) {
            this.x = x;
            this.y = y;
            this.hasScale = hasScale;
            this.scale = scale;
            this.hasScaleXY = hasScaleXY;
            this.scaleX = sx;
            this.scaleY = sy;
            this.hasAngle = hasAngle;
            this.angle = angle;
        }
    }

    public static class TouchEvent {
        public float x, y;
        public int pointerId;
    }

    public Listener listener;
    public Object selected;
    public Transform start = new Transform();
    public Transform current = new Transform();
    public TouchEvent event = new TouchEvent();
    /**
     * Pointer position, finger distance and angle in radians, all recorded by begin. Each move
     * measures its change against these.
     */
    public float downX, downY, downSpan, downAngle;

    public GestureHandler(Listener listener) {
        this.listener = listener;
    }

    public boolean handleTouch(MotionEvent e) {
        event.x = e.getX();
        event.y = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                event.pointerId = 1;
                selected = listener.pickOverlay(event);
                begin(e, -1);
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                begin(e, -1);
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                begin(e, e.getActionIndex());
                return true;
            case MotionEvent.ACTION_MOVE:
                // When pickOverlay returned nothing, moves are ignored until the next down.
                if (selected == null) return true;
                current.set(start.x, start.y, start.hasScale, start.scale, start.hasScaleXY, start.scaleX, start.scaleY,
                        start.hasAngle, start.angle);
                if (e.getPointerCount() > 1 && downSpan > 0) {
                    // For example, fingers 100 px apart at begin and 150 px apart now give a ratio
                    // of 1.5, so a start scale of 2 becomes 3. The rotation adds the change in the
                    // atan2 angle, in radians.
                    float ratio = span(e) / downSpan;
                    current.scale *= ratio;
                    current.scaleX *= ratio;
                    current.scaleY *= ratio;
                    current.angle += angle(e) - downAngle;
                    event.pointerId = 2;
                } else {
                    current.x += e.getX() - downX;
                    current.y += e.getY() - downY;
                    event.pointerId = 1;
                }
                // This is called on every move with the rebuilt transform, not only when the touch
                // starts, and is then followed by onTouchMove.
                listener.onTouchStart(selected, current, event);
                listener.onTouchMove(selected, event);
                return true;
            default:
                // ACTION_UP, ACTION_CANCEL and any other action drop the selection, which ends the
                // gesture.
                selected = null;
                return true;
        }
    }

    /** Restarts the gesture from the layer's transform and the pointers still down. */
    public void begin(MotionEvent e, int leaving) {
        if (selected == null) return;
        listener.onTransform(selected, start);
        // When pointer 0 is lifting, the anchor is taken from pointer 1. That pointer becomes
        // index 0 in later events, which is the index e.getX() reads.
        int first = leaving == 0 ? 1 : 0;
        downX = e.getX(first);
        downY = e.getY(first);
        // downSpan stays 0 unless at least two pointers remain after the leaving one. A zero span
        // sends later moves down the drag branch.
        downSpan = e.getPointerCount() - (leaving >= 0 ? 1 : 0) > 1 ? span(e) : 0;
        downAngle = angle(e);
    }

    public static float span(MotionEvent e) {
        return (float) Math.hypot(e.getX(1) - e.getX(0), e.getY(1) - e.getY(0));
    }

    public static float angle(MotionEvent e) {
        return e.getPointerCount() > 1 ? (float) Math.atan2(e.getY(1) - e.getY(0), e.getX(1) - e.getX(0)) : 0;
    }
}

/*
 * Free-hand drawing that keeps its strokes in an offscreen ARGB bitmap and copies that bitmap to
 * the screen in onDraw. Touches are ignored until startDrawing. After that, each move draws only
 * the newest piece of the stroke into the bitmap: a line in modes 1 and 3, evenly spaced brush
 * stamps in mode 2. setBrush should come before drawing, because it sets the colour, the width and
 * the CLEAR transfer mode that turns mode 3 into an eraser. The bitmap is created lazily and
 * rebuilt whenever the view size changes.
 */
package com.velsavex.corephoto.surface.drawing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Free-hand layer over the photo editor's preview: mode 1 draws a pen stroke, mode 2 stamps the
 * brush bitmap along the finger path, mode 3 erases. The strokes live in a view-sized bitmap.
 */
public class DrawingView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private final Path path = new Path();
    private Bitmap bitmap, brush;
    private Canvas canvas;
    private int mode = 1;
    private boolean drawing;
    /**
     * Previous touch point; in mode 2 it anchors the segment the stamps are spaced along.
     */
    private float lastX, lastY;

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void startDrawing() {
        drawing = true;
    }

    public void stopDrawing() {
        drawing = false;
    }

    public void clear() {
        // Keeps the bitmap's size and only makes its pixels transparent; before the bitmap exists
        // there is nothing to clear.
        if (bitmap != null) bitmap.eraseColor(Color.TRANSPARENT);
        invalidate();
    }

    /** The strokes so far, view-sized (created on first use). */
    public Bitmap getBitmap() {
        ensureBitmap();
        return bitmap;
    }

    public void setBrush(int color, int size, Bitmap brush, int mode) {
        this.mode = mode;
        this.brush = brush;
        paint.setColor(color);
        paint.setStrokeWidth(size);
        // CLEAR turns the painted pixels transparent; null restores normal drawing for the other
        // modes.
        paint.setXfermode(mode == 3 ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
    }

    private void ensureBitmap() {
        // A floor of 1 keeps createBitmap valid before layout, when the width or height is 0.
        int w = Math.max(getWidth(), 1), h = Math.max(getHeight(), 1);
        if (bitmap == null || bitmap.getWidth() != w || bitmap.getHeight() != h) {
            Bitmap old = bitmap;
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
            // Copies the old strokes to the top left, so shrinking the view crops them and growing
            // it leaves a transparent margin.
            if (old != null) canvas.drawBitmap(old, 0, 0, null);
        }
    }

    private void stamp(float x, float y) {
        // Centres the brush on the point: a 40x40 brush at (100,100) is drawn at (80,80). With no
        // brush, nothing is drawn.
        if (brush != null) canvas.drawBitmap(brush, x - brush.getWidth() / 2f, y - brush.getHeight() / 2f, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Returning false leaves the touch to the views beneath.
        if (!drawing) return false;
        ensureBitmap();
        float x = e.getX(), y = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Starts a new path so the new stroke does not join the previous one.
                path.reset();
                path.moveTo(x, y);
                if (mode == 2) stamp(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (mode == 2) {
                    // Stamps spaced by half the brush along the segment.
                    float step = brush == null ? 1 : Math.max(1, brush.getWidth() / 2f);
                    float d = (float) Math.hypot(x - lastX, y - lastY);
                    // Too short a move returns before lastX and lastY update, so later moves
                    // measure from the same anchor. With a brush 40 wide, the step is 20; a 50 px
                    // move gets stamps at 20 and 40, and the last 10 px are dropped.
                    if (d < step) return true;
                    for (float t = step; t <= d; t += step) stamp(lastX + (x - lastX) * t / d, lastY + (y - lastY) * t / d);
                } else {
                    // Draws just this segment, then restarts the path at its end, so each move
                    // adds one piece to the bitmap instead of redrawing the whole stroke.
                    path.lineTo(x, y);
                    canvas.drawPath(path, paint);
                    path.reset();
                    path.moveTo(x, y);
                }
                break;
            default:
                // Other actions, such as a second finger, are consumed without moving the anchor.
                return true;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas c) {
        if (bitmap != null) c.drawBitmap(bitmap, 0, 0, null);
    }
}

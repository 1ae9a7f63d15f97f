/*
 * Reorders grid items by drag. A long click, or a touch-down while in edit mode, calls startDrag.
 * startDrag draws the cell into hoverCell, hides the real cell and paints the snapshot on top in
 * dispatchDraw. Each ACTION_MOVE offsets the snapshot by the finger's travel, swaps items through
 * the adapter when the snapshot's centre reaches a neighbour, and scrolls near the edges.
 * ACTION_UP calls endTouch, which glides the snapshot into its item's cell, or waits while the
 * grid still scrolls. Items are followed by adapter id because positions change after each swap,
 * and the static accessors let the ui.reorder helper classes read and drive this state.
 */
package com.velsavex.corevideo.view.reorder;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.resources.ResourceIds;
import ui.reorder.DragAnimListener;
import ui.reorder.DragStateListener;
import ui.reorder.InvalidateUpdateListener;
import ui.reorder.ItemClickForwarder;
import ui.reorder.LayerTypeResetListener;
import ui.reorder.RectEvaluator;
import ui.reorder.ReorderAdapter;
import ui.reorder.ScrollTracker;

/**
 * GridView whose items are reordered by dragging: a long press starts edit mode and lifts the
 * cell, which follows the finger; the item under it is swapped in through the ReorderAdapter
 * (which moves its data and notifies). The adapter needs stable ids.
 */
public class DynamicGridView extends GridView {
    /**
     * Snapshot of the dragged cell; while it is non-null, dispatchDraw paints it over the
     * children.
     */
    public BitmapDrawable hoverCell;
    /**
     * downX/downY is the touch-down point the hover offset is measured from; scrollState comes in
     * through setScrollState.
     */
    public int downX, downY, lastX, lastY, scrollState = ScrollTracker.SCROLL_STATE_IDLE;
    /**
     * -1 means no item is dragged; syncChildren and resetDroppedView depend on that value.
     */
    public long mobileItemId = -1;
    public boolean editMode, cellMobile, hoverAnimating, reorderAnimating, mobileScrolling,
            waitingForScrollFinish, wobbleInEditMode = true;
    /**
     * Ids the dragged item may switch with: the other visible items.
     */
    public final List<Long> neighborIds = new ArrayList<>();
    /**
     * Running wobble animations, kept so stopWobble can cancel them.
     */
    public final List<Animator> wobbleAnimators = new ArrayList<>();
    /**
     * The caller's click listener, stored here because the real listener slot holds the
     * ItemClickForwarder.
     */
    public OnItemClickListener userItemClickListener;
    /**
     * Bounds of the lifted cell when the drag began; each move offsets a copy of it.
     */
    private final Rect hoverStart = new Rect();
    private final ScrollTracker tracker = new ScrollTracker(this);

    public DynamicGridView(Context context) {
        this(context, null);
    }

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Uses super because the override below only stores the listener and would not install the
        // forwarder.
        super.setOnItemClickListener(new ItemClickForwarder(this));
        setOnScrollListener(tracker);
        setOnItemLongClickListener((parent, view, position, id) -> {
            // Long clicks are ignored while disabled during animations or while a cell is already
            // dragged.
            if (isEnabled() && !cellMobile) startEditMode(position);
            return true;
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // Other adapters keep the current column count.
        if (adapter instanceof ReorderAdapter) setNumColumns(((ReorderAdapter) adapter).getColumnCount());
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        userItemClickListener = listener;
    }

    public boolean isEditMode() {
        return editMode;
    }

    /** Enters edit mode; a valid position also lifts that cell for dragging. */
    public void startEditMode(int position) {
        editMode = true;
        // INVALID_POSITION enters edit mode without lifting a cell.
        if (position != INVALID_POSITION) startDrag(position);
    }

    public void stopEditMode() {
        editMode = false;
        // Leaves any lifted cell in place; only the wobble stops.
        stopWobble();
    }

    public void startDrag(int position) {
        // The child index is the adapter position minus the first visible one; an off-screen or
        // invalid position gives no view, and no drag starts.
        View v = getChildAt(position - getFirstVisiblePosition());
        if (v == null) return;
        mobileItemId = getAdapter().getItemId(position);
        Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        hoverCell = new BitmapDrawable(getResources(), b);
        hoverStart.set(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
        hoverCell.setBounds(hoverStart);
        // The drag starts with no offset, so the snapshot sits exactly over its cell.
        lastX = downX;
        lastY = downY;
        cellMobile = true;
        updateNeighborViews(mobileItemId);
        // Hides the real cell so only the snapshot shows.
        syncChildren();
        tracker.onScroll(this, getFirstVisiblePosition(), getChildCount(), getCount());
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                if (editMode && isEnabled()) {
                    // Lays the children out first so that pointToPosition sees their current
                    // places.
                    layoutChildren();
                    startDrag(pointToPosition(downX, downY));
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!cellMobile) break;
                lastX = (int) event.getX();
                lastY = (int) event.getY();
                Rect r = new Rect(hoverStart);
                // A cell at (100,200)-(300,400), a down at (150,250) and a move to (180,230) give
                // an offset of (30,-20) and bounds of (130,180)-(330,380).
                r.offset(lastX - downX, lastY - downY);
                hoverCell.setBounds(r);
                invalidate();
                handleCellSwitch();
                // Cleared on each move and set again only if handleMobileCellScroll scrolls.
                mobileScrolling = false;
                handleMobileCellScroll();
                // Consumed, so GridView does not scroll or select by itself during a drag.
                return true;
            case MotionEvent.ACTION_UP:
                endTouch();
                // Skips GridView's handling while a drop is still pending, deferred or animating.
                if (cellMobile || waitingForScrollFinish || hoverAnimating) return true;
                break;
            case MotionEvent.ACTION_CANCEL:
                if (cellMobile) {
                    View v = getViewForId(mobileItemId);
                    cellMobile = false;
                    // When the item's cell is off-screen, the state is reset without a view to
                    // show.
                    if (v != null) resetDroppedView(v); else resetDroppedView(this, null);
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /** Drops the dragged cell: the hover image glides into the place of its item. */
    public void endTouch() {
        View v = getViewForId(mobileItemId);
        // When nothing is dragged, or the item's cell is not visible, the drag state is cleared at
        // once.
        if (!cellMobile || v == null) {
            if (cellMobile) resetDroppedView(this, null);
            cellMobile = false;
            return;
        }
        // Dropping is deferred until the scroll stops; cancelTouchEvents calls endTouch again
        // then.
        if (scrollState != ScrollTracker.SCROLL_STATE_IDLE) {
            waitingForScrollFinish = true;
            return;
        }
        cellMobile = waitingForScrollFinish = mobileScrolling = false;
        Rect end = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
        // Animates the drawable's bounds through setBounds, from where the finger left the
        // snapshot to the cell's current rectangle.
        ObjectAnimator a = ObjectAnimator.ofObject(hoverCell, "bounds", new RectEvaluator(this),
                new Rect(hoverCell.getBounds()), end);
        a.addUpdateListener(new InvalidateUpdateListener(this));
        a.addListener(new DragAnimListener(this, v));
        a.start();
    }

    public void resetDroppedView(View v) {
        if (v != null) v.setVisibility(VISIBLE);
        mobileItemId = -1;
        hoverCell = null;
        stopWobble();
        invalidate();
    }

    public void stopWobble() {
        // Loops over a copy, so the list may change during cancel without breaking the loop.
        for (Animator a : new ArrayList<>(wobbleAnimators)) a.cancel();
        wobbleAnimators.clear();
        for (int i = 0; i < getChildCount(); i++) {
            // Also undoes any rotation a cancelled wobble left on a child.
            getChildAt(i).setRotation(0);
            getChildAt(i).setTag(ResourceIds.dgv_wobble_tag, false);
        }
    }

    public void animateWobble(View v) {
        wobble(v, -2, 2);
    }

    public void animateWobbleInverse(View v) {
        wobble(v, 2, -2);
    }

    private void wobble(View v, float from, float to) {
        // Swings between from and to degrees, 180 ms each way, reversing forever; the view gets a
        // hardware layer while the animation runs, and the listener takes it back off.
        ObjectAnimator a = ObjectAnimator.ofFloat(v, View.ROTATION, from, to);
        a.setDuration(180);
        a.setRepeatMode(ValueAnimator.REVERSE);
        a.setRepeatCount(ValueAnimator.INFINITE);
        v.setLayerType(LAYER_TYPE_HARDWARE, null);
        a.addListener(new LayerTypeResetListener(this, v));
        wobbleAnimators.add(a);
        a.start();
    }

    /** Remembers the visible items other than the dragged one: the cells it may switch with. */
    public void updateNeighborViews(long itemId) {
        neighborIds.clear();
        for (int i = 0; i < getChildCount(); i++) {
            long id = getItemIdAtPosition(getFirstVisiblePosition() + i);
            if (id != itemId) neighborIds.add(id);
        }
    }

    /** Swaps the dragged item with the neighbour under the centre of the hover cell. */
    public void handleCellSwitch() {
        if (hoverCell == null) return;
        Rect r = hoverCell.getBounds();
        // Item under the snapshot's centre, not under the finger.
        int target = pointToPosition(r.centerX(), r.centerY());
        int from = getPositionForId(mobileItemId);
        // Stops when the centre is over no item, when the dragged id has left the adapter, or when
        // the target is the dragged item itself.
        if (target == INVALID_POSITION || from == INVALID_POSITION
                || !neighborIds.contains(getItemIdAtPosition(target))) return;
        // Old rectangles are keyed by id, because after the next layout the same items sit in
        // other child views.
        Map<Long, Rect> before = new HashMap<>();
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            before.put(getItemIdAtPosition(getFirstVisiblePosition() + i),
                    new Rect(c.getLeft(), c.getTop(), c.getRight(), c.getBottom()));
        }
        ((ReorderAdapter) getAdapter()).swapItems(from, target);
        // Runs once, after the new layout but before it is drawn, so moved cells can be put back
        // at their old places and slid across.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                getViewTreeObserver().removeOnPreDrawListener(this);
                animateNeighbors(before);
                return true;
            }
        });
        requestLayout();
        updateNeighborViews(mobileItemId);
    }

    /** Slides each cell that changed place from its old spot to the new one. */
    private void animateNeighbors(Map<Long, Rect> before) {
        syncChildren();
        List<Animator> moves = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            Rect old = before.get(getItemIdAtPosition(getFirstVisiblePosition() + i));
            if (old == null || (old.left == c.getLeft() && old.top == c.getTop())) continue;
            // If a cell moved from left 300 to left 100, translationX starts at 200 and is
            // animated to 0.
            c.setTranslationX(old.left - c.getLeft());
            c.setTranslationY(old.top - c.getTop());
            moves.add(ObjectAnimator.ofPropertyValuesHolder(c,
                    PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0),
                    PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0)));
        }
        // With no moves, the DragStateListener never runs.
        if (moves.isEmpty()) return;
        AnimatorSet set = new AnimatorSet();
        set.playTogether(moves);
        set.setDuration(300);
        set.addListener(new DragStateListener(this));
        set.start();
    }

    /** Scrolls on while the hover cell touches the top or bottom edge. */
    public void handleMobileCellScroll() {
        if (!cellMobile || hoverCell == null) return;
        Rect r = hoverCell.getBounds();
        // Scrolls half the snapshot's height per move, at least 1 px, while the snapshot touches
        // the top or bottom edge.
        int step = Math.max(1, r.height() / 2);
        if (r.top <= 0 && canScrollVertically(-1)) {
            smoothScrollBy(-step, 0);
            mobileScrolling = true;
        } else if (r.bottom >= getHeight() && canScrollVertically(1)) {
            smoothScrollBy(step, 0);
            mobileScrolling = true;
        }
    }

    /** Keeps the dragged item's cell hidden and every other cell shown, also for recycled cells. */
    public void syncChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            // Compares by id, so a recycled view bound to another item is shown again.
            boolean mobile = mobileItemId != -1 && getItemIdAtPosition(getFirstVisiblePosition() + i) == mobileItemId;
            getChildAt(i).setVisibility(mobile ? INVISIBLE : VISIBLE);
        }
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        // Visibility is applied again after every layout.
        syncChildren();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children, so it stays on top.
        if (hoverCell != null) hoverCell.draw(canvas);
    }

    public int getPositionForId(long itemId) {
        // Linear search over the adapter; a null adapter or an unknown id gives INVALID_POSITION.
        for (int i = 0; getAdapter() != null && i < getAdapter().getCount(); i++) {
            if (getAdapter().getItemId(i) == itemId) return i;
        }
        return INVALID_POSITION;
    }

    public View getViewForId(long itemId) {
        int p = getPositionForId(itemId);
        // Null when the item's cell is off-screen.
        return p == INVALID_POSITION ? null : getChildAt(p - getFirstVisiblePosition());
    }

    /**
     * Static accessors below give the ui.reorder listener classes access to the grid's state and
     * actions.
     */
    public static void setHoverAnimating(DynamicGridView g, boolean animating) {
        g.hoverAnimating = animating;
    }

    public static void setReorderAnimating(DynamicGridView g, boolean animating) {
        g.reorderAnimating = animating;
    }

    public static void updateEnabledState(DynamicGridView g) {
        // Stays disabled while either animation runs; the long click and the touch-down drag both
        // check isEnabled.
        g.setEnabled(!g.hoverAnimating && !g.reorderAnimating);
    }

    public static void resetDroppedView(DynamicGridView g, View v) {
        g.resetDroppedView(v);
    }

    public static OnItemClickListener getUserItemClickListener(DynamicGridView g) {
        return g.userItemClickListener;
    }

    public static boolean isCellMobile(DynamicGridView g) {
        return g.cellMobile;
    }

    public static long getMobileItemId(DynamicGridView g) {
        return g.mobileItemId;
    }

    public static void updateNeighborViews(DynamicGridView g, long itemId) {
        g.updateNeighborViews(itemId);
    }

    public static void handleCellSwitch(DynamicGridView g) {
        g.handleCellSwitch();
    }

    public static void onGridScrolled(DynamicGridView g) {
        g.syncChildren();
    }

    public static boolean isWobbleEnabled(DynamicGridView g) {
        return g.wobbleInEditMode;
    }

    public static void animateWobble(DynamicGridView g, View v) {
        g.animateWobble(v);
    }

    public static void animateWobbleInverse(DynamicGridView g, View v) {
        g.animateWobbleInverse(v);
    }

    public static void setScrollState(DynamicGridView g, int state) {
        g.scrollState = state;
    }

    public static boolean isMobileScrolling(DynamicGridView g) {
        return g.mobileScrolling;
    }

    public static void handleMobileCellScroll(DynamicGridView g) {
        g.handleMobileCellScroll();
    }

    public static boolean isWaitingForScrollFinish(DynamicGridView g) {
        return g.waitingForScrollFinish;
    }

    /** The deferred end of a drag whose finger lifted while the grid still scrolled. */
    public static void cancelTouchEvents(DynamicGridView g) {
        // If the grid is still scrolling, endTouch only sets waitingForScrollFinish again.
        g.endTouch();
    }
}

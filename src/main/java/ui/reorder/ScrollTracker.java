/*
 * A scroll listener for the reorderable grid that remembers the last visible range and reacts when
 * it changes while a cell is mobile. Each onScroll compares the new first item and range end with
 * the previous call; when either has moved, it refreshes the mobile cell's neighbours and checks
 * for a cell switch. It then records the range, notifies the grid, and starts or stops wobble on
 * visible children. onScrollStateChanged passes the state to the grid and, once the grid is idle,
 * calls handleMobileCellScroll for a mobile cell that is still scrolling, or otherwise cancels
 * touch events the grid was waiting on.
 */
package ui.reorder;

import android.view.View;
import android.widget.AbsListView;

import app.resources.ResourceIds;

import com.velsavex.corevideo.view.reorder.DynamicGridView;

public class ScrollTracker implements AbsListView.OnScrollListener {
    public final DynamicGridView grid;

    public ScrollTracker(DynamicGridView grid) {
        this.grid = grid;
        // -1 means no scroll has been seen yet; the first onScroll then adopts the current range,
        // so neither check fires on that call.
        lastFirstVisibleItem = -1;
        lastVisibleItemCount = -1;
    }

    public int firstVisibleItem;
    public int visibleItemCount;
    public int scrollState;
    public int lastVisibleItemCount;
    public int lastFirstVisibleItem;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        this.visibleItemCount = visibleItemCount;
        lastFirstVisibleItem =  (lastFirstVisibleItem == -1) ? this.firstVisibleItem: lastFirstVisibleItem;
        lastVisibleItemCount = (lastVisibleItemCount == -1) ? this.visibleItemCount: lastVisibleItemCount;
        // the visible range moved while a cell is being dragged
        if (this.firstVisibleItem != lastFirstVisibleItem) {
            if (DynamicGridView.isCellMobile(grid) && DynamicGridView.getMobileItemId(grid) != -1) {
                DynamicGridView.updateNeighborViews(grid, DynamicGridView.getMobileItemId(grid));
                DynamicGridView.handleCellSwitch(grid);
            }
        }
        // This compares range ends: first 4 with count 12 ends at 16, and first 4 with count 13
        // ends at 17, so it fires even with the first item unchanged. Both checks can fire in the
        // same call.
        if (this.firstVisibleItem + this.visibleItemCount != lastFirstVisibleItem + lastVisibleItemCount) {
            if (DynamicGridView.isCellMobile(grid) && DynamicGridView.getMobileItemId(grid) != -1) {
                DynamicGridView.updateNeighborViews(grid, DynamicGridView.getMobileItemId(grid));
                DynamicGridView.handleCellSwitch(grid);
            }
        }
        // The range is saved only after both checks, because they need the previous values.
        lastFirstVisibleItem = this.firstVisibleItem;
        lastVisibleItemCount = this.visibleItemCount;
        DynamicGridView.onGridScrolled(grid);
        if (DynamicGridView.isWobbleEnabled(grid)) {
            // Even-index children wobble one way and odd ones the inverse way, so neighbouring
            // cells move in opposite directions.
            for (int i = 0; i < visibleItemCount; i++) {
                View v = grid.getChildAt(i);
                if (v != null) {
                    // While a cell is mobile, each child not yet tagged starts wobbling and is
                    // tagged, so later scrolls do not restart it. The != compares references,
                    // which works because setTag autoboxes true to Boolean.TRUE.
                    if (DynamicGridView.getMobileItemId(grid) != -1
                            && Boolean.TRUE != v.getTag(ResourceIds.dgv_wobble_tag)) {
                        if (i%2 == 0) {
                            DynamicGridView.animateWobble(grid, v);
                        } else {
                            DynamicGridView.animateWobbleInverse(grid, v);
                        }
                        v.setTag(ResourceIds.dgv_wobble_tag, true);
                    } else if (DynamicGridView.getMobileItemId(grid) == -1) {
                        // With no mobile cell, tilted children are straightened and untagged, so
                        // they can wobble again on the next drag.
                        if (v.getRotation() != 0) {
                            v.setRotation(0);
                            v.setTag(ResourceIds.dgv_wobble_tag, false);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
        DynamicGridView.setScrollState(grid, scrollState);
        // visibleItemCount is the value stored by the last onScroll, so nothing happens before the
        // grid has reported any visible items.
        if (visibleItemCount > 0 && this.scrollState == SCROLL_STATE_IDLE) {
            if (DynamicGridView.isCellMobile(grid) && DynamicGridView.isMobileScrolling(grid)) {
                DynamicGridView.handleMobileCellScroll(grid);
            } else if (DynamicGridView.isWaitingForScrollFinish(grid)) {
                DynamicGridView.cancelTouchEvents(grid);
            }
        }
    }
}

/*
 * Drives a DynamicGridView over a six-letter list in a plain Activity. A long press on "A" must
 * enter edit mode and hide that cell, and a move and release over "C" must swap the two entries.
 * Item clicks must be swallowed until stopEditMode ends edit mode. Letters shares the test's list,
 * so swaps show up in items directly, and touch runs the main looper after each event.
 */
package reorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import com.velsavex.corevideo.view.reorder.DynamicGridView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ui.reorder.ReorderAdapter;

/** Example: a grid of letters; a long press lifts "A" and a drag drops it on "C". */
@RunWith(RobolectricTestRunner.class)
public class ReorderGridExampleTest {
    /**
     * Keeps the very list object the test passes in, so Collections.swap in swapItems changes the
     * list the test asserts on.
     */
    static class Letters extends ArrayAdapter<String> implements ReorderAdapter {
        final List<String> items;

        Letters(Context c, List<String> items) {
            super(c, android.R.layout.simple_list_item_1, items);
            this.items = items;
        }

        /**
         * The id is the first letter's char code, e.g. "B" gives 66, so ids stay unique and follow
         * their item across swaps; the later performItemClick calls pass 'B' as that id.
         */
        @Override public long getItemId(int p) { return items.get(p).charAt(0); }
        @Override public boolean hasStableIds() { return true; }
        @Override public int getColumnCount() { return 3; }

        /**
         * A swap, not a shift: dropping position 0 on position 2 yields C, B, A, where a move
         * would give B, C, A.
         */
        @Override public void swapItems(int from, int to) {
            Collections.swap(items, from, to);
            notifyDataSetChanged();
        }
    }

    /**
     * Sends the event at the cell's centre, e.g. left 0 and right 120 give x 60. It then lets 700
     * ms of main-looper time pass, so delayed tasks posted by the grid run before the next step.
     */
    static void touch(DynamicGridView grid, int action, View cell) {
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
                (cell.getLeft() + cell.getRight()) / 2f, (cell.getTop() + cell.getBottom()) / 2f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    @Test
    public void dragReordersItems() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<String> items = new ArrayList<>(Arrays.asList("A", "B", "C", "D", "E", "F"));
        List<Integer> clicks = new ArrayList<>();
        DynamicGridView grid = new DynamicGridView(activity);
        grid.setAdapter(new Letters(activity, items));
        grid.setOnItemClickListener((p, v, position, id) -> clicks.add(position));
        activity.setContentView(grid);
        // Runs the pending layout so the grid has child views before getChildAt is called.
        shadowOf(Looper.getMainLooper()).idle();
        View a = grid.getChildAt(0), c = grid.getChildAt(2);

        touch(grid, MotionEvent.ACTION_DOWN, a);
        assertTrue(grid.isEditMode());
        assertEquals(View.INVISIBLE, grid.getChildAt(0).getVisibility());
        touch(grid, MotionEvent.ACTION_MOVE, c);
        touch(grid, MotionEvent.ACTION_UP, c);

        assertEquals(Arrays.asList("C", "B", "A", "D", "E", "F"), items);
        assertEquals(View.VISIBLE, grid.getChildAt(2).getVisibility());
        assertTrue(grid.isEnabled());
        // Still in edit mode here, so this click must not reach the listener.
        grid.performItemClick(grid.getChildAt(1), 1, 'B');
        assertTrue(clicks.isEmpty());
        grid.stopEditMode();
        assertFalse(grid.isEditMode());
        grid.performItemClick(grid.getChildAt(1), 1, 'B');
        assertEquals(Arrays.asList(1), clicks);
    }
}

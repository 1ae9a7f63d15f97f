package app.gallery.util;

/**
 * Sorts unpinned items first, then by ascending priority.
 */
public class PrioritizedItem implements Comparable {

    public String key;
    public String path;
    public String label;
    public int width;
    public int height;
    public int priority;
    /**
     * The constructor never sets this, so new items start unpinned.
     */
    public boolean pinned;

    public PrioritizedItem(String key, String path, String label, int w, int h, int p) {
        this.key = key;
        this.path = path;
        this.label = label;
        this.width = w;
        this.height = h;
        this.priority = p;
    }

    /**
     * Within the same pinned state, priorities 3 and 7 give -4, so 3 sorts first. key, path and
     * label are ignored.
     */
    @Override
    public int compareTo(Object another) {
        PrioritizedItem right = (PrioritizedItem) another;
        int res = 0;

        if (!this.pinned && right.pinned) {
            res = -1;
        } else if (this.pinned && !right.pinned) {
            res = 1;
        } else {
            res = this.priority - right.priority;
        }

        return res;
    }
}

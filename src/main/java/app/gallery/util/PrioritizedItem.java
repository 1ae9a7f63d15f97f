package app.gallery.util;

/**
 * Sorts items not installed first, then by ascending priority.
 */
public class PrioritizedItem implements Comparable {

    public String key;
    public String title;
    public String summary;
    public int bannerResId;
    public int logoResId;
    public int priority;
    /**
     * The constructor never sets this, so new items start as not installed.
     */
    public boolean installed;

    public PrioritizedItem(String key, String title, String summary, int bannerResId, int logoResId, int priority) {
        this.key = key;
        this.title = title;
        this.summary = summary;
        this.bannerResId = bannerResId;
        this.logoResId = logoResId;
        this.priority = priority;
    }

    /**
     * Within the same installed state, priorities 3 and 7 give -4, so 3 sorts first. key, title and
     * summary are ignored.
     */
    @Override
    public int compareTo(Object another) {
        PrioritizedItem right = (PrioritizedItem) another;
        int res = 0;

        if (!this.installed && right.installed) {
            res = -1;
        } else if (this.installed && !right.installed) {
            res = 1;
        } else {
            res = this.priority - right.priority;
        }

        return res;
    }
}

/*
 * Sorts sticker names by the integer before the first dot, so 2.png precedes 10.png; other names
 * throw.
 */
package app.picker.sticker;

import java.util.Comparator;

public class StickerNameComparator implements Comparator {
    public StickerNameComparator(StickerPagerAdapter adapter) {
    }

    public int compare(Object left, Object right) {
        return Integer.parseInt(((String) (left)).substring(0, ((String) (left)).indexOf("."))) - Integer.parseInt(((String) (right)).substring(0, ((String) (right)).indexOf(".")));
    }
}

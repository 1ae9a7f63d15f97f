package app.picker.sticker;

import java.util.Comparator;

public class StickerNameComparator implements Comparator {
    public StickerNameComparator(StickerPagerAdapter stickerpageradapter) {
    }

    public int compare(Object obj, Object obj1) {
        obj = (String) obj;
        obj1 = (String) obj1;
        // Numeric order by the text before the first dot, so "9.png" precedes "10.png"; a name
        // without a dot throws.
        return Integer.parseInt(((String) (obj)).substring(0, ((String) (obj)).indexOf("."))) - Integer.parseInt(((String) (obj1)).substring(0, ((String) (obj1)).indexOf(".")));
    }
}

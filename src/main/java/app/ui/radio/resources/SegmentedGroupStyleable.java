/*
 * Styleable attribute identifiers for a segmented group, paired with index constants into that
 * array.
 */
package app.ui.radio.resources;

public final class SegmentedGroupStyleable {

    /**
     * Each index constant below is a position in this array, so the entries must stay in the same
     * order.
     */
    public final static int[] SegmentedGroup = new int[]{2130968988, 2130968989, 2130968990, 2130968991};

    public final static int SegmentedGroup_sc_border_width = 0;

    public final static int SegmentedGroup_sc_checked_text_color = 1;

    public final static int SegmentedGroup_sc_corner_radius = 2;

    public final static int SegmentedGroup_sc_tint_color = 3;


}

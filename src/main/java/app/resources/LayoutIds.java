/*
 * Gives code in app.resources the layout ids of the generated R class under unchanged names, each
 * field copying the matching R.layout value. Code reads the ids from here instead of from R.
 * Adding a layout to this class means adding a field that reads the matching R.layout entry, which
 * must exist as a resource, or the build fails.
 */
package app.resources;

import com.brivovia.photoslideshow.R;

/** Generated layout resource ids this package uses. */
public final class LayoutIds {
    public static final int activity_editor_video = R.layout.activity_editor_video;
    public static final int activity_music_selector = R.layout.activity_music_selector;
    public static final int activity_video_generator = R.layout.activity_video_generator;
    public static final int activity_video_player = R.layout.activity_video_player;
    public static final int frag_grid = R.layout.frag_grid;
    public static final int frag_interval_slideshow = R.layout.frag_interval_slideshow;
    public static final int frag_list_sticker = R.layout.frag_list_sticker;
    public static final int frag_menu = R.layout.frag_menu;
    public static final int frag_music = R.layout.frag_music;
    public static final int frag_music_list = R.layout.frag_music_list;
    public static final int frag_trim = R.layout.frag_trim;
    public static final int item_music = R.layout.item_music;
    public static final int item_sticker_op = R.layout.item_sticker_op;
    public static final int item_text_op = R.layout.item_text_op;
    public static final int toolbar_video_editor = R.layout.toolbar_video_editor;
}

/*
 * Integer resource ids, one per screen name; the music selector and video player also pass their
 * entries to the menu inflater when building their option menus.
 */
package app.resources;

public final class ActivityLayouts {

    public static final int activity_gallery = 0x7f0d0000;
    public static final int activity_gift = 0x7f0d0001;
    public static final int activity_home_drawer = 0x7f0d0002;
    public static final int activity_music_selector = 0x7f0d0003;
    public static final int activity_photo = 0x7f0d0004;
    public static final int activity_photo_preview = 0x7f0d0005;
    public static final int activity_video_generator = 0x7f0d0006;
    public static final int activity_video_player = 0x7f0d0007;
}

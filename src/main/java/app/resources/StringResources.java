/*
 * Holds a flat table of named int identifiers that the rest of the program reads by name. The
 * table has no methods, so the only behaviour is how Java initializes its fields. Most fields get
 * a literal in their declaration. Those fields are compile-time constants: they are copied into
 * any class that uses them. About twenty are blank finals instead, and the static block at the end
 * assigns each of them exactly once. Every value shares the high half 0x7f0f. Read in declaration
 * order, the low half rises strictly, so no two names share a value.
 */
package app.resources;

/**
 * The class is final and has only static members, so callers use it as StringResources.name and
 * never create an instance. A field with a literal initializer is folded into the calling class
 * when that class is compiled. If such a value changes, every class that reads it must be
 * recompiled to see the new number. The fields set in the static block are read at run time, and
 * the first such read makes the JVM run this class's static initializer.
 */
public final class StringResources {

    /**
     * The low 16 bits begin at 0x0000 here and climb in step with the declaration order. That
     * order roughly follows the alphabetical order of the names. A new entry therefore has both a
     * name position and a numeric slot to fit into.
     */
    public static final int abc_action_bar_home_description = 0x7f0f0000;
    public static final int abc_action_bar_up_description = 0x7f0f0001;
    public static final int abc_action_menu_overflow_description = 0x7f0f0002;
    public static final int abc_action_mode_done = 0x7f0f0003;
    public static final int abc_activity_chooser_view_see_all = 0x7f0f0004;
    public static final int abc_activitychooserview_choose_application = 0x7f0f0005;
    public static final int abc_capital_off = 0x7f0f0006;
    public static final int abc_capital_on = 0x7f0f0007;
    /**
     * The twelve abc_font_family_ entries take the unbroken run 0x7f0f0008 through 0x7f0f0013, one
     * value per line.
     */
    public static final int abc_font_family_body_1_material = 0x7f0f0008;
    public static final int abc_font_family_body_2_material = 0x7f0f0009;
    public static final int abc_font_family_button_material = 0x7f0f000a;
    public static final int abc_font_family_caption_material = 0x7f0f000b;
    public static final int abc_font_family_display_1_material = 0x7f0f000c;
    public static final int abc_font_family_display_2_material = 0x7f0f000d;
    public static final int abc_font_family_display_3_material = 0x7f0f000e;
    public static final int abc_font_family_display_4_material = 0x7f0f000f;
    public static final int abc_font_family_headline_material = 0x7f0f0010;
    public static final int abc_font_family_menu_material = 0x7f0f0011;
    public static final int abc_font_family_subhead_material = 0x7f0f0012;
    public static final int abc_font_family_title_material = 0x7f0f0013;
    /**
     * The shortcut-label names run from 0x7f0f0014 to 0x7f0f001c, and abc_prepend_shortcut_label
     * takes the next value, 0x7f0f001d.
     */
    public static final int abc_menu_alt_shortcut_label = 0x7f0f0014;
    public static final int abc_menu_ctrl_shortcut_label = 0x7f0f0015;
    public static final int abc_menu_delete_shortcut_label = 0x7f0f0016;
    public static final int abc_menu_enter_shortcut_label = 0x7f0f0017;
    public static final int abc_menu_function_shortcut_label = 0x7f0f0018;
    public static final int abc_menu_meta_shortcut_label = 0x7f0f0019;
    public static final int abc_menu_shift_shortcut_label = 0x7f0f001a;
    public static final int abc_menu_space_shortcut_label = 0x7f0f001b;
    public static final int abc_menu_sym_shortcut_label = 0x7f0f001c;
    public static final int abc_prepend_shortcut_label = 0x7f0f001d;
    public static final int abc_search_hint = 0x7f0f001e;
    public static final int abc_searchview_description_clear = 0x7f0f001f;
    public static final int abc_searchview_description_query = 0x7f0f0020;
    public static final int abc_searchview_description_search = 0x7f0f0021;
    public static final int abc_searchview_description_submit = 0x7f0f0022;
    public static final int abc_searchview_description_voice = 0x7f0f0023;
    public static final int abc_shareactionprovider_share_with = 0x7f0f0024;
    public static final int abc_shareactionprovider_share_with_application = 0x7f0f0025;
    public static final int abc_toolbar_collapse_description = 0x7f0f0026;
    /**
     * The activity_ names continue the sequence directly from abc_toolbar_collapse_description at
     * 0x7f0f0026.
     */
    public static final int activity_collage_camera = 0x7f0f0027;
    public static final int activity_collage_editor = 0x7f0f0028;
    public static final int activity_gallery_camera = 0x7f0f0029;
    public static final int activity_multi_photo_selector = 0x7f0f002a;
    public static final int activity_photo_crop = 0x7f0f002b;
    /**
     * The value jumps here from 0x7f0f002b to 0x7f0f002d, and no field in the class holds
     * 0x7f0f002c. Code that steps from one identifier to the next by adding one would land on a
     * value that has no name here.
     */
    public static final int activity_photo_tilt = 0x7f0f002d;
    public static final int activity_promo_data = 0x7f0f002e;
    public static final int activity_splash = 0x7f0f002f;
    public static final int add_music = 0x7f0f0030;
    public static final int add_video_first = 0x7f0f0031;
    public static final int ads_sponsored = 0x7f0f0032;
    public static final int advertisement = 0x7f0f0033;
    public static final int alignment_bottom_text = 0x7f0f0034;
    public static final int app_admob_id = 0x7f0f0035;
    /**
     * This is a blank final with no initializer; the static block stores 0x7f0f0036 in it. That
     * value sits between app_admob_id (0x35) and app_settings (0x37). Because it is not a constant
     * expression, it cannot be a switch case label. For example, case
     * StringResources.app_settings: compiles, but case StringResources.app_name: is rejected.
     */
    public static final int app_name;
    public static final int app_settings = 0x7f0f0037;
    public static final int app_tag = 0x7f0f0038;
    public static final int appbar_scrolling_view_behavior = 0x7f0f0039;
    public static final int banner_admob_id = 0x7f0f003a;
    /**
     * blender_adjust1, 2 and 3 take consecutive values 0x7f0f003b to 0x7f0f003d, and
     * blender_photos follows at 0x7f0f003e.
     */
    public static final int blender_adjust1 = 0x7f0f003b;
    public static final int blender_adjust2 = 0x7f0f003c;
    public static final int blender_adjust3 = 0x7f0f003d;
    public static final int blender_photos = 0x7f0f003e;
    public static final int bottom_sheet_behavior = 0x7f0f003f;
    /**
     * The btn_ entries form an unbroken run of 21 values, 0x7f0f0040 through 0x7f0f0054. That
     * matches their 21 declarations, so each button name is exactly one above the previous one.
     */
    public static final int btn_adjust = 0x7f0f0040;
    public static final int btn_bg_image = 0x7f0f0041;
    public static final int btn_delete = 0x7f0f0042;
    public static final int btn_download = 0x7f0f0043;
    public static final int btn_edit = 0x7f0f0044;
    public static final int btn_facebook = 0x7f0f0045;
    public static final int btn_fg_image = 0x7f0f0046;
    public static final int btn_full_effect = 0x7f0f0047;
    public static final int btn_half_effect = 0x7f0f0048;
    public static final int btn_info = 0x7f0f0049;
    public static final int btn_instagram = 0x7f0f004a;
    public static final int btn_install = 0x7f0f004b;
    public static final int btn_messenger = 0x7f0f004c;
    public static final int btn_more = 0x7f0f004d;
    public static final int btn_next = 0x7f0f004e;
    public static final int btn_open = 0x7f0f004f;
    public static final int btn_set_as = 0x7f0f0050;
    public static final int btn_shape_edit = 0x7f0f0051;
    public static final int btn_share = 0x7f0f0052;
    public static final int btn_twitter = 0x7f0f0053;
    public static final int btn_whatsapp = 0x7f0f0054;
    public static final int camera_capture = 0x7f0f0055;
    public static final int character_counter_content_description = 0x7f0f0056;
    public static final int character_counter_pattern = 0x7f0f0057;
    public static final int choose_layout = 0x7f0f0058;
    public static final int choose_sticker = 0x7f0f0059;
    /**
     * choose_sticker ends at 0x7f0f0059 and this entry starts at 0x7f0f005b, so 0x7f0f005a is
     * skipped. A second skip, 0x7f0f006a, falls between
     * com_facebook_loginview_logged_in_using_facebook and com_facebook_send_button_text.
     */
    public static final int com_facebook_device_auth_instructions = 0x7f0f005b;
    public static final int com_facebook_image_download_unknown_error = 0x7f0f005c;
    public static final int com_facebook_internet_permission_error_message = 0x7f0f005d;
    public static final int com_facebook_internet_permission_error_title = 0x7f0f005e;
    public static final int com_facebook_like_button_liked = 0x7f0f005f;
    public static final int com_facebook_like_button_not_liked = 0x7f0f0060;
    public static final int com_facebook_loading = 0x7f0f0061;
    public static final int com_facebook_loginview_cancel_action = 0x7f0f0062;
    public static final int com_facebook_loginview_log_in_button = 0x7f0f0063;
    public static final int com_facebook_loginview_log_in_button_continue = 0x7f0f0064;
    public static final int com_facebook_loginview_log_in_button_long = 0x7f0f0065;
    public static final int com_facebook_loginview_log_out_action = 0x7f0f0066;
    public static final int com_facebook_loginview_log_out_button = 0x7f0f0067;
    public static final int com_facebook_loginview_logged_in_as = 0x7f0f0068;
    public static final int com_facebook_loginview_logged_in_using_facebook = 0x7f0f0069;
    public static final int com_facebook_send_button_text = 0x7f0f006b;
    public static final int com_facebook_share_button_text = 0x7f0f006c;
    public static final int com_facebook_smart_device_instructions = 0x7f0f006d;
    public static final int com_facebook_smart_device_instructions_or = 0x7f0f006e;
    public static final int com_facebook_smart_login_confirmation_cancel = 0x7f0f006f;
    public static final int com_facebook_smart_login_confirmation_continue_as = 0x7f0f0070;
    public static final int com_facebook_smart_login_confirmation_title = 0x7f0f0071;
    public static final int com_facebook_tooltip_default = 0x7f0f0072;
    /**
     * These fifteen common_google_play_services_ names hold 0x7f0f0073 through 0x7f0f0081 with no
     * gap. The common_ entries after them continue the count to 0x7f0f0084.
     */
    public static final int common_google_play_services_enable_button = 0x7f0f0073;
    public static final int common_google_play_services_enable_text = 0x7f0f0074;
    public static final int common_google_play_services_enable_title = 0x7f0f0075;
    public static final int common_google_play_services_install_button = 0x7f0f0076;
    public static final int common_google_play_services_install_text = 0x7f0f0077;
    public static final int common_google_play_services_install_title = 0x7f0f0078;
    public static final int common_google_play_services_notification_channel_name = 0x7f0f0079;
    public static final int common_google_play_services_notification_ticker = 0x7f0f007a;
    public static final int common_google_play_services_unknown_issue = 0x7f0f007b;
    public static final int common_google_play_services_unsupported_text = 0x7f0f007c;
    public static final int common_google_play_services_update_button = 0x7f0f007d;
    public static final int common_google_play_services_update_text = 0x7f0f007e;
    public static final int common_google_play_services_update_title = 0x7f0f007f;
    public static final int common_google_play_services_updating_text = 0x7f0f0080;
    public static final int common_google_play_services_wear_update_text = 0x7f0f0081;
    public static final int common_open_on_phone = 0x7f0f0082;
    public static final int common_signin_button_text = 0x7f0f0083;
    public static final int common_signin_button_text_long = 0x7f0f0084;
    public static final int content_change_cover = 0x7f0f0085;
    public static final int content_change_or_reset_cover = 0x7f0f0086;
    public static final int copy_and_share = 0x7f0f0087;
    public static final int cover_change = 0x7f0f0088;
    public static final int cover_reset = 0x7f0f0089;
    /**
     * cover_reset holds 0x7f0f0089 and this entry holds 0x7f0f008b, so 0x7f0f008a belongs to no
     * field here.
     */
    public static final int dialog_title_text = 0x7f0f008b;
    public static final int dismiss = 0x7f0f008c;
    public static final int edit_with = 0x7f0f008d;
    public static final int editor = 0x7f0f008e;
    /**
     * The eight editor_action_ names occupy 0x7f0f008f to 0x7f0f0096 in declaration order.
     */
    public static final int editor_action_down = 0x7f0f008f;
    public static final int editor_action_left = 0x7f0f0090;
    public static final int editor_action_remove = 0x7f0f0091;
    public static final int editor_action_right = 0x7f0f0092;
    public static final int editor_action_rleft = 0x7f0f0093;
    public static final int editor_action_rright = 0x7f0f0094;
    public static final int editor_action_size = 0x7f0f0095;
    public static final int editor_action_up = 0x7f0f0096;
    public static final int editor_adjust_brightness = 0x7f0f0097;
    public static final int editor_adjust_contrast = 0x7f0f0098;
    public static final int editor_adjust_saturation = 0x7f0f0099;
    public static final int editor_adjust_vignette = 0x7f0f009a;
    public static final int editor_bg_color = 0x7f0f009b;
    public static final int editor_blender_name = 0x7f0f009c;
    public static final int editor_blur = 0x7f0f009d;
    public static final int editor_collage_bgcolor = 0x7f0f009e;
    public static final int editor_collage_border_bg = 0x7f0f009f;
    public static final int editor_collage_camera = 0x7f0f00a0;
    public static final int editor_collage_change = 0x7f0f00a1;
    public static final int editor_collage_edit = 0x7f0f00a2;
    public static final int editor_collage_gallery = 0x7f0f00a3;
    public static final int editor_collage_layout = 0x7f0f00a4;
    public static final int editor_collage_mirror_h = 0x7f0f00a5;
    public static final int editor_collage_mirror_v = 0x7f0f00a6;
    public static final int editor_collage_swap = 0x7f0f00a7;
    public static final int editor_collage_trim = 0x7f0f00a8;
    public static final int editor_collage_volume = 0x7f0f00a9;
    /**
     * The editor_common_ names form a run of twenty values, 0x7f0f00aa to 0x7f0f00bd. Since 0xbd
     * minus 0xaa is 19, the count of twenty confirms the run has no gap.
     */
    public static final int editor_common_add = 0x7f0f00aa;
    public static final int editor_common_bg = 0x7f0f00ab;
    public static final int editor_common_border = 0x7f0f00ac;
    public static final int editor_common_cascade = 0x7f0f00ad;
    public static final int editor_common_clear = 0x7f0f00ae;
    public static final int editor_common_color = 0x7f0f00af;
    public static final int editor_common_crop = 0x7f0f00b0;
    public static final int editor_common_effect = 0x7f0f00b1;
    public static final int editor_common_eraser = 0x7f0f00b2;
    public static final int editor_common_frame = 0x7f0f00b3;
    public static final int editor_common_opacity = 0x7f0f00b4;
    public static final int editor_common_pattern = 0x7f0f00b5;
    public static final int editor_common_radius = 0x7f0f00b6;
    public static final int editor_common_random = 0x7f0f00b7;
    public static final int editor_common_reso = 0x7f0f00b8;
    public static final int editor_common_rotate = 0x7f0f00b9;
    public static final int editor_common_sticker = 0x7f0f00ba;
    public static final int editor_common_text = 0x7f0f00bb;
    public static final int editor_common_value = 0x7f0f00bc;
    public static final int editor_common_width = 0x7f0f00bd;
    public static final int editor_copy = 0x7f0f00be;
    public static final int editor_draw = 0x7f0f00bf;
    public static final int editor_fit = 0x7f0f00c0;
    public static final int editor_full = 0x7f0f00c1;
    public static final int editor_mirror_name = 0x7f0f00c2;
    public static final int editor_more_edit = 0x7f0f00c3;
    public static final int editor_pip = 0x7f0f00c4;
    public static final int editor_shape_animal = 0x7f0f00c5;
    public static final int editor_shape_basic = 0x7f0f00c6;
    public static final int editor_shape_cool = 0x7f0f00c7;
    public static final int editor_shape_flower = 0x7f0f00c8;
    public static final int editor_shape_heart = 0x7f0f00c9;
    public static final int editor_shape_name = 0x7f0f00ca;
    public static final int editor_square = 0x7f0f00cb;
    public static final int editor_sticker_emoji1 = 0x7f0f00cc;
    public static final int editor_sticker_emoji2 = 0x7f0f00cd;
    public static final int editor_sticker_emoji_love = 0x7f0f00ce;
    public static final int editor_text = 0x7f0f00cf;
    public static final int editor_text_color = 0x7f0f00d0;
    public static final int editor_text_font = 0x7f0f00d1;
    public static final int editor_tilt = 0x7f0f00d2;
    public static final int empty = 0x7f0f00d3;
    /**
     * This and the next field are blank finals. The static block gives them 0x7f0f00d4 and
     * 0x7f0f00d5, the two values between empty (0xd3) and error_process (0xd6). Both are read at
     * run time rather than folded into callers.
     */
    public static final int error_filename_empty;
    public static final int error_filename_exists;
    public static final int error_process = 0x7f0f00d6;
    public static final int fab_transformation_scrim_behavior = 0x7f0f00d7;
    public static final int fab_transformation_sheet_behavior = 0x7f0f00d8;
    public static final int facebook_app_id = 0x7f0f00d9;
    public static final int fb_app_id = 0x7f0f00da;
    public static final int fb_native_gallery = 0x7f0f00db;
    public static final int fb_native_result = 0x7f0f00dc;
    public static final int fb_page_id = 0x7f0f00dd;
    public static final int feedback_email = 0x7f0f00de;
    /**
     * feedback_email is 0x7f0f00de and folder_all is 0x7f0f00e0, so 0x7f0f00df is skipped.
     */
    public static final int folder_all = 0x7f0f00e0;
    public static final int from_camera = 0x7f0f00e1;
    public static final int from_gallery = 0x7f0f00e2;
    /**
     * from_gallery ends at 0x7f0f00e2 and gp_app_id starts at 0x7f0f00e8. The five values
     * 0x7f0f00e3 to 0x7f0f00e7 belong to no field here, which is the largest jump in the table.
     */
    public static final int gp_app_id = 0x7f0f00e8;
    public static final int gp_page_id = 0x7f0f00e9;
    public static final int hide_bottom_view_on_scroll_behavior = 0x7f0f00ea;
    public static final int home_follow_us = 0x7f0f00eb;
    public static final int icon_desc = 0x7f0f00ec;
    public static final int image_desc = 0x7f0f00ed;
    public static final int in_admob_id = 0x7f0f00ee;
    public static final int in_app_id = 0x7f0f00ef;
    public static final int in_page_id = 0x7f0f00f0;
    /**
     * initializing and instagram_tag are blank finals. The static block gives them 0x7f0f00f1 and
     * 0x7f0f00f2, between in_page_id (0xf0) and interval_time (0xf3).
     */
    public static final int initializing;
    public static final int instagram_tag;
    public static final int interval_time = 0x7f0f00f3;
    public static final int label_beard = 0x7f0f00f4;
    public static final int label_curve = 0x7f0f00f5;
    public static final int label_eyes = 0x7f0f00f6;
    public static final int label_free = 0x7f0f00f7;
    public static final int label_grid = 0x7f0f00f8;
    public static final int label_hat = 0x7f0f00f9;
    public static final int layout_bg = 0x7f0f00fa;
    public static final int layout_bg_blur = 0x7f0f00fb;
    public static final int layout_border = 0x7f0f00fc;
    public static final int layout_grid = 0x7f0f00fd;
    public static final int layout_linear = 0x7f0f00fe;
    public static final int loading = 0x7f0f00ff;
    public static final int log_default_camera = 0x7f0f0100;
    public static final int log_default_editor = 0x7f0f0101;
    /**
     * The menu_ names run from 0x7f0f0102 to 0x7f0f0122. Two of them are set in the static block,
     * and they still fall in numeric order with their neighbours.
     */
    public static final int menu_about = 0x7f0f0102;
    public static final int menu_blender_camera = 0x7f0f0103;
    public static final int menu_blender_editor = 0x7f0f0104;
    public static final int menu_camera = 0x7f0f0105;
    public static final int menu_capture = 0x7f0f0106;
    public static final int menu_clips = 0x7f0f0107;
    public static final int menu_collage_camera = 0x7f0f0108;
    public static final int menu_collage_editor = 0x7f0f0109;
    public static final int menu_compress = 0x7f0f010a;
    public static final int menu_continue = 0x7f0f010b;
    public static final int menu_crop = 0x7f0f010c;
    public static final int menu_edit = 0x7f0f010d;
    public static final int menu_editor = 0x7f0f010e;
    public static final int menu_free_collage = 0x7f0f010f;
    public static final int menu_gallery = 0x7f0f0110;
    public static final int menu_gallery_camera = 0x7f0f0111;
    public static final int menu_instagram = 0x7f0f0112;
    public static final int menu_local_gallery = 0x7f0f0113;
    public static final int menu_mixer = 0x7f0f0114;
    public static final int menu_ok = 0x7f0f0115;
    public static final int menu_pip = 0x7f0f0116;
    /**
     * menu_remove and menu_rename are blank finals. They receive 0x7f0f0117 and 0x7f0f0118, which
     * continue the count after menu_pip (0x116).
     */
    public static final int menu_remove;
    public static final int menu_rename;
    public static final int menu_reverse = 0x7f0f0119;
    public static final int menu_shape_camera = 0x7f0f011a;
    public static final int menu_shape_editor = 0x7f0f011b;
    public static final int menu_share = 0x7f0f011c;
    public static final int menu_slideshow = 0x7f0f011d;
    public static final int menu_speed = 0x7f0f011e;
    public static final int menu_square = 0x7f0f011f;
    public static final int menu_square_editor = 0x7f0f0120;
    public static final int menu_square_video = 0x7f0f0121;
    public static final int menu_template = 0x7f0f0122;
    public static final int messenger_send_button_text = 0x7f0f0123;
    public static final int mtrl_chip_close_icon_content_description = 0x7f0f0124;
    public static final int multi_choose_photo = 0x7f0f0125;
    public static final int music = 0x7f0f0126;
    public static final int music_add = 0x7f0f0127;
    public static final int music_change = 0x7f0f0128;
    public static final int music_edit = 0x7f0f0129;
    /**
     * music_featured and music_my are assigned 0x7f0f012a and 0x7f0f012b in the static block.
     * Those are the two values between music_edit and music_play.
     */
    public static final int music_featured;
    public static final int music_my;
    public static final int music_play = 0x7f0f012c;
    public static final int music_remove = 0x7f0f012d;
    public static final int music_select = 0x7f0f012e;
    public static final int music_stop = 0x7f0f012f;
    public static final int music_use = 0x7f0f0130;
    public static final int native_admob_id = 0x7f0f0131;
    public static final int none = 0x7f0f0132;
    public static final int op_name_background = 0x7f0f0133;
    public static final int op_name_blender = 0x7f0f0134;
    public static final int op_name_effect = 0x7f0f0135;
    public static final int op_name_frame = 0x7f0f0136;
    public static final int op_name_layout = 0x7f0f0137;
    public static final int op_name_mirror = 0x7f0f0138;
    public static final int op_name_pip = 0x7f0f0139;
    public static final int op_name_shape = 0x7f0f013a;
    public static final int option_full_screen = 0x7f0f013b;
    public static final int option_off = 0x7f0f013c;
    public static final int part_photo = 0x7f0f013d;
    public static final int part_record = 0x7f0f013e;
    public static final int part_video = 0x7f0f013f;
    public static final int password_toggle_content_description = 0x7f0f0140;
    public static final int path_password_eye = 0x7f0f0141;
    public static final int path_password_eye_mask_strike_through = 0x7f0f0142;
    public static final int path_password_eye_mask_visible = 0x7f0f0143;
    public static final int path_password_strike_through = 0x7f0f0144;
    /**
     * Blank and initialized fields alternate in this group. permission_audio_request gets
     * 0x7f0f0145 and permission_request_audio gets 0x7f0f0147 from the static block.
     * permission_camera_request (0x146) and permission_request_camera (0x148) are set inline.
     * Whether a field is initialized inline or in the block does not affect its position in the
     * numeric sequence.
     */
    public static final int permission_audio_request;
    public static final int permission_camera_request = 0x7f0f0146;
    public static final int permission_request_audio;
    public static final int permission_request_camera = 0x7f0f0148;
    public static final int permission_request_write_external_storage = 0x7f0f0149;
    public static final int permission_write_request = 0x7f0f014a;
    public static final int photo_info = 0x7f0f014b;
    public static final int play = 0x7f0f014c;
    public static final int popup_menu_blendercamera = 0x7f0f014d;
    public static final int popup_menu_feedback = 0x7f0f014e;
    public static final int popup_menu_home = 0x7f0f014f;
    public static final int popup_menu_info = 0x7f0f0150;
    public static final int popup_menu_instagram = 0x7f0f0151;
    public static final int popup_menu_mirrorphoto = 0x7f0f0152;
    public static final int popup_menu_more_apps = 0x7f0f0153;
    public static final int popup_menu_pip = 0x7f0f0154;
    public static final int popup_menu_rate = 0x7f0f0155;
    public static final int popup_menu_reversevideo = 0x7f0f0156;
    public static final int popup_menu_share = 0x7f0f0157;
    public static final int popup_menu_slideshow = 0x7f0f0158;
    public static final int popup_menu_squarephoto = 0x7f0f0159;
    public static final int popup_menu_squarevideo = 0x7f0f015a;
    public static final int popup_menu_videocollage = 0x7f0f015b;
    public static final int popup_menu_videocompress = 0x7f0f015c;
    /**
     * The six pref_ pairs follow one pattern: each _summary field is exactly one above the field
     * it is named after. For example, pref_capture_n is 0x7f0f015d and pref_capture_n_summary is
     * 0x7f0f015e.
     */
    public static final int pref_capture_n = 0x7f0f015d;
    public static final int pref_capture_n_summary = 0x7f0f015e;
    public static final int pref_large_output = 0x7f0f015f;
    public static final int pref_large_output_summary = 0x7f0f0160;
    public static final int pref_random_effect = 0x7f0f0161;
    public static final int pref_random_effect_summary = 0x7f0f0162;
    public static final int pref_random_operations = 0x7f0f0163;
    public static final int pref_random_operations_summary = 0x7f0f0164;
    public static final int pref_shake_random = 0x7f0f0165;
    public static final int pref_shake_random_summary = 0x7f0f0166;
    public static final int pref_show_after_capture = 0x7f0f0167;
    public static final int pref_show_after_capture_summary = 0x7f0f0168;
    public static final int processing = 0x7f0f0169;
    /**
     * processing is 0x7f0f0169 and publisher_id is 0x7f0f016b, so 0x7f0f016a is the last skipped
     * value in the table.
     */
    public static final int publisher_id = 0x7f0f016b;
    public static final int rate_action_no = 0x7f0f016c;
    public static final int rate_content = 0x7f0f016d;
    public static final int rate_now = 0x7f0f016e;
    public static final int rate_remind_later = 0x7f0f016f;
    public static final int rate_title = 0x7f0f0170;
    public static final int reorder_photo = 0x7f0f0171;
    public static final int reward_ad = 0x7f0f0172;
    public static final int reward_ad_id = 0x7f0f0173;
    public static final int reward_ad_msg = 0x7f0f0174;
    public static final int root_folder = 0x7f0f0175;
    public static final int run_in_bg = 0x7f0f0176;
    /**
     * The seven fields s1 through s7 hold consecutive values 0x7f0f0177 to 0x7f0f017d in numeric
     * order.
     */
    public static final int s1 = 0x7f0f0177;
    public static final int s2 = 0x7f0f0178;
    public static final int s3 = 0x7f0f0179;
    public static final int s4 = 0x7f0f017a;
    public static final int s5 = 0x7f0f017b;
    public static final int s6 = 0x7f0f017c;
    public static final int s7 = 0x7f0f017d;
    public static final int search_menu_title = 0x7f0f017e;
    public static final int share_with = 0x7f0f017f;
    public static final int showing_ad = 0x7f0f0180;
    public static final int status_bar_notification_info_overflow = 0x7f0f0181;
    public static final int str_about_developer = 0x7f0f0182;
    public static final int str_all_grids_filled = 0x7f0f0183;
    public static final int str_all_parts_filled = 0x7f0f0184;
    public static final int str_all_parts_not_filled = 0x7f0f0185;
    public static final int str_at_least_one_video = 0x7f0f0186;
    /**
     * Several str_ names here are blank finals: str_confirm_to_remove, str_error_process,
     * str_max_sticker, str_quit_without_saving, str_remove_audio_restart and str_saved_to. They
     * are mixed with initialized ones, and the static block fills each one with the value its
     * position calls for.
     */
    public static final int str_confirm_to_remove;
    public static final int str_do_you_like_app = 0x7f0f0188;
    public static final int str_download_slideshow = 0x7f0f0189;
    public static final int str_error_process;
    public static final int str_exceed_max_selected_photos = 0x7f0f018b;
    public static final int str_file_not_exists = 0x7f0f018c;
    public static final int str_max_sticker;
    public static final int str_message_delete = 0x7f0f018e;
    public static final int str_message_video_saved = 0x7f0f018f;
    public static final int str_min_selected_photos = 0x7f0f0190;
    public static final int str_quit_without_saving;
    public static final int str_remove_audio_restart;
    public static final int str_saved_to;
    public static final int str_select_to_swap = 0x7f0f0194;
    public static final int str_select_two_photos = 0x7f0f0195;
    public static final int str_twice_to_exit = 0x7f0f0196;
    public static final int str_video_process_long_time = 0x7f0f0197;
    public static final int str_video_saved = 0x7f0f0198;
    public static final int text_add = 0x7f0f0199;
    public static final int text_remove = 0x7f0f019a;
    public static final int title_change_cover = 0x7f0f019b;
    public static final int title_flash_mode = 0x7f0f019c;
    public static final int title_get_more_likes = 0x7f0f019d;
    public static final int title_menu = 0x7f0f019e;
    public static final int title_photo2video = 0x7f0f019f;
    public static final int title_photo_saved = 0x7f0f01a0;
    public static final int title_resolution = 0x7f0f01a1;
    public static final int title_self_timer = 0x7f0f01a2;
    public static final int title_suggestion = 0x7f0f01a3;
    /**
     * title_warning and total_time receive 0x7f0f01a4 and 0x7f0f01a5 in the static block. Those
     * are the values right after title_suggestion (0x1a3).
     */
    public static final int title_warning;
    public static final int total_time;
    public static final int track_details_btn = 0x7f0f01a6;
    public static final int track_use_btn = 0x7f0f01a7;
    public static final int tw_app_id = 0x7f0f01a8;
    public static final int tw_page_id = 0x7f0f01a9;
    public static final int video = 0x7f0f01aa;
    /**
     * video_info is a blank final set to 0x7f0f01ab. That is the value between video (0x1aa) and
     * video_play_parallel (0x1ac).
     */
    public static final int video_info;
    public static final int video_play_parallel = 0x7f0f01ac;
    public static final int video_play_sequence = 0x7f0f01ad;
    public static final int video_record_mode = 0x7f0f01ae;
    /**
     * This is the highest value in the table, 0x7f0f01af. Counting from 0x7f0f0000 there are 432
     * possible values, and the skipped ones noted above account for the difference from the number
     * of fields.
     */
    public static final int video_speed = 0x7f0f01af;

    // Assigned at class initialization, so these are not compile-time constants
    static {
        // Every blank final declared above must be assigned exactly once on every path through
        // this block. Leaving one out, or assigning one twice, is a compile error. The statements
        // store only literals, so their order changes no result.
        app_name = 0x7f0f0036;
        error_filename_empty = 0x7f0f00d4;
        error_filename_exists = 0x7f0f00d5;
        initializing = 0x7f0f00f1;
        instagram_tag = 0x7f0f00f2;
        // menu_remove and menu_rename are set back to back. This matches their adjacent
        // declarations and consecutive values.
        menu_remove = 0x7f0f0117;
        menu_rename = 0x7f0f0118;
        music_featured = 0x7f0f012a;
        music_my = 0x7f0f012b;
        // The two permission assignments skip 0x7f0f0146. That value belongs to
        // permission_camera_request, which is initialized inline.
        permission_audio_request = 0x7f0f0145;
        permission_request_audio = 0x7f0f0147;
        // str_confirm_to_remove, str_error_process and str_max_sticker get 0x187, 0x18a and 0x18d.
        // The values between them belong to initialized str_ fields.
        str_confirm_to_remove = 0x7f0f0187;
        str_error_process = 0x7f0f018a;
        str_max_sticker = 0x7f0f018d;
        // These three consecutive values, 0x7f0f0191 to 0x7f0f0193, go to three adjacent blank
        // finals declared between str_min_selected_photos and str_select_to_swap.
        str_quit_without_saving = 0x7f0f0191;
        str_remove_audio_restart = 0x7f0f0192;
        str_saved_to = 0x7f0f0193;
        title_warning = 0x7f0f01a4;
        total_time = 0x7f0f01a5;
        // This is the last assignment and the highest value the block sets, 0x7f0f01ab. After it,
        // every field in the class holds its final value.
        video_info = 0x7f0f01ab;
    }
}

/*
 * Gathers drawable resource ids as int constants in one final class, so other code can name a
 * drawable by a plain field. The upper block holds literal values, each beginning with 0x7f08,
 * which are the package and type bytes of an Android resource id. The final block copies its
 * values from the generated R class instead of fixing them here. Nothing is computed or mutable;
 * callers only read these fields.
 */
package app.image;

/**
 * drawable资源的id
 */
public final class DrawableIds
{
    /**
     * Literal ids are compile-time constants, so javac inlines them into every class that reads
     * them. After a value here is edited, those readers must be recompiled. The value must also
     * agree with the resource table of the built app, or a lookup lands on a different drawable or
     * on none.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080007;

    public static final int abc_action_bar_item_background_material = 0x7f080008;

    public static final int abc_btn_borderless_material = 0x7f080009;

    public static final int abc_btn_check_material = 0x7f08000a;

    /**
     * Entries are in ascending numeric order but are not contiguous: 0x7f08000a is followed by
     * 0x7f08000c. No id can be derived by adding an offset to a neighbour; each must be copied
     * exactly as listed.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000c;

    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000d;

    public static final int abc_btn_colored_material = 0x7f08000e;

    public static final int abc_btn_default_mtrl_shape = 0x7f08000f;

    public static final int abc_btn_radio_material = 0x7f080010;

    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080012;

    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080013;

    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080014;

    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080015;

    public static final int abc_cab_background_internal_bg = 0x7f080016;

    public static final int abc_cab_background_top_material = 0x7f080017;

    public static final int abc_cab_background_top_mtrl_alpha = 0x7f080018;

    public static final int abc_control_background_material = 0x7f080019;

    public static final int abc_dialog_material_background = 0x7f08001a;

    public static final int abc_edit_text_material = 0x7f08001b;

    public static final int abc_ic_ab_back_material = 0x7f08001c;

    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001d;

    public static final int abc_ic_clear_material = 0x7f08001e;

    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001f;

    public static final int abc_ic_go_search_api_material = 0x7f080020;

    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080021;

    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080022;

    public static final int abc_ic_menu_overflow_material = 0x7f080023;

    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080024;

    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080025;

    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080026;

    public static final int abc_ic_search_api_material = 0x7f080027;

    public static final int abc_ic_voice_search_api_material = 0x7f080028;

    public static final int abc_item_background_holo_dark = 0x7f080029;

    public static final int abc_item_background_holo_light = 0x7f08002a;

    public static final int abc_list_divider_material = 0x7f08002b;

    public static final int abc_list_divider_mtrl_alpha = 0x7f08002c;

    public static final int abc_list_focused_holo = 0x7f08002d;

    public static final int abc_list_longpressed_holo = 0x7f08002e;

    public static final int abc_list_pressed_holo_dark = 0x7f08002f;

    public static final int abc_list_pressed_holo_light = 0x7f080030;

    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080031;

    public static final int abc_list_selector_background_transition_holo_light = 0x7f080032;

    public static final int abc_list_selector_disabled_holo_dark = 0x7f080033;

    public static final int abc_list_selector_disabled_holo_light = 0x7f080034;

    public static final int abc_list_selector_holo_dark = 0x7f080035;

    public static final int abc_list_selector_holo_light = 0x7f080036;

    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080037;

    public static final int abc_popup_background_mtrl_mult = 0x7f080038;

    public static final int abc_ratingbar_indicator_material = 0x7f080039;

    public static final int abc_ratingbar_material = 0x7f08003a;

    public static final int abc_ratingbar_small_material = 0x7f08003b;

    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08003c;

    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08003d;

    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f08003e;

    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f08003f;

    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080040;

    public static final int abc_seekbar_thumb_material = 0x7f080041;

    public static final int abc_seekbar_tick_mark_material = 0x7f080042;

    public static final int abc_seekbar_track_material = 0x7f080043;

    public static final int abc_spinner_mtrl_am_alpha = 0x7f080044;

    public static final int abc_spinner_textfield_background_material = 0x7f080045;

    /**
     * The ids jump from 0x7f080045 to 0x7f080048, leaving two entry slots unlisted. A drawable
     * added between them takes its id from the resource table, not from the gap.
     */
    public static final int abc_switch_thumb_material = 0x7f080048;

    public static final int abc_switch_track_mtrl_alpha = 0x7f080049;

    public static final int abc_tab_indicator_material = 0x7f08004a;

    public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004b;

    public static final int abc_text_cursor_material = 0x7f08004c;

    /**
     * Same pattern: 0x7f08004c is followed by 0x7f080050, leaving three slots unlisted.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080050;

    public static final int abc_textfield_default_mtrl_alpha = 0x7f080051;

    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080052;

    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080053;

    public static final int abc_textfield_search_material = 0x7f080054;

    public static final int abc_vector_test = 0x7f080055;

    /**
     * App-specific drawables start at 0x7f080063. The jump from 0x7f080055 leaves 0x56 through
     * 0x62 unlisted in this class.
     */
    public static final int app_common_round_bg_gray_border = 0x7f080063;

    public static final int app_common_round_bg_white = 0x7f080064;

    /**
     * The low 16 bits of an id are its entry index within the type, so 0x7f0801a3 is entry 0x01a3
     * (419). Order here follows that index, not the name.
     */
    public static final int ic_launcher_background = 0x7f0801a3;

    public static final int ic_launcher_foreground = 0x7f0801a4;

    public static final int notification_action_background = 0x7f08020f;

    public static final int notification_bg = 0x7f080210;

    public static final int notification_bg_low = 0x7f080211;

    public static final int notification_bg_low_normal = 0x7f080212;

    public static final int notification_bg_low_pressed = 0x7f080213;

    public static final int notification_bg_normal = 0x7f080214;

    public static final int notification_bg_normal_pressed = 0x7f080215;

    public static final int notification_icon_background = 0x7f080216;

    public static final int notification_template_icon_bg = 0x7f080217;

    public static final int notification_template_icon_low_bg = 0x7f080218;

    public static final int notification_tile_bg = 0x7f080219;

    public static final int notify_panel_notification_icon_bg = 0x7f08021a;

    public static final int tooltip_frame_dark = 0x7f080244;

    public static final int tooltip_frame_light = 0x7f080245;

    /**
     * This is the largest literal in the class, 0x7f08024b. Every literal here stays below
     * 0x7f090000, the prefix used by every ViewIds constant, so the type byte alone tells drawable
     * ids from view ids.
     */
    public static final int utils_toast_bg = 0x7f08024b;

    // Drawables that have no fixed id here: aliases of the generated R.
    public static final int abc_ic_star_black_16dp = com.tencent.mirora.R.drawable.abc_ic_star_black_16dp;
    /**
     * Unlike the literals above, these take whatever value R holds, so they follow any renumbering
     * made by the resource build. Each field name matches the R field it reads, and this class
     * stops compiling if that R entry is removed.
     */
    public static final int abc_ic_star_black_36dp = com.tencent.mirora.R.drawable.abc_ic_star_black_36dp;
    public static final int abc_ic_star_black_48dp = com.tencent.mirora.R.drawable.abc_ic_star_black_48dp;
    public static final int abc_ic_star_half_black_16dp = com.tencent.mirora.R.drawable.abc_ic_star_half_black_16dp;
    public static final int abc_ic_star_half_black_36dp = com.tencent.mirora.R.drawable.abc_ic_star_half_black_36dp;
    public static final int abc_ic_star_half_black_48dp = com.tencent.mirora.R.drawable.abc_ic_star_half_black_48dp;
    /**
     * The six selection-handle drawables come as left, middle and right, each in dark and light
     * variants, all read from R the same way.
     */
    public static final int abc_text_select_handle_left_mtrl_dark = com.tencent.mirora.R.drawable.abc_text_select_handle_left_mtrl_dark;
    public static final int abc_text_select_handle_left_mtrl_light = com.tencent.mirora.R.drawable.abc_text_select_handle_left_mtrl_light;
    public static final int abc_text_select_handle_middle_mtrl_dark = com.tencent.mirora.R.drawable.abc_text_select_handle_middle_mtrl_dark;
    public static final int abc_text_select_handle_middle_mtrl_light = com.tencent.mirora.R.drawable.abc_text_select_handle_middle_mtrl_light;
    public static final int abc_text_select_handle_right_mtrl_dark = com.tencent.mirora.R.drawable.abc_text_select_handle_right_mtrl_dark;
    public static final int abc_text_select_handle_right_mtrl_light = com.tencent.mirora.R.drawable.abc_text_select_handle_right_mtrl_light;
}

/*
 * Declares int constants for drawable resources, one per field, with no methods and no state, so
 * nothing has to be called or set up before use. Fields are in name order, and their values rise
 * strictly in that same order, from 2131230727 to 2131231301. The values come in contiguous runs
 * separated by gaps. Adding to or subtracting from one value therefore does not reliably land on
 * another field here, and a loop over the whole numeric range would meet many numbers that have no
 * field.
 */
package app.resources;

public final class DrawableIds {

    /**
     * This field starts a run of 79 constants, each exactly one above the field before it, ending
     * at abc_vector_test with 2131230805: 2131230727 plus 78 gives that last value.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230727;

    public static final int abc_action_bar_item_background_material = 2131230728;

    public static final int abc_btn_borderless_material = 2131230729;

    public static final int abc_btn_check_material = 2131230730;

    public static final int abc_btn_check_material_anim = 2131230731;

    /**
     * The numeric endings in these names are part of the name only: _000 and _015 sit on
     * neighbouring values, 2131230732 and 2131230733.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230732;

    public static final int abc_btn_check_to_on_mtrl_015 = 2131230733;

    public static final int abc_btn_colored_material = 2131230734;

    public static final int abc_btn_default_mtrl_shape = 2131230735;

    public static final int abc_btn_radio_material = 2131230736;

    public static final int abc_btn_radio_material_anim = 2131230737;

    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230738;

    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230739;

    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230740;

    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230741;

    public static final int abc_cab_background_internal_bg = 2131230742;

    public static final int abc_cab_background_top_material = 2131230743;

    public static final int abc_cab_background_top_mtrl_alpha = 2131230744;

    public static final int abc_control_background_material = 2131230745;

    public static final int abc_dialog_material_background = 2131230746;

    public static final int abc_edit_text_material = 2131230747;

    public static final int abc_ic_ab_back_material = 2131230748;

    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230749;

    public static final int abc_ic_clear_material = 2131230750;

    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230751;

    public static final int abc_ic_go_search_api_material = 2131230752;

    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230753;

    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230754;

    public static final int abc_ic_menu_overflow_material = 2131230755;

    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230756;

    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230757;

    public static final int abc_ic_menu_share_mtrl_alpha = 2131230758;

    public static final int abc_ic_search_api_material = 2131230759;

    public static final int abc_ic_voice_search_api_material = 2131230760;

    public static final int abc_item_background_holo_dark = 2131230761;

    public static final int abc_item_background_holo_light = 2131230762;

    public static final int abc_list_divider_material = 2131230763;

    public static final int abc_list_divider_mtrl_alpha = 2131230764;

    public static final int abc_list_focused_holo = 2131230765;

    public static final int abc_list_longpressed_holo = 2131230766;

    public static final int abc_list_pressed_holo_dark = 2131230767;

    public static final int abc_list_pressed_holo_light = 2131230768;

    public static final int abc_list_selector_background_transition_holo_dark = 2131230769;

    public static final int abc_list_selector_background_transition_holo_light = 2131230770;

    public static final int abc_list_selector_disabled_holo_dark = 2131230771;

    public static final int abc_list_selector_disabled_holo_light = 2131230772;

    public static final int abc_list_selector_holo_dark = 2131230773;

    public static final int abc_list_selector_holo_light = 2131230774;

    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230775;

    public static final int abc_popup_background_mtrl_mult = 2131230776;

    public static final int abc_ratingbar_indicator_material = 2131230777;

    public static final int abc_ratingbar_material = 2131230778;

    public static final int abc_ratingbar_small_material = 2131230779;

    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230780;

    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230781;

    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230782;

    public static final int abc_scrubber_primary_mtrl_alpha = 2131230783;

    public static final int abc_scrubber_track_mtrl_alpha = 2131230784;

    public static final int abc_seekbar_thumb_material = 2131230785;

    public static final int abc_seekbar_tick_mark_material = 2131230786;

    public static final int abc_seekbar_track_material = 2131230787;

    public static final int abc_spinner_mtrl_am_alpha = 2131230788;

    public static final int abc_spinner_textfield_background_material = 2131230789;

    public static final int abc_star_black_48dp = 2131230790;

    public static final int abc_star_half_black_48dp = 2131230791;

    public static final int abc_switch_thumb_material = 2131230792;

    public static final int abc_switch_track_mtrl_alpha = 2131230793;

    public static final int abc_tab_indicator_material = 2131230794;

    public static final int abc_tab_indicator_mtrl_alpha = 2131230795;

    public static final int abc_text_cursor_material = 2131230796;

    public static final int abc_text_select_handle_left_mtrl = 2131230797;

    public static final int abc_text_select_handle_middle_mtrl = 2131230798;

    public static final int abc_text_select_handle_right_mtrl = 2131230799;

    public static final int abc_textfield_activated_mtrl_alpha = 2131230800;

    public static final int abc_textfield_default_mtrl_alpha = 2131230801;

    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230802;

    public static final int abc_textfield_search_default_mtrl_alpha = 2131230803;

    public static final int abc_textfield_search_material = 2131230804;

    public static final int abc_vector_test = 2131230805;

    /**
     * The run breaks here. 2131230805 jumps to 2131230916, so the 110 numbers from 2131230806 to
     * 2131230915 have no field in this class.
     */
    public static final int avd_hide_password = 2131230916;

    public static final int avd_show_password = 2131230917;

    /**
     * Another break skips 157 numbers, from 2131230918 to 2131231074. The eight btn_ constants
     * that follow are contiguous, running from 2131231075 to 2131231082.
     */
    public static final int btn_checkbox_checked_mtrl = 2131231075;

    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231076;

    public static final int btn_checkbox_unchecked_mtrl = 2131231077;

    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231078;

    public static final int btn_radio_off_mtrl = 2131231079;

    public static final int btn_radio_off_to_on_mtrl_animation = 2131231080;

    public static final int btn_radio_on_mtrl = 2131231081;

    public static final int btn_radio_on_to_off_mtrl_animation = 2131231082;

    /**
     * Eight numbers, 2131231083 to 2131231090, are skipped before the five design_ constants,
     * which run from 2131231091 to 2131231095.
     */
    public static final int design_fab_background = 2131231091;

    public static final int design_ic_visibility = 2131231092;

    public static final int design_ic_visibility_off = 2131231093;

    public static final int design_password_eye = 2131231094;

    public static final int design_snackbar_background = 2131231095;

    /**
     * After 41 skipped numbers, this pair takes 2131231137 and 2131231138. The next field jumps
     * two further, to 2131231141.
     */
    public static final int ic_clock_black_24dp = 2131231137;

    public static final int ic_keyboard_black_24dp = 2131231138;

    public static final int ic_mtrl_checked_circle = 2131231141;

    public static final int ic_mtrl_chip_checked_black = 2131231142;

    public static final int ic_mtrl_chip_checked_circle = 2131231143;

    public static final int ic_mtrl_chip_close_circle = 2131231144;

    /**
     * Eighty numbers are skipped before this field. From here, 21 fields run without a break up to
     * navigation_empty_icon at 2131231245.
     */
    public static final int material_cursor_drawable = 2131231225;

    public static final int material_ic_calendar_black_24dp = 2131231226;

    public static final int material_ic_clear_black_24dp = 2131231227;

    public static final int material_ic_edit_black_24dp = 2131231228;

    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231229;

    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231230;

    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231231;

    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231232;

    public static final int material_ic_menu_arrow_down_black_24dp = 2131231233;

    public static final int material_ic_menu_arrow_up_black_24dp = 2131231234;

    public static final int mtrl_dialog_background = 2131231235;

    public static final int mtrl_dropdown_arrow = 2131231236;

    public static final int mtrl_ic_arrow_drop_down = 2131231237;

    public static final int mtrl_ic_arrow_drop_up = 2131231238;

    public static final int mtrl_ic_cancel = 2131231239;

    public static final int mtrl_ic_error = 2131231240;

    public static final int mtrl_navigation_bar_item_background = 2131231241;

    public static final int mtrl_popupmenu_background = 2131231242;

    public static final int mtrl_popupmenu_background_dark = 2131231243;

    public static final int mtrl_tabs_default_indicator = 2131231244;

    public static final int navigation_empty_icon = 2131231245;

    /**
     * One number, 2131231246, has no field. The twelve notification constants then run from
     * 2131231247 to 2131231258.
     */
    public static final int notification_action_background = 2131231247;

    public static final int notification_bg = 2131231248;

    public static final int notification_bg_low = 2131231249;

    public static final int notification_bg_low_normal = 2131231250;

    public static final int notification_bg_low_pressed = 2131231251;

    public static final int notification_bg_normal = 2131231252;

    public static final int notification_bg_normal_pressed = 2131231253;

    public static final int notification_icon_background = 2131231254;

    public static final int notification_template_icon_bg = 2131231255;

    public static final int notification_template_icon_low_bg = 2131231256;

    public static final int notification_tile_bg = 2131231257;

    public static final int notify_panel_notification_icon_bg = 2131231258;

    /**
     * Twelve numbers are skipped, then 26 standard_button constants run contiguously to
     * 2131231296. They are ordered as text, not by their numeric ending, so bg_10 directly follows
     * bg_1 and a value cannot be computed from the ending. Several endings, such as 9, 11 and 19,
     * have no field here; a constant named standard_button_bg_19 exists in StandardIconIds and is
     * read from the mipmap table instead.
     */
    public static final int standard_button_bg_1 = 2131231271;

    public static final int standard_button_bg_10 = 2131231272;

    public static final int standard_button_bg_12 = 2131231273;

    public static final int standard_button_bg_13 = 2131231274;

    public static final int standard_button_bg_14 = 2131231275;

    public static final int standard_button_bg_15 = 2131231276;

    public static final int standard_button_bg_16 = 2131231277;

    public static final int standard_button_bg_17 = 2131231278;

    public static final int standard_button_bg_18 = 2131231279;

    /**
     * bg_2 is 2131231280, nine above bg_1, because the eight names bg_10 to bg_18 that exist sort
     * between them: 2131231271 plus 1 plus 8.
     */
    public static final int standard_button_bg_2 = 2131231280;

    public static final int standard_button_bg_20 = 2131231281;

    public static final int standard_button_bg_22 = 2131231282;

    public static final int standard_button_bg_24 = 2131231283;

    public static final int standard_button_bg_26 = 2131231284;

    public static final int standard_button_bg_27 = 2131231285;

    public static final int standard_button_bg_28 = 2131231286;

    public static final int standard_button_bg_29 = 2131231287;

    public static final int standard_button_bg_3 = 2131231288;

    public static final int standard_button_bg_31 = 2131231289;

    public static final int standard_button_bg_32 = 2131231290;

    public static final int standard_button_bg_4 = 2131231291;

    public static final int standard_button_bg_5 = 2131231292;

    public static final int standard_button_bg_6 = 2131231293;

    public static final int standard_button_bg_7 = 2131231294;

    public static final int standard_button_bg_8 = 2131231295;

    /**
     * This name sorts after every bg_ name, so it takes 2131231296 right after bg_8 and is not
     * next to bg_4.
     */
    public static final int standard_button_nbg_4 = 2131231296;

    /**
     * This field directly follows at 2131231297, and the next two numbers are then skipped.
     */
    public static final int test_custom_background = 2131231297;

    public static final int tooltip_frame_dark = 2131231300;

    /**
     * This is the highest value in the class, 2131231301.
     */
    public static final int tooltip_frame_light = 2131231301;
}

/*
 * Names layout resource ids as int constants for code that refers to these layouts by id. Every
 * value is a literal beginning with 0x7f0c, the layout type's prefix, and the list runs in
 * ascending order. As compile-time constants they are inlined into readers, so a change here takes
 * effect only after those readers are recompiled.
 */
package app.image;

/**
 * 布局资源的Id。
 */
public final class LayoutIds
{
    /**
     * The abc_ entries fill consecutive slots 0x7f0c0000 through 0x7f0c001b, twenty-eight ids with
     * no gaps, unlike the entries further down.
     */
    public static final int abc_action_bar_title_item = 0x7f0c0000;

    public static final int abc_action_bar_up_container = 0x7f0c0001;

    public static final int abc_action_menu_item_layout = 0x7f0c0002;

    public static final int abc_action_menu_layout = 0x7f0c0003;

    public static final int abc_action_mode_bar = 0x7f0c0004;

    public static final int abc_action_mode_close_item_material = 0x7f0c0005;

    public static final int abc_activity_chooser_view = 0x7f0c0006;

    public static final int abc_activity_chooser_view_list_item = 0x7f0c0007;

    public static final int abc_alert_dialog_button_bar_material = 0x7f0c0008;

    public static final int abc_alert_dialog_material = 0x7f0c0009;

    public static final int abc_alert_dialog_title_material = 0x7f0c000a;

    public static final int abc_cascading_menu_item_layout = 0x7f0c000b;

    public static final int abc_dialog_title_material = 0x7f0c000c;

    public static final int abc_expanded_menu_layout = 0x7f0c000d;

    public static final int abc_list_menu_item_checkbox = 0x7f0c000e;

    public static final int abc_list_menu_item_icon = 0x7f0c000f;

    public static final int abc_list_menu_item_layout = 0x7f0c0010;

    public static final int abc_list_menu_item_radio = 0x7f0c0011;

    public static final int abc_popup_menu_header_item_layout = 0x7f0c0012;

    public static final int abc_popup_menu_item_layout = 0x7f0c0013;

    public static final int abc_screen_content_include = 0x7f0c0014;

    public static final int abc_screen_simple = 0x7f0c0015;

    public static final int abc_screen_simple_overlay_action_mode = 0x7f0c0016;

    public static final int abc_screen_toolbar = 0x7f0c0017;

    public static final int abc_search_dropdown_item_icons_2line = 0x7f0c0018;

    public static final int abc_search_view = 0x7f0c0019;

    public static final int abc_select_dialog_material = 0x7f0c001a;

    public static final int abc_tooltip = 0x7f0c001b;

    /**
     * From here the ids jump to 0x7f0c02b3 and skip slots between entries, such as 0x02b4 to
     * 0x02bb and 0x02c1 to 0x02cd. Neighbouring values cannot be inferred from one another.
     */
    public static final int notification_action = 0x7f0c02b3;

    public static final int notification_action_tombstone = 0x7f0c02b4;

    public static final int notification_template_custom_big = 0x7f0c02bb;

    public static final int notification_template_icon_group = 0x7f0c02bc;

    public static final int notification_template_part_chronometer = 0x7f0c02c0;

    public static final int notification_template_part_time = 0x7f0c02c1;

    public static final int select_dialog_item_material = 0x7f0c02cd;

    public static final int select_dialog_multichoice_material = 0x7f0c02ce;

    public static final int select_dialog_singlechoice_material = 0x7f0c02cf;

    public static final int support_simple_spinner_dropdown_item = 0x7f0c02d2;

    /**
     * top_tips and top_tips_no_title hold adjacent entries 0x02e6 and 0x02e7, both in the layout
     * range, separate from the 0x7f09 view ids.
     */
    public static final int top_tips = 0x7f0c02e6;

    public static final int top_tips_no_title = 0x7f0c02e7;

    /**
     * This is the largest layout id listed, 0x7f0c02f4; it ends the ascending run.
     */
    public static final int utils_toast_view = 0x7f0c02f4;
}

/*
 * Collects view ids as int literals, each in the 0x7f09 range, for code that refers to views by
 * id. Most run in ascending numeric order, but the last five break it. top_tips_root and the four
 * utv icon ids follow wrap_content although their values are lower, so file order carries no
 * meaning. Each is a compile-time constant inlined into its readers.
 */
package app.image;

/**
 * 视图构件的Id。
 */
public final class ViewIds
{
    /**
     * All values in this class are distinct; keep them so, since a lookup by id cannot tell two
     * equal ids apart. When adding one, check the whole class, not just its neighbours. action_bar
     * through activity_chooser_view_content fill 0x52 to 0x64 without a gap.
     */
    public static final int action_bar = 0x7f090052;

    public static final int action_bar_activity_content = 0x7f090053;

    public static final int action_bar_container = 0x7f090054;

    public static final int action_bar_root = 0x7f090055;

    public static final int action_bar_spinner = 0x7f090056;

    public static final int action_bar_subtitle = 0x7f090057;

    public static final int action_bar_title = 0x7f090058;

    public static final int action_container = 0x7f090059;

    public static final int action_context_bar = 0x7f09005a;

    public static final int action_divider = 0x7f09005b;

    public static final int action_image = 0x7f09005c;

    public static final int action_menu_divider = 0x7f09005d;

    public static final int action_menu_presenter = 0x7f09005e;

    public static final int action_mode_bar = 0x7f09005f;

    public static final int action_mode_bar_stub = 0x7f090060;

    public static final int action_mode_close_button = 0x7f090061;

    public static final int action_text = 0x7f090062;

    public static final int actions = 0x7f090063;

    public static final int activity_chooser_view_content = 0x7f090064;

    /**
     * After 0x7f090064 the values become sparse, and add jumps to 0x7f09006d. Gaps are unlisted
     * entries of the id table, not numbers to assign here.
     */
    public static final int add = 0x7f09006d;

    public static final int alertTitle = 0x7f090077;

    public static final int async = 0x7f0900e2;

    public static final int blocking = 0x7f090139;

    public static final int bottom = 0x7f090146;

    public static final int buttonPanel = 0x7f090163;

    public static final int checkbox = 0x7f0901a3;

    public static final int chronometer = 0x7f0901aa;

    public static final int content = 0x7f0901f5;

    public static final int contentPanel = 0x7f0901f6;

    public static final int custom = 0x7f09020a;

    public static final int customPanel = 0x7f09020b;

    public static final int decor_content_parent = 0x7f090250;

    public static final int default_activity_button = 0x7f090252;

    public static final int edit_query = 0x7f0902c2;

    public static final int end = 0x7f0902d9;

    public static final int expand_activities_button = 0x7f0902f0;

    public static final int expanded_menu = 0x7f0902f4;

    public static final int forever = 0x7f090329;

    public static final int glide_custom_view_target_tag = 0x7f0903ba;

    public static final int group_divider = 0x7f0903c4;

    public static final int home = 0x7f0903eb;

    public static final int icon = 0x7f09040a;

    public static final int icon_group = 0x7f090418;

    public static final int image = 0x7f090552;

    public static final int info = 0x7f09057e;

    public static final int italic = 0x7f090592;

    public static final int left = 0x7f0905ce;

    /**
     * line1 and line3 hold adjacent values 0x7f0905dc and 0x7f0905dd, so no slot lies between
     * them; numbering follows the table, not the names.
     */
    public static final int line1 = 0x7f0905dc;

    public static final int line3 = 0x7f0905dd;

    public static final int listMode = 0x7f0905e5;

    public static final int list_item = 0x7f0905ea;

    public static final int message = 0x7f09064a;

    public static final int multiply = 0x7f090697;

    public static final int none = 0x7f0906c7;

    public static final int normal = 0x7f0906c8;

    public static final int notification_background = 0x7f0906ce;

    public static final int notification_main_column = 0x7f0906cf;

    public static final int notification_main_column_container = 0x7f0906d0;

    public static final int parentPanel = 0x7f0906f2;

    public static final int progress_circular = 0x7f090730;

    public static final int progress_horizontal = 0x7f090731;

    public static final int radio = 0x7f090767;

    public static final int right = 0x7f0907b0;

    public static final int right_icon = 0x7f0907b2;

    public static final int right_side = 0x7f0907b4;

    public static final int screen = 0x7f0907d7;

    public static final int scrollIndicatorDown = 0x7f0907da;

    public static final int scrollIndicatorUp = 0x7f0907db;

    public static final int scrollView = 0x7f0907dc;

    public static final int search_badge = 0x7f0907e6;

    public static final int search_bar = 0x7f0907e7;

    public static final int search_button = 0x7f0907e9;

    public static final int search_close_btn = 0x7f0907eb;

    public static final int search_edit_frame = 0x7f0907ed;

    public static final int search_go_btn = 0x7f0907f2;

    public static final int search_mag_icon = 0x7f0907fe;

    public static final int search_plate = 0x7f0907ff;

    public static final int search_src_text = 0x7f090800;

    public static final int search_voice_btn = 0x7f090805;

    public static final int select_dialog_listview = 0x7f090809;

    public static final int shortcut = 0x7f09083f;

    public static final int spacer = 0x7f09085f;

    public static final int split_action_bar = 0x7f09086c;

    /**
     * src_atop, src_in and src_over take consecutive values 0x871 to 0x873, so an id added among
     * them must come from the table.
     */
    public static final int src_atop = 0x7f090871;

    public static final int src_in = 0x7f090872;

    public static final int src_over = 0x7f090873;

    public static final int start = 0x7f09087d;

    public static final int submenuarrow = 0x7f09088f;

    public static final int submit_area = 0x7f090890;

    public static final int tabMode = 0x7f0908a1;

    /**
     * The three tag_ ids are consecutive, 0x7f0908c5 to 0x7f0908c7, and each is an ordinary view
     * id like the others here.
     */
    public static final int tag_transition_group = 0x7f0908c5;

    public static final int tag_unhandled_key_event_manager = 0x7f0908c6;

    public static final int tag_unhandled_key_listeners = 0x7f0908c7;

    public static final int text = 0x7f090901;

    public static final int text2 = 0x7f090902;

    public static final int textSpacerNoButtons = 0x7f090904;

    public static final int textSpacerNoTitle = 0x7f090905;

    public static final int time = 0x7f090933;

    public static final int title = 0x7f090944;

    public static final int titleDividerNoCustom = 0x7f090945;

    public static final int title_template = 0x7f09094d;

    public static final int top = 0x7f09096a;

    public static final int topPanel = 0x7f09096c;

    public static final int uniform = 0x7f0909b9;

    public static final int up = 0x7f0909c4;

    /**
     * wrap_content, 0x7f090aa2, is the largest value in the class and ends the sorted run. The
     * entries after it are out of numeric order.
     */
    public static final int wrap_content = 0x7f090aa2;

    /**
     * top_tips_root at 0x7f090977 falls numerically between topPanel (0x7f09096c) and uniform
     * (0x7f0909b9), though it is listed after wrap_content. Search by value, not by position,
     * before adding an id.
     */
    public static final int top_tips_root = 0x7f090977;

    /**
     * The four utv icon ids are consecutive, 0x7f0909ed to 0x7f0909f0. Numerically they fall
     * between up (0x7f0909c4) and wrap_content (0x7f090aa2).
     */
    public static final int utvBottomIconView = 0x7f0909ed;

    public static final int utvLeftIconView = 0x7f0909ee;

    public static final int utvRightIconView = 0x7f0909ef;

    public static final int utvTopIconView = 0x7f0909f0;
}

/*
 * Holds integer identifiers for named layouts as static final fields, with no methods. Most values
 * are set in the declaration; the rest are blank finals given their numbers by the static
 * initializer, which runs once when the class is first initialized.
 */
package app.resources;

/**
 * Final with only static members, so it carries no per-instance state.
 */
public final class LayoutIds {
    public static final int abc_action_bar_title_item;
    /**
     * Inline constant, copied into referring classes at compile time; a change to 2131558401
     * reaches them only after they are recompiled.
     */
    public static final int abc_action_bar_up_container = 2131558401;
    public static final int abc_action_menu_item_layout;
    public static final int abc_action_menu_layout;
    public static final int abc_action_mode_bar = 2131558404;
    public static final int abc_action_mode_close_item_material;
    public static final int abc_activity_chooser_view = 2131558406;
    public static final int abc_activity_chooser_view_list_item = 2131558407;
    public static final int abc_alert_dialog_button_bar_material = 2131558408;
    public static final int abc_alert_dialog_material = 2131558409;
    public static final int abc_alert_dialog_title_material = 2131558410;
    public static final int abc_cascading_menu_item_layout;
    public static final int abc_dialog_title_material;
    public static final int abc_expanded_menu_layout;
    public static final int abc_list_menu_item_checkbox;
    public static final int abc_list_menu_item_icon;
    public static final int abc_list_menu_item_layout;
    public static final int abc_list_menu_item_radio;
    public static final int abc_popup_menu_header_item_layout;
    public static final int abc_popup_menu_item_layout;
    public static final int abc_screen_content_include = 2131558420;
    public static final int abc_screen_simple;
    public static final int abc_screen_simple_overlay_action_mode;
    public static final int abc_screen_toolbar;
    public static final int abc_search_dropdown_item_icons_2line;
    public static final int abc_search_view;
    public static final int abc_select_dialog_material = 2131558426;
    /**
     * Ends the consecutive run from 2131558400 to 2131558427: 28 fields in declaration order.
     */
    public static final int abc_tooltip;
    /**
     * Numbering jumps here from 2131558427 to 2131558485. The later fields are sparse (2131558582,
     * 2131558583, then 2131558590), so neighbouring fields cannot be assumed to differ by one.
     */
    public static final int custom_dialog = 2131558485;
    public static final int notification_action = 2131558582;
    public static final int notification_action_tombstone = 2131558583;
    public static final int notification_template_custom_big = 2131558590;
    public static final int notification_template_icon_group = 2131558591;
    public static final int notification_template_part_chronometer = 2131558595;
    public static final int notification_template_part_time = 2131558596;
    public static final int select_dialog_item_material = 2131558604;
    public static final int select_dialog_multichoice_material = 2131558605;
    public static final int select_dialog_singlechoice_material = 2131558606;
    /**
     * Blank final given 2131558608 in the static block, two past
     * select_dialog_singlechoice_material at 2131558606, so it cannot be used as a switch case
     * label.
     */
    public static final int support_simple_spinner_dropdown_item;

    // Assigned at class initialization, so these are not compile-time constants
    static {
        // Each blank final above gets exactly one assignment here; a field left unassigned or
        // assigned twice fails to compile.
        abc_action_bar_title_item = 2131558400;
        abc_action_menu_item_layout = 2131558402;
        abc_action_menu_layout = 2131558403;
        abc_action_mode_close_item_material = 2131558405;
        abc_cascading_menu_item_layout = 2131558411;
        abc_dialog_title_material = 2131558412;
        abc_expanded_menu_layout = 2131558413;
        abc_list_menu_item_checkbox = 2131558414;
        abc_list_menu_item_icon = 2131558415;
        abc_list_menu_item_layout = 2131558416;
        abc_list_menu_item_radio = 2131558417;
        abc_popup_menu_header_item_layout = 2131558418;
        abc_popup_menu_item_layout = 2131558419;
        abc_screen_simple = 2131558421;
        abc_screen_simple_overlay_action_mode = 2131558422;
        abc_screen_toolbar = 2131558423;
        abc_search_dropdown_item_icons_2line = 2131558424;
        abc_search_view = 2131558425;
        abc_tooltip = 2131558427;
        support_simple_spinner_dropdown_item = 2131558608;
    }
}

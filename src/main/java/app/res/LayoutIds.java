/*
 * Maps layout names to fixed int identifiers through public static final fields.
 * Literal-initialized constants are mixed with blank finals that the static block assigns. No two
 * fields share a value: the first 28 fields run consecutively from 2131492864 through 2131492891
 * in declaration order, and the rest are scattered higher.
 */
package app.res;

/**
 * Abstract and holding only static members, so it is used purely as a namespace for these
 * identifiers.
 */
public abstract class LayoutIds {
    /**
     * Blank final set in the static block to 2131492864, the lowest value here; like every blank
     * final, readers fetch it at run time instead of having it compiled into their own code.
     */
    public static final int abc_action_bar_title_item;
    public static final int abc_action_bar_up_container = 2131492865;
    public static final int abc_action_menu_item_layout;
    public static final int abc_action_menu_layout;
    public static final int abc_action_mode_bar = 2131492868;
    public static final int abc_action_mode_close_item_material;
    public static final int abc_activity_chooser_view;
    public static final int abc_activity_chooser_view_list_item;
    public static final int abc_alert_dialog_button_bar_material = 2131492872;
    public static final int abc_alert_dialog_material = 2131492873;
    public static final int abc_alert_dialog_title_material = 2131492874;
    public static final int abc_cascading_menu_item_layout;
    public static final int abc_dialog_title_material;
    public static final int abc_expanded_menu_layout;
    public static final int abc_list_menu_item_checkbox;
    public static final int abc_list_menu_item_icon;
    public static final int abc_list_menu_item_layout;
    public static final int abc_list_menu_item_radio;
    public static final int abc_popup_menu_header_item_layout;
    public static final int abc_popup_menu_item_layout;
    public static final int abc_screen_content_include = 2131492884;
    public static final int abc_screen_simple;
    public static final int abc_screen_simple_overlay_action_mode;
    public static final int abc_screen_toolbar;
    public static final int abc_search_dropdown_item_icons_2line;
    public static final int abc_search_view;
    public static final int abc_select_dialog_material = 2131492890;
    public static final int abc_tooltip;
    /**
     * Jumps to 2131492917 after the consecutive run ends at 2131492891; from here on values are
     * not contiguous, for example 2131492991 is followed by 2131492998.
     */
    public static final int custom_dialog = 2131492917;
    public static final int notification_action = 2131492990;
    public static final int notification_action_tombstone = 2131492991;
    public static final int notification_template_custom_big = 2131492998;
    public static final int notification_template_icon_group = 2131492999;
    public static final int notification_template_part_chronometer = 2131493003;
    public static final int notification_template_part_time = 2131493004;
    public static final int select_dialog_item_material = 2131493005;
    public static final int select_dialog_multichoice_material = 2131493006;
    public static final int select_dialog_singlechoice_material = 2131493007;
    public static final int support_simple_spinner_dropdown_item;

    static {
        abc_action_bar_title_item = 2131492864;
        abc_action_mode_close_item_material = 2131492869;
        abc_activity_chooser_view_list_item = 2131492871;
        abc_action_menu_item_layout = 2131492866;
        abc_action_menu_layout = 2131492867;
        abc_popup_menu_header_item_layout = 2131492882;
        abc_list_menu_item_icon = 2131492879;
        // The only blank final outside the first run; at 2131493008 it is also the largest value
        // in the class, one above select_dialog_singlechoice_material.
        support_simple_spinner_dropdown_item = 2131493008;
        abc_dialog_title_material = 2131492876;
        abc_screen_toolbar = 2131492887;
        abc_list_menu_item_radio = 2131492881;
        abc_screen_simple = 2131492885;
        abc_tooltip = 2131492891;
        abc_expanded_menu_layout = 2131492877;
        abc_list_menu_item_layout = 2131492880;
        abc_search_dropdown_item_icons_2line = 2131492888;
        abc_popup_menu_item_layout = 2131492883;
        abc_search_view = 2131492889;
        abc_screen_simple_overlay_action_mode = 2131492886;
        abc_cascading_menu_item_layout = 2131492875;
        abc_activity_chooser_view = 2131492870;
        abc_list_menu_item_checkbox = 2131492878;
    }
}

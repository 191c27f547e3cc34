/*
 * Assigns fixed int identifiers to string names as public static final fields, some constant in
 * their declarations and fourteen filled in by the static block. The first 27 fields take
 * 2131755008 through 2131755034 consecutively in declaration order. The last two sit far above, at
 * 2131755374 and 2131755412.
 */
package app.res;

public abstract class StringIds {
    public static final int abc_action_bar_home_description = 2131755008;
    /**
     * Blank final; the static block gives it 2131755009, one above
     * abc_action_bar_home_description, so it fits the consecutive run even though its value is not
     * visible here.
     */
    public static final int abc_action_bar_up_description;
    public static final int abc_action_menu_overflow_description = 2131755010;
    public static final int abc_action_mode_done = 2131755011;
    public static final int abc_activity_chooser_view_see_all;
    public static final int abc_activitychooserview_choose_application;
    public static final int abc_capital_off = 2131755014;
    public static final int abc_capital_on = 2131755015;
    public static final int abc_menu_alt_shortcut_label;
    public static final int abc_menu_ctrl_shortcut_label;
    public static final int abc_menu_delete_shortcut_label;
    public static final int abc_menu_enter_shortcut_label;
    public static final int abc_menu_function_shortcut_label;
    public static final int abc_menu_meta_shortcut_label;
    public static final int abc_menu_shift_shortcut_label;
    public static final int abc_menu_space_shortcut_label;
    public static final int abc_menu_sym_shortcut_label;
    public static final int abc_prepend_shortcut_label;
    public static final int abc_search_hint = 2131755026;
    public static final int abc_searchview_description_clear = 2131755027;
    public static final int abc_searchview_description_query = 2131755028;
    public static final int abc_searchview_description_search;
    public static final int abc_searchview_description_submit = 2131755030;
    public static final int abc_searchview_description_voice = 2131755031;
    public static final int abc_shareactionprovider_share_with = 2131755032;
    public static final int abc_shareactionprovider_share_with_application = 2131755033;
    public static final int abc_toolbar_collapse_description = 2131755034;
    /**
     * Leaves the run that ended at 2131755034; the jump to 2131755374 means these last two fields
     * are not adjacent to the rest.
     */
    public static final int search_menu_title = 2131755374;
    public static final int status_bar_notification_info_overflow = 2131755412;

    static {
        abc_action_bar_up_description = 2131755009;
        abc_menu_sym_shortcut_label = 2131755024;
        abc_searchview_description_search = 2131755029;
        abc_activity_chooser_view_see_all = 2131755012;
        abc_menu_function_shortcut_label = 2131755020;
        abc_menu_delete_shortcut_label = 2131755018;
        abc_activitychooserview_choose_application = 2131755013;
        abc_menu_shift_shortcut_label = 2131755022;
        abc_menu_ctrl_shortcut_label = 2131755017;
        abc_menu_alt_shortcut_label = 2131755016;
        abc_menu_space_shortcut_label = 2131755023;
        abc_prepend_shortcut_label = 2131755025;
        abc_menu_meta_shortcut_label = 2131755021;
        abc_menu_enter_shortcut_label = 2131755019;
    }
}

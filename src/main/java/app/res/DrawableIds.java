/*
 * Holds a fixed table of named int identifiers, one public static final field per drawable name,
 * for other code to read by name. Fields with a value in their declaration are compile-time
 * constants. The rest are blank finals that the static initializer fills in, so they hold their
 * values only once the class has been initialized. No two fields share a value. 2131230730 through
 * 2131230815 run consecutively in declaration order, followed by shorter consecutive runs starting
 * at 2131230850, 2131230957 and 2131230980.
 */
package app.res;

/**
 * Abstract, with only static fields and a static initializer, so it serves purely as a namespace:
 * no instance is needed, and every field is read through the class name, as in
 * DrawableIds.abc_vector_test.
 */
public abstract class DrawableIds {
    /**
     * Blank final with no initializer, so Java requires the static block below to assign it
     * exactly once, here with 2131230730. It is not a constant variable, so other classes read it
     * at run time rather than having the number copied in, and it cannot be a switch case label or
     * an annotation value.
     */
    public static final int abc_ab_share_pack_mtrl_alpha;
    /**
     * Initialized with a literal, so it is a constant variable: the compiler copies 2131230731
     * into every class that reads it, and those classes keep the old number until they are
     * recompiled if it changes here.
     */
    public static final int abc_action_bar_item_background_material = 2131230731;
    public static final int abc_btn_borderless_material;
    public static final int abc_btn_check_material;
    public static final int abc_btn_check_material_anim;
    /**
     * Values are literals, not computed from position: 2131230735 here and 2131230736 on the next
     * line are adjacent only because both were written that way, so inserting a field between them
     * renumbers nothing.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230735;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230736;
    public static final int abc_btn_colored_material;
    public static final int abc_btn_default_mtrl_shape;
    public static final int abc_btn_radio_material;
    public static final int abc_btn_radio_material_anim;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230741;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230742;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230743;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230744;
    public static final int abc_cab_background_internal_bg;
    public static final int abc_cab_background_top_material;
    public static final int abc_cab_background_top_mtrl_alpha;
    public static final int abc_control_background_material = 2131230748;
    public static final int abc_dialog_material_background;
    public static final int abc_edit_text_material;
    public static final int abc_ic_ab_back_material;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230752;
    public static final int abc_ic_clear_material = 2131230753;
    public static final int abc_ic_commit_search_api_mtrl_alpha;
    public static final int abc_ic_go_search_api_material = 2131230755;
    public static final int abc_ic_menu_copy_mtrl_am_alpha;
    public static final int abc_ic_menu_cut_mtrl_alpha;
    public static final int abc_ic_menu_overflow_material = 2131230758;
    public static final int abc_ic_menu_paste_mtrl_am_alpha;
    public static final int abc_ic_menu_selectall_mtrl_alpha;
    public static final int abc_ic_menu_share_mtrl_alpha;
    public static final int abc_ic_search_api_material = 2131230762;
    public static final int abc_ic_star_black_16dp = 2131230763;
    public static final int abc_ic_star_black_36dp = 2131230764;
    public static final int abc_ic_star_black_48dp = 2131230765;
    public static final int abc_ic_star_half_black_16dp = 2131230766;
    public static final int abc_ic_star_half_black_36dp = 2131230767;
    public static final int abc_ic_star_half_black_48dp = 2131230768;
    public static final int abc_ic_voice_search_api_material = 2131230769;
    public static final int abc_item_background_holo_dark = 2131230770;
    public static final int abc_item_background_holo_light = 2131230771;
    public static final int abc_list_divider_material = 2131230772;
    /**
     * Left blank and set to 2131230773 in the static block, one above abc_list_divider_material
     * (2131230772) and one below abc_list_focused_holo (2131230774), the slot its place in this
     * list implies.
     */
    public static final int abc_list_divider_mtrl_alpha;
    public static final int abc_list_focused_holo = 2131230774;
    public static final int abc_list_longpressed_holo = 2131230775;
    public static final int abc_list_pressed_holo_dark = 2131230776;
    public static final int abc_list_pressed_holo_light = 2131230777;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230778;
    public static final int abc_list_selector_background_transition_holo_light = 2131230779;
    public static final int abc_list_selector_disabled_holo_dark = 2131230780;
    public static final int abc_list_selector_disabled_holo_light = 2131230781;
    public static final int abc_list_selector_holo_dark = 2131230782;
    public static final int abc_list_selector_holo_light = 2131230783;
    public static final int abc_menu_hardkey_panel_mtrl_mult;
    public static final int abc_popup_background_mtrl_mult;
    public static final int abc_ratingbar_indicator_material;
    public static final int abc_ratingbar_material;
    public static final int abc_ratingbar_small_material;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230789;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230790;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230791;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230792;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230793;
    public static final int abc_seekbar_thumb_material;
    public static final int abc_seekbar_tick_mark_material;
    public static final int abc_seekbar_track_material;
    public static final int abc_spinner_mtrl_am_alpha;
    public static final int abc_spinner_textfield_background_material;
    public static final int abc_switch_thumb_material;
    public static final int abc_switch_track_mtrl_alpha;
    public static final int abc_tab_indicator_material;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230802;
    public static final int abc_text_cursor_material;
    public static final int abc_text_select_handle_left_mtrl_dark;
    public static final int abc_text_select_handle_left_mtrl_light;
    public static final int abc_text_select_handle_middle_mtrl_dark;
    public static final int abc_text_select_handle_middle_mtrl_light;
    public static final int abc_text_select_handle_right_mtrl_dark;
    public static final int abc_text_select_handle_right_mtrl_light;
    public static final int abc_textfield_activated_mtrl_alpha;
    public static final int abc_textfield_default_mtrl_alpha;
    public static final int abc_textfield_search_activated_mtrl_alpha;
    public static final int abc_textfield_search_default_mtrl_alpha;
    public static final int abc_textfield_search_material;
    /**
     * 2131230815 ends the first run, which began at 2131230730, so the 86 declarations from the
     * first field to here each take one value with no gaps.
     */
    public static final int abc_vector_test = 2131230815;
    /**
     * Starts a second run at 2131230850, leaving 2131230816 through 2131230849 unused by this
     * class; the eight btn_ fields take 2131230850 through 2131230857.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230850;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230851;
    public static final int btn_checkbox_unchecked_mtrl = 2131230852;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230853;
    public static final int btn_radio_off_mtrl = 2131230854;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230855;
    public static final int btn_radio_on_mtrl = 2131230856;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230857;
    /**
     * Third run: the twelve fields from here through notify_panel_notification_icon_bg take
     * 2131230957 through 2131230968 in order.
     */
    public static final int notification_action_background = 2131230957;
    public static final int notification_bg = 2131230958;
    public static final int notification_bg_low = 2131230959;
    public static final int notification_bg_low_normal = 2131230960;
    public static final int notification_bg_low_pressed = 2131230961;
    public static final int notification_bg_normal = 2131230962;
    public static final int notification_bg_normal_pressed = 2131230963;
    public static final int notification_icon_background = 2131230964;
    public static final int notification_template_icon_bg = 2131230965;
    public static final int notification_template_icon_low_bg = 2131230966;
    public static final int notification_tile_bg = 2131230967;
    public static final int notify_panel_notification_icon_bg = 2131230968;
    /**
     * The two tooltip fields close the table at 2131230980 and 2131230981, after another gap.
     */
    public static final int tooltip_frame_dark = 2131230980;
    public static final int tooltip_frame_light = 2131230981;

    static {
        // Runs once, when the class is initialized, before any blank final above can be read
        // through it. Each statement only stores a literal and none reads another field, so the
        // statements can come in any order. What matters is that each of the 46 blank finals is
        // assigned exactly once; a missing or repeated assignment stops the class from compiling.
        abc_cab_background_top_mtrl_alpha = 2131230747;
        abc_ic_commit_search_api_mtrl_alpha = 2131230754;
        abc_ic_menu_copy_mtrl_am_alpha = 2131230756;
        abc_ic_menu_cut_mtrl_alpha = 2131230757;
        abc_ic_menu_paste_mtrl_am_alpha = 2131230759;
        abc_ic_menu_selectall_mtrl_alpha = 2131230760;
        abc_ic_menu_share_mtrl_alpha = 2131230761;
        abc_list_divider_mtrl_alpha = 2131230773;
        abc_text_select_handle_left_mtrl_dark = 2131230804;
        abc_text_select_handle_left_mtrl_light = 2131230805;
        abc_text_select_handle_middle_mtrl_dark = 2131230806;
        abc_text_select_handle_middle_mtrl_light = 2131230807;
        abc_text_select_handle_right_mtrl_dark = 2131230808;
        abc_text_select_handle_right_mtrl_light = 2131230809;
        abc_textfield_search_default_mtrl_alpha = 2131230813;
        abc_textfield_search_material = 2131230814;
        abc_spinner_mtrl_am_alpha = 2131230797;
        abc_popup_background_mtrl_mult = 2131230785;
        abc_menu_hardkey_panel_mtrl_mult = 2131230784;
        abc_cab_background_top_material = 2131230746;
        abc_dialog_material_background = 2131230749;
        // Holds the lowest value in the table even though it is assigned near the end of the
        // block, which changes nothing because assignment order has no effect on any value.
        abc_ab_share_pack_mtrl_alpha = 2131230730;
        abc_btn_borderless_material = 2131230732;
        abc_btn_check_material = 2131230733;
        abc_btn_check_material_anim = 2131230734;
        abc_btn_radio_material_anim = 2131230740;
        abc_ratingbar_indicator_material = 2131230786;
        abc_ratingbar_small_material = 2131230788;
        abc_ratingbar_material = 2131230787;
        abc_btn_colored_material = 2131230737;
        abc_btn_radio_material = 2131230739;
        abc_seekbar_thumb_material = 2131230794;
        abc_tab_indicator_material = 2131230801;
        abc_seekbar_track_material = 2131230796;
        abc_textfield_search_activated_mtrl_alpha = 2131230812;
        abc_textfield_default_mtrl_alpha = 2131230811;
        abc_textfield_activated_mtrl_alpha = 2131230810;
        abc_text_cursor_material = 2131230803;
        abc_edit_text_material = 2131230750;
        abc_spinner_textfield_background_material = 2131230798;
        abc_ic_ab_back_material = 2131230751;
        abc_cab_background_internal_bg = 2131230745;
        abc_seekbar_tick_mark_material = 2131230795;
        abc_btn_default_mtrl_shape = 2131230738;
        abc_switch_thumb_material = 2131230799;
        // Last of the 46 assignments; one per blank final, matching the declarations above.
        abc_switch_track_mtrl_alpha = 2131230800;
    }
}

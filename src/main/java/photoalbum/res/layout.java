/*
 * Holds integer identifiers for layouts as public static final fields of an abstract class, so
 * callers read them statically and never need an instance. Each field is a compile-time constant,
 * which javac copies into every class that reads it, so a changed value reaches those callers only
 * after they are recompiled. No two fields here share a value, and the numeric order differs from
 * the declaration order.
 */
package photoalbum.res;

public abstract class layout {

    /**
     * These six entries are not numerically adjacent: 2131492903 and 2131492904 are consecutive,
     * but album_item jumps 11 to 2131492915. Code should not step from one identifier to the next
     * by adding 1.
     */
    public static final int activity_photo_album = 2131492903;
    public static final int activity_photo_picker = 2131492904;
    public static final int album_item = 2131492915;
    public static final int header_item = 2131492977;
    public static final int pop_view = 2131493059;
    /**
     * thum_item, at 2131493094, is the largest value in the class even though it is declared near
     * the top.
     */
    public static final int thum_item = 2131493094;
    /**
     * This run starts at 2131492864, which is 39 below activity_photo_album although it is
     * declared after it. Its 27 entries take every value from 2131492864 to 2131492890 in
     * declaration order.
     */
    public static final int abc_action_bar_title_item = 2131492864;
    public static final int abc_action_bar_up_container = 2131492865;
    public static final int abc_action_menu_item_layout = 2131492866;
    public static final int abc_action_menu_layout = 2131492867;
    public static final int abc_action_mode_bar = 2131492868;
    public static final int abc_action_mode_close_item_material = 2131492869;
    public static final int abc_activity_chooser_view = 2131492870;
    public static final int abc_activity_chooser_view_list_item = 2131492871;
    public static final int abc_alert_dialog_button_bar_material = 2131492872;
    public static final int abc_alert_dialog_material = 2131492873;
    public static final int abc_alert_dialog_title_material = 2131492874;
    public static final int abc_dialog_title_material = 2131492875;
    public static final int abc_expanded_menu_layout = 2131492876;
    public static final int abc_list_menu_item_checkbox = 2131492877;
    public static final int abc_list_menu_item_icon = 2131492878;
    public static final int abc_list_menu_item_layout = 2131492879;
    public static final int abc_list_menu_item_radio = 2131492880;
    public static final int abc_popup_menu_header_item_layout = 2131492881;
    public static final int abc_popup_menu_item_layout = 2131492882;
    public static final int abc_screen_content_include = 2131492883;
    public static final int abc_screen_simple = 2131492884;
    public static final int abc_screen_simple_overlay_action_mode = 2131492885;
    public static final int abc_screen_toolbar = 2131492886;
    public static final int abc_search_dropdown_item_icons_2line = 2131492887;
    public static final int abc_search_view = 2131492888;
    public static final int abc_select_dialog_material = 2131492889;
    public static final int abc_tooltip = 2131492890;
    /**
     * These 14 entries take the consecutive values 2131492942 through 2131492955. None of them
     * falls inside the ranges used above.
     */
    public static final int design_bottom_navigation_item = 2131492942;
    public static final int design_bottom_sheet_dialog = 2131492943;
    public static final int design_layout_snackbar = 2131492944;
    public static final int design_layout_snackbar_include = 2131492945;
    public static final int design_layout_tab_icon = 2131492946;
    public static final int design_layout_tab_text = 2131492947;
    public static final int design_menu_item_action_area = 2131492948;
    public static final int design_navigation_item = 2131492949;
    public static final int design_navigation_item_header = 2131492950;
    public static final int design_navigation_item_separator = 2131492951;
    public static final int design_navigation_item_subheader = 2131492952;
    public static final int design_navigation_menu = 2131492953;
    public static final int design_navigation_menu_item = 2131492954;
    public static final int design_text_input_password_icon = 2131492955;
    /**
     * The numbering has gaps within this group: it goes 2131493020, 2131493021, then jumps to
     * 2131493032. A new constant must be checked against all values in the class to keep them
     * distinct, not just against its neighbours.
     */
    public static final int notification_action = 2131493020;
    public static final int notification_action_tombstone = 2131493021;
    public static final int notification_media_action = 2131493032;
    public static final int notification_media_cancel_action = 2131493033;
    /**
     * From here the values run consecutively from 2131493038 to 2131493048.
     */
    public static final int notification_template_big_media = 2131493038;
    public static final int notification_template_big_media_custom = 2131493039;
    public static final int notification_template_big_media_narrow = 2131493040;
    public static final int notification_template_big_media_narrow_custom = 2131493041;
    public static final int notification_template_custom_big = 2131493042;
    public static final int notification_template_icon_group = 2131493043;
    public static final int notification_template_lines_media = 2131493044;
    public static final int notification_template_media = 2131493045;
    public static final int notification_template_media_custom = 2131493046;
    public static final int notification_template_part_chronometer = 2131493047;
    public static final int notification_template_part_time = 2131493048;
    /**
     * This entry continues that run at 2131493049, one past notification_template_part_time.
     */
    public static final int peek_background = 2131493049;
    /**
     * These three take 2131493087 to 2131493089, and the next value, 2131493093, is four higher.
     */
    public static final int select_dialog_item_material = 2131493087;
    public static final int select_dialog_multichoice_material = 2131493088;
    public static final int select_dialog_singlechoice_material = 2131493089;
    public static final int support_simple_spinner_dropdown_item = 2131493093;
}

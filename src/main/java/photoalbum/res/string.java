/*
 * Holds integer identifiers for strings as compile-time constants on an abstract class, read
 * statically like the layout identifiers. javac inlines each value into the classes that read it,
 * so changing one here requires recompiling those callers. No two fields share a value, and the
 * values rise in declaration order from 2131755008 to 2131755439.
 */
package photoalbum.res;

public abstract class string {

    /**
     * These 29 entries take every value from 2131755008 to 2131755036, one apart and in
     * declaration order.
     */
    public static final int abc_action_bar_home_description = 2131755008;
    public static final int abc_action_bar_up_description = 2131755009;
    public static final int abc_action_menu_overflow_description = 2131755010;
    public static final int abc_action_mode_done = 2131755011;
    public static final int abc_activity_chooser_view_see_all = 2131755012;
    public static final int abc_activitychooserview_choose_application = 2131755013;
    public static final int abc_capital_off = 2131755014;
    public static final int abc_capital_on = 2131755015;
    public static final int abc_font_family_body_1_material = 2131755016;
    public static final int abc_font_family_body_2_material = 2131755017;
    public static final int abc_font_family_button_material = 2131755018;
    public static final int abc_font_family_caption_material = 2131755019;
    public static final int abc_font_family_display_1_material = 2131755020;
    public static final int abc_font_family_display_2_material = 2131755021;
    public static final int abc_font_family_display_3_material = 2131755022;
    public static final int abc_font_family_display_4_material = 2131755023;
    public static final int abc_font_family_headline_material = 2131755024;
    public static final int abc_font_family_menu_material = 2131755025;
    public static final int abc_font_family_subhead_material = 2131755026;
    public static final int abc_font_family_title_material = 2131755027;
    public static final int abc_search_hint = 2131755028;
    public static final int abc_searchview_description_clear = 2131755029;
    public static final int abc_searchview_description_query = 2131755030;
    public static final int abc_searchview_description_search = 2131755031;
    public static final int abc_searchview_description_submit = 2131755032;
    public static final int abc_searchview_description_voice = 2131755033;
    public static final int abc_shareactionprovider_share_with = 2131755034;
    public static final int abc_shareactionprovider_share_with_application = 2131755035;
    public static final int abc_toolbar_collapse_description = 2131755036;
    /**
     * After that run the values are no longer contiguous: album is 2131755052, 16 past
     * abc_toolbar_collapse_description.
     */
    public static final int album = 2131755052;
    public static final int appbar_scrolling_view_behavior = 2131755059;
    public static final int bottom_sheet_behavior = 2131755072;
    public static final int camera = 2131755076;
    public static final int character_counter_pattern = 2131755084;
    public static final int done = 2131755121;
    /**
     * The four msg_ entries take the consecutive values 2131755226 to 2131755229.
     */
    public static final int msg_full_image = 2131755226;
    public static final int msg_no_image = 2131755227;
    public static final int msg_no_slected = 2131755228;
    public static final int msg_permisssion = 2131755229;
    /**
     * These five entries run consecutively from 2131755252 to 2131755256.
     */
    public static final int password_toggle_content_description = 2131755252;
    public static final int path_password_eye = 2131755253;
    public static final int path_password_eye_mask_strike_through = 2131755254;
    public static final int path_password_eye_mask_visible = 2131755255;
    public static final int path_password_strike_through = 2131755256;
    /**
     * This entry jumps from 2131755256 to 2131755392, so gaps can be large.
     */
    public static final int search_menu_title = 2131755392;
    public static final int status_bar_notification_info_overflow = 2131755436;
    /**
     * str_all_view is the last field and holds the largest value, 2131755439.
     */
    public static final int str_all_view = 2131755439;
}

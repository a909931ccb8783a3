/*
 * Maps string names to int identifiers as static final fields, in the same pattern as the layout
 * table, with values rising by one in declaration order and some gaps. Every field except
 * character_counter_pattern is a constant set at its declaration. That one field is set in the
 * static initializer, so callers read it at class initialization rather than having it inlined.
 */
package app.res;

/**
 * The class has no methods; for example, StringIds.search_menu_title evaluates to 2131492922.
 */
public final class StringIds
{

    /**
     * This is the lowest value; the abc_ entries run consecutively from here to 2131492894 at
     * abc_toolbar_collapse_description.
     */
    public final static int abc_action_bar_home_description = 2131492864;

    public final static int abc_action_bar_home_description_format = 2131492865;

    public final static int abc_action_bar_home_subtitle_description_format = 2131492866;

    public final static int abc_action_bar_up_description = 2131492867;

    public final static int abc_action_menu_overflow_description = 2131492868;

    public final static int abc_action_mode_done = 2131492869;

    public final static int abc_activity_chooser_view_see_all = 2131492870;

    public final static int abc_activitychooserview_choose_application = 2131492871;

    public final static int abc_capital_off = 2131492872;

    public final static int abc_capital_on = 2131492873;

    public final static int abc_font_family_body_1_material = 2131492874;

    public final static int abc_font_family_body_2_material = 2131492875;

    public final static int abc_font_family_button_material = 2131492876;

    public final static int abc_font_family_caption_material = 2131492877;

    public final static int abc_font_family_display_1_material = 2131492878;

    public final static int abc_font_family_display_2_material = 2131492879;

    public final static int abc_font_family_display_3_material = 2131492880;

    public final static int abc_font_family_display_4_material = 2131492881;

    public final static int abc_font_family_headline_material = 2131492882;

    public final static int abc_font_family_menu_material = 2131492883;

    public final static int abc_font_family_subhead_material = 2131492884;

    public final static int abc_font_family_title_material = 2131492885;

    public final static int abc_search_hint = 2131492886;

    public final static int abc_searchview_description_clear = 2131492887;

    public final static int abc_searchview_description_query = 2131492888;

    public final static int abc_searchview_description_search = 2131492889;

    public final static int abc_searchview_description_submit = 2131492890;

    public final static int abc_searchview_description_voice = 2131492891;

    public final static int abc_shareactionprovider_share_with = 2131492892;

    public final static int abc_shareactionprovider_share_with_application = 2131492893;

    public final static int abc_toolbar_collapse_description = 2131492894;

    /**
     * One number is skipped before this field, since 2131492894 is followed by 2131492896.
     */
    public final static int appbar_scrolling_view_behavior = 2131492896;

    public final static int bottom_sheet_behavior = 2131492897;

    /**
     * This blank final is assigned 2131492898 in the static block. Because it is not a
     * compile-time constant, it cannot be a switch case label, and code compiled against it sees
     * the value only at run time.
     */
    public final static int character_counter_pattern;

    /**
     * There is a large gap here: 2131492898 jumps to 2131492917, so the eighteen numbers from
     * 2131492899 to 2131492916 belong to no field in this class.
     */
    public final static int password_toggle_content_description = 2131492917;

    public final static int path_password_eye = 2131492918;

    public final static int path_password_eye_mask_strike_through = 2131492919;

    public final static int path_password_eye_mask_visible = 2131492920;

    public final static int path_password_strike_through = 2131492921;

    public final static int search_menu_title = 2131492922;

    /**
     * This is the highest string value in the table.
     */
    public final static int status_bar_notification_info_overflow = 2131492923;

    static
    {
        // The language runs this block once, at class initialization, so the blank final is set
        // before any outside code can read it.
        character_counter_pattern = 2131492898;
    }
}

/*
 * Holds named int identifiers for layouts as static final fields. Values rise by one in
 * declaration order, with a few numbers skipped, so each name maps to a distinct int. Most fields
 * get their value at declaration and so are compile-time constants. Two get theirs in the static
 * initializer at the end, which changes how callers see them.
 */
package app.res;

/**
 * The class has no methods, so callers read the fields directly; for example, LayoutIds.tooltip
 * yields 2131361856.
 */
public final class LayoutIds
{
    /**
     * This is the lowest value in the table; each following abc_ field adds one, up to
     * abc_select_dialog_material at 2131361818.
     */
    public final static int abc_action_bar_title_item = 2131361792;

    public final static int abc_action_bar_up_container = 2131361793;

    public final static int abc_action_bar_view_list_nav_layout = 2131361794;

    public final static int abc_action_menu_item_layout = 2131361795;

    public final static int abc_action_menu_layout = 2131361796;

    public final static int abc_action_mode_bar = 2131361797;

    public final static int abc_action_mode_close_item_material = 2131361798;

    public final static int abc_activity_chooser_view = 2131361799;

    public final static int abc_activity_chooser_view_list_item = 2131361800;

    public final static int abc_alert_dialog_button_bar_material = 2131361801;

    public final static int abc_alert_dialog_material = 2131361802;

    public final static int abc_alert_dialog_title_material = 2131361803;

    public final static int abc_dialog_title_material = 2131361804;

    public final static int abc_expanded_menu_layout = 2131361805;

    public final static int abc_list_menu_item_checkbox = 2131361806;

    public final static int abc_list_menu_item_icon = 2131361807;

    public final static int abc_list_menu_item_layout = 2131361808;

    public final static int abc_list_menu_item_radio = 2131361809;

    public final static int abc_popup_menu_header_item_layout = 2131361810;

    public final static int abc_popup_menu_item_layout = 2131361811;

    public final static int abc_screen_content_include = 2131361812;

    public final static int abc_screen_simple = 2131361813;

    public final static int abc_screen_simple_overlay_action_mode = 2131361814;

    public final static int abc_screen_toolbar = 2131361815;

    public final static int abc_search_dropdown_item_icons_2line = 2131361816;

    public final static int abc_search_view = 2131361817;

    public final static int abc_select_dialog_material = 2131361818;

    /**
     * The numbering skips two values here: 2131361818 plus one would be 2131361819, but this field
     * is 2131361821, so an ID must not be computed by offsetting from a neighbouring field.
     */
    public final static int design_bottom_navigation_item = 2131361821;

    public final static int design_bottom_sheet_dialog = 2131361822;

    public final static int design_layout_snackbar = 2131361823;

    public final static int design_layout_snackbar_include = 2131361824;

    public final static int design_layout_tab_icon = 2131361825;

    public final static int design_layout_tab_text = 2131361826;

    public final static int design_menu_item_action_area = 2131361827;

    public final static int design_navigation_item = 2131361828;

    public final static int design_navigation_item_header = 2131361829;

    public final static int design_navigation_item_separator = 2131361830;

    public final static int design_navigation_item_subheader = 2131361831;

    public final static int design_navigation_menu = 2131361832;

    /**
     * This field is declared without an initializer, and the static block assigns it 2131361833.
     * Because it is not a constant expression, other classes read it when this class is
     * initialized instead of inlining it, and it cannot be used as a switch case label.
     */
    public final static int design_navigation_menu_item;

    /**
     * Like the field above, this is a blank final that the static block sets to 2131361834, with
     * the same limits for callers.
     */
    public final static int design_text_input_password_icon;

    /**
     * Another gap sits here: after 2131361834 the next value is 2131361837, so two numbers are
     * skipped.
     */
    public final static int notification_action = 2131361837;

    public final static int notification_action_tombstone = 2131361838;

    public final static int notification_media_action = 2131361839;

    public final static int notification_media_cancel_action = 2131361840;

    public final static int notification_template_big_media = 2131361841;

    public final static int notification_template_big_media_custom = 2131361842;

    public final static int notification_template_big_media_narrow = 2131361843;

    public final static int notification_template_big_media_narrow_custom = 2131361844;

    public final static int notification_template_custom_big = 2131361845;

    public final static int notification_template_icon_group = 2131361846;

    public final static int notification_template_lines_media = 2131361847;

    public final static int notification_template_media = 2131361848;

    public final static int notification_template_media_custom = 2131361849;

    public final static int notification_template_part_chronometer = 2131361850;

    public final static int notification_template_part_time = 2131361851;

    public final static int select_dialog_item_material = 2131361852;

    public final static int select_dialog_multichoice_material = 2131361853;

    public final static int select_dialog_singlechoice_material = 2131361854;

    public final static int support_simple_spinner_dropdown_item = 2131361855;

    /**
     * This is the highest layout value in the table, one above
     * support_simple_spinner_dropdown_item.
     */
    public final static int tooltip = 2131361856;

    static
    {
        // These assignments fill the ascending sequence, so 2131361832 for design_navigation_menu
        // is followed by 2131361833 and then 2131361834. Removing either line leaves a blank final
        // field unassigned, and the class then fails to compile.
        design_navigation_menu_item = 2131361833;
        design_text_input_password_icon = 2131361834;
    }
}

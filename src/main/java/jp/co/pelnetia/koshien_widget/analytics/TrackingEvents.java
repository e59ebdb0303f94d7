/*
 * Holds the event names that the menu and its sub menu are tracked under, one string for each
 * pairing of mode and tab. Nothing here is computed, so these values are everything a reader of
 * the tracking sees.
 */
package jp.co.pelnetia.koshien_widget.analytics;

/**
 * Events of the menu screens, by app mode and by the tab the menu was opened from.
 */
public final class TrackingEvents {
    /**
     * The MODE2 names cover tabs 0, 1, 2 and 4 only, so a caller picking a name by tab number has
     * no entry for tab 3 in that mode.
     */
    public static final String MENU_MODE2_TAB0 = "menu_mode2_tab0";
    public static final String MENU_MODE2_TAB1 = "menu_mode2_tab1";
    public static final String MENU_MODE2_TAB2 = "menu_mode2_tab2";
    public static final String MENU_MODE2_TAB4 = "menu_mode2_tab4";
    public static final String MENU_MODE3_TAB0 = "menu_mode3_tab0";
    public static final String MENU_MODE3_TAB1 = "menu_mode3_tab1";
    public static final String MENU_MODE3_TAB2 = "menu_mode3_tab2";
    public static final String MENU_MODE3_TAB3 = "menu_mode3_tab3";
    public static final String MENU_MODE3_TAB4 = "menu_mode3_tab4";
    /**
     * The SUB_MENU names repeat the MENU set with a sub_ prefix, including the same gap at MODE2
     * tab 3.
     */
    public static final String SUB_MENU_MODE2_TAB0 = "sub_menu_mode2_tab0";
    public static final String SUB_MENU_MODE2_TAB1 = "sub_menu_mode2_tab1";
    public static final String SUB_MENU_MODE2_TAB2 = "sub_menu_mode2_tab2";
    public static final String SUB_MENU_MODE2_TAB4 = "sub_menu_mode2_tab4";
    public static final String SUB_MENU_MODE3_TAB0 = "sub_menu_mode3_tab0";
    public static final String SUB_MENU_MODE3_TAB1 = "sub_menu_mode3_tab1";
    public static final String SUB_MENU_MODE3_TAB2 = "sub_menu_mode3_tab2";
    public static final String SUB_MENU_MODE3_TAB3 = "sub_menu_mode3_tab3";
    public static final String SUB_MENU_MODE3_TAB4 = "sub_menu_mode3_tab4";

    /**
     * Private, so the class is never instantiated and only carries constants.
     */
    private TrackingEvents() {
    }
}

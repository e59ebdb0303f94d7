package jp.co.vk.ui;

/**
 * Convenience class that offers constants for statically referencing resources.
 */
public final class R {
    private R() {}

    public static final class color {
        private color() {}
        public static int vk_banner_border_light_gray_color = 0x7f0604b0;
        public static int vk_blue = 0x7f0604b1;
        public static int vk_dark_blue = 0x7f0604b2;
        public static int vk_date_gray_text_color = 0x7f0604b3;
        public static int vk_gray_5 = 0x7f0604b4;
        public static int vk_gray_6 = 0x7f0604b5;
        public static int vk_indicator_light_gray_color = 0x7f0604b6;
        public static int vk_light_blue = 0x7f0604b7;
        public static int vk_light_gray_color = 0x7f0604b8;
        public static int vk_light_sky_color = 0x7f0604b9;
        public static int vk_playing_black_color = 0x7f0604ba;
        public static int vk_red = 0x7f0604bb;
        public static int vk_sub_black_color = 0x7f0604bc;
        public static int vk_tag_yellow_color = 0x7f0604bd;
        public static int vk_undefined_1 = 0x7f0604be;
        public static int vk_undefined_2 = 0x7f0604bf;
        public static int vk_undefined_3 = 0x7f0604c0;
        public static int vk_undefined_4 = 0x7f0604c1;
        public static int vk_white_1 = 0x7f0604c2;
        public static int vk_white_2 = 0x7f0604c3;
        public static int vk_yellow_color = 0x7f0604c4;
    }

    public static final class drawable {
        private drawable() {}
        public static int logo_spbl_header = 0x7f080237;
        public static int vk_ic_bookmark_video = 0x7f080325;
        public static int vk_ic_delete = 0x7f080326;
        public static int vk_ic_follow_filter = 0x7f080327;
        public static int vk_ic_follow_notification = 0x7f080328;
        public static int vk_ic_light_blue_favorite = 0x7f080329;
        public static int vk_ic_light_blue_share = 0x7f08032a;
        public static int vk_ic_local_filter = 0x7f08032b;
        public static int vk_ic_my_list_added = 0x7f08032c;
        public static int vk_ic_navy_add = 0x7f08032d;
        public static int vk_ic_photo = 0x7f08032e;
        public static int vk_ic_play = 0x7f08032f;
        public static int vk_ic_white_check = 0x7f080330;
        public static int vk_ic_white_favorite = 0x7f080331;
        public static int vk_image_test_overlook_video1 = 0x7f080332;
        public static int vk_image_vk_placeholder = 0x7f080333;
        public static int vk_img_batter_left = 0x7f080334;
        public static int vk_img_batter_right = 0x7f080335;
        public static int vk_img_bookmark_archive = 0x7f080336;
        public static int vk_img_bookmark_description = 0x7f080337;
        public static int vk_img_bookmark_description_old = 0x7f080338;
        public static int vk_img_bookmark_live = 0x7f080339;
        public static int vk_img_national_tournament_live_notification = 0x7f08033a;
        public static int vk_img_strike_zone = 0x7f08033b;
        public static int vk_img_top_header = 0x7f08033c;
        public static int vk_img_top_share = 0x7f08033d;
        public static int vk_img_tutorial_01 = 0x7f08033e;
        public static int vk_img_tutorial_01_old = 0x7f08033f;
        public static int vk_img_tutorial_02 = 0x7f080340;
        public static int vk_img_tutorial_02_old = 0x7f080341;
        public static int vk_img_tutorial_03 = 0x7f080342;
        public static int vk_img_tutorial_03_old = 0x7f080343;
    }

    public static final class font {
        private font() {}
        public static int inter_semi_bold = 0x7f090000;
        public static int noto_sans_jp_bold = 0x7f090002;
        public static int noto_sans_jp_medium = 0x7f090006;
        public static int noto_sans_jp_regular = 0x7f090007;
    }

    public static final class id {
        private id() {}
        public static int player_view = 0x7f0a0273;
    }

    public static final class layout {
        private layout() {}
        public static int texture_styled_view = 0x7f0d00f6;
    }

    public static final class string {
        private string() {}
        public static int vk_tab_title_home = 0x7f1202a8;
        public static int vk_tab_title_myList = 0x7f1202a9;
        public static int vk_tab_title_news = 0x7f1202aa;
        public static int vk_tab_title_school_and_communities = 0x7f1202ab;
        public static int vk_tab_title_video = 0x7f1202ac;
    }

    public static final class style {
        private style() {}
        public static int VkTheme = 0x7f1303ba;
        public static int VkTheme_Top = 0x7f1303bb;
        public static int VkTheme_Video = 0x7f1303bc;
    }
}

package jp.co.zenneno.videoplayerlib;

public final class R {
    private R() {
    }

    public static final class array {
        public static int birth_month_items = 2130903041;
        public static int birth_year_items = 2130903042;
        public static int en_prefecture_items = 2130903058;
        public static int jp_prefecture_items = 2130903061;

        private array() {
        }
    }

    public static final class color {
        public static int bc_ad_progress_end = 2131099686;
        public static int bc_ad_progress_start = 2131099687;
        public static int bc_ad_thumb = 2131099688;
        public static int bc_black = 2131099689;
        public static int bc_blue = 2131099690;
        public static int bc_clear = 2131099691;
        public static int bc_controller_background = 2131099692;
        public static int bc_controller_bar = 2131099693;
        public static int bc_cs_ad_controller_counter_string_text = 2131099694;
        public static int bc_cs_ad_controller_counter_time_text = 2131099695;
        public static int bc_cs_controller_background = 2131099696;
        public static int bc_cs_seek_background = 2131099697;
        public static int bc_cs_seek_progress_tint = 2131099698;
        public static int bc_cs_seek_thumb_tint = 2131099699;
        public static int bc_gray = 2131099700;
        public static int bc_loading_view = 2131099701;
        public static int bc_playback_rate_background = 2131099702;
        public static int bc_progress_background = 2131099703;
        public static int bc_progress_background_color = 2131099704;
        public static int bc_progress_end = 2131099705;
        public static int bc_progress_foreground_color = 2131099706;
        public static int bc_progress_start = 2131099707;
        public static int bc_seekmark = 2131099708;
        public static int bc_thumb = 2131099709;
        public static int bc_tool_bar = 2131099710;
        public static int bc_trans_black = 2131099711;
        public static int bc_white = 2131099712;

        private color() {
        }
    }

    public static final class dimen {
        public static int bc_ad_learn_more_button_height = 2131165269;
        public static int bc_ad_learn_more_button_width = 2131165270;
        public static int bc_controller_bottom_padding = 2131165271;
        public static int bc_land_forward_button_height = 2131165272;
        public static int bc_land_forward_button_width = 2131165273;
        public static int bc_land_full_screen_button_height = 2131165274;
        public static int bc_land_full_screen_button_width = 2131165275;
        public static int bc_land_live_button_margin = 2131165276;
        public static int bc_land_play_button_height = 2131165277;
        public static int bc_land_play_button_width = 2131165278;
        public static int bc_land_rewind_button_height = 2131165279;
        public static int bc_land_rewind_button_width = 2131165280;
        public static int bc_land_rewind_forward_button_margin = 2131165281;
        public static int bc_mute_button_height = 2131165282;
        public static int bc_mute_button_width = 2131165283;
        public static int bc_playback_rate_button_end_margin = 2131165284;
        public static int bc_playback_rate_button_font_size = 2131165285;
        public static int bc_playback_rate_button_height = 2131165286;
        public static int bc_playback_rate_button_width = 2131165287;
        public static int bc_playback_rate_title_font_size = 2131165288;
        public static int bc_port_forward_button_height = 2131165289;
        public static int bc_port_forward_button_width = 2131165290;
        public static int bc_port_full_screen_button_height = 2131165291;
        public static int bc_port_full_screen_button_width = 2131165292;
        public static int bc_port_live_button_margin = 2131165293;
        public static int bc_port_play_button_height = 2131165294;
        public static int bc_port_play_button_width = 2131165295;
        public static int bc_port_rewind_button_height = 2131165296;
        public static int bc_port_rewind_button_width = 2131165297;
        public static int bc_port_rewind_forward_button_margin = 2131165298;
        public static int bc_related_video_button_land_height = 2131165299;
        public static int bc_related_video_button_land_margin = 2131165300;
        public static int bc_related_video_button_land_width = 2131165301;
        public static int bc_related_video_button_port_height = 2131165302;
        public static int bc_related_video_button_port_margin = 2131165303;
        public static int bc_related_video_button_port_width = 2131165304;
        public static int bc_related_video_container_margin = 2131165305;
        public static int bc_related_video_description_text_land_height = 2131165306;
        public static int bc_related_video_description_text_land_margin = 2131165307;
        public static int bc_related_video_description_text_land_width = 2131165308;
        public static int bc_related_video_description_text_port_height = 2131165309;
        public static int bc_related_video_description_text_port_margin = 2131165310;
        public static int bc_related_video_description_text_port_width = 2131165311;
        public static int bc_survey_close_button_height = 2131165312;
        public static int bc_survey_close_button_width = 2131165313;
        public static int bc_survey_layout_start_end_margin = 2131165314;
        public static int bc_survey_radio_button_height = 2131165315;
        public static int bc_survey_radio_button_margin_start = 2131165316;
        public static int bc_survey_radio_button_padding_start = 2131165317;
        public static int bc_survey_spinner_height = 2131165318;
        public static int bc_survey_title_font_size = 2131165319;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int bc_playback_rate_background = 2131231049;
        public static int bg_survey_spinner = 2131231050;
        public static int bg_survey_spinner_radio_btn = 2131231051;
        public static int default_video_still = 2131231086;
        public static int ic_btn_ad_learn_more = 2131231203;
        public static int ic_btn_forward_30s = 2131231207;
        public static int ic_btn_full_screen = 2131231208;
        public static int ic_btn_live = 2131231209;
        public static int ic_btn_pause = 2131231210;
        public static int ic_btn_play = 2131231212;
        public static int ic_btn_replay = 2131231214;
        public static int ic_btn_rewind_30s = 2131231217;
        public static int ic_btn_sound_off = 2131231218;
        public static int ic_btn_sound_on = 2131231219;
        public static int ic_btn_speed_025 = 2131231220;
        public static int ic_btn_speed_025_selected = 2131231221;
        public static int ic_btn_speed_05 = 2131231222;
        public static int ic_btn_speed_05_selected = 2131231223;
        public static int ic_btn_speed_075 = 2131231224;
        public static int ic_btn_speed_075_selected = 2131231225;
        public static int ic_btn_speed_1 = 2131231226;
        public static int ic_btn_speed_125 = 2131231227;
        public static int ic_btn_speed_125_selected = 2131231228;
        public static int ic_btn_speed_15 = 2131231229;
        public static int ic_btn_speed_15_selected = 2131231230;
        public static int ic_btn_speed_175 = 2131231231;
        public static int ic_btn_speed_175_selected = 2131231232;
        public static int ic_btn_speed_1_selected = 2131231233;
        public static int ic_btn_speed_2 = 2131231234;
        public static int ic_btn_speed_2_selected = 2131231235;
        public static int ic_btn_window_screen = 2131231236;
        public static int ic_speed_025 = 2131231271;
        public static int ic_speed_05 = 2131231272;
        public static int ic_speed_075 = 2131231273;
        public static int ic_speed_1 = 2131231274;
        public static int ic_speed_125 = 2131231275;
        public static int ic_speed_15 = 2131231276;
        public static int ic_speed_175 = 2131231277;
        public static int ic_speed_2 = 2131231278;
        public static int ic_survey_close_btn = 2131231279;
        public static int ic_survey_radio_btn = 2131231280;
        public static int ic_survey_send_btn = 2131231281;
        public static int ic_survey_spinner_arrow_down = 2131231282;
        public static int shape_survey_radio_checked = 2131231490;
        public static int shape_survey_radio_unchecked = 2131231491;
        public static int shape_survey_send_disable_btn = 2131231492;
        public static int shape_survey_send_enable_btn = 2131231493;

        private drawable() {
        }
    }

    public static final class id {
        public static int bc_ad_counter = 2131361921;
        public static int bc_ad_learn_more = 2131361922;
        public static int bc_ad_time = 2131361923;
        public static int bc_birth_month_spinner = 2131361924;
        public static int bc_birth_year_spinner = 2131361925;
        public static int bc_controller_container = 2131361926;
        public static int bc_controller_middle_layout = 2131361927;
        public static int bc_controller_top_layout = 2131361928;
        public static int bc_controller_touch_layout = 2131361929;
        public static int bc_female_radio_button = 2131361930;
        public static int bc_forward_btn = 2131361931;
        public static int bc_live_btn = 2131361932;
        public static int bc_male_radio_button = 2131361933;
        public static int bc_mute_btn = 2131361934;
        public static int bc_other_radio_button = 2131361935;
        public static int bc_play_btn = 2131361936;
        public static int bc_playback_btn = 2131361937;
        public static int bc_playback_rate_selector = 2131361938;
        public static int bc_playback_rate_speed_025 = 2131361939;
        public static int bc_playback_rate_speed_05 = 2131361940;
        public static int bc_playback_rate_speed_075 = 2131361941;
        public static int bc_playback_rate_speed_1 = 2131361942;
        public static int bc_playback_rate_speed_125 = 2131361943;
        public static int bc_playback_rate_speed_15 = 2131361944;
        public static int bc_playback_rate_speed_175 = 2131361945;
        public static int bc_playback_rate_speed_2 = 2131361946;
        public static int bc_player_parts_container = 2131361947;
        public static int bc_prefecture_spinner = 2131361948;
        public static int bc_progressBar = 2131361949;
        public static int bc_related_video_button_1 = 2131361950;
        public static int bc_related_video_button_2 = 2131361951;
        public static int bc_related_video_button_3 = 2131361952;
        public static int bc_related_video_buttons = 2131361953;
        public static int bc_related_video_container = 2131361954;
        public static int bc_related_video_desc_1 = 2131361955;
        public static int bc_related_video_desc_2 = 2131361956;
        public static int bc_related_video_desc_3 = 2131361957;
        public static int bc_rewind_btn = 2131361958;
        public static int bc_rotate_btn = 2131361959;
        public static int bc_seek_bar = 2131361960;
        public static int bc_special_func_still_layout = 2131361961;
        public static int bc_still_image_play_btn = 2131361962;
        public static int bc_still_image_view = 2131361963;
        public static int bc_survey_close_btn = 2131361964;
        public static int bc_survey_send_btn = 2131361965;
        public static int bc_survey_terms_of_service_tv = 2131361966;
        public static int bc_survey_title = 2131361967;
        public static int bc_video_current_pos = 2131361968;
        public static int bc_video_duration = 2131361969;
        public static int bc_video_pos_slash_text = 2131361970;
        public static int bc_video_time_info_layout = 2131361971;
        public static int black_layout = 2131361976;
        public static int brightcove_control_bar = 2131361986;
        public static int brightcove_video_view = 2131361987;
        public static int survey_item_tv = 2131362582;
        public static int survey_layout = 2131362583;
        public static int survey_web_view = 2131362584;
        public static int text_ad_learn_more = 2131362610;
        public static int text_ad_skip = 2131362612;

        private id() {
        }
    }

    public static final class layout {
        public static int bc_ad_controller = 2131558433;
        public static int bc_extend_func_still_screen = 2131558434;
        public static int bc_extend_func_survey = 2131558435;
        public static int bc_extend_func_survey_spinner_item = 2131558436;
        public static int bc_extend_func_survey_web_view = 2131558437;
        public static int bc_live_controller = 2131558438;
        public static int bc_vod_controller = 2131558439;
        public static int fragment_bcvideo_player = 2131558501;
        public static int fragment_streaksvideo_player = 2131558503;
        public static int live_media_controller = 2131558515;
        public static int ssai_ad_overlay = 2131558627;

        private layout() {
        }
    }

    public static final class string {
        public static int app_name = 2131886128;
        public static int bc_ad_counter_multi_title = 2131886132;
        public static int bc_ad_counter_title = 2131886133;
        public static int bc_ad_init_time = 2131886134;
        public static int bc_survey_birthday = 2131886135;
        public static int bc_survey_gender = 2131886136;
        public static int bc_survey_gender_etc = 2131886137;
        public static int bc_survey_gender_female = 2131886138;
        public static int bc_survey_gender_male = 2131886139;
        public static int bc_survey_residence = 2131886140;
        public static int bc_survey_terms_of_service = 2131886141;
        public static int bc_survey_title = 2131886142;
        public static int bc_video_init_time = 2131886143;

        private string() {
        }
    }

    public static final class style {
        public static int BrightcoveControlBar = 2131951914;
        public static int BrightcoveControlBar_LiveCustom = 2131951915;
        public static int SurveyRadioButton = 2131952170;

        private style() {
        }
    }
}

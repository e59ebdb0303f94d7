package com.fenberex;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int notification_color = 2131100754;

    public static int splashscreen_background = 2131100810;
  }

  public static final class drawable {
    private drawable() {}

    public static int assets_images_baseball_calendar_ic_calendar_arrow_left = 2131230849;

    public static int assets_images_baseball_calendar_ic_calendar_arrow_right = 2131230850;

    public static int assets_images_baseball_calendar_ic_circle = 2131230851;

    public static int assets_images_baseball_calendar_ic_triangle = 2131230852;

    public static int assets_images_baseball_calendar_ic_x = 2131230853;

    public static int assets_images_baseball_progress_icon_base_000 = 2131230854;

    public static int assets_images_baseball_progress_icon_base_001 = 2131230855;

    public static int assets_images_baseball_progress_icon_base_010 = 2131230856;

    public static int assets_images_baseball_progress_icon_base_011 = 2131230857;

    public static int assets_images_baseball_progress_icon_base_100 = 2131230858;

    public static int assets_images_baseball_progress_icon_base_101 = 2131230859;

    public static int assets_images_baseball_progress_icon_base_110 = 2131230860;

    public static int assets_images_baseball_progress_icon_base_111 = 2131230861;

    public static int assets_images_baseball_realtime_battingcourse_stats_detail_batting_course_01 = 2131230862;

    public static int assets_images_baseball_realtime_battingcourse_stats_detail_batting_course_02 = 2131230863;

    public static int assets_images_baseball_realtime_battingcourse_stats_detail_batting_course_03 = 2131230864;

    public static int assets_images_baseball_realtime_battingcourse_stats_detail_batting_course_04 = 2131230865;

    public static int assets_images_baseball_realtime_battingcourse_stats_detail_batting_course_05 = 2131230866;

    public static int assets_images_baseball_realtime_battingcourse_stats_detail_batting_course_06 = 2131230867;

    public static int assets_images_baseball_realtime_battingcourse_stats_detail_batting_course_07 = 2131230868;

    public static int assets_images_baseball_realtime_battingcourse_stats_detail_batting_course_08 = 2131230869;

    public static int assets_images_baseball_realtime_battingcourse_stats_detail_batting_course_09 = 2131230870;

    public static int assets_images_baseball_realtime_battingcourse_stats_detail_batting_course_10 = 2131230871;

    public static int assets_images_baseball_realtime_battingcourse_stats_detail_batting_course_11 = 2131230872;

    public static int assets_images_baseball_realtime_battingcourse_stats_detail_batting_course_12 = 2131230873;

    public static int assets_images_baseball_realtime_field_baseball_field = 2131230874;

    public static int assets_images_baseball_realtime_field_batter_left = 2131230875;

    public static int assets_images_baseball_realtime_field_batter_right = 2131230876;

    public static int assets_images_baseball_realtime_field_batting_position = 2131230877;

    public static int assets_images_baseball_realtime_field_batting_position_left = 2131230878;

    public static int assets_images_baseball_realtime_field_batting_position_right = 2131230879;

    public static int assets_images_baseball_realtime_field_pitching_course = 2131230880;

    public static int assets_images_baseball_realtime_runner_icon_base_000 = 2131230881;

    public static int assets_images_baseball_realtime_runner_icon_base_001 = 2131230882;

    public static int assets_images_baseball_realtime_runner_icon_base_010 = 2131230883;

    public static int assets_images_baseball_realtime_runner_icon_base_011 = 2131230884;

    public static int assets_images_baseball_realtime_runner_icon_base_100 = 2131230885;

    public static int assets_images_baseball_realtime_runner_icon_base_101 = 2131230886;

    public static int assets_images_baseball_realtime_runner_icon_base_110 = 2131230887;

    public static int assets_images_baseball_realtime_runner_icon_base_111 = 2131230888;

    public static int assets_images_baseball_scoreboard_game_background = 2131230889;

    public static int assets_images_baseball_scoreboard_refresh = 2131230890;

    public static int assets_images_bull = 2131230891;

    public static int assets_images_coin_big_coin = 2131230892;

    public static int assets_images_coin_coin_icon = 2131230893;

    public static int assets_images_coin_coin_white_icon = 2131230894;

    public static int assets_images_coin_rect_checked = 2131230895;

    public static int assets_images_coin_rect_uncheck = 2131230896;

    public static int assets_images_floating_floating_btn = 2131230897;

    public static int assets_images_floating_floating_share_btn = 2131230898;

    public static int assets_images_icon_au = 2131230899;

    public static int assets_images_icon_setting_white = 2131230900;

    public static int assets_images_logo_header = 2131230901;

    public static int assets_images_premium_ic_purchase_error = 2131230902;

    public static int assets_images_premium_icon_arrow_btn = 2131230903;

    public static int assets_images_premium_icon_purchase_dialog_complete = 2131230904;

    public static int assets_images_sns_ic_art_facebook = 2131230905;

    public static int assets_images_sns_ic_art_line = 2131230906;

    public static int assets_images_sns_ic_art_x = 2131230907;

    public static int assets_images_spbl_logo_dialog = 2131230908;

    public static int assets_images_spbl_logo_login = 2131230909;

    public static int assets_images_splashscreen = 2131230910;

    public static int assets_images_stats_ic_calendar = 2131230911;

    public static int assets_images_streaksplayer_check = 2131230912;

    public static int assets_images_streaksplayer_exitfullscreen = 2131230913;

    public static int assets_images_streaksplayer_forward = 2131230914;

    public static int assets_images_streaksplayer_fullscreen = 2131230915;

    public static int assets_images_streaksplayer_pause = 2131230916;

    public static int assets_images_streaksplayer_pip = 2131230917;

    public static int assets_images_streaksplayer_pipexit = 2131230918;

    public static int assets_images_streaksplayer_play = 2131230919;

    public static int assets_images_streaksplayer_rewind = 2131230920;

    public static int assets_images_streaksplayer_speed = 2131230921;

    public static int assets_images_streaksplayer_volumeoff = 2131230922;

    public static int assets_images_streaksplayer_volumeon = 2131230923;

    public static int assets_images_top_ic_notice = 2131230924;

    public static int assets_images_top_more = 2131230925;

    public static int assets_images_video_tutorial = 2131230926;

    public static int assets_schedule_floating_close_btn = 2131230927;

    public static int assets_schedule_ic_play_cover = 2131230928;

    public static int assets_schedule_icons_icon_americanfootball = 2131230929;

    public static int assets_schedule_icons_icon_archery = 2131230930;

    public static int assets_schedule_icons_icon_artisticswimming = 2131230931;

    public static int assets_schedule_icons_icon_athletics = 2131230932;

    public static int assets_schedule_icons_icon_badminton = 2131230933;

    public static int assets_schedule_icons_icon_baseball = 2131230934;

    public static int assets_schedule_icons_icon_basketball = 2131230935;

    public static int assets_schedule_icons_icon_bbj = 2131230936;

    public static int assets_schedule_icons_icon_bicycle = 2131230937;

    public static int assets_schedule_icons_icon_boat = 2131230938;

    public static int assets_schedule_icons_icon_boxing = 2131230939;

    public static int assets_schedule_icons_icon_canoe = 2131230940;

    public static int assets_schedule_icons_icon_combat_sport = 2131230941;

    public static int assets_schedule_icons_icon_curling = 2131230942;

    public static int assets_schedule_icons_icon_dance = 2131230943;

    public static int assets_schedule_icons_icon_equestrian = 2131230944;

    public static int assets_schedule_icons_icon_esports = 2131230945;

    public static int assets_schedule_icons_icon_fencing = 2131230946;

    public static int assets_schedule_icons_icon_figure_skating = 2131230947;

    public static int assets_schedule_icons_icon_flyingdisc = 2131230948;

    public static int assets_schedule_icons_icon_glider = 2131230949;

    public static int assets_schedule_icons_icon_golf = 2131230950;

    public static int assets_schedule_icons_icon_gymnastics = 2131230951;

    public static int assets_schedule_icons_icon_handball = 2131230952;

    public static int assets_schedule_icons_icon_hockey = 2131230953;

    public static int assets_schedule_icons_icon_horse_racing = 2131230954;

    public static int assets_schedule_icons_icon_icehockey = 2131230955;

    public static int assets_schedule_icons_icon_judo = 2131230956;

    public static int assets_schedule_icons_icon_karate = 2131230957;

    public static int assets_schedule_icons_icon_kendo = 2131230958;

    public static int assets_schedule_icons_icon_kyudo = 2131230959;

    public static int assets_schedule_icons_icon_motorsports = 2131230960;

    public static int assets_schedule_icons_icon_mountainclimbing = 2131230961;

    public static int assets_schedule_icons_icon_naginata = 2131230962;

    public static int assets_schedule_icons_icon_orienteering = 2131230963;

    public static int assets_schedule_icons_icon_others = 2131230964;

    public static int assets_schedule_icons_icon_parkour = 2131230965;

    public static int assets_schedule_icons_icon_rugby = 2131230966;

    public static int assets_schedule_icons_icon_shooting = 2131230967;

    public static int assets_schedule_icons_icon_shorinjikempo = 2131230968;

    public static int assets_schedule_icons_icon_soccer = 2131230969;

    public static int assets_schedule_icons_icon_softball = 2131230970;

    public static int assets_schedule_icons_icon_sportschanbara = 2131230971;

    public static int assets_schedule_icons_icon_sumo = 2131230972;

    public static int assets_schedule_icons_icon_surfing = 2131230973;

    public static int assets_schedule_icons_icon_swimming = 2131230974;

    public static int assets_schedule_icons_icon_tabletennis = 2131230975;

    public static int assets_schedule_icons_icon_taekwondo = 2131230976;

    public static int assets_schedule_icons_icon_tennis = 2131230977;

    public static int assets_schedule_icons_icon_triathlon = 2131230978;

    public static int assets_schedule_icons_icon_volleyball = 2131230979;

    public static int assets_schedule_icons_icon_waterpolo = 2131230980;

    public static int assets_schedule_icons_icon_weightlifting = 2131230981;

    public static int assets_schedule_icons_icon_winter_sports = 2131230982;

    public static int assets_schedule_icons_icon_wrestling = 2131230983;

    public static int assets_schedule_icons_icon_yacht = 2131230984;

    public static int assets_schedule_livetags_live_tag_available = 2131230985;

    public static int assets_schedule_livetags_live_tag_live = 2131230986;

    public static int assets_schedule_livetags_live_tag_preparing = 2131230987;

    public static int assets_schedule_placeholders_placeholder_schedule_live = 2131230988;

    public static int assets_schedule_placeholders_placeholder_schedule_topic = 2131230989;

    public static int assets_schedule_tags_tag_americanfootball = 2131230990;

    public static int assets_schedule_tags_tag_archery = 2131230991;

    public static int assets_schedule_tags_tag_artisticswimming = 2131230992;

    public static int assets_schedule_tags_tag_athletics = 2131230993;

    public static int assets_schedule_tags_tag_badminton = 2131230994;

    public static int assets_schedule_tags_tag_baseball = 2131230995;

    public static int assets_schedule_tags_tag_basketball = 2131230996;

    public static int assets_schedule_tags_tag_bbj = 2131230997;

    public static int assets_schedule_tags_tag_bicycle = 2131230998;

    public static int assets_schedule_tags_tag_boat = 2131230999;

    public static int assets_schedule_tags_tag_boxing = 2131231000;

    public static int assets_schedule_tags_tag_canoe = 2131231001;

    public static int assets_schedule_tags_tag_combat_sport = 2131231002;

    public static int assets_schedule_tags_tag_curling = 2131231003;

    public static int assets_schedule_tags_tag_dance = 2131231004;

    public static int assets_schedule_tags_tag_equestrian = 2131231005;

    public static int assets_schedule_tags_tag_esports = 2131231006;

    public static int assets_schedule_tags_tag_fencing = 2131231007;

    public static int assets_schedule_tags_tag_figure_skating = 2131231008;

    public static int assets_schedule_tags_tag_flyingdisc = 2131231009;

    public static int assets_schedule_tags_tag_glider = 2131231010;

    public static int assets_schedule_tags_tag_golf = 2131231011;

    public static int assets_schedule_tags_tag_gymnastics = 2131231012;

    public static int assets_schedule_tags_tag_handball = 2131231013;

    public static int assets_schedule_tags_tag_hockey = 2131231014;

    public static int assets_schedule_tags_tag_horse_racing = 2131231015;

    public static int assets_schedule_tags_tag_icehockey = 2131231016;

    public static int assets_schedule_tags_tag_judo = 2131231017;

    public static int assets_schedule_tags_tag_karate = 2131231018;

    public static int assets_schedule_tags_tag_kendo = 2131231019;

    public static int assets_schedule_tags_tag_kyudo = 2131231020;

    public static int assets_schedule_tags_tag_motorsports = 2131231021;

    public static int assets_schedule_tags_tag_mountainclimbing = 2131231022;

    public static int assets_schedule_tags_tag_naginata = 2131231023;

    public static int assets_schedule_tags_tag_orienteering = 2131231024;

    public static int assets_schedule_tags_tag_others = 2131231025;

    public static int assets_schedule_tags_tag_parkour = 2131231026;

    public static int assets_schedule_tags_tag_rugby = 2131231027;

    public static int assets_schedule_tags_tag_shooting = 2131231028;

    public static int assets_schedule_tags_tag_shorinjikempo = 2131231029;

    public static int assets_schedule_tags_tag_soccer = 2131231030;

    public static int assets_schedule_tags_tag_softball = 2131231031;

    public static int assets_schedule_tags_tag_sportschanbara = 2131231032;

    public static int assets_schedule_tags_tag_sumo = 2131231033;

    public static int assets_schedule_tags_tag_surfing = 2131231034;

    public static int assets_schedule_tags_tag_swimming = 2131231035;

    public static int assets_schedule_tags_tag_tabletennis = 2131231036;

    public static int assets_schedule_tags_tag_taekwondo = 2131231037;

    public static int assets_schedule_tags_tag_tennis = 2131231038;

    public static int assets_schedule_tags_tag_triathlon = 2131231039;

    public static int assets_schedule_tags_tag_volleyball = 2131231040;

    public static int assets_schedule_tags_tag_waterpolo = 2131231041;

    public static int assets_schedule_tags_tag_weightlifting = 2131231042;

    public static int assets_schedule_tags_tag_winter_sports = 2131231043;

    public static int assets_schedule_tags_tag_wrestling = 2131231044;

    public static int assets_schedule_tags_tag_yacht = 2131231045;

    public static int ic_notification = 2131231261;

    public static int ic_vk_webview_back = 2131231284;

    public static int ic_vk_webview_refresh = 2131231285;

    public static int ic_vk_webview_share = 2131231286;

    public static int node_modules_exporouter_assets_arrow_down = 2131231426;

    public static int node_modules_exporouter_assets_error = 2131231427;

    public static int node_modules_exporouter_assets_file = 2131231428;

    public static int node_modules_exporouter_assets_forward = 2131231429;

    public static int node_modules_exporouter_assets_pkg = 2131231430;

    public static int node_modules_exporouter_assets_sitemap = 2131231431;

    public static int node_modules_exporouter_assets_unmatched = 2131231432;

    public static int node_modules_reactnavigation_elements_lib_module_assets_backicon = 2131231433;

    public static int node_modules_reactnavigation_elements_lib_module_assets_backiconmask = 2131231434;

    public static int node_modules_reactnavigation_elements_lib_module_assets_clearicon = 2131231435;

    public static int node_modules_reactnavigation_elements_lib_module_assets_closeicon = 2131231436;

    public static int node_modules_reactnavigation_elements_lib_module_assets_searchicon = 2131231437;

    public static int rn_edit_text_material = 2131231480;
  }

  public static final class id {
    private id() {}

    public static int btn_webview_back = 2131361993;

    public static int btn_webview_refresh = 2131361994;

    public static int btn_webview_share = 2131361995;

    public static int header_webview = 2131362226;

    public static int loadingIndicator = 2131362273;

    public static int webView = 2131362689;

    public static int webview_header_title = 2131362690;

    public static int webview_header_url = 2131362691;
  }

  public static final class integer {
    private integer() {}

    public static int react_native_dev_server_port = 2131427402;
  }

  public static final class layout {
    private layout() {}

    public static int activity_vk_webview = 2131558428;

    public static int view_vk_web_header = 2131558651;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 2131689472;

    public static int ic_launcher_foreground = 2131689473;

    public static int ic_launcher_round = 2131689474;
  }

  public static final class raw {
    private raw() {}

    public static int keep = 2131820548;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_antdesign = 2131820550;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_entypo = 2131820551;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_evilicons = 2131820552;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_feather = 2131820553;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome = 2131820554;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome5_brands = 2131820555;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome5_regular = 2131820556;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome5_solid = 2131820557;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome6_brands = 2131820558;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome6_regular = 2131820559;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome6_solid = 2131820560;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontisto = 2131820561;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_foundation = 2131820562;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_ionicons = 2131820563;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_materialcommunityicons = 2131820564;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_materialicons = 2131820565;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_octicons = 2131820566;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_simplelineicons = 2131820567;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_zocial = 2131820568;

    public static int node_modules_expogooglefonts_materialsymbols_100thin_materialsymbols_100thin = 2131820569;

    public static int node_modules_expogooglefonts_materialsymbols_200extralight_materialsymbols_200extralight = 2131820570;

    public static int node_modules_expogooglefonts_materialsymbols_300light_materialsymbols_300light = 2131820571;

    public static int node_modules_expogooglefonts_materialsymbols_400regular_materialsymbols_400regular = 2131820572;

    public static int node_modules_expogooglefonts_materialsymbols_500medium_materialsymbols_500medium = 2131820573;

    public static int node_modules_expogooglefonts_materialsymbols_600semibold_materialsymbols_600semibold = 2131820574;

    public static int node_modules_expogooglefonts_materialsymbols_700bold_materialsymbols_700bold = 2131820575;
  }

  public static final class string {
    private string() {}

    public static int app_name = 2131886128;

    public static int com_google_firebase_crashlytics_mapping_file_id = 2131886252;

    public static int default_web_client_id = 2131886282;

    public static int firebase_database_url = 2131886397;

    public static int gcm_defaultSenderId = 2131886398;

    public static int google_api_key = 2131886402;

    public static int google_app_id = 2131886403;

    public static int google_crash_reporting_api_key = 2131886404;

    public static int google_storage_bucket = 2131886405;

    public static int project_id = 2131886652;

    public static int react_native_dev_server_ip = 2131886657;
  }

  public static final class style {
    private style() {}

    public static int AppTheme = 2131951629;

    public static int Theme_App_SplashScreen = 2131952327;

    public static int VkTheme = 2131952570;

    public static int VkTheme_Top = 2131952571;

    public static int VkTheme_Video = 2131952572;
  }

  public static final class xml {
    private xml() {}

    public static int lola_a_backup_exclude = 2132082694;

    public static int lola_a_backup_exclude_12 = 2132082695;

    public static int network_security_config = 2132082701;
  }
}

package com.fenberex.feature.anyteam.presentation;

public final class R {

   private R() {}

   public static final class color {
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

      private color() {}
   }

   public static final class drawable {
      public static int anyteam_ic_chat = 0x7f08007b;
      public static int anyteam_ic_close = 0x7f08007c;
      public static int anyteam_ic_comment = 0x7f08007d;
      public static int anyteam_ic_like_fill = 0x7f08007e;
      public static int anyteam_ic_send = 0x7f08007f;
      public static int anyteam_logo = 0x7f080080;

      private drawable() {}
   }

   public static final class string {
      public static int anyteam_comment_page_header_title = 0x7f12002d;
      public static int anyteam_input_comment_hint = 0x7f12002e;
      public static int anyteam_login_spbl = 0x7f12002f;

      private string() {}
   }
}

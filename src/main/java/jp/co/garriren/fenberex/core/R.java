package jp.co.garriren.fenberex.core;

public final class R {
    private R() {}

    public static final class drawable {

        public static int ic_chevron_left_24 = 2131231243;
        public static int ic_article_back = 2131231198;
        public static int ic_article_facebook = 2131231200;
        public static int ic_article_x = 2131231202;
        public static int ic_article_line = 2131231201;
        public static int ic_smartphone_128 = 2131231270;
        public static int ic_notifications_48 = 2131231262;
        public static int ic_article_error = 2131231199;
        public static int placeholder_square = 2131231465;
        public static int placeholder_vertical = 2131231466;
        public static int placeholder_169 = 2131231463;

        private drawable() {}
    }
}

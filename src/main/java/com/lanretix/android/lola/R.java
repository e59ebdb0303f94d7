package com.lanretix.android.lola;

public final class R {
    private R() {}

    public static final class style {
        public static int Theme_AppCompat_LOLa_a = 2131952342;
        public static int Theme_AppCompat_LOLa_a_NoActionBar = 2131952343;
        public static int Theme_AppCompat_LOLa_a_Translucent = 2131952344;
        public static int Theme_AppCompat_LOLa_a_White = 2131952345;

        private style() {}
    }
}

package jp.co.pelnetia.koshien_widget.analytics;

/**
 * Names the widget's screens are tracked under.
 */
public final class AnalyticsConstants {
    private AnalyticsConstants() {
    }

    public static final class ScreenNames {
        public static final String USER_INFO = "ご利用者情報";

        private ScreenNames() {
        }
    }
}

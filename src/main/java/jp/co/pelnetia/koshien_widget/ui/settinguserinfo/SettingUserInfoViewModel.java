package jp.co.pelnetia.koshien_widget.ui.settinguserinfo;

import androidx.lifecycle.ViewModel;

import jp.co.pelnetia.koshien_widget.analytics.AnalyticsTracker;

/**
 * The user info screen's state: its screen tracking.
 */
public final class SettingUserInfoViewModel extends ViewModel {
    public final ScreenTracker screenTracker = new ScreenTracker();

    /** Sends the screen's views to the widget's tracker. */
    public static final class ScreenTracker {
        public void track(String screenName) {
            AnalyticsTracker.trackScreen(screenName);
        }
    }
}

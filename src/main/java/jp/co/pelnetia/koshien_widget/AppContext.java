package jp.co.pelnetia.koshien_widget;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

import jp.co.pelnetia.koshien_widget.service.response.LocationIDResponseData;
import jp.co.pelnetia.koshien_widget.service.response.StatusResponse;

/**
 * The widget's shared state: its preferences, its server config and the data its screens cache.
 * Made on first use from the running application.
 */
public final class AppContext {

    private static AppContext sInstance;

    public final SharedPreferences preferences;
    /** The same preferences under the name some screens use. */
    public final SharedPreferences prefs;

    /** The user's analytics choices. */
    public final Settings settings = new Settings();

    private Config config;
    private List<LocationIDResponseData> locations;
    private StatusResponse status;

    private AppContext(Context context) {
        this.preferences = context.getSharedPreferences("koshien_widget", Context.MODE_PRIVATE);
        this.prefs = this.preferences;
    }

    public static synchronized AppContext getInstance() {
        if (sInstance == null) {
            sInstance = new AppContext(ActivityThread.currentApplication());
        }
        return sInstance;
    }

    public static AppContext get() {
        return getInstance();
    }

    /** Null until a config is set; the API client then uses its fallback server. */
    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    /** The area list fetched once by the area screen, null before that. */
    public List<LocationIDResponseData> getLocations() {
        return locations;
    }

    public void setLocations(List<LocationIDResponseData> locations) {
        this.locations = locations;
    }

    /** The widget's status (status.json), null until it is loaded. */
    public StatusResponse getStatus() {
        return status;
    }

    public void setStatus(StatusResponse status) {
        this.status = status;
    }

    /** The app's mode: the status's number, 0 before the status is loaded. */
    public int getAppMode() {
        return status == null ? 0 : status.getStatus();
    }

    /** Remembers the screen the settings flow was opened from ("" once it is done). */
    public void setScreen(String screen) {
        preferences.edit().putString("KEY_VALUE_NAME_SCREEN", screen).apply();
    }

    public Settings getAnalyticsSettings() {
        return settings;
    }

    /** The user's settings: analytics (on unless turned off) and its detailed events. */
    public static final class Settings {
        public boolean analytics = true;
        public boolean analyticsDetails = true;

        public boolean getAnalytics() {
            return analytics;
        }

        public boolean getAnalyticsDetails() {
            return analyticsDetails;
        }
    }

    /** The key the video player plays the widget's videos with, null without a config. */
    public String getVideoPlayerKey() {
        return config == null ? null : config.getVideoPlayerKey();
    }

    /** The widget's server settings. */
    public static final class Config {
        private final String bucket;
        private final String videoPlayerKey;

        public Config(String bucket, String videoPlayerKey) {
            this.bucket = bucket;
            this.videoPlayerKey = videoPlayerKey;
        }

        /** Base URL of the widget's data server. */
        public String getBucket() {
            return bucket;
        }

        /** The video player's key (its policy key). */
        public String getVideoPlayerKey() {
            return videoPlayerKey;
        }
    }
}

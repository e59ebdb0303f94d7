package jp.co.pelnetia.koshien_widget.analytics;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.Map;

import jp.co.pelnetia.koshien_widget.service.response.LocationIDResponseData;

/**
 * The widget's page, screen and event tracking. Each call is written to the log under "KoshienAnalytics".
 */
public final class AnalyticsTracker {
    private static final String TAG = "KoshienAnalytics";

    private AnalyticsTracker() {
    }

    /** A page view: its name and path. */
    public static void trackPage(String name, String path) {
        Log.i(TAG, "page " + name + " " + path);
    }

    /** A page view of one item of a page (a list's title): the page's name, the item and the path. */
    public static void trackPage(String name, String item, String path) {
        Log.i(TAG, "page " + name + " - " + item + " " + path);
    }

    /** A screen view by name. */
    public static void trackScreen(Context context, String name) {
        Log.i(TAG, "screen " + name);
    }

    /** A screen view by name, for the screens that send it without a context. */
    public static void trackScreen(String name) {
        Log.i(TAG, "screen " + name);
    }

    /** An event with its values. */
    public static void trackEvent(String name, Map<String, Object> values) {
        Log.i(TAG, "event " + name + " " + values);
    }

    /** An event of a screen: its category and label. */
    public static void trackEvent(Context context, String category, String label) {
        Log.i(TAG, "event " + category + " " + label);
    }

    /** An event without values. */
    public static void trackEvent(String name) {
        Log.i(TAG, "event " + name);
    }

    /** The areas the user chose (the checked ones). */
    public static void sendAreas(List<LocationIDResponseData> areas) {
        StringBuilder chosen = new StringBuilder();
        for (LocationIDResponseData area : areas) {
            if (area.isClicked()) {
                chosen.append(chosen.length() > 0 ? "," : "").append(area.getId());
            }
        }
        Log.i(TAG, "areas " + chosen);
    }
}

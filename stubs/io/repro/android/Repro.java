// Stands in for the Repro SDK (io.repro.android, a vendor analytics and push SDK that no registry serves):
// the members the app calls. User profile values, tracked notification openings, the pushes marked as received, the
// push registration ID and the device ID (made once) are kept in memory; nothing is sent. A push is Repro's when it
// carries Repro's "repro" extra.
package io.repro.android;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class Repro {
    private static final Map<String, Object> userProfile = new HashMap<>();
    private static final List<String> openedNotifications = new ArrayList<>();
    private static final String deviceId = UUID.randomUUID().toString();
    private static final Set<String> receivedPushes = new HashSet<>();
    private static String pushRegistrationId;

    private Repro() {
    }

    public static synchronized void setStringUserProfile(String key, String value) {
        userProfile.put(key, value);
    }

    public static synchronized void setIntUserProfile(String key, int value) {
        userProfile.put(key, value);
    }

    public static synchronized void trackNotificationOpened(String notificationId) {
        openedNotifications.add(notificationId);
    }

    public static String getDeviceID() {
        return deviceId;
    }

    public static boolean applicationShouldHandlePushNotification(Context context, Bundle extras) {
        return extras != null && extras.containsKey("repro");
    }

    public static synchronized boolean isAlreadyReceivedPushNotification(Context context, Bundle extras) {
        return receivedPushes.contains(extras.getString("repro"));
    }

    public static synchronized void markPushNotificationReceived(Context context, Bundle extras) {
        receivedPushes.add(extras.getString("repro"));
    }

    public static synchronized void setPushRegistrationID(String id) {
        pushRegistrationId = id;
    }
}

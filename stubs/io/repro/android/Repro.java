// Stands in for the Repro SDK (io.repro.android, a vendor analytics and push SDK that no registry serves):
// the members the app calls. User profile values, tracked notification openings and the device ID (made once) are
// kept in memory; nothing is sent.
package io.repro.android;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class Repro {
    private static final Map<String, Object> userProfile = new HashMap<>();
    private static final List<String> openedNotifications = new ArrayList<>();
    private static final String deviceId = UUID.randomUUID().toString();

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
}

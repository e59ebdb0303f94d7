// Stands in for the Repro SDK (io.repro.android, a vendor analytics and push SDK that no registry serves):
// the members the app calls. User profile values are kept in memory; nothing is sent.
package io.repro.android;

import java.util.HashMap;
import java.util.Map;

public final class Repro {
    private static final Map<String, Object> userProfile = new HashMap<>();

    private Repro() {
    }

    public static synchronized void setStringUserProfile(String key, String value) {
        userProfile.put(key, value);
    }
}

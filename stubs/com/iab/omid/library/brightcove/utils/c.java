// Stand-in for the IAB Open Measurement SDK in Brightcove's build (shipped in com.brightcove.player:
// android-ssai-plugin, not served): c. Measurement is an ad service and is not rebuilt: sessions record nothing.
package com.iab.omid.library.brightcove.utils;

import org.json.JSONObject;

public final class c {
    /** Whether two view states are the same JSON. */
    public static boolean h(JSONObject first, JSONObject second) {
        return first != null && second != null && first.toString().equals(second.toString());
    }
}

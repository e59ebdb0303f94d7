// Stand-in for the IAB Open Measurement SDK in Brightcove's build (shipped in com.brightcove.player:
// android-ssai-plugin, not served): AdSessionStatePublisher. Measurement is an ad service and is not rebuilt: sessions record nothing.
package com.iab.omid.library.brightcove.publisher;

public class AdSessionStatePublisher {
    /** Publishes the ad view state of a session. */
    public void a(String state, long timestamp) {
    }

    /** Publishes a state change of a session. */
    public void b(String state, long timestamp) {
    }
}

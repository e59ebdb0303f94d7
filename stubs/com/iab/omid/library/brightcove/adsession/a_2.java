// Stand-in for the IAB Open Measurement SDK in Brightcove's build (shipped in com.brightcove.player:
// android-ssai-plugin, not served): a_2. Measurement is an ad service and is not rebuilt: sessions record nothing.
package com.iab.omid.library.brightcove.adsession;

import com.iab.omid.library.brightcove.publisher.AdSessionStatePublisher;

public interface a_2 {
    String getAdSessionId();

    AdSessionStatePublisher getAdSessionStatePublisher();
}

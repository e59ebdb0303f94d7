// Stand-in for the IAB Open Measurement SDK in Brightcove's build (shipped in com.brightcove.player:
// android-ssai-plugin, not served): c. Measurement is an ad service and is not rebuilt: sessions record nothing.
package com.iab.omid.library.brightcove.internal;

import com.iab.omid.library.brightcove.adsession.a_2;

import java.util.Collection;
import java.util.Collections;

/** The sessions in progress. */
public final class c {
    private static final c INSTANCE = new c();

    public static c c() {
        return INSTANCE;
    }

    public Collection<a_2> b() {
        return Collections.emptyList();
    }
}

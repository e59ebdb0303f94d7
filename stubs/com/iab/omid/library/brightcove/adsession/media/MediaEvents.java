// Stand-in for the IAB Open Measurement SDK in Brightcove's build (shipped in com.brightcove.player:
// android-ssai-plugin, not served): MediaEvents. Measurement is an ad service and is not rebuilt: sessions record nothing.
package com.iab.omid.library.brightcove.adsession.media;

import com.iab.omid.library.brightcove.adsession.AdSession;

public final class MediaEvents {
    private MediaEvents() {
    }

    public static MediaEvents createMediaEvents(AdSession session) {
        return new MediaEvents();
    }

    public void start(float duration, float volume) { }
    public void firstQuartile() { }
    public void midpoint() { }
    public void thirdQuartile() { }
    public void complete() { }
    public void pause() { }
    public void resume() { }
    public void bufferStart() { }
    public void bufferFinish() { }
    public void skipped() { }
    public void volumeChange(float volume) { }
    public void playerStateChange(PlayerState state) { }
    public void adUserInteraction(InteractionType type) { }
}

// Stand-in for the Brightcove SSAI plug-in's TickerFactory (com.brightcove.player:android-ssai-plugin, not served).
package com.brightcove.ssai.timeline.ticker;

import com.brightcove.player.view.BaseVideoView;

public final class TickerFactory {
    private TickerFactory() {
    }

    public static Ticker createTicker(BaseVideoView videoView) {
        return new Ticker(videoView.getEventEmitter());
    }
}

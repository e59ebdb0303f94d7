// Stand-in for the Brightcove SSAI plug-in's TickerObserver (com.brightcove.player:android-ssai-plugin, not served): told of each step of the playhead.
package com.brightcove.ssai.timeline.ticker;

public interface TickerObserver {
    void onTick(long previousPosition, long playheadPosition);
}

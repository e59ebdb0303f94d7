// Stand-in for the Brightcove SSAI plug-in's PlaybackListener (com.brightcove.player:android-ssai-plugin, not served).
package com.brightcove.ssai.player;

public interface PlaybackListener {
    void onPlay(long playheadPosition);

    void onPause(long playheadPosition);

    void onComplete(long duration);
}

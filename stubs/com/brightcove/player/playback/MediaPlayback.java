// Stand-in for the Brightcove Player SDK's MediaPlayback (com.brightcove.player:android-sdk, not served): what the
// video view reports of the playback.
package com.brightcove.player.playback;

public interface MediaPlayback {
    float getVolume();

    boolean isPlayingAudioOnly();
}

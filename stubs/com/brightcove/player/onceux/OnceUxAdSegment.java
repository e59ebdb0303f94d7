// Stand-in for the Brightcove OnceUX plug-in's OnceUxAdSegment (com.brightcove.player:android-onceux-plugin, not served): the ad breaks at one content position.
package com.brightcove.player.onceux;

public interface OnceUxAdSegment {
    Object getAdWrappers();

    int getContentPosition();

    int getDuration();
}

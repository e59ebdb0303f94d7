// Stand-in for the Brightcove Player SDK's EventListener (com.brightcove.player:android-sdk, not served).
package com.brightcove.player.event;

public interface EventListener {
    void processEvent(Event event);
}

// Stand-in for the Brightcove SSAI plug-in's SeekManager (com.brightcove.player:android-ssai-plugin, not served): tells its listeners where the player seeks to.
package com.brightcove.ssai.seek;

import com.brightcove.player.event.EventEmitter;
import com.brightcove.ssai.timeline.Timeline;

import java.util.ArrayList;
import java.util.List;

public class SeekManager {
    public interface SeekListener {
        void onSeekTo(long position);
    }

    private final EventEmitter eventEmitter;
    private final List<SeekListener> listeners = new ArrayList<>();
    private final int token;

    public SeekManager(EventEmitter eventEmitter, Timeline timeline) {
        this.eventEmitter = eventEmitter;
        token = eventEmitter.on("didSeekTo", event -> {
            for (SeekListener listener : listeners) {
                listener.onSeekTo(event.getLongProperty("seekPositionLong"));
            }
        });
    }

    public void addSeekListener(SeekListener listener) {
        listeners.add(listener);
    }

    public void removeListeners() {
        listeners.clear();
        eventEmitter.off("didSeekTo", token);
    }
}

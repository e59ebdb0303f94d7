// Stand-in for the Brightcove SSAI plug-in's UiTimedTracker (com.brightcove.player:android-ssai-plugin, not served): a timed tracker that also tracks ad clicks.
package com.brightcove.ssai.tracking.ui;

import com.brightcove.player.event.EventEmitter;

public final class UiTimedTracker<T> {
    private final T timedTracker;

    private UiTimedTracker(T timedTracker) {
        this.timedTracker = timedTracker;
    }

    public static <T> UiTimedTracker<T> create(EventEmitter eventEmitter, T timedTracker) {
        return new UiTimedTracker<>(timedTracker);
    }

    public T getTimedTracker() {
        return timedTracker;
    }

    public void removeListeners() {
    }
}

// Stand-in for the Brightcove SSAI plug-in's Ticker (com.brightcove.player:android-ssai-plugin, not served): while running, tells its observers of each
// step of the player's playhead (its progress events), from the position it was started at.
package com.brightcove.ssai.timeline.ticker;

import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.EventType;

import java.util.ArrayList;
import java.util.List;

public class Ticker {
    public enum Position { TICKER, PLAYER }

    private final List<TickerObserver> observers = new ArrayList<>();
    private boolean running;
    private long position = -1;

    Ticker(EventEmitter eventEmitter) {
        eventEmitter.on(EventType.PROGRESS, event -> {
            if (running) {
                long playhead = event.getLongProperty("playheadPositionLong");
                long previous = position < 0 ? playhead : position;
                position = playhead;
                for (TickerObserver observer : new ArrayList<>(observers)) {
                    observer.onTick(previous, playhead);
                }
            }
        });
    }

    public void registerObserver(TickerObserver observer) {
        observers.add(observer);
    }

    /** Starts from the last position (TICKER) or the player's next progress (PLAYER). */
    public void start(Position from) {
        if (from == Position.PLAYER) {
            position = -1;
        }
        running = true;
    }

    public void start(long from) {
        position = from;
        running = true;
    }

    public void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    public void reset() {
        running = false;
        position = -1;
        observers.clear();
    }
}

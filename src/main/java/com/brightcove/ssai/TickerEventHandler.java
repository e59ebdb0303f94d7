/*
 * Starts and stops the ad ticker in step with player events, and holds back progress events while
 * the ticker is stopped. Pause, completion and seekTo stop the ticker and raise
 * mShouldStopProgressEvent; play restarts it from the ticker's position, and didSeekTo restarts it
 * from the seek target or from the player's position. The flag drops again only when the observer
 * from getTickerEventObserver receives a tick, so progress events resume once ticking has resumed.
 */
package com.brightcove.ssai;

import com.brightcove.player.event.AbstractComponent;
import com.brightcove.player.event.Emits;
import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.EventListener;
import com.brightcove.player.event.ListensFor;
import com.brightcove.ssai.timeline.ticker.Ticker;
import com.brightcove.ssai.timeline.ticker.TickerObserver;

@Emits(events = {})
@ListensFor(events = {
    "seekTo", "didSeekTo", "didPlay", "didPause", "completed", "progress"})
class TickerEventHandler extends AbstractComponent {

    // Marks a seek event that has no position; a seek to -1 itself is treated the same way.
    private static final long NON_STARTED_POSITION = -1L;

    private final TickerEventObserver mTickerEventObserver;
    private Ticker mTicker;
    private boolean mIsRestore;
    private boolean mShouldStopProgressEvent;

    TickerEventHandler(final EventEmitter eventEmitter, final Ticker ticker) {
        super(eventEmitter, TickerEventHandler.class);
        mTicker = ticker;
        mTickerEventObserver = new TickerEventObserver();

        setupListeners();
    }

    private void setupListeners() {
        addListener("didPlay", new StartTickerHandler());
        addListener("didSeekTo", new SeekTickerHandler());

        final StopTickerHandler stopTickerHandler = new StopTickerHandler();
        addListener("didPause", stopTickerHandler);
        addListener("completed", stopTickerHandler);
        addListener("seekTo", stopTickerHandler);

        addListener("progress", new ProgressHandler());
    }

    TickerObserver getTickerEventObserver() {
        return mTickerEventObserver;
    }

    private class TickerEventObserver implements TickerObserver {

        @Override
        public void onTick(final long previousPosition, final long playheadPosition) {
            mShouldStopProgressEvent = false;
        }
    }

    private class StopTickerHandler implements EventListener {

        @Override
        public void processEvent(final Event event) {
            mTicker.stop();
            mShouldStopProgressEvent = true;
            // Each stop event overwrites this, so only a stop that carried a restore key makes the
            // next didSeekTo restart from the player position without reading a seek target.
            mIsRestore = event.properties.containsKey("restoreSeekPositionLong")
                             || event.properties.containsKey("restoreSeekPosition");
        }
    }

    private class StartTickerHandler implements EventListener {

        @Override
        public void processEvent(final Event event) {
            mTicker.start(Ticker.Position.TICKER);
        }
    }

    private class SeekTickerHandler implements EventListener {

        @Override
        public void processEvent(final Event event) {

            if (mIsRestore) {
                // A restore seek resumes at the player's position and clears the flag, so later
                // seeks read their own target.
                mTicker.start(Ticker.Position.PLAYER);
                mIsRestore = false;
                return;
            }
            final long seekPosition;
            event.getProperties();
            if(event.properties.containsKey("seekPositionLong")
                    || event.properties.containsKey("seekPosition")) {
                // The long key wins when both are present; the integer value is widened to long.
                if (event.properties.containsKey("seekPositionLong")) {
                    seekPosition = event.getLongProperty("seekPositionLong");
                } else {
                    seekPosition = event.getIntegerProperty("seekPosition");
                }
            } else {
                seekPosition = NON_STARTED_POSITION;
            }

            // Without a seek position the ticker resumes from the player's position
            if (seekPosition != NON_STARTED_POSITION) {
                mTicker.start(seekPosition);
            } else {
                mTicker.start(Ticker.Position.PLAYER);
            }
        }
    }

    private class ProgressHandler implements EventListener {

        @Override
        public void processEvent(final Event event) {
            // While the ticker is stopped and has not ticked since, each progress event has its
            // propagation stopped and its default handling prevented.
            if (mShouldStopProgressEvent) {
                event.stopPropagation();
                event.preventDefault();
            }
        }
    }
}

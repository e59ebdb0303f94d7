/*
 * Base for components that turn ticker callbacks into start and end events: a subclass supplies a
 * start observer, an end observer and an isActive flag. Each observer's default onTick first asks
 * whether its condition holds for the tick's previous and current positions, and only then runs
 * the matching handler.
 */
package com.brightcove.ssai;

import com.brightcove.player.event.AbstractComponent;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.ssai.timeline.ticker.TickerObserver;

abstract class StartEndEmitter extends AbstractComponent {

    StartEndEmitter(EventEmitter eventEmitter, Class<? extends StartEndEmitter> clazz) {
        super(eventEmitter, clazz);
    }

    protected abstract StartObserver getStartObserver();

    protected abstract EndObserver getEndObserver();

    protected abstract boolean isActive();

    interface StartObserver extends TickerObserver {
        @Override
        default void onTick(long previousPosition, long playheadPosition) {
            if (isStarted(previousPosition, playheadPosition)) {
                onStarted(previousPosition, playheadPosition);
            }
        }

        boolean isStarted(long previousPosition, long playheadPosition);

        void onStarted(long previousPosition, long playheadPosition);
    }

    interface EndObserver extends TickerObserver {
        @Override
        default void onTick(long previousPosition, long playheadPosition) {
            if (isEnded(previousPosition, playheadPosition)) {
                onEnded(previousPosition, playheadPosition);
            }
        }

        boolean isEnded(long previousPosition, long playheadPosition);

        void onEnded(long previousPosition, long playheadPosition);
    }
}

// Stand-in for the Brightcove Player SDK's EventEmitter (com.brightcove.player:android-sdk, not served): the
// player's event bus. Listeners are called in the order they were added, on the emitting thread.
package com.brightcove.player.event;

import java.util.Map;

public interface EventEmitter {
    /** Adds a listener for the event type and returns its token. */
    int on(String type, EventListener listener);

    /** Adds a listener that is removed after its first event. */
    int once(String type, EventListener listener);

    /** Removes every listener added through this emitter. */
    void off();

    void off(String type, int token);

    void emit(String type);

    void emit(String type, Map<String, Object> properties);

    void emitNow(String type, Map<String, Object> properties);

    /** Emits an event whose listener answers it with {@link #respond(Event)}; the answer goes to responder. */
    void request(String type, Map<String, Object> properties, EventListener responder);

    void respond(Event event);

    /** While disabled, emitted events are dropped. */
    void disable();

    void enable();
}

// Stand-in for the Brightcove Player SDK's EventEmitterImpl (com.brightcove.player:android-sdk, not served).
package com.brightcove.player.event;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EventEmitterImpl implements EventEmitter {
    private static final class Entry {
        final int token;
        final EventListener listener;
        final boolean once;

        Entry(int token, EventListener listener, boolean once) {
            this.token = token;
            this.listener = listener;
            this.once = once;
        }
    }

    private final Map<String, List<Entry>> listeners = new LinkedHashMap<>();
    private int nextToken = 1;
    private boolean enabled = true;

    private synchronized int add(String type, EventListener listener, boolean once) {
        int token = nextToken++;
        listeners.computeIfAbsent(type, t -> new ArrayList<>()).add(new Entry(token, listener, once));
        return token;
    }

    @Override
    public int on(String type, EventListener listener) {
        return add(type, listener, false);
    }

    @Override
    public int once(String type, EventListener listener) {
        return add(type, listener, true);
    }

    @Override
    public synchronized void off() {
        listeners.clear();
    }

    @Override
    public synchronized void off(String type, int token) {
        List<Entry> entries = listeners.get(type);
        if (entries != null) {
            entries.removeIf(e -> e.token == token);
        }
    }

    @Override
    public void emit(String type) {
        emit(type, null);
    }

    @Override
    public void emit(String type, Map<String, Object> properties) {
        emitEvent(type, properties);
    }

    /** Emits and returns the event, so the emitter's owner sees whether a listener prevented its default. */
    public Event emitEvent(String type, Map<String, Object> properties) {
        Event event = new Event(type, properties);
        dispatch(event);
        return event;
    }

    @Override
    public void emitNow(String type, Map<String, Object> properties) {
        emit(type, properties);
    }

    @Override
    public void request(String type, Map<String, Object> properties, EventListener responder) {
        Event event = new Event(type, properties);
        event.responder = responder;
        dispatch(event);
    }

    @Override
    public void respond(Event event) {
        if (event.responder != null) {
            event.responder.processEvent(event);
        }
    }

    @Override
    public void disable() {
        enabled = false;
    }

    @Override
    public void enable() {
        enabled = true;
    }

    private void dispatch(Event event) {
        if (!enabled) {
            return;
        }
        List<Entry> snapshot;
        synchronized (this) {
            List<Entry> entries = listeners.get(event.getType());
            if (entries == null) {
                return;
            }
            snapshot = new ArrayList<>(entries);
            for (Iterator<Entry> it = entries.iterator(); it.hasNext(); ) {
                if (it.next().once) {
                    it.remove();
                }
            }
        }
        for (Entry entry : snapshot) {
            if (event.isStopped()) {
                break;
            }
            entry.listener.processEvent(event);
        }
    }
}

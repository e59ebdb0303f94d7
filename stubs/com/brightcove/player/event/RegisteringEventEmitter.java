// Stand-in for the Brightcove Player SDK's RegisteringEventEmitter (com.brightcove.player:android-sdk, not served):
// a component's view of the player's event bus; off() removes only the component's own listeners.
package com.brightcove.player.event;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Forwards calls to the wrapped emitter and records added listeners so off() removes only those;
 * on() and once() here never check allowedListenEvents, whereas the SDK's RegisteringEventEmitter
 * limits a component to the events its annotations declare.
 */
public class RegisteringEventEmitter implements EventEmitter {
    private final EventEmitter emitter;
    private final List<String> allowedListenEvents;
    private final List<Object[]> registered = new ArrayList<>();

    public RegisteringEventEmitter(EventEmitter emitter, Class<?> component) {
        this.emitter = emitter;
        ListensFor listensFor = component.getAnnotation(ListensFor.class);
        allowedListenEvents = listensFor == null ? Collections.emptyList() : Arrays.asList(listensFor.events());
    }

    public List<String> getAllowedListenEvents() {
        return allowedListenEvents;
    }

    @Override
    public int on(String type, EventListener listener) {
        int token = emitter.on(type, listener);
        registered.add(new Object[]{type, token});
        return token;
    }

    @Override
    public int once(String type, EventListener listener) {
        int token = emitter.once(type, listener);
        registered.add(new Object[]{type, token});
        return token;
    }

    @Override
    public void off() {
        for (Object[] entry : registered) {
            emitter.off((String) entry[0], (Integer) entry[1]);
        }
        registered.clear();
    }

    @Override
    public void off(String type, int token) {
        emitter.off(type, token);
    }

    @Override
    public void emit(String type) {
        emitter.emit(type);
    }

    @Override
    public void emit(String type, Map<String, Object> properties) {
        emitter.emit(type, properties);
    }

    @Override
    public void emitNow(String type, Map<String, Object> properties) {
        emitter.emitNow(type, properties);
    }

    @Override
    public void request(String type, Map<String, Object> properties, EventListener responder) {
        emitter.request(type, properties, responder);
    }

    @Override
    public void respond(Event event) {
        emitter.respond(event);
    }

    @Override
    public void disable() {
        emitter.disable();
    }

    @Override
    public void enable() {
        emitter.enable();
    }
}

// Stand-in for the Brightcove Player SDK's AbstractComponent (com.brightcove.player:android-sdk, not served): the
// base of a plug-in that listens to and emits on the player's event bus.
package com.brightcove.player.event;

public abstract class AbstractComponent {
    protected EventEmitter eventEmitter;

    protected AbstractComponent(EventEmitter emitter, Class<?> component) {
        eventEmitter = new RegisteringEventEmitter(emitter, component);
    }

    public EventEmitter getEventEmitter() {
        return eventEmitter;
    }

    protected void addListener(String type, EventListener listener) {
        eventEmitter.on(type, listener);
    }

    protected void addOnceListener(String type, EventListener listener) {
        eventEmitter.once(type, listener);
    }

    public void removeListeners() {
        eventEmitter.off();
    }
}

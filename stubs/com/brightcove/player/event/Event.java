// Stand-in for the Brightcove Player SDK's Event (com.brightcove.player:android-sdk, not served): an event on the
// player's event bus, a type and a map of properties.
package com.brightcove.player.event;

import java.util.HashMap;
import java.util.Map;

public class Event {
    public static final String PLAYHEAD_POSITION_LONG = "playheadPositionLong";
    public static final String DURATION_LONG = "durationLong";

    public final Map<String, Object> properties;
    private final String type;
    private boolean stopped;
    private boolean prevented;
    EventListener responder;

    public Event(String type, Map<String, Object> properties) {
        this.type = type;
        this.properties = properties != null ? new HashMap<>(properties) : new HashMap<>();
    }

    public String getType() {
        return type;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    /** A number property as an int; 0 when absent. */
    public int getIntegerProperty(String key) {
        Object value = properties.get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    /** A number property as a long; 0 when absent. */
    public long getLongProperty(String key) {
        Object value = properties.get(key);
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    public Object getProperty(String key) {
        return properties.get(key);
    }

    public <T> T getProperty(String key, Class<T> type) {
        return type.cast(properties.get(key));
    }

    /** Listeners after this one don't get the event. */
    public void stopPropagation() {
        stopped = true;
    }

    /** The emitter's own default handling (such as a seek) is skipped. */
    public void preventDefault() {
        prevented = true;
    }

    public boolean isStopped() {
        return stopped;
    }

    public boolean isPrevented() {
        return prevented;
    }

    @Override
    public String toString() {
        return "Event{" + type + ", " + properties + "}";
    }
}

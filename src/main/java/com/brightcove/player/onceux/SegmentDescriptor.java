/*
 * Describes one span of the timeline as an ad or content segment, with its content position,
 * duration and an optional binding.
 */
package com.brightcove.player.onceux;

public class SegmentDescriptor {

    public enum Type {AD, CONTENT}

    public Object binding;
    /**
     * TimelineImpl stores the unstitched time offset here, not the map key: a mid-roll at offset
     * 30 after a 15-long pre-roll sits under key 45 but keeps 30.
     */
    public int contentPosition;
    public int duration;
    public Type type;

    public SegmentDescriptor(Type type, int contentPosition, int duration) {
        // Leaves binding null; TimelineImpl builds content segments this way.
        this(type, contentPosition, duration, null);
    }

    public SegmentDescriptor(Type type, int contentPosition, int duration, Object binding) {
        this.type = type;
        this.contentPosition = contentPosition;
        this.duration = duration;
        this.binding = binding;
    }

    public Object getBinding() {
        return binding;
    }

    public int getContentPosition() {
        return contentPosition;
    }

    public int getDuration() {
        return duration;
    }

    public Type getType() {
        return type;
    }
}

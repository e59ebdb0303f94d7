// Stand-in for the Brightcove Player SDK's EventType (com.brightcove.player:android-sdk, not served): the names of
// the events the player and its plug-ins emit that this app listens for.
package com.brightcove.player.event;

public final class EventType {
    public static final String AD_BREAK_COMPLETED = "adBreakCompleted";
    public static final String AD_BREAK_STARTED = "adBreakStarted";
    public static final String AD_PROGRESS = "adProgress";
    public static final String AD_STARTED = "adStarted";
    public static final String COMPLETED = "completed";
    public static final String CUE_POINT = "cuePoint";
    public static final String DID_PLAY = "didPlay";
    public static final String DID_SET_SOURCE = "didSetSource";
    public static final String DID_SET_VIDEO = "didSetVideo";
    public static final String ERROR = "error";
    public static final String PAUSE = "pause";
    public static final String PLAY = "play";
    public static final String PROGRESS = "progress";
    public static final String SET_VIDEO = "setVideo";
    public static final String SOURCE_NOT_FOUND = "sourceNotFound";
    public static final String SOURCE_NOT_PLAYABLE = "sourceNotPlayable";
    public static final String VIDEO_DURATION_CHANGED = "videoDurationChanged";

    private EventType() {
    }
}

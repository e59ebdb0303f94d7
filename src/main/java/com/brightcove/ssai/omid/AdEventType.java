package com.brightcove.ssai.omid;

import com.brightcove.ssai.ad.TrackingType;

/**
 * Event kinds reported to tracker listeners. Each constant carries a string key that is never
 * changed after construction.
 */
public enum AdEventType {

    /**
     * We get this event when impression occurred
     */
    IMPRESSION("impression"),

    /**
     * We get this event when ad data is loaded
     */
    LOADED("loaded"),

    /**
     * We get this event when the player starts playing/displaying the new ad
     */
    START("start"),

    /**
     * We get this event when the player meets the threshold of playing more than 25% of its video
     */
    FIRST_QUARTILE("firstQuartile"),

    /**
     * We get this event when the player meets the threshold of playing more than 50% of its video
     */
    MIDPOINT("midpoint"),

    /**
     * We get this event when the player meets the threshold of playing more than 75% of its video
     */
    THIRD_QUARTILE("thirdQuartile"),

    /**
     * We get this event when the player finishes playing the ad
     */
    COMPLETE("complete"),

    /**
     * We get this event when ad is paused before the end of video (ad) finishes
     */
    PAUSE("pause"),

    /**
     * We get this event when ad is resumed or continues to play (after a pause)
     */
    RESUME("resume"),

    /**
     * We get this event when ad buffering starts
     */
    BUFFER_START("bufferStart"),

    /**
     * We get this event when ad buffering stops
     */
    BUFFER_FINISH("bufferFinish"),

    /**
     * We get this event when ad is skipped
     */
    SKIPPED("skipped"),

    /**
     * We get this event when volume changes.
     */
    VOLUME_CHANGE("volumeChange"),

    /**
     * We get this event when the player changes state, i.e. when entering or exiting full screen
     */
    PLAYER_STATE_CHANGE("playerStateChange"),

    /**
     * We get this event when the user interacts with ad
     */
    AD_USER_INTERACTION("adUserInteraction");

    /**
     * String identifier key
     */
    public final String key;

    AdEventType(String key) {
        this.key = key;
    }


    /**
     * Maps a VAST tracking beacon type to the event it drives. Any tracking type not listed
     * returns null, and the caller then drops that beacon.
     */
    static AdEventType of(TrackingType type) {

        // type must not be null, because switching on a null enum throws NullPointerException. The
        // only caller checks for null first.
        switch (type) {
        case CLICK_TRACKING:
            return AD_USER_INTERACTION;
        case START:
            return START;
        case FIRST_QUARTILE:
            return FIRST_QUARTILE;
        case MIDPOINT:
            return MIDPOINT;
        case THIRD_QUARTILE:
            return THIRD_QUARTILE;
        case COMPLETE:
            return COMPLETE;
        case PAUSE:
            return PAUSE;
        case RESUME:
            return RESUME;
        case SKIP:
            return SKIPPED;
        // Entering and leaving fullscreen both become PLAYER_STATE_CHANGE, so the original
        // tracking type has to travel with the event to tell them apart.
        case FULLSCREEN:
        case EXIT_FULLSCREEN:
            return PLAYER_STATE_CHANGE;
        }
        return null;
    }
}

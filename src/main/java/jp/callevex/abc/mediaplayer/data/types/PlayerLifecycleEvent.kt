/*
 * Maps the lifecycle events of two player APIs onto one shared enum, so callers can handle either
 * source with the same set of values. Each entry holds the matching LifecycleEvent and
 * DAILifecycleEvent, or null where that API has no counterpart. The companion lookups go the other
 * way, turning an incoming library event into its entry by a linear scan over entries. Because a
 * lookup returns the first match, each library value should appear in at most one entry; otherwise
 * the entry declared earlier wins.
 */
package jp.callevex.abc.mediaplayer.data.types

import jp.melrovio.streaksplayer.dai.DAILifecycleEvent
import jp.melrovio.streaksplayer.enums.LifecycleEvent

enum class PlayerLifecycleEvent(
    val CSAIEvent: LifecycleEvent?,
    val DAIEvent: DAILifecycleEvent?
) {
    // Initialization
    READY(LifecycleEvent.READY, DAILifecycleEvent.READY),
    /**
     * A null column marks an entry that the lookup for that API can never return; for example,
     * lookupDAI never yields FAIL.
     */
    FAIL(LifecycleEvent.FAIL, null),

    // Playback state
    PLAY(LifecycleEvent.PLAY, DAILifecycleEvent.PLAY),
    PAUSE(LifecycleEvent.PAUSE, DAILifecycleEvent.PAUSE),
    FAILED_TO_PLAY_TO_END_TIME(LifecycleEvent.FAILED_TO_PLAY_TO_END_TIME, null),

    // Resume
    RESUME_BEGIN(LifecycleEvent.RESUME_BEGIN, null),
    RESUME_COMPLETE(LifecycleEvent.RESUME_COMPLETE, null),
    RESUME_FAIL(LifecycleEvent.RESUME_FAIL, null),

    // End / idle
    END(LifecycleEvent.END, DAILifecycleEvent.END),
    /**
     * The DAI side maps DAILifecycleEvent.IDOL here, so lookupDAI(IDOL) returns IDLE.
     */
    IDLE(LifecycleEvent.IDLE, DAILifecycleEvent.IDOL),

    // Buffering / stall
    BUFFERING(LifecycleEvent.BUFFERING, DAILifecycleEvent.BUFFERING),
    PLAYBACK_STALLED(LifecycleEvent.PLAYBACK_STALLED, null),
    PLAYBACK_RECOVERED(LifecycleEvent.PLAYBACK_RECOVERED, null),
    PLAYBACK_BUFFER_EMPTY(LifecycleEvent.PLAYBACK_BUFFER_EMPTY, null),
    PLAYBACK_LIKELY_KEEP_UP(LifecycleEvent.PLAYBACK_LIKELY_KEEP_UP, null),

    // Termination
    TERMINATE(LifecycleEvent.TERMINATE, DAILifecycleEvent.TERMINATE),

    // Errors
    ERROR(LifecycleEvent.ERROR, DAILifecycleEvent.ERROR),
    SOURCE_ERROR(LifecycleEvent.SOURCE_ERROR, DAILifecycleEvent.SOURCE_ERROR),
    LIVE_BEHIND_ERROR(LifecycleEvent.LIVE_BEHIND_ERROR, null),
    DRM_ERROR(LifecycleEvent.DRM_ERROR, null),
    LICENSE_ERROR(LifecycleEvent.LICENSE_ERROR, null),
    DRM_UNSUPPORTED_ERROR(LifecycleEvent.DRM_UNSUPPORTED_ERROR, null),
    RENDERER_ERROR(LifecycleEvent.RENDERER_ERROR, DAILifecycleEvent.RENDERER_ERROR),
    BUFFERING_TIMEOUT(LifecycleEvent.BUFFERING_TIMEOUT, null),


    // Completion
    CONTENT_COMPLETE(LifecycleEvent.CONTENT_COMPLETE, null),
    ALL_COMPLETE(LifecycleEvent.ALL_COMPLETE, null),

    // Player state
    TIMELINE_UPDATE(LifecycleEvent.TIMELINE_UPDATE, DAILifecycleEvent.TIMELINE_UPDATE),
    PLAYBACK_PARAMETER_CHANGE(LifecycleEvent.PLAYBACK_PARAMETER_CHANGE, DAILifecycleEvent.PLAYBACK_PARAMETER_CHANGE),
    VOLUME_CHANGE(LifecycleEvent.VOLUME_CHANGE, DAILifecycleEvent.VOLUME_CHANGE),
    SSAI_SESSION_INVALID(LifecycleEvent.SSAI_SESSION_INVALID, null),
    // Buffering / stall
    BUFFER_EMPTY(LifecycleEvent.BUFFER_EMPTY, null),
    LIKELY_TO_KEEP_UP(LifecycleEvent.LIKELY_TO_KEEP_UP, null),

    /**
     * These two entries exist only for DAI, so lookupCSAI can never return them, because its
     * parameter is non-null and never equals null.
     */
    START_SETUP_DAI(null, DAILifecycleEvent.START_SETUP_DAI),
    FALLBACK_EXECUTED(null, DAILifecycleEvent.FALLBACK_EXECUTED);

    companion object {
        /**
         * Scans entries in declaration order for the first whose CSAIEvent equals value. If a
         * LifecycleEvent is not listed, it throws IllegalArgumentException with no message, so any
         * new library event needs an entry here before it can be dispatched.
         */
        fun lookupCSAI(value: LifecycleEvent): PlayerLifecycleEvent {
            return entries.find { it.CSAIEvent == value } ?: throw IllegalArgumentException()
        }

        /**
         * Does the same for the DAIEvent column; for example, START_SETUP_DAI returns
         * START_SETUP_DAI, while any DAI event that is not listed throws IllegalArgumentException.
         */
        fun lookupDAI(value: DAILifecycleEvent): PlayerLifecycleEvent {
            return entries.find { it.DAIEvent == value } ?: throw IllegalArgumentException()
        }
    }

}

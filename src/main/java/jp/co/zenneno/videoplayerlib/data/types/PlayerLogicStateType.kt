package jp.co.zenneno.videoplayerlib.data.types

/**
 * PlayerLogicStateType
 *
 * The state is stored by ordinal, and the states from PLAYING_VIDEO on are those in which a pause is
 * the viewer's, so new states go at the end.
 */
enum class PlayerLogicStateType {
    NOT_STARTED,
    VISIBLE_STILL_IMAGE,
    LOADED_VIDEO,
    BEFORE_START_VIDEO,
    LIVE_MANUAL_PLAY,
    REQUEST_DAI_VIDEO,
    LOADED_DAI_VIDEO,
    LOADED_FALLBACK_URL,
    PLAYING_VIDEO,
    PRE_ROLL_AD_START,
    PRE_ROLL_AD_END,
    MID_ROLL_AD_START,
    MID_ROLL_AD_END,
    POST_ROLL_AD_START,
    POST_ROLL_AD_END,
    PAUSE_VIDEO,
    RESUME_VIDEO,
    VIDEO_COMPLETED,
    AD_PLAYING_RETURN_FOREGROUND,
    VIDEO_PLAYING_RETURN_FOREGROUND,
}

/*
 * Constant event names for mid-roll start, completion and progress, plus the property keys under
 * which their ad event and progress data are carried.
 */
package jp.co.zenneno.videoplayerlib.player

object BCCustomEvent {
    const val EVENT_DAI_MID_ROLL_START = "EventDaiMidRollStart"
    const val EVENT_DAI_MID_ROLL_COMPLETED = "EventDaiMidRollCompleted"
    const val KEY_DAI_MID_ROLL_DATA_AD_EVENT = "KeyDaiMidRollAdEvent"

    const val EVENT_DAI_MID_ROLL_PROGRESS = "EventDaiMidRollProgress"
    const val KEY_DAI_MID_ROLL_DATA_AD_PROGRESS_INFO = "KeyDaiMidRollAdProgressInfo"
}

/*
 * Logs the outcome of schedule fetches under one Timber tag; only failures produce output, as
 * warnings with the error and remaining retries.
 */
package jp.co.vk.ui.live_schedule.jingu

import timber.log.Timber

/**
 * ライブスケジュール取得結果のログ出力を担当するLogger。
 * 取得失敗時にTimberを通じて警告ログを出力する。
 */
internal object JinguScheduleLogger {

    private const val TAG = "JinguSchedule"

    fun logScheduleFetchSuccess(itemCount: Int) {
    }

    fun logScheduleFetchFailure(error: Throwable, retriesLeft: Int) {
        Timber.tag(TAG).w(error, "Schedule fetch failed | retriesLeft=$retriesLeft")
    }
}

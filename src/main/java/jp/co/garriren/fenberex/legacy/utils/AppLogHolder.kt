/*
 * Forwards log calls to Timber by level; log and debug both write at debug level, and logger is
 * the same AppLog object.
 */
package jp.co.garriren.fenberex.legacy.utils

import timber.log.Timber

/** The older screens' log, written through Timber. */
object AppLogHolder {
    object AppLog {
        fun log(message: String) = Timber.d(message)
        fun debug(message: String) = Timber.d(message)
        fun info(message: String) = Timber.i(message)
        fun warn(message: String) = Timber.w(message)
        fun error(message: String) = Timber.e(message)
        fun error(throwable: Throwable) = Timber.e(throwable)
    }

    val logger = AppLog
}

/*
 * Internal suspending function whose empty body returns immediately without side effects.
 */
package jp.co.garriren.fenberex.feature.stats.detail

internal suspend fun checkGameStatusChanged() {
}

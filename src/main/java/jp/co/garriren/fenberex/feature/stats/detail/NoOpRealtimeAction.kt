/*
 * A realtime action that does nothing and returns Unit.
 */
package jp.co.garriren.fenberex.feature.stats.detail

private suspend fun StatsDetailViewModel.noOpRealtimeAction() = Unit

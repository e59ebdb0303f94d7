package jp.co.garriren.fenberex.feature.top

import timber.log.Timber

/**
 * bigAdItems が空でなければ件数をログ出力して refreshEvents を emit する。
 */
private suspend fun TopViewModel.observeBigAdItems(items: List<*>?) {
    // Null or empty lists log nothing and emit no refresh.
    if (items.isNullOrEmpty()) return
    Timber.a("bigAdItems: ${items.size}")
    _refreshEvents.emit(Unit)
}

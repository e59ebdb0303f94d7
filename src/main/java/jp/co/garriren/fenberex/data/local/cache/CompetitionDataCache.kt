/*
 * Caches a single competition data value, readable now through get or over time through observe.
 */
package jp.co.garriren.fenberex.data.local.cache

import jp.co.garriren.fenberex.model.competition.CompetitionData
import kotlinx.coroutines.flow.StateFlow

interface CompetitionDataCache {
    fun observe(): StateFlow<CompetitionData?>
    fun get(): CompetitionData?
    fun save(e: CompetitionData)
}

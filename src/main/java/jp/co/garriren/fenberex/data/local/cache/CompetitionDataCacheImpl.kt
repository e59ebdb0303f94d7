/*
 * Stores one competition data value in a StateFlow that starts at null, and each save replaces it.
 * Because StateFlow skips values equal to the current one, saving an equal object does not notify
 * observers again.
 */
package jp.co.garriren.fenberex.data.local.cache

import jp.co.garriren.fenberex.model.competition.CompetitionData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class CompetitionDataCacheImpl : CompetitionDataCache {

    private val competitionData = MutableStateFlow<CompetitionData?>(null)

    override fun observe(): StateFlow<CompetitionData?> = competitionData

    override fun get(): CompetitionData? = competitionData.value

    override fun save(e: CompetitionData) {
        competitionData.value = e
    }
}

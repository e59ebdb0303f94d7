/*
 * Loads competition data from the repository on the injected dispatcher, throws when nothing comes
 * back, then saves and returns that same object.
 */
package jp.co.garriren.fenberex.usecase.competition

import jp.co.garriren.fenberex.model.competition.CompetitionData
import jp.co.garriren.fenberex.repository.competition.CompetitionRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class GetCompetitionDataUseCaseImpl(
        private val dispatcher: CoroutineDispatcher,
        private val repository: CompetitionRepository
) {

    suspend operator fun invoke(refresh:Boolean): CompetitionData {
        val competitionData = withContext(dispatcher) {
            // Setting refresh to true gives useCache = false, so the cache is skipped.
            repository.get(useCache = !refresh)
        } ?: throw RuntimeException()

        // Runs on the caller's context, after withContext returns.
        repository.save(competitionData)
        return competitionData
    }
}

/*
 * Exposes competition data as a Flow whose emitted values may be null.
 */
package jp.co.garriren.fenberex.usecase.competition

import jp.co.garriren.fenberex.model.competition.CompetitionData

import kotlinx.coroutines.flow.Flow

interface ObserveCompetitionDataUseCase {
    operator fun invoke(): Flow<CompetitionData?>
}

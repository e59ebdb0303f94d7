/*
 * Looks up an NpbGameId from a game code given as an NpbGameCode, a String or a Long; every
 * overload may return null, which callers must handle.
 */
package jp.co.garriren.fenberex.usecase.stats

import jp.co.garriren.fenberex.model.stats.NpbGameCode
import jp.co.garriren.fenberex.model.stats.NpbGameId

interface GetGameIdByGameCodeUseCase {
    suspend operator fun invoke(gameCode: NpbGameCode): NpbGameId?
    suspend operator fun invoke(gameCode: String): NpbGameId?
    suspend operator fun invoke(gameCode: Long): NpbGameId?
}

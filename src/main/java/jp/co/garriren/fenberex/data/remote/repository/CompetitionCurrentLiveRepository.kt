/*
 * Fetches the competition's currently live data with at most two calls to
 * CompetitionCurrentLiveApi: one at once, then one after a one-second pause. A result counts only
 * when the HTTP response succeeds and the body's status also reports success. On any other
 * outcome, or on an exception, the second attempt runs, and if that attempt fails too the caller
 * gets null. The class is a singleton and holds no mutable state.
 */
package jp.co.garriren.fenberex.data.remote.repository

import javax.inject.Inject
import javax.inject.Singleton
import jp.co.garriren.fenberex.data.remote.api.CompetitionCurrentLiveApi
import jp.co.garriren.fenberex.data.remote.api.response.CompetitionCurrentLiveResponse
import kotlinx.coroutines.delay

@Singleton
class CompetitionCurrentLiveRepository
    @Inject
    constructor(
        private val competitionCurrentLiveApi: CompetitionCurrentLiveApi,
    ) {
        companion object {
            private const val DEFAULT_PREFIX = ""
            private const val WINTER_PREFIX = "winter/"
            /**
             * Pause before the single retry, in milliseconds.
             */
            private const val RETRY_DELAY_MS = 1000L
        }

        /**
         * 現在配信中の種目・番組情報を取得
         * @param competitionId 大会ID
         * @param isWinter ウィンター大会かどうか（デフォルトfalse）
         * @return 現在配信番組データ（取得できない場合はnull）
         */
        suspend fun getCompetitionCurrentLive(
            competitionId: String,
            isWinter: Boolean = false,
        ): CompetitionCurrentLiveResponse.LiveData? {
            val prefix = if (isWinter) WINTER_PREFIX else DEFAULT_PREFIX

            // If the status is successful but response or live is null, null is returned here with
            // no retry, because the return comes before the retry call.
            try {
                val response = competitionCurrentLiveApi.getCompetitionCurrentLive(prefix, competitionId)
                if (response.isSuccessful) {
                    val body = response.body()
                    if (body?.status?.isSuccessful == true) {
                        return body.response?.live
                    }
                }
            } catch (_: Exception) {
            }

            // Reached after a non-success HTTP code, a null body, a failed body status or a caught
            // exception. The same prefix is passed on, so the retry requests the same path.
            return retryGetCompetitionCurrentLive(competitionId, prefix)
        }

        /**
         * 再実行: 1秒待ってからもう一度GetCompetitionCurrentLive APIを呼ぶ
         */
        private suspend fun retryGetCompetitionCurrentLive(
            competitionId: String,
            prefix: String,
        ): CompetitionCurrentLiveResponse.LiveData? {
            return try {
                delay(RETRY_DELAY_MS)
                val response = competitionCurrentLiveApi.getCompetitionCurrentLive(prefix, competitionId)
                if (response.isSuccessful) {
                    val body = response.body()
                    if (body?.status?.isSuccessful == true) {
                        body.response?.live
                    } else {
                        null
                    }
                } else {
                    null
                }
            } catch (_: Exception) {
                null
            }
        }
    }

/*
 * Fetches a competition's data through InhighApi, using an empty or "winter/" path prefix chosen
 * by the flag. It returns null instead of passing on any exception, and it does not retry.
 */
package jp.co.garriren.fenberex.data.remote.repository

import javax.inject.Inject
import jp.co.garriren.fenberex.data.remote.api.InhighApi
import jp.co.garriren.fenberex.data.remote.api.response.CompetitionInfoResponse

class CompetitionInfoRepository
    @Inject
    constructor(
        private val api: InhighApi,
    ) {
        companion object {
            private const val WINTER_PREFIX = "winter/"
            private const val DEFAULT_PREFIX = ""
        }

        /**
         * 大会情報を取得
         * @param competitionId 大会ID
         * @param isWinter ウィンター大会かどうか（デフォルトfalse）
         * @return 大会情報（取得できない場合はnull）
         */
        suspend fun getCompetitionInfo(
            competitionId: String,
            isWinter: Boolean = false,
        ): CompetitionInfoResponse.CompetitionData? =
            try {
                // For example, isWinter = true with competitionId "abc" calls the API with
                // "winter/" and "abc", while the default false passes an empty prefix.
                val prefix = if (isWinter) WINTER_PREFIX else DEFAULT_PREFIX
                val response = api.getCompetitionInfo(prefix, competitionId)
                response.data
            } catch (_: Exception) {
                null
            }
    }

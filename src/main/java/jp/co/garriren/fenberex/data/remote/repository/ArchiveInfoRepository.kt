/*
 * Fetches one archive's data through the injected InhighApi, choosing a path prefix from the
 * winter flag. Any exception thrown by the call becomes null, so callers get a single nullable
 * result and no retry is made.
 */
package jp.co.garriren.fenberex.data.remote.repository

import javax.inject.Inject
import jp.co.garriren.fenberex.data.remote.api.InhighApi
import jp.co.garriren.fenberex.data.remote.api.response.ArchiveInfoResponse

class ArchiveInfoRepository
    @Inject
    constructor(
        private val api: InhighApi,
    ) {
        companion object {
            private const val WINTER_PREFIX = "winter/"
            private const val DEFAULT_PREFIX = ""
        }

        /**
         * アーカイブ情報を取得
         * @param archiveId アーカイブID
         * @param isWinter ウィンター大会かどうか（デフォルトfalse）
         * @return アーカイブ情報（取得できない場合はnull）
         */
        suspend fun getArchiveInfo(
            archiveId: String,
            isWinter: Boolean = false,
        ): ArchiveInfoResponse.ArchiveData? =
            try {
                // When isWinter is true the prefix is "winter/", otherwise it is empty, so the
                // same archive id is requested under a different path.
                val prefix = if (isWinter) WINTER_PREFIX else DEFAULT_PREFIX
                val response = api.getArchiveInfo(prefix, archiveId)
                response.data
            } catch (_: Exception) {
                null
            }
    }

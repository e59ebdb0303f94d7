/*
 * Loads video settings from VideoSettingApi using the default or the winter prefix. A failed or
 * rejected first call gets exactly one delayed second call. If that also fails, a placeholder
 * settings object is returned, so callers receive data rather than an exception.
 */
package jp.co.garriren.fenberex.data.remote.repository

import javax.inject.Inject
import javax.inject.Singleton

import jp.co.garriren.fenberex.data.remote.api.VideoSettingApi
import jp.co.garriren.fenberex.data.remote.api.response.VideoSettingResponse

import kotlinx.coroutines.delay

@Singleton
class VideoSettingRepository @Inject constructor(
    private val videoSettingApi: VideoSettingApi
) {
    suspend fun getVideoSetting(isWinter: Boolean = false): VideoSettingResponse.VideoSettingData {
        val prefix = if (isWinter) WINTER_PREFIX else DEFAULT_PREFIX
        return try {
            val response = videoSettingApi.getVideoSetting(prefix)
            // Both the HTTP result and the body's own status must succeed. An HTTP success whose
            // status reports failure still goes to the retry, and this check keeps the !! below
            // from meeting a null body.
            if (response.isSuccessful && response.body()?.status?.isSuccessful == true) {
                response.body()!!.response
            } else {
                retryGetVideoSetting(prefix)
            }
        } catch (e: Exception) {
            // Thrown errors take the same single retry, so at most two requests are sent per call.
            retryGetVideoSetting(prefix)
        }
    }

    // Second attempt after a short pause; falls back to empty settings on any failure
    private suspend fun retryGetVideoSetting(prefix: String): VideoSettingResponse.VideoSettingData {
        return try {
            delay(RETRY_DELAY_MS)
            val response = videoSettingApi.getVideoSetting(prefix)
            if (response.isSuccessful && response.body()?.status?.isSuccessful == true) {
                response.body()!!.response
            } else {
                createDefaultVideoSettingData()
            }
        } catch (e: Exception) {
            createDefaultVideoSettingData()
        }
    }

    private fun createDefaultVideoSettingData(): VideoSettingResponse.VideoSettingData {
        // Positional arguments: six fields get null and one gets false, so this order must match
        // the VideoSettingData constructor.
        return VideoSettingResponse.VideoSettingData(
            null,
            null,
            null,
            null,
            null,
            false,
            null
        )
    }

    companion object {
        private const val DEFAULT_PREFIX = ""
        private const val WINTER_PREFIX = "winter/"
        private const val RETRY_DELAY_MS = 1000L
    }
}

/*
 * Wraps a remote service so every call has a valid access token first. Each public suspend method
 * calls checkToken and then hands its arguments straight to VkSpblApiService, returning that
 * result unchanged. checkToken reuses the stored token while its expiration date is after today.
 * Otherwise it requests a new token using the stored unique id and writes the token and its
 * expiration back to VkAuthPersistence. Token checks are serialized on one dedicated thread under
 * a mutex, so concurrent callers never refresh at the same time.
 */
package jp.co.vk.service.remote.api

import jp.co.garriren.fenberex.data.local.persistence.VkAuthPersistence
import jp.co.garriren.fenberex.data.remote.api.SpblStaticResourceApi
import jp.co.vk.service.remote.api.message.FollowVkPrefectureRequest
import jp.co.vk.service.remote.api.message.FollowVkSchoolRequest
import jp.co.vk.service.remote.api.message.GameMonthSchedule
import jp.co.vk.service.remote.api.message.VkBookmarksResponse
import jp.co.vk.service.remote.api.message.VkCommonVideoResponse
import jp.co.vk.service.remote.api.message.VkDaySchedule
import jp.co.vk.service.remote.api.message.VkFollowingPrefecturesResponse
import jp.co.vk.service.remote.api.message.VkFollowingSchoolsResponse
import jp.co.vk.service.remote.api.message.VkNationalDaySchedule
import jp.co.vk.service.remote.api.message.VkSchoolMasterData
import jp.co.vk.service.remote.api.message.VkSchoolMasterDataVersionResponse
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.newSingleThreadContext
import kotlinx.coroutines.withContext
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

class VkSpblApi(
    private val vkAuth: VkAuthPersistence,
    private val spblApi: VkSpblApiService,
    private val spblStaticResourceApi: SpblStaticResourceApi,
    ) {
    suspend fun checkToken() {
        // The mutex is needed as well as the single thread, because the suspending token request
        // lets another coroutine run on that thread meanwhile; a waiting caller then sees the
        // refreshed token and returns early.
        withContext(singleThreadCoroutineContext) {
            mutex.withLock {
                val expirationDate = vkAuth.tokenExpirationDate
                val token = vkAuth.token
                // The token is reused only if its expiration date is strictly after today and it
                // is non-empty, so a token expiring today is already refreshed, as is a null date
                // or a null or empty token.
                if (expirationDate != null && expirationDate > LocalDate.now() && (token.isNullOrEmpty().not())) {
                    return@withContext
                }
                val uniqueId = vkAuth.uniqueId
                // A refresh is impossible without the unique id, so the caller gets an
                // IllegalStateException instead.
                if (uniqueId.isNullOrEmpty()) {
                    throw IllegalStateException("vk_targeting_id must not be null or empty.")
                }
                val response = spblApi.getVkAppsTokenResponse(uniqueId)
                vkAuth.token = response.token
                // The server's expiration string must be a four-digit year, two-digit month and
                // two-digit day joined by hyphens, or LocalDate.parse throws.
                vkAuth.tokenExpirationDate = LocalDate.parse(
                    response.tokenExpirationDate,
                    DateTimeFormatter.ofPattern("yyyy-MM-dd")
                )
            }
        }
    }

    /**
     * Read straight from persistence with no token check, so it may be null.
     */
    val uniqueId: String? get() = vkAuth.uniqueId

    /**
     * Returns whatever token is stored, even an expired one, because checkToken is not called
     * here.
     */
    val apiToken: String? get() = vkAuth.token

    /**
     * Each wrapper from here on checks the token before the request, so a failed refresh stops the
     * request from being sent.
     */
    suspend fun getVkSchoolMasterDataVersion(): VkSchoolMasterDataVersionResponse = coroutineScope {
        checkToken()
        spblApi.getVkSchoolMasterDataVersion()
    }

    suspend fun getVkSchoolMasterData(): List<VkSchoolMasterData.Region> = coroutineScope {
        checkToken()
        spblApi.getVkSchoolMasterData()
    }

    suspend fun getVkFollowingPrefectures(): VkFollowingPrefecturesResponse = coroutineScope {
        checkToken()
        spblApi.getVkFollowingPrefectures()
    }

    suspend fun followVkPrefecture(request: FollowVkPrefectureRequest): VkFollowingPrefecturesResponse = coroutineScope {
        checkToken()
        spblApi.followVkPrefecture(request)
    }

    suspend fun getVkFollowingSchools(): VkFollowingSchoolsResponse = coroutineScope {
        checkToken()
        spblApi.getVkFollowingSchools()
    }

    suspend fun followVkSchool(request: FollowVkSchoolRequest): VkFollowingSchoolsResponse = coroutineScope {
        checkToken()
        spblApi.followVkSchool(request)
    }

    suspend fun getVkBookmarks(): VkBookmarksResponse = coroutineScope {
        checkToken()
        spblApi.getVkBookmarks()
    }

    /**
     * The bookmark arguments, including a null tournamentCategory, are passed on unchanged.
     */
    suspend fun registerVkBookmark(
        type: Int,
        tournamentCategory: Int?,
        target: String
    ): VkBookmarksResponse = coroutineScope {
        checkToken()
        spblApi.registerVkBookmark(type, tournamentCategory, target)
    }

    suspend fun unregisterVkBookmark(id: String): VkBookmarksResponse = coroutineScope {
        checkToken()
        spblApi.unregisterVkBookmark(id)
    }

    suspend fun getVkMonthScheduleList(): List<GameMonthSchedule> = coroutineScope {
        checkToken()
        spblApi.getVkMonthScheduleList()
    }

    suspend fun getVkDaySchedule(date: String): List<VkDaySchedule.Live> = coroutineScope {
        checkToken()
        spblApi.getVkDaySchedule(date)
    }

    suspend fun getVkNationalDaySchedule(date: String): List<VkNationalDaySchedule.Live> = coroutineScope {
        checkToken()
        spblApi.getVkNationalDaySchedule(date)
    }

    /**
     * A null count is passed through as is.
     */
    suspend fun getArchiveVideoList(count: Int?): List<VkCommonVideoResponse> = coroutineScope {
        checkToken()
        spblApi.getArchiveVideoList(count)
    }

    /**
     * One dedicated thread named after this class runs every token check.
     */
    private val singleThreadCoroutineContext: ExecutorCoroutineDispatcher = newSingleThreadContext("VkSpblApi")
    private val mutex = Mutex()
}

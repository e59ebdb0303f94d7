/*
 * Declares the player library's HTTP calls as Retrofit methods that each return an RxJava Single
 * and take an absolute URL through @Url, so the full request URL comes from the caller. The
 * declared result type picks the converter: String gives the raw body, entity classes are parsed
 * from JSON, and ResponseBody is left unread.
 */
package jp.co.zenneno.videoplayerlib.data.repository

import io.reactivex.Single
import jp.co.zenneno.videoplayerlib.data.entities.LiveFallbackInfoEntity
import jp.co.zenneno.videoplayerlib.data.entities.SurveyInfoEntity
import jp.co.zenneno.videoplayerlib.data.entities.VideoResponse
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * The player library's requests; every one takes its full URL.
 */
interface ApiService {
    @GET
    fun getRequest(@Url url: String): Single<String>

    @GET
    fun getLiveFallbackUrlList(@Url url: String): Single<LiveFallbackInfoEntity>

    @GET
    fun getRelatedVideoInfos(@Url url: String): Single<VideoResponse>

    @GET
    fun getStillImage(@Url url: String): Single<ResponseBody>

    /**
     * The survey entity is serialized into the POST body by the JSON converter registered in
     * ApiServiceImp.
     */
    @POST
    fun sendSurveyData(@Url url: String, @Body surveyInfo: SurveyInfoEntity): Single<ResponseBody>

    // ロギング・配信ビーコン
    @GET
    fun sendStartBeacon(
        @Url url: String,
        @Query("p") refId: String?,
        @Query("t") time: String,
        @Query("pid") pid: String?,
        @Query("did") did: String?,
        @Query("rp") rp: Int,
        @Query("pt") pt: String,
    ): Single<String>

    @GET
    fun sendHeartbeatBeacon(
        @Url url: String,
        @Query("p") refId: String?,
        @Query("t") time: String,
        @Query("pid") pid: String?,
        @Query("n") channelChangeCount: String?,
        @Query("birth") birth: String,
        @Query("gender") gender: String,
        @Query("address") address: String,
    ): Single<String>

    @GET
    fun sendPlayerLogBeacon(
        @Url url: String,
        @Query("log") log: String?,
        @Query("p") refId: String?,
        @Query("t") time: String,
        @Query("pid") pid: String?,
        @Query("did") did: String?,
        @Query("n") channelChangeCount: String?,
        @Query("pt") pt: String,
    ): Single<String>
}

/*
 * Declares Retrofit GET calls that send requests to a URL supplied at call time and emit the
 * response body as a single String. Each @Query parameter is added to the query under its key.
 * Retrofit leaves out parameters whose value is null, while a non-null Int such as rp is always
 * sent.
 */
package jp.callevex.abc.mediaplayer.data.repository

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface ABCApi {
    // ロギング・配信ビーコン
    @GET
    fun sendVodStartBeacon(
        @Url url: String?,
        @Query("p") refId: String?,
        @Query("t") time: String?,
        @Query("pid") pid: String?,
        @Query("did") did: String?,
        @Query("rp") rp: Int,
        @Query("pt") pt: String?
    ): Single<String>

    @GET
    fun sendHeartbeatBeacon(
        @Url url: String?,
        @Query("p") refId: String?,
        @Query("t") time: String?,
        @Query("pid") pid: String?,
        @Query("did") did: String?,
        @Query("n") channelChangeCount: String?,
        @Query("pt") pt: String?,
        @Query("page") page: String?
    ): Single<String>

    /**
     * Same as sendHeartbeatBeacon, with an added log parameter.
     */
    @GET
    fun sendHeartbeatBeacon2(
        @Url url: String?,
        @Query("log") log: String?,
        @Query("p") refId: String?,
        @Query("t") time: String?,
        @Query("pid") pid: String?,
        @Query("did") did: String?,
        @Query("n") channelChangeCount: String?,
        @Query("pt") pt: String?,
        @Query("page") page: String?
    ): Single<String>

    @GET
    fun sendLiveStartBeacon(
        @Url url: String?,
        @Query("p") refId: String?,
        @Query("t") time: String?,
        @Query("pid") pid: String?,
        @Query("did") did: String?,
        @Query("rp") rp: Int,
        @Query("pt") pt: String?,
        @Query("page") page: String?
    ): Single<String>

    /**
     * Here rp is nullable, unlike in the start calls, so it can be left out.
     */
    @GET
    fun sendEventBeacon(
        @Url url: String?,
        @Query("log") log: String?,
        @Query("p") refId: String?,
        @Query("t") time: String?,
        @Query("pid") pid: String?,
        @Query("did") did: String?,
        @Query("n") channelChangeCount: String?,
        @Query("rp") rp: Int?,
        @Query("pt") pt: String?,
        @Query("page") page: String?,
        @Query("event") event: String?
    ): Single<String>

    /**
     * A plain GET to the given URL with no query parameters, returning the raw body.
     */
    @GET
    fun getRequest(@Url url: String?): Single<String>

}

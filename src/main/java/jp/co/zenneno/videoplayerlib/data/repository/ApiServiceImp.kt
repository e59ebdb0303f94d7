/*
 * Wraps the Retrofit ApiService in one shared instance that reports results through
 * ServiceCallback instead of returning Singles. Each public method builds its Single, may reshape
 * the result, and hands it to deliver, which subscribes on the IO scheduler and forwards the
 * single success or error. All requests pass through one OkHttp interceptor that reads
 * redirectBaseUrl when each request is sent, so changing it affects every later call.
 * requestAppConfig alone chains two requests and writes parsed data into AppConfig.
 */
package jp.co.zenneno.videoplayerlib.data.repository

import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import jp.co.zenneno.videoplayerlib.data.entities.AppConfigEntity
import jp.co.zenneno.videoplayerlib.data.entities.LiveFallbackInfoEntity
import jp.co.zenneno.videoplayerlib.data.entities.RelatedVideoInfoEntity
import jp.co.zenneno.videoplayerlib.data.entities.SurveyInfoEntity
import jp.co.zenneno.videoplayerlib.data.models.AdUriInfo
import jp.co.zenneno.videoplayerlib.data.models.AppConfig
import jp.co.zenneno.videoplayerlib.data.parsers.AdTagsXmlParser
import jp.co.zenneno.videoplayerlib.data.parsers.AppConfigXmlParser
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * The player library's server requests (app config and ad tags, live fallback list, survey, still
 * images, related videos, beacons). Callbacks run on a background thread.
 */
class ApiServiceImp private constructor() {

    /**
     * Built once in init; every public method calls through it, so all share one OkHttp client and
     * its interceptor.
     */
    private val apiService: ApiService

    /**
     * When set, every request goes to this base URL with its own host as the first path segment
     * (https://host/path?query becomes {redirectBaseUrl}host/path?query): runs and tests point the
     * library at a local server this way. Null sends requests as written.
     */
    @Volatile
    var redirectBaseUrl: String? = null

    companion object {
        /**
         * Created eagerly with the class, so every caller of getInstance shares one client and
         * redirect setting.
         */
        private val instance = ApiServiceImp()

        @JvmStatic
        @Synchronized
        fun getInstance(): ApiServiceImp = instance
    }

    init {
        // Scalars comes before Gson so that String bodies stay raw text.
        val client = OkHttpClient.Builder()
            .addInterceptor { chain ->
                val request = chain.request()
                // The field is read once per request, so a change made while a request is in
                // flight applies from the next request on.
                val base = redirectBaseUrl
                if (base == null) {
                    chain.proceed(request)
                } else {
                    val url = request.url
                    // Only the host and the encoded path and query carry over; the scheme and any
                    // port of the original URL are not kept, and a missing query stays missing.
                    val redirected = base.toHttpUrl().newBuilder()
                        .addPathSegment(url.host)
                        .addEncodedPathSegments(url.encodedPath.removePrefix("/"))
                        .encodedQuery(url.encodedQuery)
                        .build()
                    chain.proceed(request.newBuilder().url(redirected).build())
                }
            }
            .build()
        // Retrofit needs a base URL to build, but every ApiService method takes an absolute @Url,
        // which replaces it.
        apiService = Retrofit.Builder()
            .baseUrl("https://blank")
            .client(client)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(ApiService::class.java)
    }

    /**
     * No observeOn follows, so both callback methods, and any map or flatMap step before this, run
     * on an IO scheduler thread; exactly one of them fires.
     */
    private fun <T : Any> Single<T>.deliver(callback: ServiceCallback<T>) {
        subscribeOn(Schedulers.io()).subscribe(object : SingleObserver<T> {
            // The Disposable is not kept, so a request cannot be cancelled once started.
            override fun onSubscribe(d: Disposable) {
            }

            override fun onSuccess(receivedData: T) {
                callback.onSuccess(receivedData)
            }

            override fun onError(t: Throwable) {
                callback.onError(t)
            }
        })
    }

    /**
     * Reads the app config XML, then the ad tag XML it names, and keeps both in AppConfig before
     * the callback gets the ad tag XML.
     */
    fun requestAppConfig(appConfigUrl: String, callback: ServiceCallback<String>) {
        // The ad tag request starts only after the config is parsed and stored, because its URL is
        // read back from AppConfig; a parse exception or failed first request goes to onError and
        // skips the second, and a failed second request leaves the new config entities in place
        // with the old ad URIs.
        apiService.getRequest(appConfigUrl).flatMap { receivedData ->
            val entities: MutableMap<String, AppConfigEntity> = mutableMapOf()
            AppConfigXmlParser.parseAppConfig(receivedData, entities)
            AppConfig.getInstance().setAppConfigEntities(entities)
            apiService.getRequest(AppConfig.getInstance().getadTagXmlUrl())
        }.map { receivedData ->
            val adUris: MutableMap<String, AdUriInfo> = mutableMapOf()
            AdTagsXmlParser.parseAdUri(receivedData, adUris)
            AppConfig.getInstance().setAdUris(adUris)
            // The callback gets the raw ad tag XML, not the parsed map.
            receivedData
        }.deliver(callback)
    }

    fun getLiveFallbackUrlList(url: String, callback: ServiceCallback<LiveFallbackInfoEntity>) {
        apiService.getLiveFallbackUrlList(url).deliver(callback)
    }

    fun sendSurveyData(url: String, surveyInfo: SurveyInfoEntity, callback: ServiceCallback<ResponseBody>) {
        apiService.sendSurveyData(url, surveyInfo).deliver(callback)
    }

    fun getStillImage(url: String, callback: ServiceCallback<ResponseBody>) {
        apiService.getStillImage(url).deliver(callback)
    }

    fun getRelatedVideoInfos(url: String, callback: ServiceCallback<Array<RelatedVideoInfoEntity>>) {
        // Only the parsed response's videos list reaches the callback, copied into an array.
        apiService.getRelatedVideoInfos(url).map { it.videos.toTypedArray() }.deliver(callback)
    }

    fun sendStartBeacon(
        url: String, refId: String?, time: String, pid: String?, did: String?, rp: Boolean, pt: String,
        callback: ServiceCallback<String>,
    ) {
        // The flag is sent as 1 or 0.
        apiService.sendStartBeacon(url, refId, time, pid, did, if (rp) 1 else 0, pt).deliver(callback)
    }

    fun sendHeartbeatBeacon(
        url: String, refId: String?, time: String, pid: String?, channelChangeCount: String?,
        birth: String, gender: String, address: String, callback: ServiceCallback<String>,
    ) {
        apiService.sendHeartbeatBeacon(url, refId, time, pid, channelChangeCount, birth, gender, address)
            .deliver(callback)
    }

    fun sendStartPlayerLogBeacon(
        url: String, refId: String?, time: String, pid: String?, did: String?, channelChangeCount: String?,
        pt: String, callback: ServiceCallback<String>,
    ) {
        // Passing log as null leaves that parameter out of the start request's query.
        apiService.sendPlayerLogBeacon(url, null, refId, time, pid, did, channelChangeCount, pt).deliver(callback)
    }

    /**
     * The heartbeat is the start beacon's request with log=3.
     */
    fun sendHeartbeatPlayerLogBeacon(
        url: String, refId: String?, time: String, pid: String?, did: String?, channelChangeCount: String?,
        pt: String, callback: ServiceCallback<String>,
    ) {
        apiService.sendPlayerLogBeacon(url, "3", refId, time, pid, did, channelChangeCount, pt).deliver(callback)
    }
}

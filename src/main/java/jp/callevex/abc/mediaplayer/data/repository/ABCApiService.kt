/*
 * Wraps a Retrofit client behind a single shared instance and turns each RxJava Single into calls
 * on an ABCApiServiceCallback. Loading the config takes two chained requests. The app-config XML
 * is fetched and parsed into AppConfig, then the ad-tag URL read from that config is fetched and
 * parsed into the same AppConfig before the callback fires. Each beacon method sends one request
 * built from its arguments and passes the response body or error straight through. Work is
 * subscribed on the IO scheduler and nothing switches threads afterwards, so callbacks run off the
 * main thread. No Disposable is kept, so these requests cannot be cancelled from here.
 */
package jp.callevex.abc.mediaplayer.data.repository

import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import jp.callevex.abc.mediaplayer.data.entities.AppConfigEntity
import jp.callevex.abc.mediaplayer.data.models.AdUriInfo
import jp.callevex.abc.mediaplayer.data.models.AppConfig
import jp.callevex.abc.mediaplayer.data.parsers.AdTagsXmlParser
import jp.callevex.abc.mediaplayer.data.parsers.AppConfigXmlParser
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class ABCApiService private constructor() {

    /**
     * Assigned by initApiService from the init block, so it is set before any public method can be
     * called.
     */
    private lateinit var abcApi: ABCApi

    companion object {
        /**
         * Created eagerly when the companion is initialised, so every getInstance call returns
         * this same object.
         */
        private val instance = ABCApiService()

        // synchronized for thread safe
        @Synchronized
        fun getInstance(): ABCApiService {
            return instance
        }
    }

    init {
        initApiService()
    }

    /**
     * The callback receives the raw ad-tag XML from the second request, not the app-config body.
     * By the time it fires, AppConfig holds both the parsed config entries and the ad URIs.
     */
    fun requestAppConfig(appConfigUrl: String, callback: ABCApiServiceCallback<String>) {

        val request: Single<String> = abcApi.getRequest(appConfigUrl)
        // flatMap runs the parse and the second request in sequence on the IO thread. A parse
        // exception or a failure of either request reaches onError, and then the callback gets no
        // onSuccess.
        request.flatMap { receivedData ->
            val pairs: MutableMap<String, AppConfigEntity> = mutableMapOf<String, AppConfigEntity>()
            AppConfigXmlParser.parseAppConfig(receivedData, pairs)
            AppConfig.instance.setAppConfigEntities(pairs)
            // adTagXmlUrl must be read after setAppConfigEntities, because it comes from the
            // entities that were just stored.
            abcApi.getRequest(AppConfig.instance.adTagXmlUrl)
        }.subscribeOn(Schedulers.io())
            .subscribe(object : SingleObserver<String> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onSuccess(receivedData: String) {
                    val adPairs: MutableMap<String, AdUriInfo> = mutableMapOf<String, AdUriInfo>()
                    // Ad URIs are parsed and stored before callback.onSuccess, so the callback can
                    // read them from AppConfig at once.
                    AdTagsXmlParser.parseAdUri(receivedData, adPairs)
                    AppConfig.instance.setAdUris(adPairs)
                    callback.onSuccess(receivedData)
                }

                override fun onError(t: Throwable) {
                    callback.onError(t)
                    // The stack trace is printed after the callback has already been told of the
                    // error.
                    t.printStackTrace()
                }

            })
    }

    fun sendLiveStartBeacon(
        url: String?,
        refId: String?,
        time: String?,
        pid: String?,
        did: String?,
        rp: Boolean,
        pt: String?,
        callback: ABCApiServiceCallback<String>,
        page: String?,
    ) {
        // The Boolean is sent as an integer flag, so true becomes 1 and false becomes 0.
        val rpInt = if (rp) 1 else 0
        abcApi.sendLiveStartBeacon(url, refId, time, pid, did, rpInt, pt, page).subscribeOn(
            Schedulers.io()
        )
            .subscribe(object : SingleObserver<String> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onSuccess(t: String) {
                    callback.onSuccess(t)
                }

                override fun onError(t: Throwable) {
                    callback.onError(t)
                    t.printStackTrace()
                }
            })
    }

    fun sendVodStartBeacon(
        url: String?,
        refId: String?,
        time: String?,
        pid: String?,
        did: String?,
        rp: Boolean,
        pt: String?,
        callback: ABCApiServiceCallback<String>,
    ) {
        val rpInt = if (rp) 1 else 0
        abcApi.sendVodStartBeacon(url, refId, time, pid, did, rpInt, pt).subscribeOn(Schedulers.io())
            .subscribe(object : SingleObserver<String> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onSuccess(t: String) {
                    callback.onSuccess(t)
                }

                override fun onError(t: Throwable) {
                    callback.onError(t)
                    t.printStackTrace()
                }
            })
    }

    fun sendHeartbeatBeacon(
        url: String?,
        refId: String?,
        time: String?,
        pid: String?,
        did: String?,
        channelChangeCount: Int,
        pt: String?,
        callback: ABCApiServiceCallback<String>,
        page: String?,
    ) {
        // The count is sent as its decimal text, so a value of 3 becomes "3".
        abcApi.sendHeartbeatBeacon(url, refId, time, pid, did, channelChangeCount.toString(), pt, page)
            .subscribeOn(Schedulers.io())
            .subscribe(object : SingleObserver<String> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onSuccess(t: String) {
                    callback.onSuccess(t)
                }

                override fun onError(t: Throwable) {
                    callback.onError(t)
                    t.printStackTrace()
                }
            })
    }

    fun sendHeartbeatBeacon2(
        url: String?,
        refId: String?,
        time: String?,
        pid: String?,
        did: String?,
        channelChangeCount: Int,
        pt: String?,
        callback: ABCApiServiceCallback<String>,
        page: String?,
    ) {
        // Unlike sendHeartbeatBeacon, this passes the literal "3" as an extra argument ahead of
        // refId.
        abcApi.sendHeartbeatBeacon2(url, "3", refId, time, pid, did, channelChangeCount.toString(), pt, page)
            .subscribeOn(Schedulers.io())
            .subscribe(object : SingleObserver<String> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onSuccess(t: String) {
                    callback.onSuccess(t)
                }

                override fun onError(t: Throwable) {
                    callback.onError(t)
                    t.printStackTrace()
                }
            })
    }

    /**
     * page has a default but is followed by parameters without one, so a caller that relies on the
     * default must pass event and callback by name.
     */
    fun sendEventBeacon(
        url: String?,
        refId: String?,
        time: String?,
        pid: String?,
        did: String?,
        channelChangeCount: Int,
        rp: Int?,
        pt: String?,
        page: String? = "",
        event: String?,
        callback: ABCApiServiceCallback<String>,
    ) {
        // rp is passed through as a nullable Int, unlike the start beacons, which turn a Boolean
        // into 1 or 0.
        abcApi.sendEventBeacon(url, "3", refId, time, pid, did, channelChangeCount.toString(), rp, pt, page, event)
            .subscribeOn(Schedulers.io())
            .subscribe(object : SingleObserver<String> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onSuccess(t: String) {
                    callback.onSuccess(t)
                }

                override fun onError(t: Throwable) {
                    callback.onError(t)
                    t.printStackTrace()
                }
            })
    }

    private fun initApiService() {
        // The Scalars converter is registered before Gson, and Retrofit uses the first converter
        // that accepts a type, so String responses arrive as raw text.
        val retrofit = Retrofit.Builder()
            .baseUrl("https://blank")
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()

        abcApi = retrofit.create(ABCApi::class.java)
    }
}

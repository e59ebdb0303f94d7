/*
 * Holds device identifiers in one shared instance: a random UUID made fresh on each init, the
 * context used to read asset files, and an advertising ID looked up in the background. init should
 * run first, because readFile needs the context and getAdID returns the opt-out marker until the
 * lookup succeeds.
 */
package jp.callevex.abc.mediaplayer.utils

import android.content.Context
import android.text.TextUtils
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.UUID

class DeviceInfoUtil private constructor() {
    companion object {
        val instance = DeviceInfoUtil()

        private const val STR_KEY_UUID = "uuid"
        const val STR_ADID = "adid"
        const val ADVERTISING_ID_OPTOUT = "optout"
    }
    var uuid: String? = null
        private set
    var context: Context? = null

    fun readFile(fileName: String): String {
        return try {
            // Any failure, including a null context before init, returns an empty string.
            context!!.assets.open(fileName).bufferedReader().use { it.readText() }
        } catch (e: Exception) {
            ""
        }
    }

    fun init(context: Context){
        uuid = UUID.randomUUID().toString()
        this.context = context
        // The lookup blocks, so it runs on the io scheduler and writes adid on the main thread.
        Single.fromCallable { AdvertisingIdClient.getAdvertisingIdInfo(context) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object: SingleObserver<AdvertisingIdClient.Info>{
                override fun onSubscribe(d: Disposable) {
                }

                override fun onSuccess(t: AdvertisingIdClient.Info) {
                    // When ad tracking is limited, the opt-out marker is stored instead of the ID.
                    adid = if (t.isLimitAdTrackingEnabled){
                        ADVERTISING_ID_OPTOUT
                    }else{
                        t.id
                    }
                }

                override fun onError(t: Throwable) {
                    t.printStackTrace()
                }

            })
    }

    private var adid:String? = null
    /**
     * Null and empty IDs both become the opt-out marker.
     */
    fun getAdID(): String =
        adid?.let {
            if (TextUtils.isEmpty(it)){
                ADVERTISING_ID_OPTOUT
            } else {
                it
            }
        }?: ADVERTISING_ID_OPTOUT

    fun clearUUID() {
        uuid = ""
    }
}

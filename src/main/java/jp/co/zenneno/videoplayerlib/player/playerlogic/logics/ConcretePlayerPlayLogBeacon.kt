/*
 * Sends play-log beacons to every URL in the "player" app config: one start beacon per playback
 * and a heartbeat every 10 seconds. Player events registered in registerEventHandlers trigger the
 * start beacon, guarded by a process-wide flag that only clear() resets. setBeaconEntity must fill
 * the uuid, refId and angle count before the beacons read them. The heartbeat timer lives in the
 * base class's disposable and isStartedPollingEvent fields.
 */
package jp.co.zenneno.videoplayerlib.player.playerlogic.logics

import android.content.Context
import android.text.TextUtils
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.Date
import java.util.concurrent.TimeUnit
import jp.co.zenneno.videoplayerlib.data.models.AppConfig
import jp.co.zenneno.videoplayerlib.data.models.PlayerBeaconParams
import jp.co.zenneno.videoplayerlib.data.models.VideoPlayerParams
import jp.co.zenneno.videoplayerlib.data.repository.ApiServiceImp
import jp.co.zenneno.videoplayerlib.data.repository.ServiceCallback
import jp.co.zenneno.videoplayerlib.data.types.PlayerLogicStateType
import jp.co.zenneno.videoplayerlib.data.types.PlayerType
import jp.co.zenneno.videoplayerlib.player.playerlogic.base.BasePlayerBeacon
import jp.co.zenneno.videoplayerlib.utils.DeviceInfoUtil
import jp.co.zenneno.videoplayerlib.utils.Util

class ConcretePlayerPlayLogBeacon : BasePlayerBeacon() {
    companion object {
        /**
         * Shared by every instance in the process. It is set once a start beacon is sent or
         * attempted, and cleared only by clear().
         */
        @JvmStatic
        var isSendPlayStreamStartBeacon: Boolean = false
    }

    /**
     * Per instance, so repeated adDataReady events do not stack more progress listeners.
     */
    private var isProgressListenerAdded: Boolean = false

    override fun init(playerBeaconParams: PlayerBeaconParams?) {
        super.init(playerBeaconParams)
    }

    /**
     * Send start beacon.
     */
    override fun sendStartBeacon() {
        val logPlayUrls = AppConfig.getInstance().getAppConfigEntity("player").logPlayUrls
        // Sends one request per URL. Both callbacks set the flag, so a failed start beacon is not
        // retried.
        for (url in logPlayUrls) {
            ApiServiceImp.getInstance().sendStartPlayerLogBeacon(url, playerBeaconParams.playerParams.videoRefId,
                    Util.getString(Date(), "yyMMddHHmmss"), beaconEntity.uuid,
                    DeviceInfoUtil.getInstance().adidID,
                    beaconEntity.channelChangeCount, getPlayerTypeString(), object : ServiceCallback<String> {
                override fun onSuccess(receivedData: String?) {
                    Util.dlog("Send player log start beacon success!")
                    isSendPlayStreamStartBeacon = true
                }

                override fun onError(throwable: Throwable) {
                    throwable.printStackTrace()
                    isSendPlayStreamStartBeacon = true
                }
            })
        }
    }

    /**
     * Start a timer to send heartbeat beacons at a specified interval.
     */
    override fun startHeartbeatBeacon() {
        // Does nothing without customFields, when a timer is already running, or when no URLs are
        // configured.
        if (playerBeaconParams.videoHelper.customFields == null) return
        if (isStartedPollingEvent) return
        val logPlayUrls = AppConfig.getInstance().getAppConfigEntity("player").logPlayUrls
        if (logPlayUrls == null || logPlayUrls.size == 0) return
        // Observable.interval first fires after one period, so the first heartbeat comes ten
        // seconds after start. One timer on the io scheduler sends to every URL.
        disposable = Observable.interval(10, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).subscribe({
            for (url in logPlayUrls) {
                sendPollingBeacon(url)
            }
        })
        isStartedPollingEvent = true
    }

    /**
     * Stop a timer to stop sending heartbeat beacons.
     */
    override fun stopHeartbeatBeacon() {
        // Disposing stops the timer, and resetting the flag lets startHeartbeatBeacon create a new
        // one.
        if (disposable != null) {
            disposable!!.dispose()
        }
        isStartedPollingEvent = false
    }

    fun setBeaconEntity(context: Context?, videoPlayerParams: VideoPlayerParams) {
        this.context = context
        // The uuid is fetched only while empty, so it stays the same across calls until clear()
        // empties it.
        if (TextUtils.isEmpty(beaconEntity.uuid)) {
            beaconEntity.uuid = DeviceInfoUtil.getInstance().uuid
        }
        beaconEntity.refId = videoPlayerParams.videoRefId
        // The angle change count is stored as text and sent as the channel change count in both
        // beacon types.
        beaconEntity.channelChangeCount = videoPlayerParams.angleChangeCount.toString()
        beaconEntity.relatedVideoPlay = videoPlayerParams.relatedVideoPlay
    }

    /**
     * After this, the next setBeaconEntity fetches the uuid again and the next trigger can send a
     * start beacon.
     */
    fun clear() {
        clearUUID()
        clearSendedStartBeaconFlag()
    }

    override fun registerEventHandlers() {
        //Listen on events
        eventEmitter.on("didPlay") {
            // On play, sends the start beacon if none has been sent and the logic state is
            // PLAYING_VIDEO or an angle change is in progress.
            if (!isSendPlayStreamStartBeacon && (playerBeaconParams.playerLogicState.state == PlayerLogicStateType.PLAYING_VIDEO
                            || playerBeaconParams.playerParams.changeAngle)) {
                sendStartBeacon()
                // Set right away, before any response arrives, so further didPlay events do not
                // send again.
                isSendPlayStreamStartBeacon = true
            }
        }
        eventEmitter.on("adDataReady") {
            // A progress listener is added on the first adDataReady only; the flag limits it to one
            // start beacon.
            if (!isProgressListenerAdded) {
                isProgressListenerAdded = true
                // Sends the start beacon on the first progress event after ad data is ready,
                // unless one was already sent.
                eventEmitter.on("progress") {
                    if (!isSendPlayStreamStartBeacon) {
                        sendStartBeacon()
                        isSendPlayStreamStartBeacon = true
                    }
                }
            }
        }
        eventEmitter.on("adBreakCompleted") {
            // Only for SSAI video with a pre-roll. Here the flag is set by the request callbacks,
            // not at call time.
            if (!isSendPlayStreamStartBeacon && playerBeaconParams.videoHelper.hasPreRoll() && playerBeaconParams.videoHelper.isSsaiVideo()) {
                sendStartBeacon()
            }
        }
    }

    private fun getPlayerTypeString(): String {
        // Any other player type is sent as an empty string.
        return when (playerBeaconParams.playerType) {
            PlayerType.CSAI_VOD -> "vod_csai"
            PlayerType.SSAI_VOD -> "vod_ssai"
            PlayerType.DAI_LIVE -> "dai"
            else -> ""
        }
    }

    private fun sendPollingBeacon(url: String) {
        // Each call takes a fresh timestamp, so URLs within one tick may differ by a second.
        val ts = Util.getString(Date(), "yyMMddHHmmss")
        ApiServiceImp.getInstance().sendHeartbeatPlayerLogBeacon(url, playerBeaconParams.playerParams.videoRefId, ts, beaconEntity.uuid,
                DeviceInfoUtil.getInstance().adidID, beaconEntity.channelChangeCount, getPlayerTypeString(),
                object : ServiceCallback<String> {
                    override fun onSuccess(receivedData: String?) {
                        Util.dlog("Send player log heartbeat beacon success!")
                    }

                    override fun onError(throwable: Throwable) {
                        // Failures are only printed. The next tick sends again regardless.
                        throwable.printStackTrace()
                    }
                })
    }

    /***
     * Reset uuid.
     */
    private fun clearUUID() {
        if (beaconEntity != null) {
            beaconEntity.uuid = ""
        }
    }

    /***
     * Clear the flag for having sent player log start beacon.
     */
    private fun clearSendedStartBeaconFlag() {
        isSendPlayStreamStartBeacon = false
    }
}

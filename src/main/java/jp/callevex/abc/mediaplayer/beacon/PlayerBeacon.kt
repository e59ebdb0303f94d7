/*
 * init supplies the context and player type and setBeaconEntity the ids each beacon carries; both
 * belong before any send, or the player type goes out empty and the entity is a default one. Each
 * send looks the player config up again and does nothing when it or the URL it needs is missing.
 * The heartbeat and the progress beacon share the disabled flag, and lastSentSecond keeps the
 * progress mark from one call to the next.
 */
package jp.callevex.abc.mediaplayer.beacon

import android.content.Context
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Date
import java.util.concurrent.TimeUnit
import jp.callevex.abc.mediaplayer.CommonConstants
import jp.callevex.abc.mediaplayer.data.entities.BeaconEntity
import jp.callevex.abc.mediaplayer.data.models.AppConfig
import jp.callevex.abc.mediaplayer.data.models.MediaPlayerParams
import jp.callevex.abc.mediaplayer.data.repository.ABCApiService
import jp.callevex.abc.mediaplayer.data.repository.ABCApiServiceCallback
import jp.callevex.abc.mediaplayer.data.types.PlayerType
import jp.callevex.abc.mediaplayer.utils.DeviceInfoUtil
import jp.callevex.abc.mediaplayer.utils.Util
import jp.melrovio.streaksplayer.model.STRMedia
import timber.log.Timber

/**
 * The player's viewing beacons, sent to the URLs of the app config's "player" entry: the start beacon (log base
 * URL), a heartbeat every 10 seconds while playing (player log URL and stream log URLs), and event beacons
 * (start, play, playing, pause, seek, fin, and one "progress" per 10 seconds of content) to the stream log URLs.
 */
class PlayerBeacon {
    private var context: Context? = null
    /**
     * Stays UNKNOWN until init is called, and playerTypeString turns that into an empty string.
     */
    private var playerType = PlayerType.UNKNOWN
    /**
     * Read at send time, not copied, so a replacement from setBeaconEntity also reaches a
     * heartbeat that is already running.
     */
    private var beaconEntity = BeaconEntity()
    /**
     * Non-null while a heartbeat runs; this is what stops startHeartbeatBeacon from starting a
     * second one.
     */
    private var heartbeat: Disposable? = null
    private var playingBeaconDisabled = false
    /**
     * In seconds, a multiple of 10 when set by sendProgressBeacon; starting at 0 means the first
     * progress beacon goes out at the 10 s mark.
     */
    private var lastSentSecond = 0L

    fun init(context: Context, playerType: PlayerType) {
        this.context = context
        this.playerType = playerType
    }

    fun setBeaconEntity(beaconEntity: BeaconEntity) {
        this.beaconEntity = beaconEntity
    }

    /** While disabled (paused, ended), no heartbeat or progress beacon is sent. */
    fun setPlayingBeaconDisabled(disabled: Boolean) {
        playingBeaconDisabled = disabled
    }

    /** The last 10-second mark a progress beacon went out for; a seek moves it. */
    fun setLastSentSecond(second: Long) {
        lastSentSecond = second
    }

    fun sendStartBeacon(isLive: Boolean, strMedia: STRMedia?, mediaPlayerParams: MediaPlayerParams) {
        // With no player config or no log base URL, no start beacon is sent.
        val url = config()?.logBaseUrl ?: return
        // Live and VOD use different requests; only the live one carries the page category, sent
        // as an empty string when it is null.
        if (isLive) {
            ABCApiService.getInstance().sendLiveStartBeacon(url, beaconEntity.refId, now(), BeaconEntity.uUID,
                DeviceInfoUtil.instance.getAdID(), beaconEntity.relatedVideoPlay, playerTypeString(), callback("start"),
                mediaPlayerParams.pageCategory ?: "")
        } else {
            ABCApiService.getInstance().sendVodStartBeacon(url, beaconEntity.refId, now(), BeaconEntity.uUID,
                DeviceInfoUtil.instance.getAdID(), beaconEntity.relatedVideoPlay, playerTypeString(), callback("start"))
        }
    }

    /** Starts the 10-second heartbeat once; a running one is kept. */
    fun startHeartbeatBeacon(isLive: Boolean, strMedia: STRMedia?, mediaPlayerParams: MediaPlayerParams) {
        if (heartbeat != null) return
        // The config and page are read once here and captured by the subscription, so later
        // changes go unseen until the heartbeat is stopped and started again.
        val entity = config() ?: return
        val page = mediaPlayerParams.pageCategory ?: ""
        // interval emits its first tick after one full period, then again every 10 s.
        heartbeat = Observable.interval(HEARTBEAT_INTERVAL_SEC, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .subscribe {
                // Ticks keep arriving while disabled and are only skipped, so sending resumes on
                // the first tick after the flag clears.
                if (playingBeaconDisabled) return@subscribe
                entity.logPlayUrl?.let {
                    ABCApiService.getInstance().sendHeartbeatBeacon(it, beaconEntity.refId, now(), BeaconEntity.uUID,
                        DeviceInfoUtil.instance.getAdID(), beaconEntity.channelChangeCount, playerTypeString(),
                        callback("heartbeat"), page)
                }
                // Beyond the single player log URL, one heartbeat goes to each stream log URL
                // through the second request method.
                entity.logStreamUrls?.forEach {
                    ABCApiService.getInstance().sendHeartbeatBeacon2(it, beaconEntity.refId, now(), BeaconEntity.uUID,
                        DeviceInfoUtil.instance.getAdID(), beaconEntity.channelChangeCount, playerTypeString(),
                        callback("heartbeat"), page)
                }
            }
    }

    fun stopHeartbeatBeacon() {
        heartbeat?.dispose()
        // Clearing the field after disposing lets the next startHeartbeatBeacon start a new
        // heartbeat.
        heartbeat = null
    }

    fun sendEventBeacon(event: String, strMedia: STRMedia?, mediaPlayerParams: MediaPlayerParams) {
        // One request per stream log URL, and none when there is no config or no URLs;
        // relatedVideoPlay is sent as 1 or 0 here, while the start beacon passes the Boolean.
        config()?.logStreamUrls?.forEach {
            ABCApiService.getInstance().sendEventBeacon(it, beaconEntity.refId, now(), BeaconEntity.uUID,
                DeviceInfoUtil.instance.getAdID(), beaconEntity.channelChangeCount,
                if (beaconEntity.relatedVideoPlay) 1 else 0, playerTypeString(), mediaPlayerParams.pageCategory ?: "",
                event, callback(event))
        }
    }

    /** Sends "progress" once each time playback passes a new 10-second mark, e.g. at 10 s, 20 s, 30 s. */
    fun sendProgressBeacon(progressMsec: Long, strMedia: STRMedia?, mediaPlayerParams: MediaPlayerParams) {
        if (playingBeaconDisabled) return
        // Whole seconds rounded down to a 10-second mark, e.g. 37450 ms gives 37 s, which becomes
        // 30.
        val mark = TimeUnit.MILLISECONDS.toSeconds(progressMsec) / 10 * 10
        // A mark at or below the last one sends nothing, so repeated calls and backward seeks are
        // silent; a jump from 10 to 40 sends a single beacon for 40.
        if (mark <= lastSentSecond) return
        lastSentSecond = mark
        sendEventBeacon("progress", strMedia, mediaPlayerParams)
    }

    private fun config() = AppConfig.instance.getAppConfigEntity(AppConfig.STR_KEY_CONFIG_PLAYER)

    private fun now() = Util.getString(Date(), CommonConstants.STR_TIME_FORMAT_yyMMddHHmmss)

    /**
     * Any other type, UNKNOWN included, yields an empty string.
     */
    private fun playerTypeString() = when (playerType) {
        PlayerType.VOD_CSAI -> CommonConstants.STR_VAL_PLAYER_TYPE_VOD_CSAI
        PlayerType.VOD_SSAI -> CommonConstants.STR_VAL_PLAYER_TYPE_VOD_SSAI
        PlayerType.LIVE_CSAI -> CommonConstants.STR_VAL_PLAYER_TYPE_LIVE_CSAI
        PlayerType.LIVE_DAI -> CommonConstants.STR_VAL_PLAYER_TYPE_LIVE_DAI
        else -> ""
    }

    /**
     * Results are only logged, at debug or warning level with the beacon's name; a failed beacon
     * is not sent again here.
     */
    private fun callback(name: String) = object : ABCApiServiceCallback<String> {
        override fun onSuccess(receivedData: String) {
            Timber.d("beacon $name sent")
        }

        override fun onError(throwable: Throwable) {
            Timber.w(throwable, "beacon $name not sent")
        }
    }

    companion object {
        /**
         * Serves as both the delay before the first heartbeat and the period between heartbeats.
         */
        private const val HEARTBEAT_INTERVAL_SEC = 10L
    }
}

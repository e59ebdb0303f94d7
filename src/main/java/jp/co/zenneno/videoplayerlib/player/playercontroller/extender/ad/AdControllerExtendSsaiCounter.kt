/*
 * Draws the SSAI ad counter and remaining ad time by keeping state across three emitter events.
 * AD_BREAK_STARTED resets both text views, stores the break's AdPod and counts its breaks as the
 * ad total. startAd records the playing ad's VAST sequence number as the current index.
 * AD_PROGRESS uses the stored pod to find the break under the playhead and show its remaining
 * time, so the counter text depends on which of these events ran last.
 */
package jp.co.zenneno.videoplayerlib.player.playercontroller.extender.ad

import android.view.View
import android.widget.TextView
import com.brightcove.iabparser.vast.Ad
import com.brightcove.player.event.EventType
import com.brightcove.ssai.ad.AdPod
import jp.co.zenneno.videoplayerlib.R
import kotlin.math.abs

/**
 * SSAI広告 : リアル広告カウンタ表示
 * * 広告カウンタ表示処理
 * * 広告再生経過時間表示処理
 */
class AdControllerExtendSsaiCounter : AdControllerExtender() {
    private var ad: Ad? = null

    /**
     * Stays null until the first break starts, so progress events before that draw nothing.
     */
    private var adPod: AdPod? = null

    // 再生中の広告インデックス
    private var currentAdIndex = 0

    // 再生広告の総数
    private var totalAds = 0

    override fun registerEventHandlers() {
        // 広告ブレイク開始（SSAI）
        adController.controllerContractView.videoView.eventEmitter.on(EventType.AD_BREAK_STARTED) { event ->
            // 広告枠UIパーツ初期化処理
            initAdUiParts()

            val adPod = event.getProperty("adPod") as AdPod

            this.adPod = adPod

            adPod.let {
                // 広告総数
                totalAds = it.adBreakList.size
                adController.adCounterTv?.let { tv ->
                    // 広告カウンタ表示
                    tv.visibility = View.VISIBLE
                    drawAdCounterText(tv)
                }
            }
        }

        // 広告開始（広告別）
        adController.controllerContractView.videoView.eventEmitter.on("startAd") { event ->
            val vastAd = event.getProperty("vastAd") as Ad

            this.ad = vastAd

            vastAd.let {
                // 再生中の広告インデックス
                currentAdIndex = it.sequenceAsInt
                adController.adCounterTv?.let { tv ->
                    // 広告カウンタ表示
                    tv.visibility = View.VISIBLE
                    drawAdCounterText(tv)
                }
            }
        }

        // 広告再生中の経過時間
        adController.controllerContractView.videoView.eventEmitter.on(EventType.AD_PROGRESS) { event ->
            // 広告経過時間 表示
            adController.adTimeTv?.let { tv ->
                tv.visibility = View.VISIBLE

                adPod?.let { pod ->
                    val playheadPositionLong= event.getProperty("playheadPositionLong") as Long

                    // 広告残り時間算出
                    pod.getAdBreakAt(playheadPositionLong)?.let { adBreak ->
                        val absoluteStartPositionLong = adBreak.absoluteStartPosition

                        // diffPosition：動画再生経過位置と広告再生開始位置の差
                        val diffPosition = abs(absoluteStartPositionLong - playheadPositionLong)
                        // remainPosition：広告残り時間
                        val remainPosition = adBreak.duration - diffPosition
                        adController.setAdTimeText(tv, remainPosition.toInt())
                    }
                }
            }
        }
    }

    /**
     * 広告枠UIパーツ初期化
     * * 広告カウンタ表示初期化処理
     * * 広告経過時間表示初期化処理
     */
    private fun initAdUiParts() {
        // 広告カウンタ表示初期化処理
        initAdCounterUi()
        // 広告経過時間表示初期化処理
        initAdTimeUi()
    }

    /**
     * 広告カウンタ表示初期化処理
     */
    private fun initAdCounterUi() {
        adController.adCounterTv?.let {
            // 広告カウンタ非表示
            it.visibility = View.INVISIBLE
            // 広告カウンタ初期化
            it.text = adController.controllerContractView.appContext.resources.getString(R.string.bc_ad_counter_title)
        }
    }

    /**
     * 広告経過時間表示初期化処理
     */
    private fun initAdTimeUi() {
        adController.adTimeTv?.let { tv ->
            // 広告経過時間非表示
            tv.visibility = View.INVISIBLE
            // 広告経過時間 初期値
            tv.text = adController.controllerContractView.appContext.resources.getString(R.string.bc_ad_init_time)
        }
    }

    /**
     * 広告カウンタ 表示
     */
    private fun drawAdCounterText(tv: TextView) {
        // With more than one ad, the multi title is formatted with the index first and then the
        // total. With zero or one ad, the plain title is shown and the index is ignored.
        if (totalAds > 1) {
            // 広告カウンタ 表示
            val title = adController.controllerContractView.appContext.resources.getString(R.string.bc_ad_counter_multi_title)
            tv.text = String.format(title, currentAdIndex, totalAds)
        } else {
            tv.text = adController.controllerContractView.appContext.resources.getString(R.string.bc_ad_counter_title)
        }
    }

}

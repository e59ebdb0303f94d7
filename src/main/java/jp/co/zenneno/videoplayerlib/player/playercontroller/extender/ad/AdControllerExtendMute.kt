/*
 * Wires the ad mute button: initUiParts sets its image and click handling through adController,
 * and registerEventHandlers subscribes to ad events chosen by the player type given to the
 * constructor. For SSAI VOD, the button is shown and mute applied at each ad break start. For CSAI
 * VOD and live DAI, it is hidden at break start with mute applied, then shown once each ad starts.
 * DAI also reapplies mute at mid-roll start, and other player types get no handlers.
 */
package jp.co.zenneno.videoplayerlib.player.playercontroller.extender.ad

import android.view.View
import com.brightcove.player.event.EventType
import jp.co.zenneno.videoplayerlib.data.types.PlayerType

/**
 * 広告消音（ボリュームミュート）表示 & 動作
 *
 * @param playerType プレイヤータイプ
 */
class AdControllerExtendMute(playerType: PlayerType) : AdControllerExtender() {
    /**
     * playerType must be set here, before registerEventHandlers reads it to choose which events to
     * subscribe to.
     */
    init {
        this.playerType = playerType
    }

    override fun initUiParts() {
        super.initUiParts()

        // When muteBtn is null, neither the button image nor the click listener is set.
        adController.muteBtn?.let { btn ->
            // 広告消音（ボリュームミュート）UI 設定
            adController.initMuteButtonImage(btn)

            // 広告消音（ボリュームミュート）ボタンイベント
            btn.setOnClickListener {
                adController.muteButtonClickEvent(btn)
            }
        }
    }

    override fun registerEventHandlers() {
        when (playerType) {
            PlayerType.SSAI_VOD -> {
                // 広告ブレイク開始
                adController.controllerContractView.videoView.eventEmitter.on(EventType.AD_BREAK_STARTED) { event ->
                    // ボタン表示
                    adController.muteBtn?.visibility = View.VISIBLE

                    adController.applyVolumeMute(adController.muteBtn)
                }
            }

            PlayerType.CSAI_VOD -> {
                // 広告シーケンス開始
                adController.controllerContractView.videoView.eventEmitter.on(EventType.AD_BREAK_STARTED) { event ->
                    // ボタン非表示
                    adController.muteBtn?.visibility = View.INVISIBLE

                    adController.applyVolumeMute(adController.muteBtn)
                }

                // 広告ブレイク開始（広告別）
                adController.controllerContractView.videoView.eventEmitter.on(EventType.AD_STARTED) { event ->
                    // ボタン表示
                    adController.muteBtn?.visibility = View.VISIBLE
                }
            }

            PlayerType.DAI_LIVE -> {
                // プリロール広告シーケンス開始
                adController.controllerContractView.videoView.eventEmitter.on(EventType.AD_BREAK_STARTED) { event ->
                    // ボタン非表示
                    adController.muteBtn?.visibility = View.INVISIBLE

                    adController.applyVolumeMute(adController.muteBtn
                    )
                }

                // 広告ブレイク開始（広告別）
                adController.controllerContractView.videoView.eventEmitter.on(EventType.AD_STARTED) { event ->
                    // ボタン表示
                    adController.muteBtn?.visibility = View.VISIBLE
                }

                // ミッドロール広告 再生開始
                adController.controllerContractView.videoView.eventEmitter.on("EventDaiMidRollStart") { event ->
                    adController.applyVolumeMute(adController.muteBtn)
                }
            }

            else -> {
                // 何もしない
            }
        }
    }
}

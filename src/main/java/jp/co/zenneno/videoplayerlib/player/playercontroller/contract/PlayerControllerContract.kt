/*
 * Declares the two sides of a player controller. View reports full-screen clicks, hands out the
 * IMA ad player and receives related video results. Logic holds mute state, the loading view and
 * ad flags.
 */
package jp.co.zenneno.videoplayerlib.player.playercontroller.contract

import com.google.android.exoplayer2.Player
import jp.co.zenneno.videoplayerlib.data.entities.RelatedVideoInfoEntity
import jp.co.zenneno.videoplayerlib.player.contract.BaseLogic
import jp.co.zenneno.videoplayerlib.player.contract.BaseView

/**
 * PlayerController 用コントラクト
 */
interface PlayerControllerContract {
    interface View : BaseView {
        fun onFullScreenClick()
        fun getImaAdPlayer(): Player?
        fun finishRequestRelatedVideos(relatedVideoInfoEntities: List<RelatedVideoInfoEntity>)
    }

    interface Logic : BaseLogic {
        fun isMute(): Boolean
        fun showLoadingView()
        fun hideLoadingView()
        fun adWillBeDisplayed()
        fun setIsPlayingAd(isPlayingAd: Boolean)
    }
}

/*
 * Builds the controller used while an ad plays. createController makes an AdController and runs
 * its uiInit. Then, depending on the player type the view reports, it passes the controller
 * through four extenders in a fixed order: learn-more, counter, mute, rotate, using the CSAI_VOD,
 * SSAI_VOD or DAI_LIVE variant of each. The local controller variable is the only state carried
 * through the chain: each step reads it, casts it back to AdController and overwrites it with what
 * the extender exposes. For any other player type, the initialized AdController is returned
 * unchanged.
 */
package jp.co.zenneno.videoplayerlib.player.playercontroller

import android.content.Context

import jp.co.zenneno.videoplayerlib.data.types.PlayerType
import jp.co.zenneno.videoplayerlib.player.playercontroller.contract.PlayerControllerContract
import jp.co.zenneno.videoplayerlib.player.playercontroller.extender.ad.AdControllerExtendLiveCounter
import jp.co.zenneno.videoplayerlib.player.playercontroller.extender.ad.AdControllerExtendLiveLearnMore
import jp.co.zenneno.videoplayerlib.player.playercontroller.extender.ad.AdControllerExtendMute
import jp.co.zenneno.videoplayerlib.player.playercontroller.extender.ad.AdControllerExtendRotate
import jp.co.zenneno.videoplayerlib.player.playercontroller.extender.ad.AdControllerExtendSsaiCounter
import jp.co.zenneno.videoplayerlib.player.playercontroller.extender.ad.AdControllerExtendSsaiLearnMore
import jp.co.zenneno.videoplayerlib.player.playercontroller.extender.ad.AdControllerExtendVodCounter
import jp.co.zenneno.videoplayerlib.player.playercontroller.extender.ad.AdControllerExtendVodLearnMore

/** 広告再生時のControllerを生成するクラス */
class PlayerAdControllerSelector {
    companion object {

        /**
         * 広告再生時のControllerを生成する
         *
         * @param context
         * @param controllerContractView
         */
        fun createController(
                context: Context,
                controllerContractView: PlayerControllerContract.View
        ):  PlayerControllerContract.Logic {
            // uiInit runs once here, before the when, so both the extender branches and the empty
            // else branch work from a controller whose UI has already been set up.
            var controller: PlayerControllerContract.Logic = AdController(
                    context,
                    controllerContractView)
            (controller as AdController).uiInit()
            // Each ad player type gets four extenders applied in turn. Each extender receives the
            // controller produced by the previous step. adController must therefore return an
            // AdController, or the next cast throws ClassCastException.
            when (controllerContractView.getPlayerType()) {
                PlayerType.CSAI_VOD -> {
                    // run makes the new extender the receiver: extendController gets the current
                    // controller, and the block's last expression, the extender's adController, is
                    // what gets assigned back to controller.
                    controller = AdControllerExtendVodLearnMore().run {
                        extendController(controller as AdController)
                        adController
                    }
                    controller = AdControllerExtendVodCounter().run {
                        extendController(controller as AdController)
                        adController
                    }
                    // Only the mute extender takes an argument: the same player type the when
                    // switched on, here CSAI_VOD. The rotate step after it uses the same class in
                    // all three branches.
                    controller = AdControllerExtendMute(controllerContractView.getPlayerType()).run {
                        extendController(controller as AdController)
                        adController
                    }
                    controller = AdControllerExtendRotate().run {
                        extendController(controller as AdController)
                        adController
                    }
                }
                // Same four-step order as CSAI_VOD; only the learn-more and counter extenders are
                // the SSAI variants.
                PlayerType.SSAI_VOD -> {
                    controller = AdControllerExtendSsaiLearnMore().run {
                        extendController(controller as AdController)
                        adController
                    }
                    controller = AdControllerExtendSsaiCounter().run {
                        extendController(controller as AdController)
                        adController
                    }
                    controller = AdControllerExtendMute(controllerContractView.getPlayerType()).run {
                        extendController(controller as AdController)
                        adController
                    }
                    controller = AdControllerExtendRotate().run {
                        extendController(controller as AdController)
                        adController
                    }
                }
                // DAI_LIVE swaps in the live learn-more and counter extenders and keeps mute and
                // rotate last.
                PlayerType.DAI_LIVE -> {
                    controller = AdControllerExtendLiveLearnMore().run {
                        extendController(controller as AdController)
                        adController
                    }
                    controller = AdControllerExtendLiveCounter().run {
                        extendController(controller as AdController)
                        adController
                    }
                    controller = AdControllerExtendMute(controllerContractView.getPlayerType()).run {
                        extendController(controller as AdController)
                        adController
                    }
                    controller = AdControllerExtendRotate().run {
                        extendController(controller as AdController)
                        adController
                    }
                }
                else -> {}
            }
            // Returns whatever the last extender exposed or, for an unmatched player type, the
            // AdController built above.
            return controller
        }
    }
}

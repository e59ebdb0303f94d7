/*
 * Builds the controller used while the main video plays, chosen by player type. createController
 * starts from a BaseController as a fallback. For CSAI_VOD or SSAI_VOD it replaces that with a
 * VodVideoController and runs eight extenders in order; for DAI_LIVE it uses a LiveVideoController
 * and five extenders. The local controller variable carries the result from step to step: each
 * extender is handed the current value, cast to the concrete class, and the controller it exposes
 * becomes the next value. The two VOD branches differ only in the seek-bar extender and in the
 * PlayerType passed to the rewind/forward and PIP extenders.
 */
package jp.co.zenneno.videoplayerlib.player.playercontroller

import android.content.Context

import jp.co.zenneno.videoplayerlib.data.types.PlayerType
import jp.co.zenneno.videoplayerlib.player.playercontroller.base.BaseController
import jp.co.zenneno.videoplayerlib.player.playercontroller.contract.PlayerControllerContract
import jp.co.zenneno.videoplayerlib.player.playercontroller.extender.video.live.LiveControllerExtendLiveButton
import jp.co.zenneno.videoplayerlib.player.playercontroller.extender.video.live.LiveControllerExtendMute
import jp.co.zenneno.videoplayerlib.player.playercontroller.extender.video.live.LiveControllerExtendPIP
import jp.co.zenneno.videoplayerlib.player.playercontroller.extender.video.live.LiveControllerExtendPlayAndPause
import jp.co.zenneno.videoplayerlib.player.playercontroller.extender.video.live.LiveControllerExtendRotate
import jp.co.zenneno.videoplayerlib.player.playercontroller.extender.video.vod.VodControllerExtendCsaiSeekBar
import jp.co.zenneno.videoplayerlib.player.playercontroller.extender.video.vod.VodControllerExtendMute
import jp.co.zenneno.videoplayerlib.player.playercontroller.extender.video.vod.VodControllerExtendPIP
import jp.co.zenneno.videoplayerlib.player.playercontroller.extender.video.vod.VodControllerExtendPlayAndPause
import jp.co.zenneno.videoplayerlib.player.playercontroller.extender.video.vod.VodControllerExtendPlaybackRate
import jp.co.zenneno.videoplayerlib.player.playercontroller.extender.video.vod.VodControllerExtendRelatedVideo
import jp.co.zenneno.videoplayerlib.player.playercontroller.extender.video.vod.VodControllerExtendRewindAndForward
import jp.co.zenneno.videoplayerlib.player.playercontroller.extender.video.vod.VodControllerExtendRotate
import jp.co.zenneno.videoplayerlib.player.playercontroller.extender.video.vod.VodControllerExtendSsaiSeekBar

/** 動画再生時のControllerを生成するクラス  */
class PlayerVideoControllerSelector {
    companion object {
        /**
         * 動画再生時のControllerを生成する
         *
         * @param context
         * @param controllerContractView
         */
        fun createController(
                context: Context,
                controllerContractView: PlayerControllerContract.View
        ): PlayerControllerContract.Logic {
            // The fallback is returned only for a player type outside the three branches, and in
            // that case this method makes no uiInit call on it.
            var controller: PlayerControllerContract.Logic = BaseController(context, controllerContractView)
            // Each branch replaces the fallback with a concrete controller and calls uiInit() on
            // it before any extender runs. Each extender is then given the previous step's result.
            // videoController and liveVideoController must return VodVideoController and
            // LiveVideoController respectively, or the next cast throws ClassCastException.
            when (controllerContractView.getPlayerType()) {
                PlayerType.CSAI_VOD -> {
                    // run with this as its last expression yields the VodVideoController itself
                    // after uiInit, so the first extender receives a controller whose views have
                    // already been looked up.
                    controller = VodVideoController(context, controllerContractView).run {
                        uiInit()
                        this
                    }
                    // Extender order for CSAI_VOD: play/pause, rotate, CSAI seek bar, mute,
                    // rewind/forward, PIP, playback rate, related video. Each run block calls
                    // extendController on the new extender and then returns its videoController,
                    // which replaces controller.
                    controller = VodControllerExtendPlayAndPause().run {
                        extendController(controller as VodVideoController)
                        videoController
                    }
                    controller = VodControllerExtendRotate().run {
                        extendController(controller as VodVideoController)
                        videoController
                    }
                    controller = VodControllerExtendCsaiSeekBar().run {
                        extendController(controller as VodVideoController)
                        videoController
                    }
                    controller = VodControllerExtendMute().run {
                        extendController(controller as VodVideoController)
                        videoController
                    }
                    // Rewind/forward and PIP are the only VOD extenders given a player type; this
                    // branch passes CSAI_VOD as a literal, matching the value the when switched
                    // on, rather than reading it from the view again.
                    controller = VodControllerExtendRewindAndForward(PlayerType.CSAI_VOD).run {
                        extendController(controller as VodVideoController)
                        videoController
                    }
                    controller = VodControllerExtendPIP(PlayerType.CSAI_VOD).run {
                        extendController(controller as VodVideoController)
                        videoController
                    }
                    controller = VodControllerExtendPlaybackRate().run {
                        extendController(controller as VodVideoController)
                        videoController
                    }
                    controller = VodControllerExtendRelatedVideo().run {
                        extendController(controller as VodVideoController)
                        videoController
                    }
                }
                PlayerType.SSAI_VOD -> {
                    // Same setup as CSAI_VOD: a fresh VodVideoController, initialized before any
                    // extender sees it.
                    controller = VodVideoController(context, controllerContractView).run {
                        uiInit()
                        this
                    }
                    controller = VodControllerExtendPlayAndPause().run {
                        extendController(controller as VodVideoController)
                        videoController
                    }
                    controller = VodControllerExtendRotate().run {
                        extendController(controller as VodVideoController)
                        videoController
                    }
                    // The seek bar is the only extender that differs between the two VOD branches:
                    // SSAI uses VodControllerExtendSsaiSeekBar in the same third position where
                    // CSAI uses the CSAI seek bar.
                    controller = VodControllerExtendSsaiSeekBar().run {
                        extendController(controller as VodVideoController)
                        videoController
                    }
                    controller = VodControllerExtendMute().run {
                        extendController(controller as VodVideoController)
                        videoController
                    }
                    // SSAI_VOD is passed here and to PIP, so these two extenders receive the
                    // stream type explicitly.
                    controller = VodControllerExtendRewindAndForward(PlayerType.SSAI_VOD).run {
                        extendController(controller as VodVideoController)
                        videoController
                    }
                    controller = VodControllerExtendPIP(PlayerType.SSAI_VOD).run {
                        extendController(controller as VodVideoController)
                        videoController
                    }
                    controller = VodControllerExtendPlaybackRate().run {
                        extendController(controller as VodVideoController)
                        videoController
                    }
                    controller = VodControllerExtendRelatedVideo().run {
                        extendController(controller as VodVideoController)
                        videoController
                    }
                }
                PlayerType.DAI_LIVE -> {
                    // Live playback uses LiveVideoController, and the extender chain reads each
                    // extender's liveVideoController property instead of videoController.
                    controller = LiveVideoController(context, controllerContractView).run {
                        uiInit()
                        this
                    }
                    // Five live extenders run in this order: play/pause, live button, rotate,
                    // mute, PIP. There is no seek bar, rewind/forward, playback rate or
                    // related-video step, and none of these extenders takes a player type.
                    controller = LiveControllerExtendPlayAndPause().run {
                        extendController(controller as LiveVideoController)
                        liveVideoController
                    }
                    controller = LiveControllerExtendLiveButton().run {
                        extendController(controller as LiveVideoController)
                        liveVideoController
                    }
                    controller = LiveControllerExtendRotate().run {
                        extendController(controller as LiveVideoController)
                        liveVideoController
                    }
                    controller = LiveControllerExtendMute().run {
                        extendController(controller as LiveVideoController)
                        liveVideoController
                    }
                    controller = LiveControllerExtendPIP().run {
                        extendController(controller as LiveVideoController)
                        liveVideoController
                    }
                }
                else -> {}
            }
            // For the three handled types this is the last extender's controller; otherwise it is
            // the BaseController fallback.
            return controller
        }
    }
}

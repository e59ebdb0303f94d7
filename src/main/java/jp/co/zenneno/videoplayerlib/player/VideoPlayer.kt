/*
 * Builds a video player from a builder that gathers the context, the Brightcove video view,
 * optional logic and controller views, an event listener and a player type. Construction copies
 * those values, then creates the playback logic for the chosen player type and hands it the
 * listener, then creates a video controller and an ad controller, both on the same controller
 * view. The logic must exist before the controllers are made, and a controller view must have been
 * set, or construction throws. The getters return these objects, and the controller getters cast
 * them to concrete types.
 */
package jp.co.zenneno.videoplayerlib.player

import android.content.Context

import com.brightcove.player.view.BrightcoveExoPlayerVideoView

import java.io.Serializable

import jp.co.zenneno.videoplayerlib.data.types.PlayerType
import jp.co.zenneno.videoplayerlib.listener.BCVideoEventListener
import jp.co.zenneno.videoplayerlib.player.playercontroller.AdController
import jp.co.zenneno.videoplayerlib.player.playercontroller.PlayerAdControllerSelector
import jp.co.zenneno.videoplayerlib.player.playercontroller.PlayerVideoControllerSelector
import jp.co.zenneno.videoplayerlib.player.playercontroller.base.BaseController
import jp.co.zenneno.videoplayerlib.player.playercontroller.contract.PlayerControllerContract
import jp.co.zenneno.videoplayerlib.player.playerlogic.contract.PlayerLogicContract
import jp.co.zenneno.videoplayerlib.player.playerlogic.logics.PlayerLogicSelector

/**
 * VideoPlayer
 *
 */
class VideoPlayer private constructor(builder: Builder) : Serializable {
    private var context: Context
    private var videoView: BrightcoveExoPlayerVideoView
    private var logicContractView: PlayerLogicContract.View?
    private var videoEventListener: BCVideoEventListener?
    private var playerType: PlayerType
    /**
     * Assigned in createPlayerLogic during construction, so it is set before any getter can run.
     */
    private lateinit var logicContractLogic: PlayerLogicContract.Logic
    private var controllerContractView: PlayerControllerContract.View?
    private var videoControllerContractLogic: PlayerControllerContract.Logic? = null
    private var adControllerContractLogic: PlayerControllerContract.Logic? = null

    /**
     * @return playerLogic
     */
    fun getPlayerLogic(): PlayerLogicContract.Logic {
        return logicContractLogic
    }

    /**
     * @return video controller
     */
    fun getVideoController(): BaseController {
        // The cast throws if the selector returned null or something other than a BaseController,
        // because the target type is non-null.
        return videoControllerContractLogic as BaseController
    }

    /**
     * @return adController
     */
    fun getAdController(): AdController {
        // Same rule as the video controller getter: this throws unless the ad selector produced an
        // AdController.
        return adControllerContractLogic as AdController
    }

    /**
     * Builder
     */
    class Builder(context: Context, brightcoveExoPlayerVideoView: BrightcoveExoPlayerVideoView) {
        val context: Context
        val brightcoveExoPlayerVideoView: BrightcoveExoPlayerVideoView
        var logicContractView: PlayerLogicContract.View? = null
        var controllerContractView: PlayerControllerContract.View? = null
        var videoEventListener: BCVideoEventListener? = null
        /**
         * Used when playerType is never called, so a builder with no type set yields client-side
         * ad insertion VOD.
         */
        var playerType: PlayerType = PlayerType.CSAI_VOD

        /**
         * The context and video view are required, so they are fixed here, while every other
         * setting stays optional with a null or default value.
         */
        init {
            this.context = context
            this.brightcoveExoPlayerVideoView = brightcoveExoPlayerVideoView
        }

        /**
         * Set PlayerLogicContract.View
         * @param logicContractView view
         * @return Builder
         */
        fun logicContractView(logicContractView: PlayerLogicContract.View): Builder {
            this.logicContractView = logicContractView
            return this
        }

        /**
         * Set PlayerControllerContract.View
         * @param controllerContractView view
         * @return Builder
         */
        fun controllerContractView(controllerContractView: PlayerControllerContract.View): Builder {
            this.controllerContractView = controllerContractView
            return this
        }

        /**
         * Set BCVideoEventListener
         * @param videoEventListener listener
         * @return Builder
         */
        fun videoEventListener(videoEventListener: BCVideoEventListener): Builder {
            this.videoEventListener = videoEventListener
            return this
        }

        /**
         * Set player type
         * @param playerType type
         * @return Builder
         */
        fun playerType(playerType: PlayerType): Builder {
            this.playerType = playerType
            return this
        }

        /**
         * Build VideoPlayer
         * @return VideoPlayer
         */
        fun build(): VideoPlayer {
            // Each call makes a new VideoPlayer from the builder's current settings, so one
            // builder can produce several players.
            return VideoPlayer(this)
        }
    }

    /**
     * The fields must be copied before the create calls, because those calls read context,
     * playerType, the views and the listener.
     */
    init {
        context = builder.context
        videoView = builder.brightcoveExoPlayerVideoView
        logicContractView = builder.logicContractView
        videoEventListener = builder.videoEventListener
        playerType = builder.playerType
        controllerContractView = builder.controllerContractView

        createPlayerLogic()
        createController()
    }

    private fun createPlayerLogic() {
        // The selector picks the logic implementation from playerType; logicContractView may still
        // be null if the builder never set it.
        logicContractLogic = PlayerLogicSelector.createPresenter(context, playerType, logicContractView, videoView)
        // A null listener is passed on as is when none was set.
        logicContractLogic.setVideoEventListener(videoEventListener)
    }

    private fun createController() {
        if (videoControllerContractLogic != null) {
            videoControllerContractLogic = null
        }
        // The not-null assertion makes the controller view required in practice: a builder without
        // one throws NullPointerException here.
        videoControllerContractLogic = PlayerVideoControllerSelector.createController(context, controllerContractView!!)
        if (adControllerContractLogic != null) {
            adControllerContractLogic = null
        }
        // Both controllers share one controller view, so either can use the same app context and
        // video view.
        adControllerContractLogic = PlayerAdControllerSelector.createController(context, controllerContractView!!)
    }
}

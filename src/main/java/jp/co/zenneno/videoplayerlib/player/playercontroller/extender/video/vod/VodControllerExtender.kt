/*
 * Base class for controller add-ons. extendController stores the controller and then calls
 * initUiParts, whose default runs registerEventHandlers, so overrides must call super. Reading
 * videoController before extendController throws, because the backing property is lateinit.
 */
package jp.co.zenneno.videoplayerlib.player.playercontroller.extender.video.vod

import jp.co.zenneno.videoplayerlib.player.playercontroller.VodVideoController

/**
 * Controller機能追加基底クラス
 */
open class VodControllerExtender {

    private lateinit var vodVideoController: VodVideoController

    fun extendController(vodVideoController: VodVideoController) {
        this.vodVideoController = vodVideoController
        initUiParts()
    }
    open protected fun initUiParts() {
        registerEventHandlers()
    }

    open protected fun registerEventHandlers() {
    }

    val videoController: VodVideoController get() = vodVideoController
}

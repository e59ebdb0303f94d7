/*
 * Base for ad extenders. extendController binds the AdController, creates an AdHelper, then runs
 * initUiParts, which by default only calls the registerEventHandlers hook that subclasses
 * override.
 */
package jp.co.zenneno.videoplayerlib.player.playercontroller.extender.ad

import jp.co.zenneno.videoplayerlib.data.types.PlayerType
import jp.co.zenneno.videoplayerlib.helper.AdHelper
import jp.co.zenneno.videoplayerlib.player.playercontroller.AdController

open class AdControllerExtender {
    lateinit var adController: AdController
        private set
    protected  lateinit var adHelper: AdHelper

    var playerType: PlayerType = PlayerType.UNKNOWN

    /**
     * adController and adHelper are lateinit, so subclasses may touch them only after this call;
     * both are assigned before initUiParts for that reason.
     */
    fun extendController(adController: AdController) {
        this.adController = adController
        adHelper = AdHelper()
        initUiParts()
    }

    protected open fun initUiParts() {
        registerEventHandlers()
    }

    protected open fun registerEventHandlers() {}
}

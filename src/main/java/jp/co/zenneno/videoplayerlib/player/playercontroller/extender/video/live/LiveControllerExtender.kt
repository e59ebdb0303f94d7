package jp.co.zenneno.videoplayerlib.player.playercontroller.extender.video.live

import jp.co.zenneno.videoplayerlib.player.playercontroller.LiveVideoController

/**
 * The controller can be set only through extendController, because the setter is private.
 */
open class LiveControllerExtender {
    lateinit var liveVideoController: LiveVideoController
        private set

    /**
     * The UI components to control Live video are given to the heir by this method
     * After the heir object receives it, it is stored in a variable.
     *
     * @param liveVideoController [LiveVideoController]
     */
    fun extendController(liveVideoController: LiveVideoController) {
        // Assign the controller before initUiParts runs, since subclass hooks read it. Reading it
        // earlier throws UninitializedPropertyAccessException.
        this.liveVideoController = liveVideoController
        initUiParts()
    }

    /**
     * The UI components deployed in the controller process to initialize the Live component and register the event handler
     */
    protected open fun initUiParts() {
        registerEventHandlers()
    }

    /**
     * Customize the event handling of Live video
     */
    protected open fun registerEventHandlers() {}
}

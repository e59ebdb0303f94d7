/*
 * Drives the ad full-screen rotate button. On initUiParts it registers itself as a
 * ControllerListener with adController, draws the icon for the current orientation and makes the
 * button toggle full screen. After that, each orientation change redraws the icon and resizes the
 * button from landscape or portrait dimensions. Both steps read the application context's current
 * configuration rather than the config passed to the callback.
 */
package jp.co.zenneno.videoplayerlib.player.playercontroller.extender.ad

import android.content.res.Configuration
import android.view.View
import android.widget.LinearLayout
import jp.co.zenneno.videoplayerlib.R
import jp.co.zenneno.videoplayerlib.player.playercontroller.inf.ControllerListener

/**
 * 回転ボタン UI設定
 */
class AdControllerExtendRotate : AdControllerExtender(), ControllerListener {
    override fun initUiParts() {
        super.initUiParts()

        // Monitor device orientation.
        adController.addControllerListener(this)
        // Explicitly redraw the rotation button image in order to sync
        // the correct image with the current state of the device.
        redrawRotateButtonImage()

        // 回転ボタン表示
        adController.rotateBtn?.let { btn ->
            btn.visibility = View.VISIBLE
            // The click first schedules the controller to hide, then asks the view to rotate, then
            // notifies the player event listener, which is skipped when null.
            btn.setOnClickListener {
                // 遅延して非表示
                adController.delayHide()

                // 広告枠 専用の回転処理を呼ぶ
                adController.controllerContractView.onFullScreenClick()

                adController.controllerContractView.playerEventListener?.onFullscreenClick()
            }
        }
    }

    /**
     * デバイスの向きの変化の検出
     *
     * @param config 新しいコンフィグ設定
     */
    override fun deviceOrientationChanged(config: Configuration) {
        // 回転ボタン イメージ更新
        redrawRotateButtonImage()
        // 回転ボタン サイズ更新
        resizeRotateButton()
    }

    /**
     * 回転ボタン イメージ更新
     */
    private fun redrawRotateButtonImage() {
        // 現在の向き取得 (縦画面 or 横画面)
        val config = adController.controllerContractView.appContext.resources.configuration

        // In landscape the button shows the window-screen icon; any other orientation, including
        // undefined, shows the full-screen icon.
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            adController.rotateBtn?.setBackgroundResource(R.drawable.ic_btn_window_screen)
        } else {
            adController.rotateBtn?.setBackgroundResource(R.drawable.ic_btn_full_screen)
        }
    }

    /**
     * 回転ボタン サイズ更新
     */
    private fun resizeRotateButton() {
        // 現在の向き取得 (縦画面 or 横画面)
        val config = adController.controllerContractView.appContext.resources.configuration
        val width: Int
        val height: Int

        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // getDimension returns pixels as Float, which toInt truncates, so 48.7 becomes 48.
            width = adController.controllerContractView.appContext.resources.getDimension(R.dimen.bc_land_full_screen_button_width).toInt()
            height = adController.controllerContractView.appContext.resources.getDimension(R.dimen.bc_land_full_screen_button_height).toInt()
        } else {
            width = adController.controllerContractView.appContext.resources.getDimension(R.dimen.bc_port_full_screen_button_width).toInt()
            height = adController.controllerContractView.appContext.resources.getDimension(R.dimen.bc_port_full_screen_button_height).toInt()
        }

        adController.rotateBtn?.let {
            // The new LinearLayout params carry only width and height, so any margins or weight
            // the button had before are dropped.
            it.layoutParams = LinearLayout.LayoutParams(width, height)
        }
    }

    /**
     * The lifecycle callbacks of ControllerListener need no work here.
     */
    override fun onPause() {}
    override fun onResume() {}
    override fun onDestroy() {}
}

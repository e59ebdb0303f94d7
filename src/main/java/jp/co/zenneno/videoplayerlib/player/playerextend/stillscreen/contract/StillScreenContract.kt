/*
 * Defines the two sides of a still-image screen: the presenter fetches the image and the view
 * draws it.
 */
package jp.co.zenneno.videoplayerlib.player.playerextend.stillscreen.contract

import android.graphics.Bitmap

interface StillScreenContract {
    interface View {
        fun drawStillImg(bitmap: Bitmap?)
    }

    interface Presenter {
        fun getStillImg()
    }
}

/*
 * Fetches the still image for the current video and passes it to the view. getStillImg asks the
 * helper for the image URL and does nothing if it is null; otherwise the shared API service
 * downloads the image. On success the callback decodes the body stream into a bitmap. The view
 * gets null when the request fails or when the data cannot be decoded.
 */
package jp.co.zenneno.videoplayerlib.player.playerextend.stillscreen

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import jp.co.zenneno.videoplayerlib.data.repository.ApiServiceImp
import jp.co.zenneno.videoplayerlib.data.repository.ServiceCallback
import jp.co.zenneno.videoplayerlib.helper.VideoHelper
import jp.co.zenneno.videoplayerlib.player.playerextend.stillscreen.contract.StillScreenContract
import okhttp3.ResponseBody

/**
 * 静止画を取得してViewへ渡すPresenter
 */
internal class StillScreenPresenter(val videoHelper: VideoHelper, val view: StillScreenContract.View) : StillScreenContract.Presenter {
    override fun getStillImg() {
        videoHelper.getStillImageUrl()?.let {
            ApiServiceImp.getInstance().getStillImage(it, getStillImageCallback)
        }
    }

    /**
     * [getStillImg]実行後のレスポンスを取得するハンドリング
     */
    private val getStillImageCallback = object : ServiceCallback<ResponseBody> {
        override fun onSuccess(receivedData: ResponseBody) {
            var bitmap: Bitmap? = BitmapFactory.decodeStream(receivedData.byteStream())

            view.drawStillImg(bitmap)
        }

        override fun onError(throwable: Throwable) {
            view.drawStillImg(null)
        }
    }
}

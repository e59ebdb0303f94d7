/*
 * Overlay that shows a video's still image with a play button. Creating it inflates the layout and
 * builds a presenter from a VideoHelper set up with the player params. It then starts the image
 * fetch at once, and the result returns through drawStillImg. Play presses go to listener, which
 * callers set after construction.
 */
package jp.co.zenneno.videoplayerlib.player.playerextend.stillscreen

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import jp.co.zenneno.videoplayerlib.R
import jp.co.zenneno.videoplayerlib.data.models.VideoPlayerParams
import jp.co.zenneno.videoplayerlib.helper.VideoHelper
import jp.co.zenneno.videoplayerlib.player.playerextend.stillscreen.contract.StillScreenContract

internal class StillScreenView(context: Context, videoPlayerParams: VideoPlayerParams): StillScreenContract.View, FrameLayout(context) {

    private val view : View = inflate(context, R.layout.bc_extend_func_still_screen, this)

    // 静止画
    private val stillImage: ImageView = view.findViewById(R.id.bc_still_image_view)
    //playボタン
    private val playBtn: ImageButton = view.findViewById(R.id.bc_still_image_play_btn)

    /**
     * While listener is null, a press does nothing.
     */
    private val playBtnClick: OnClickListener = OnClickListener{
        listener?.clickStillPlayBtn()
    }

    private var presenter: StillScreenContract.Presenter

    var listener: StillScreenListener? = null

    init {
        presenter = StillScreenPresenter(VideoHelper().apply{
            init(videoPlayerParams)
        }, this)
        presenter.getStillImg()

        playBtn.setOnClickListener(playBtnClick)
    }

    override fun drawStillImg(bitmap: Bitmap?) {
        // A null bitmap leaves whatever the image view already shows.
        bitmap?.let{
            stillImage.setImageBitmap(it)
        }
    }
}

/*
 * Shows one frame of a grid image in an ImageView, chosen by a playback offset. The grid image is
 * loaded once per URL with Glide and kept as a Bitmap. Each frame is then cut out of that bitmap
 * with Bitmap.createBitmap and set on the view. attach must come before update, or update returns
 * without doing anything; detach clears the view, all cached state and the failure listener.
 * _currUrl tells whether a Glide result that arrives late is still wanted. _currIndex skips
 * redrawing when the frame is unchanged.
 */
package jp.callevex.abc.mediaplayer.playercontroller.inf

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import jp.callevex.abc.mediaplayer.data.models.MultiPictureFormat

import timber.log.Timber

// マルチピクチャー一括フォーマット (MPF) の画像から、オフセットに対応するフレームを切り出してImageViewに表示する
// MPFでは１枚の画像に複数フレームの画像が格子状に入っている
open class MultiPictureImageView {
    // サムネイル画像読み込み失敗時のリスナー
    private var _onLoadFailedListener: ((String) -> Unit)? = null
    /**
     * The listener receives the URL whose load failed. It survives attach but is cleared by
     * detach.
     */
    fun setOnLoadFailedListener(listener: ((String) -> Unit)) {
        this._onLoadFailedListener = listener
    }

    private var _context: Context? = null
    private var _imageView: ImageView? = null

    /**
     * These hold the latest request passed to update, even while the image for it is still
     * loading.
     */
    private var _currMpf: MultiPictureFormat? = null
    private var _currUrl: String? = null

    /**
     * _currBitmap is the whole grid for _currUrl. _currIndex is the frame last drawn; when it is
     * null, the next updateBitmap always redraws.
     */
    private var _currBitmap: Bitmap? = null
    private var _currOffset: Long? = null
    private var _currIndex: Int? = null

    fun attach(
        context: Context,
        imageView: ImageView
    ) {
        Timber.d("[attach]")
        // Resetting the URL and bitmap makes the next update load the image again, even if the URL
        // is the same as before.
        _context = context
        _imageView = imageView
        _currMpf = null
        _currUrl = null
        _currBitmap = null
        _currOffset = null
        _currIndex = null
    }

    fun detach() {
        Timber.d("[detach]")
        _context = null
        _imageView = null
        _currMpf = null
        _currUrl = null
        _currBitmap = null
        _currOffset = null
        _currIndex = null
        _onLoadFailedListener = null
    }

    fun update(url: String, offset: Long, mpf: MultiPictureFormat) {
        Timber.d("[update]")

        val context = _context ?: return

        if (offset < 0) {
            Timber.w("invalid offset: ${offset}")
            return
        }

        val currBitmap = _currBitmap
        // While the first load of a URL is pending, _currBitmap is still null, so a repeated
        // update with that URL starts another Glide load.
        if (url == _currUrl && currBitmap != null) {
            // Bitmapが生成済みの場合、即時更新
            _currOffset = offset
            _currMpf = mpf
            updateBitmap()
            return
        }

        // Bitmapが未生成の場合、まず読み込み
        _currUrl = url
        // With the bitmap cleared, updateBitmap returns early until the new image arrives, so the
        // new mpf is never applied to the old grid.
        _currBitmap = null
        _currOffset = offset
        _currMpf = mpf
        Glide.with(context)
            .asBitmap()
            .load(url)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    // A result for an earlier URL that arrives after a newer update is ignored.
                    if (url == _currUrl) {
                        // ロード完了後、current URLが同一の場合のみ更新
                        _currBitmap = resource
                        // Forces a redraw even when the frame index matches the one drawn from the
                        // previous image.
                        _currIndex = null
                        updateBitmap()
                    }
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    Timber.e("Failed to load thumbnail image: $url")
                    // The bitmap stays null after a failure, so the next update with the same URL
                    // retries the load.
                    _onLoadFailedListener?.invoke(url)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    if (url == _currUrl) {
                        _currBitmap = null
                    }
                }
            })
    }

    internal fun updateBitmap() {
        Timber.d("[updateBitmap]")

        val imageView = _imageView ?: return
        val offset = _currOffset ?: return
        val mpf = _currMpf ?: return
        val bitmap = _currBitmap ?: return

        // For example, with mpf.columns = 5, index 12 gives column 2 and row 2, so the crop starts
        // at (2 × width, 2 × height).
        val index = getMpfIndex(offset, mpf)

        if (_currIndex != null && index == _currIndex) {
            // 前回と同じフレームの場合は更新しない
            return
        }

        val column = index % mpf.columns
        val row = index / mpf.columns
        // An index past the last row leaves the current image on screen unchanged.
        if (row >= mpf.rows) {
            Timber.w("invalid row: ${row} > ${mpf.rows}")
            return
        }

        // createBitmap throws if the rectangle reaches beyond the source bitmap, so mpf width,
        // height, columns and rows must fit the loaded image.
        val overlay = Bitmap.createBitmap(
            bitmap,
            column * mpf.width,
            row * mpf.height,
            mpf.width,
            mpf.height
        )
        imageView.setImageBitmap(overlay)
        // The index is recorded only after the view has actually been updated.
        _currIndex = index
    }

    // オフセットからフレーム番号を求める。サブクラスでオーバライド可能
    protected open fun getMpfIndex(offset: Long, mpf: MultiPictureFormat) : Int {
        // Integer division truncates: with an interval of 10000, an offset of 25000 gives frame 2.
        val index = offset / mpf.interval
        return index.toInt()
    }
}

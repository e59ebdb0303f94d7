/*
 * Wraps a TextSubtitleController that draws text subtitles from a URL into a caller-supplied
 * ViewGroup, choosing text size and bottom offset by screen orientation. set() stores the view
 * group and URL, builds a controller with style and sizes, and then forces an sp text size onto
 * every TextView under the group, once when parsing finishes and again 100 ms later. Playback
 * drives the controller through onProgress, onSeek and onSuspend. onConfigurationChanged rebuilds
 * the controller from the stored URL and view group and replays the last position. clear() drops
 * the URL and position, so later configuration changes do nothing until set() runs again.
 */
package jp.callevex.abc.mediaplayer.playercontroller

import android.content.Context
import android.content.res.Configuration
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat

import jp.melrovio.streaksplayer.subtitle.OnSubtitleParseListener
import jp.melrovio.streaksplayer.subtitle.STRCaptionStyleCompat
import jp.melrovio.streaksplayer.subtitle.TextSubtitleController
import jp.callevex.abcmediaplayermodule.R

import timber.log.Timber

/**
 * 字幕表示を担当するクラス
 * TextSubtitleControllerのラッパーとして機能し、字幕の表示位置を動的に調整
 *
 * 責務:
 * - TextSubtitleControllerの初期化・管理
 * - 字幕の位置・スタイル設定
 */
class ContentPlayerSubtitleController {
    /**
     * Null until set() runs and after each release(); every forwarding method uses a safe call, so
     * calls made before set() or after clear() do nothing.
     */
    private var textSubtitleController: TextSubtitleController? = null
    private var textStyle: STRCaptionStyleCompat? = null
    /**
     * Together with subtitleViewGroup, this is what onConfigurationChanged needs to rebuild the
     * controller; only clear() resets it to null.
     */
    private var currentSubtitleUrl: String? = null
    /**
     * Last position given to onProgress, kept so a rebuilt controller can show the cue for that
     * time right after reparsing.
     */
    private var currentPosition: Long = 0L
    private var subtitleViewGroup: ViewGroup? = null
    /**
     * Holds the last value passed to setBottomOffset; set() and onConfigurationChanged give the
     * controller getBottomOffset() rather than this field.
     */
    private var subtitleBottomOffset: Int = SUBTITLE_BOTTOM_OFFSET_PORTRAIT

    companion object {
        // 字幕位置調整の定数
        private const val SUBTITLE_BOTTOM_OFFSET_PORTRAIT = 70
        private const val SUBTITLE_BOTTOM_OFFSET_LANDSCAPE = 90

        // 画面サイズに対する字幕テキストサイズの比率
        private const val DEFAULT_TEXT_SIZE_FRACTION = 0.0533f

        // 字幕テキストサイズ調整定数（sp単位）
        private const val SUBTITLE_TEXT_SIZE_SP_PORTRAIT = 14f
        private const val SUBTITLE_TEXT_SIZE_SP_LANDSCAPE = 18f
    }

    /**
     * 画面の向きに応じた字幕サイズをsp単位で取得
     * @return 字幕テキストサイズ（sp）
     */
    private fun getSubtitleTextSize(): Float {
        // 画面の向きに応じて動的にサイズを決定
        return subtitleViewGroup?.context?.resources?.configuration?.orientation?.let { orientation ->
            when (orientation) {
                // Only landscape gets the larger size; portrait, undefined and any other
                // orientation fall to else, and a missing view group, context or configuration
                // also gives 14 sp. A landscape device gives 18 sp, a portrait one 14 sp.
                Configuration.ORIENTATION_LANDSCAPE -> SUBTITLE_TEXT_SIZE_SP_LANDSCAPE
                else -> SUBTITLE_TEXT_SIZE_SP_PORTRAIT
            }
        } ?: SUBTITLE_TEXT_SIZE_SP_PORTRAIT
    }

    /**
     * 画面の向きに応じた下部オフセットを取得
     * @return 下部オフセット
     */
    private fun getBottomOffset(): Int {
        // Uses the same orientation rule as getSubtitleTextSize: landscape gives 90, and anything
        // else, including no view group, gives 70.
        return subtitleViewGroup?.context?.resources?.configuration?.orientation?.let { orientation ->
            when (orientation) {
                Configuration.ORIENTATION_LANDSCAPE -> SUBTITLE_BOTTOM_OFFSET_LANDSCAPE
                else -> SUBTITLE_BOTTOM_OFFSET_PORTRAIT
            }
        } ?: SUBTITLE_BOTTOM_OFFSET_PORTRAIT
    }

    /**
     * 字幕スタイルを初期化
     */
    private fun initializeTextStyle(context: Context) {
        val backgroundColor = ContextCompat.getColor(context, R.color.subtitle_background)

        // Rebuilt on every set() and reparse, so the background colour is resolved from the
        // current view group's context.
        textStyle = STRCaptionStyleCompat(
            -1, backgroundColor, 0, 0, -16777216,
            Typeface.DEFAULT
        )
    }

    /**
     * 字幕URLを設定してTextSubtitleControllerを初期化
     * @param subtitleView 字幕を表示するViewGroup
     * @param url 字幕ファイルのURL
     */
    fun set(subtitleView: ViewGroup, url: String) {
        Timber.d("[set] url=$url")
        Timber.d("[set] subtitleView=$subtitleView, visibility=${subtitleView.visibility}, childCount=${subtitleView.childCount}")

        // 既存のリソースを解放
        release()

        // 新しいパラメータを設定
        subtitleViewGroup = subtitleView
        // The old controller is shut down before these fields change. The view group is stored
        // before the controller is built because getBottomOffset and getSubtitleTextSize read the
        // orientation through it; with a null field both would fall back to portrait values.
        currentSubtitleUrl = url

        val context = subtitleView.context

        initializeTextStyle(context)

        // Once parsing ends, the listener applies the sp size to the TextViews the library
        // created. A failed parse is only logged, and the controller stays in place and enabled.
        textSubtitleController = TextSubtitleController(subtitleView, object : OnSubtitleParseListener {
            override fun onParseFinished() {
                Timber.d("テキスト字幕パース完了")
                Timber.d("テキスト字幕パース完了: subtitleViewGroup.childCount=${subtitleViewGroup?.childCount}")
                // TextSubtitleController内部で新しく追加されたTextViewにカスタムサイズを適用
                applyCustomTextSize()
            }

            override fun onParseFailed(e: Exception, url: String) {
                Timber.d(e, "テキスト字幕パース失敗: $url")
            }
        }).apply {
            // Parsing is started first, then style and sizes are set. The library receives both a
            // fractional size and a fixed sp size, and applyCustomTextSize also sets the sp size
            // on the TextViews directly.
            makeTextSubtitle(arrayOf(url))
            setStyle(textStyle)
            setFractionalTextSize(DEFAULT_TEXT_SIZE_FRACTION)
            setBottomOffset(getBottomOffset())
            // 字幕サイズ調整: setFixedTextSizeを使用して確実にサイズを適用
            setFixedTextSize(TypedValue.COMPLEX_UNIT_SP, getSubtitleTextSize())
            setEnable(true)
        }

        Timber.d("[set] TextSubtitleController初期化完了: isEnable=${textSubtitleController?.isEnable}")

        // TextSubtitleControllerが字幕を処理した後、遅延してカスタムサイズを適用
        subtitleView.postDelayed({
            Timber.d("[set] postDelayed実行: childCount=${subtitleView.childCount}")
            applyCustomTextSize()
        }, 100)
    }

    /**
     * 字幕を解除
     */
    fun clear() {
        Timber.d("[clear]")
        // With the URL null, onConfigurationChanged skips the rebuild until set() supplies a new
        // one; the view group reference is kept.
        currentSubtitleUrl = null
        currentPosition = 0L
        release()
    }

    /**
     * 進捗を更新
     * @param position 現在の再生位置
     */
    fun onProgress(position: Long) {
        // Stored before forwarding so onConfigurationChanged can replay it; the child-count
        // comparison around the call only feeds the log.
        currentPosition = position

        val beforeChildCount = subtitleViewGroup?.childCount ?: 0
        textSubtitleController?.onProgress(position)
        val afterChildCount = subtitleViewGroup?.childCount ?: 0

        // 字幕表示の状態を監視
        if (beforeChildCount != afterChildCount) {
            Timber.d("onProgress: position=$position, childCount変化: $beforeChildCount -> $afterChildCount")
        }
    }

    /**
     * シーク後の処理
     */
    fun onSeek() {
        Timber.d("[onSeek]")
        // Same call as onSuspend: it only asks the current controller to reset its position and
        // leaves currentPosition unchanged.
        textSubtitleController?.resetPosition()
    }

    /**
     * 中断時の処理
     */
    fun onSuspend() {
        Timber.d("[onSuspend]")
        textSubtitleController?.resetPosition()
    }

    /**
     * サブタイトルの位置（下部オフセット）を設定
     * @param offset 下部オフセット
     */
    fun setBottomOffset(offset: Int) {
        Timber.d("[setBottomOffset]")
        subtitleBottomOffset = offset
        // Reaches only the controller that exists now; a controller built later by set() or
        // onConfigurationChanged gets getBottomOffset() instead.
        textSubtitleController?.setBottomOffset(offset)
    }

    /**
     * サブタイトルの位置を画面の向きに応じて調整
     * ライブラリで字幕を再パースして、新しいTextViewに調整を適用
     */
    fun onConfigurationChanged() {
        Timber.d("[onConfigurationChanged]")

        // Local copies let the null checks below smart-cast, since the fields are mutable vars.
        val url = currentSubtitleUrl
        val viewGroup = subtitleViewGroup

        // URLとviewGroupの両方が存在する場合のみ再パース
        if (url != null && viewGroup != null) {
            Timber.d("字幕を再パース: url=$url, position=$currentPosition")

            // 既存のコントローラーを解放
            Timber.d("字幕を再パース前: childCount=${viewGroup.childCount}")
            // The controller is rebuilt rather than adjusted so that orientation-based sizes are
            // read again; for example, turning to landscape moves from 14 sp and offset 70 to 18
            // sp and offset 90.
            release()

            // 字幕スタイルを再初期化
            val context = viewGroup.context

            initializeTextStyle(context)

            // TextSubtitleControllerを再作成して字幕を再パース
            textSubtitleController = TextSubtitleController(viewGroup, object : OnSubtitleParseListener {
                // Replays currentPosition as it stands when the callback runs, so the matching cue
                // appears without waiting for the next onProgress, then reapplies the sp size;
                // unlike set(), there is no delayed second pass.
                override fun onParseFinished() {
                    Timber.d("テキスト字幕パース完了（再パース）")
                    Timber.d("テキスト字幕パース完了（再パース）: childCount=${viewGroup.childCount}")

                    // パース完了後、現在の位置に対応する字幕を表示
                    textSubtitleController?.onProgress(currentPosition)
                    Timber.d("テキスト字幕パース完了（再パース）: onProgress後 childCount=${viewGroup.childCount}")

                    // カスタムサイズを再度適用
                    applyCustomTextSize()
                }

                override fun onParseFailed(e: Exception, url: String) {
                    Timber.d(e, "テキスト字幕パース失敗（再パース）: $url")
                }
            }).apply {
                makeTextSubtitle(arrayOf(url))
                setStyle(textStyle)
                setFractionalTextSize(DEFAULT_TEXT_SIZE_FRACTION)
                setBottomOffset(getBottomOffset())
                // 字幕サイズ調整: setFixedTextSizeを使用して確実にサイズを適用
                setFixedTextSize(TypedValue.COMPLEX_UNIT_SP, getSubtitleTextSize())
                setEnable(true)
            }
        }
    }

    /**
     * TextSubtitleControllerが設定した字幕TextViewに対して、
     * カスタムフォントサイズを適用する
     */
    private fun applyCustomTextSize() {
        Timber.d("applyCustomTextSize: START")

        val viewGroup = subtitleViewGroup
        if (viewGroup != null) {
            Timber.d("applyCustomTextSize: viewGroup=$viewGroup, childCount=${viewGroup.childCount}, visibility=${viewGroup.visibility}")

            // An empty group is only logged; the recursive call below then finds nothing to
            // resize.
            if (viewGroup.childCount == 0) {
                Timber.w("applyCustomTextSize: 字幕ViewGroupに子Viewが存在しません")
            }

            applyTextSizeToChildren(viewGroup)
        } else {
            Timber.e("applyCustomTextSize: subtitleViewGroup is null!")
        }

        Timber.d("applyCustomTextSize: END")
    }

    /**
     * 指定されたViewGroup配下のTextViewに対して、
     * カスタムフォントサイズを再帰的に適用する
     *
     * @param view 処理対象のView（ViewGroupの場合は再帰的に処理）
     */
    private fun applyTextSizeToChildren(view: View) {
        // Walks depth-first: a TextView is resized, a ViewGroup has each child visited in index
        // order, and any other view is skipped, so every nested TextView gets the size whichever
        // code added it.
        when (view) {
            is TextView -> {
                // TextViewの場合はフォントサイズを適用
                val customSize = getSubtitleTextSize()
                val textContent = view.text

                // Replaces whatever size the library gave the view, using the orientation at the
                // time of this call.
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, customSize)
                Timber.d("字幕TextViewにサイズ適用: ${customSize}sp, text='$textContent', visibility=${view.visibility}")
            }

            is ViewGroup -> {
                // ViewGroupの場合は子Viewを再帰的に処理
                (0 until view.childCount).forEach { i ->
                    applyTextSizeToChildren(view.getChildAt(i))
                }
            }
        }
    }

    /**
     * リソースの解放
     */
    private fun release() {
        // Does nothing when no controller exists, so set() and onConfigurationChanged can call it
        // unconditionally.
        textSubtitleController?.shutdown()
        textSubtitleController = null
    }
}

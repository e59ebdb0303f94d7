/*
 * Drives the on-screen controls for on-demand video, turning button taps, seek bar drags and
 * related-video picks into PlayerControllerEvent objects sent through the base class's
 * notifyControllerEvent. The host pushes player state in through setDuration, updatePosition,
 * setPlayingState, setReplayEnabled and the thumbnail methods. createContainView inflates the
 * layout and assigns every lateinit view, and initControllerViews then attaches the listeners, so
 * both must run before any other method that touches a view. A ZoomableSeekBar starts and ends a
 * zoom mode that moves scrubbing to ThumbScrubberZoomView. While it is active, isZoomModeActive
 * stops the normal seek listener, the thumbnail frame and delayHide from acting.
 */
package jp.callevex.abc.mediaplayer.playercontroller

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import jp.callevex.abc.mediaplayer.data.models.MultiPictureFormat
import jp.callevex.abc.mediaplayer.data.types.Forward
import jp.callevex.abc.mediaplayer.data.types.FullScreen
import jp.callevex.abc.mediaplayer.data.types.Mute
import jp.callevex.abc.mediaplayer.data.types.Pause
import jp.callevex.abc.mediaplayer.data.types.Play
import jp.callevex.abc.mediaplayer.data.types.PlayerControllerEvent
import jp.callevex.abc.mediaplayer.data.types.Replay
import jp.callevex.abc.mediaplayer.data.types.Rewind
import jp.callevex.abc.mediaplayer.data.types.SeekTo
import jp.callevex.abc.mediaplayer.data.types.Seeking
import jp.callevex.abc.mediaplayer.playercontroller.base.BasePlayerControllerView
import jp.callevex.abc.mediaplayer.playercontroller.inf.MultiPictureImageView
import jp.callevex.abc.mediaplayer.shared.models.RelatedVideoItem
import jp.callevex.abc.mediaplayer.ui.RelatedVideoView
import jp.callevex.abcmediaplayermodule.R
import kotlin.math.min
import timber.log.Timber

/**
 * VOD 用のプレイヤーコントローラービュー
 *
 * 再生／一時停止、シーク、ズームスライダーなど VOD 特有の機能を提供する。
 */
@SuppressLint("SetTextI18n", "InflateParams", "ClickableViewAccessibility")
class VodVideoControllerView(
    context: Context,
    playerControllerEventListener: BasePlayerControllerView.PlayerControllerEventListener,
) : BasePlayerControllerView(context, playerControllerEventListener) {
    /** サムネイルのスタート位置マージン（dp） */
    private var thumbnailStartMargin = 14

    /** サムネイルのエンド位置マージン（dp） */
    private var thumbnailEndMargin = 14
    /** ランドスケープ時のサムネイル幅（dp） */
    private val thumbnailWidthLandscape = 160
    /** ランドスケープ時のサムネイル高さ（dp） */

    private val thumbnailHeightLandscape = 90
    /** ポートレート時のサムネイル幅（dp） */
    private val thumbnailWidthPortrait = 120
    /** ポートレート時のサムネイル高さ（dp） */

    private val thumbnailHeightPortrait = 68
    /** デフォルトのサムネイル画像幅（dp） */
    private val thumbnailWidthSize = 139
    /** デフォルトのサムネイル画像高さ（dp） */

    private val thumbnailHeightSize = 78

    /** ランドスケープ時のタイマーテキストサイズ（sp） */
    private val thumbnailTimeTextSizeLandscape = 16f
    /** ポートレート時のタイマーテキストサイズ（sp） */
    private val thumbnailTimeTextSizePortrait = 12f
    /** タイマーテキストサイズ（sp） */
    private val thumbnailTimeTextSize = 14f

    /** サムネイル画像の表示を管理するクラス */
    private val thumbnailImageView = MultiPictureImageView()

    /**
     * When set, this takes precedence over isPlaying in both the play button click and changeIcon,
     * so a replay request wins over pause or play.
     */
    private var isReplay = false
    /**
     * Starts as true, so the first changeIcon call in initPlayAndPause shows the pause icon until
     * setPlayingState says otherwise.
     */
    private var isPlaying = true
    /**
     * Kept so that initControllerViews can apply a duration set earlier, in milliseconds.
     */
    private var mediaDuration = 0

    /**
     * These views are assigned only in createContainView, so any earlier access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var rotateBtn: ImageButton
    private lateinit var playBtn: ImageButton
    private lateinit var rewindBtn: ImageButton
    private lateinit var forwardBtn: ImageButton
    private lateinit var muteBtn: ImageButton
    private lateinit var seekBar: ZoomableSeekBar
    private lateinit var tvCurrentPos: TextView
    private lateinit var tvDuration: TextView
    private lateinit var videoTimeInfoLayout: LinearLayout
    private lateinit var settingsBtn: ImageButton
    private lateinit var relatedVideoContainer: LinearLayout

    /** ズームスライダー */
    private lateinit var zoomScrubberView: ThumbScrubberZoomView

    private lateinit var thumbnailImage: ImageView
    private lateinit var thumbnailFrame: LinearLayout
    private lateinit var thumbnailTime: TextView
    /**
     * Created lazily on the first showRelatedVideos call with a non-empty list, then reused on
     * later calls.
     */
    private var relatedVideoView: RelatedVideoView? = null

    /** recommend for You ビューが表示されているかどうか */
    var isRelatedVideoShowing: Boolean = false
        /**
         * Only showRelatedVideos and hideRelatedVideos change this, and the seek listener reads it
         * to close the panel after a drag.
         */
        private set

    /** ズームモードがアクティブかどうか */
    var isZoomModeActive: Boolean = false
        /**
         * This is set before zoom-mode side effects run, so the seek listener, delayHide and
         * updateThumbnailImage change their behaviour straight away.
         */
        private set

    /** ズームモード中の中心時刻を取得 */
    val zoomModeCenterTime: Long?
        get() = if (isZoomModeActive) {
            // Returns null outside zoom mode, so a caller can save this value and later hand a
            // non-null result to restoreZoomMode.
            zoomScrubberView.currentZoomTime
        } else {
            null
        }

    /** ズームモードを復元（プレイヤー再生成後） */
    fun restoreZoomMode(centerTime: Long) {
        // The max stays 0 until setDuration gets a positive duration, and without it the zoom
        // range and thumb ratio cannot be worked out.
        if (seekBar.getMax() <= 0) {
            Timber.w("Cannot restore zoom mode: seekBar not ready")
            return
        }

        isZoomModeActive = true
        seekBar.setZoomModeActive(true)

        // The seek bar's bounds in window coordinates tell the scrubber where the bar sits on
        // screen for its show animation.
        val seekBarLocation = IntArray(2)
        seekBar.getLocationInWindow(seekBarLocation)
        val seekBarRect =
            android.graphics.Rect(
                seekBarLocation[0],
                seekBarLocation[1],
                seekBarLocation[0] + seekBar.width,
                seekBarLocation[1] + seekBar.height,
            )

        val thumbPosition =
            if (seekBar.getMax() > 0) {
                // With a 600000 ms max and a restored centre of 150000 ms, the thumb ratio is
                // 0.25.
                centerTime.toFloat() / seekBar.getMax().toFloat()
            } else {
                0.5f
            }

        zoomScrubberView.show(centerTime, seekBar.getMax().toLong(), seekBarRect, thumbPosition) {
            // This uses the same entered callback as handleEnterZoomMode, but no Seeking event is
            // sent on restore.
            onZoomSeekModeEntered?.invoke()
            Timber.d("Zoom mode restored notification sent after animation")
        }

        // ベースコントローラーを隠す
        // animate()を使わずに直接alphaを設定
        seekBar.alpha = 0f
        // Setting alpha directly hides the controls at once rather than fading them over 300 ms as
        // handleEnterZoomMode does.
        playBtn.alpha = 0f
        rewindBtn.alpha = 0f
        forwardBtn.alpha = 0f
        videoTimeInfoLayout.alpha = 0f
        rotateBtn.alpha = 0f
        settingsBtn.alpha = 0f

        // コントローラーを非表示にする
        show(false, false)

        Timber.d("Zoom mode restored at $centerTime ms")
    }

    /** ズームモードがアクティブかどうかに基づいて遅延自動非表示をスキップ */
    override fun delayHide() {
        // The base auto-hide is skipped during zoom mode, so every button handler and the seek
        // listener call this with no effect while the zoom scrubber is showing.
        if (isZoomModeActive) {
            Timber.v("delayHide: SKIPPED (zoom mode active)")
            return
        }
        super.delayHide()
    }

    /** ズームシーク機能の設定 */
    fun configureZoomSeek(
        enableZoomSeek: Boolean = true,
        triggerDelaySeconds: Float = 1.0f,
    ) {
        var validTriggerDelaySeconds = triggerDelaySeconds
        // A value of zero or less falls back to one second, because a non-positive hover time
        // cannot work as a delay.
        if (validTriggerDelaySeconds <= 0) {
            Timber.w("Invalid triggerDelaySeconds: $validTriggerDelaySeconds, using default value 1.0f")
            validTriggerDelaySeconds = 1.0f
        }
        seekBar.setEnableZoomSeek(enableZoomSeek)
        // Seconds are converted to milliseconds, so 1.5 becomes 1500 and the default 1.0 becomes
        // 1000.
        seekBar.setHoverDuration((validTriggerDelaySeconds * 1000).toLong())
        Timber.d("Zoom seek configured: enabled=$enableZoomSeek, triggerDelay=${validTriggerDelaySeconds}s (auto-range based on content duration)")
    }

    /** シーク開始/変更/終了などの操作を検知するリスナー */
    private val seekBarListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            // Only drags made by the user are handled, and progress changes from updatePosition
            // are ignored. During zoom mode the scrubber sends Seeking events in its place.
            if (fromUser && !isZoomModeActive) {
                delayHide()
                setVideoTimeText(tvCurrentPos, progress)
                // The lambda's seekBar parameter shadows the field here, and the event carries the
                // progress in milliseconds.
                seekBar?.let { notifyControllerEvent(Seeking(it.progress.toLong())) }
            } else if (fromUser && isZoomModeActive) {
                Timber.v("SeekBar onProgressChanged: SKIPPED (zoom mode active), progress=$progress")
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {
            if (!isZoomModeActive) {
                // The thumbnail is reset to its default size at the start of each drag, before any
                // update moves or fills it.
                updateThumbnailSize()
            }
        }

        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            if (!isZoomModeActive) {
                seekBar?.progress?.let { position ->
                    notifyControllerEvent(SeekTo(position.toLong()))
                    setVideoTimeText(tvCurrentPos, position)
                }
                // INVISIBLE keeps the frame's layout space, unlike the GONE used by hideThumbnail
                // and by zoom entry.
                thumbnailFrame.visibility = View.INVISIBLE
                if (isRelatedVideoShowing) {
                    // Finishing a drag also closes the related-videos panel if it is open.
                    hideRelatedVideos()
                }
            }
        }
    }

    /**
     * レイアウト生成
     * @return レイアウトのView
     */
    override fun createContainView(): View {
        // The layout is inflated with no parent, so the caller that receives this view is
        // responsible for adding it to the hierarchy.
        val inflate = inflate(context, R.layout.vod_controller, null)

        rotateBtn = inflate.findViewById(R.id.rotate_btn)
        playBtn = inflate.findViewById(R.id.play_btn)
        seekBar = inflate.findViewById(R.id.seek_bar_view)
        tvCurrentPos = inflate.findViewById(R.id.video_current_pos)
        tvDuration = inflate.findViewById(R.id.video_duration)
        videoTimeInfoLayout = inflate.findViewById(R.id.video_time_info_layout)
        muteBtn = inflate.findViewById(R.id.mute_btn)
        rewindBtn = inflate.findViewById(R.id.rewind_btn)
        forwardBtn = inflate.findViewById(R.id.forward_btn)
        settingsBtn = inflate.findViewById(R.id.settings_btn)
        relatedVideoContainer = inflate.findViewById(R.id.related_video_container)

        zoomScrubberView = inflate.findViewById(R.id.zoom_scrubber_view)

        thumbnailImage = inflate.findViewById(R.id.thumbnail_image)
        // The image view is attached before the failure listener is set, so a failed sprite load
        // can hide the frame. A later showThumbnail or updateThumbnailImage makes it visible
        // again.
        thumbnailImageView.attach(context, thumbnailImage)
        thumbnailFrame = inflate.findViewById(R.id.thumbnail_frame)
        thumbnailTime = inflate.findViewById(R.id.thumbnail_time)

        // スプライト画像の読み込み失敗時に枠を非表示にするコールバックを設定
        thumbnailImageView.setOnLoadFailedListener { loadedUrl ->
            Timber.v("Thumbnail image load failed, thumbnail_frame: $loadedUrl")
            thumbnailFrame.visibility = View.GONE
        }

        return inflate
    }

    /**
     * 各ボタンの処理を初期化
     */
    override fun initControllerViews() {
        // initPlayAndPause sets the first play icon from the current flags.
        initRotateButton()
        initPlayAndPause()
        initSeekBar()
        initZoomSeekBar()
        initMute()
        initRewindAndForward()
        initSettingsButton()
        initRelatedContainer()
        // initSeekBar has just reset both time labels to 0, so this restores any duration stored
        // before the views existed.
        setDuration(mediaDuration)
    }


    /** 回転ボタンの処理 */
    private fun initRotateButton() {
        rotateBtn.setOnClickListener {
            delayHide()
            // The rotate button always sends FullScreen(false).
            notifyControllerEvent(FullScreen(false))
        }
    }

    /** 再生／一時停止／リプレイボタンの処理 */
    private fun initPlayAndPause() {
        playBtn.setOnClickListener {
            delayHide()
            // isReplay is cleared after sending Replay, but the icon changes only when changeIcon
            // or setPlayingState runs.
            if (isReplay) {
                notifyControllerEvent(Replay())
                isReplay = false
            } else if (isPlaying) {
                notifyControllerEvent(Pause())
            } else {
                notifyControllerEvent(Play())
            }
        }
        changeIcon()
    }

    /** シークバーの初期化 */
    private fun initSeekBar() {
        seekBar.setOnSeekBarChangeListener(seekBarListener)
        setVideoTimeText(tvCurrentPos, 0)
        setVideoTimeText(tvDuration, 0)
    }

    /** ZoomableSeekBarのズームリスナーを設定 */
    private fun initZoomSeekBar() {
        // SeekBarのズームリスナーを設定
        seekBar.setZoomListener(object : ZoomableSeekBar.ZoomSeekBarListener {
            // The seek bar decides when zoom mode starts and ends, and these three callbacks only
            // forward to the handle methods below.
            override fun onEnterZoomMode(time: Long) {
                handleEnterZoomMode(time)
            }

            override fun onExitZoomMode(): Long {
                // The seek bar receives the final zoom time returned here.
                return handleExitZoomMode()
            }

            override fun onUpdateZoomTime(time: Long) {
                handleUpdateZoomTime(time)
            }
        })

        // ズームスライダーのリスナーを設定
        zoomScrubberView.zoomSeekBarChangeListener = (object :
            ThumbScrubberZoomView.ZoomSeekBarChangeListener {
            override fun onZoomSeekBarProgressChanged(currentTime: Long) {
                Timber.d("ZoomSeekBarChangeListener: currentTime=$currentTime, notifying Seeking event")
                // Scrubbing in the zoom slider sends the same Seeking event as a normal drag, with
                // its time in milliseconds.
                notifyControllerEvent(Seeking(currentTime))
            }

            override fun onZoomSeekBarStopTracking(currentTime: Long) {
                // ドラッグ終了時にズームモードを終了
                Timber.d("ZoomSeekBarStopTracking: currentTime=$currentTime, exiting zoom mode")
                // Ending a zoom drag leaves zoom mode through the seek bar rather than by calling
                // handleExitZoomMode directly.
                seekBar.exitZoomModeManually()
            }
        })
    }

    /** 
     * ズームモードに入る処理
     */
    private fun handleEnterZoomMode(time: Long) {
        isZoomModeActive = true

        // 隠し処理
        show(false, false)
        // The normal thumbnail frame is removed so only the scrubber's own thumbnail shows, since
        // updateThumbnailImage sends images there while zoom is active.
        thumbnailFrame.visibility = View.GONE

        val seekBarLocation = IntArray(2)
        seekBar.getLocationInWindow(seekBarLocation)
        val seekBarRect =
            android.graphics.Rect(
                seekBarLocation[0],
                seekBarLocation[1],
                seekBarLocation[0] + seekBar.width,
                seekBarLocation[1] + seekBar.height,
            )

        val thumbPosition =
            if (seekBar.getMax() > 0) {
                // For example, entering at 90000 ms on a 360000 ms bar puts the thumb at 0.25. A
                // zero max falls back to the centre, 0.5.
                time.toFloat() / seekBar.getMax().toFloat()
            } else {
                0.5f
            }


        Timber.d("Enter zoom mode: time=$time ms, seekBar.max=${seekBar.getMax()}, thumbPosition=$thumbPosition")

        zoomScrubberView.show(time, seekBar.getMax().toLong(), seekBarRect, thumbPosition) {
            // Notify PlayerView that zoom mode is entered after animations finish
            onZoomSeekModeEntered?.invoke()
            Timber.d("Zoom mode entered notification sent after animation")
        }

        // The host gets a Seeking event at the entry time straight away, before any animation
        // finishes.
        notifyControllerEvent(Seeking(time))

        // コントローラーを隠す処理
        seekBar.postDelayed({
            // After a 100 ms delay the base controls fade over 300 ms and the seek bar is disabled
            // so it ignores touches. The mute button is not faded.
            seekBar.animate().alpha(0f).setDuration(300).start()
            seekBar.isEnabled = false
            playBtn.animate().alpha(0f).setDuration(300).start()
            rewindBtn.animate().alpha(0f).setDuration(300).start()
            forwardBtn.animate().alpha(0f).setDuration(300).start()
            videoTimeInfoLayout.animate().alpha(0f).setDuration(300).start()
            rotateBtn.animate().alpha(0f).setDuration(300).start()
            settingsBtn.animate().alpha(0f).setDuration(300).start()
        }, 100)

        Timber.d("Entered zoom mode at $time ms")
    }

    /** ズームモードを終了する処理
     */
    private fun handleExitZoomMode(): Long {
        // The flag is cleared first so that the delayHide call near the end of this method starts
        // the auto-hide instead of skipping it.
        isZoomModeActive = false
        // The final time is read before the scrubber is hidden, and it drives the hide animation,
        // the SeekTo event and the return value.
        val finalZoomTime = zoomScrubberView.currentZoomTime

        Timber.d("Exit zoom mode: finalZoomTime=$finalZoomTime ms, seekBar.max=${seekBar.getMax()}")

        val seekBarLocation = IntArray(2)
        seekBar.getLocationInWindow(seekBarLocation)
        val seekBarRect =
            android.graphics.Rect(
                seekBarLocation[0],
                seekBarLocation[1],
                seekBarLocation[0] + seekBar.width,
                seekBarLocation[1] + seekBar.height,
            )
        val thumbPosition =
            if (seekBar.getMax() > 0) {
                finalZoomTime.toFloat() / seekBar.getMax().toFloat()
            } else {
                0.5f
            }

        // The hide animation gets an empty completion callback, so nothing here waits for it to
        // finish.
        zoomScrubberView.hide(seekBarRect, thumbPosition) {
        }

        seekBar.postDelayed({
            // The seek bar is enabled again and the controls fade back in, mirroring the entry
            // delay and duration.
            seekBar.isEnabled = true
            seekBar.animate().alpha(1f).setDuration(300).start()
            playBtn.animate().alpha(1f).setDuration(300).start()
            rewindBtn.animate().alpha(1f).setDuration(300).start()
            forwardBtn.animate().alpha(1f).setDuration(300).start()
            videoTimeInfoLayout.animate().alpha(1f).setDuration(300).start()
            rotateBtn.animate().alpha(1f).setDuration(300).start()
            settingsBtn.animate().alpha(1f).setDuration(300).start()
        }, 100)

        Timber.d("Executing SeekTo: finalZoomTime=$finalZoomTime ms")
        notifyControllerEvent(SeekTo(finalZoomTime))

        // The Long time is narrowed to Int for the label, which is the type setDuration and
        // updatePosition use.
        setVideoTimeText(tvCurrentPos, finalZoomTime.toInt())

        // The exited callback runs straight away, while the entered callback waits for the show
        // animation to finish.
        onZoomSeekModeExited?.invoke()

        delayHide()

        Timber.d("Exited zoom mode with final time: $finalZoomTime ms")
        return finalZoomTime
    }


    /** ズーム中のスライダー位置を更新する処理 */
    private fun handleUpdateZoomTime(time: Long) {
        // Reads the same max as getMax elsewhere, so the slider position is scaled against the
        // full duration.
        zoomScrubberView.updateSliderPosition(time, seekBar.max.toLong())
        Timber.v("Updated zoom time: $time ms")
    }

    /** ミュートボタンの処理 */
    private fun initMute() {
        // The icon is set from the mute state held by the base class before any tap happens.
        initMuteButtonImage(muteBtn, isMute)
        muteBtn.setOnClickListener {
            delayHide()
            // The state is toggled first, so the icon and the Mute event both carry the new value.
            setMute(!isMute)
            initMuteButtonImage(muteBtn, isMute)
            notifyControllerEvent(Mute(isMute))
        }
    }

    /** 巻き戻しボタンと早送りボタンの処理 */
    private fun initRewindAndForward() {
        rewindBtn.setOnClickListener {
            delayHide()
            // Only the intent is sent here, and the host decides how far to jump.
            notifyControllerEvent(Rewind())
        }
        forwardBtn.setOnClickListener {
            delayHide()
            notifyControllerEvent(Forward())
        }
    }

    /** 設定ボタンが押されたときに呼ばれるコールバック */
    var onSettingsButtonClick: (() -> Unit)? = null

    /** ズームモードに入りアニメーションが終わった後に呼ばれるコールバック */
    var onZoomSeekModeEntered: (() -> Unit)? = null

    /** ズームモード終了時に呼ばれるコールバック */
    var onZoomSeekModeExited: (() -> Unit)? = null

    /** 設定ボタンの処理 */
    private fun initSettingsButton() {
        settingsBtn.setOnClickListener {
            delayHide()
            // If no callback is set, a tap only restarts the auto-hide.
            onSettingsButtonClick?.invoke()
        }
    }

    /** 関連動画が選択されたときに呼ばれるコールバック */
    var onRelatedVideoSelected: ((RelatedVideoItem) -> Unit)? = null

    /** 関連動画コンテナの初期化 */
    private fun initRelatedContainer() {
        // The safe call lets a layout without the buttons container still hide the outer
        // container.
        val buttonsContainer: LinearLayout? = relatedVideoContainer.findViewById(
            R.id.related_video_buttons,
        )
        buttonsContainer?.visibility = View.GONE
        relatedVideoContainer.visibility = View.GONE
    }

    /** Tips for You ビューを表示 */
    fun showRelatedVideos(videoItems: List<RelatedVideoItem>) {
        // An empty list returns before anything changes, so an open panel stays as it is.
        if (videoItems.isEmpty()) return


        // 初回のみRelatedVideoViewを生成してコンテナに追加
        val isLandscape = context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        if (relatedVideoView == null) {
            // The listener is attached once here. Selection hides the panel before forwarding the
            // item, so the callback runs with isRelatedVideoShowing already false.
            relatedVideoView = RelatedVideoView(context)

            relatedVideoView?.listener = (object : RelatedVideoView.RelatedVideoViewListener {
                override fun onRelatedVideoSelected(videoItem: RelatedVideoItem) {
                    // RelatedVideoViewを非表示にしてから選択された動画を通知
                    hideRelatedVideos()
                    onRelatedVideoSelected?.invoke(videoItem)
                }

                override fun onRelatedVideoViewClosed() {
                    hideRelatedVideos()
                }
            })

            // デフォルトは非表示
            relatedVideoView?.visibility = View.GONE

            // The container is emptied before the view is added, so it holds only this view.
            relatedVideoContainer.removeAllViews()
            relatedVideoContainer.addView(
                relatedVideoView,
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                ),
            )
        }

        relatedVideoView?.apply {
            // Each call reconfigures the view with the new items and the current orientation,
            // whether or not it was just created.
            configure(videoItems, isLandscape)
            visibility = View.VISIBLE
        }

        // コンテナを表示
        relatedVideoContainer.visibility = View.VISIBLE

        // ベースcontrollerを非表示
        show(false, false)
        // The flag is set before the UI update, which may leave zoom mode through the seek bar.
        isRelatedVideoShowing = true

        // 関連動画表示中のUI state更新
        updateUIForRelatedVideo(true, isLandscape)

    }

    /** Tips for You ビューを非表示 */
    fun hideRelatedVideos() {
        relatedVideoView?.visibility = View.GONE
        relatedVideoContainer.visibility = View.GONE
        isRelatedVideoShowing = false

        // Update UI state
        updateUIForRelatedVideo(false, context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
    }

    /** 関連動画ビュー表示時のUI状態更新 */
    private fun updateUIForRelatedVideo(isShowing: Boolean, isLandscape: Boolean) {
        // Disable zoom mode detection while related videos are showing
        seekBar.setEnableZoomModeDetection(!isShowing)

        // Exit zoom mode if active when related videos show
        if (isShowing && isZoomModeActive) {
            // While the panel is showing, zoom detection is switched off and an active zoom is
            // ended through the seek bar's own exit path.
            seekBar.exitZoomModeManually()
        }

        if (isShowing) {
            // 関連動画ビュー表示時のUI状態更新
            playBtn.visibility = View.GONE
            // Only the transport buttons are hidden. The seek bar, time labels, settings, rotate
            // and mute controls stay visible above the panel.
            rewindBtn.visibility = View.GONE
            forwardBtn.visibility = View.GONE

            seekBar.visibility = View.VISIBLE
            settingsBtn.visibility = View.VISIBLE
            rotateBtn.visibility = View.VISIBLE
            muteBtn.visibility = View.VISIBLE
            videoTimeInfoLayout.visibility = View.VISIBLE
        } else {
            // 通常モードでの UI 状態更新
            playBtn.visibility = View.VISIBLE
            // Closing the panel restores only the three transport buttons, and visibility for
            // everything else is left as it was.
            rewindBtn.visibility = View.VISIBLE
            forwardBtn.visibility = View.VISIBLE

            // 他のコントローラーの可視性は変更しない

        }
    }

    /** 関連動画ビューの向きを更新 */
    fun updateRelatedVideoOrientation(isLandscape: Boolean) {
        if (isRelatedVideoShowing) {
            // Rotation while the panel is hidden is not applied here, because showRelatedVideos
            // reads the orientation again each time it shows the panel.
            relatedVideoView?.updateOrientation(isLandscape)
        }
    }

    // Utility methods
    fun notifyControllerSettingEvent(event: PlayerControllerEvent) {
        // Lets outside code send any PlayerControllerEvent through the same path as this view's
        // buttons.
        notifyControllerEvent(event)
    }

    /**
     * ビデオ時間を設定
     * @param duration ミリ秒単位の合計再生時間
     */
    fun setDuration(duration: Int) {
        // One millisecond value sets the stored duration, the seek range, the zoom range base and
        // the duration label.
        mediaDuration = duration
        seekBar.setMax(duration)
        seekBar.setTotalDuration(duration)
        setVideoTimeText(tvDuration, duration)
    }

    /**
     * 再生位置を更新
     * @param position ミリ秒単位の再生位置
     */
    fun updatePosition(position: Int) {
        // This moves the bar from code, so onProgressChanged sees fromUser false and sends no
        // event.
        seekBar.setProgress(position)
        setVideoTimeText(tvCurrentPos, position)
    }

    /**
     * ミュート状態を設定し、ボタンアイコンを更新
     * @param muted ミュート状態の場合はtrue、そうでない場合はfalse
     */
    override fun initMuted(muted: Boolean) {
        setMute(muted)
        // Unlike the mute button click, this sends no Mute event.
        initMuteButtonImage(muteBtn, isMute)
    }

    /** サムネイルのサイズを更新 */
    private fun updateThumbnailSize() {
        val density = context.resources.displayMetrics.density
        // Sizes are given in dp and scaled by density. At density 2.0, 139 by 78 dp becomes 278 by
        // 156 px, and fractions are truncated.
        val thumbnailWidthPx = (thumbnailWidthSize * density).toInt()
        val thumbnailHeightPx = (thumbnailHeightSize * density).toInt()
        val params = thumbnailImage.layoutParams
        params.width = thumbnailWidthPx
        params.height = thumbnailHeightPx
        thumbnailImage.layoutParams = params
        // setTextSize(Float) reads this value as sp.
        thumbnailTime.setTextSize(thumbnailTimeTextSize)
    }

    /** 比率 でのサムネイル位置を更新 */
    fun updateThumbnailPositionByProportion(ratio: Float, windowWidth: Float) {
        // Without a contain view the frame is left where it is.
        val containView = getContainView() ?: return
        val density = context.resources.displayMetrics.density
        val thumbnailFrameStartX = containView.x + thumbnailStartMargin * density
        // The end edge is clamped to the window width when the contain view extends past it.
        val thumbnailFrameEndX = min(containView.x + containView.width, windowWidth) - thumbnailEndMargin * density
        val distanceWidth = thumbnailFrameEndX - thumbnailFrameStartX - thumbnailFrame.width
        // At ratio 0 the frame's left edge sits at the start, and at 1 its right edge sits at the
        // end. For example, at density 1 with x 0, width 1080, window 1000, margins 14 dp and
        // frame width 300: start 14, end 986, distance 672, and ratio 0.5 gives x 350.
        val x = thumbnailFrameStartX + distanceWidth * ratio
        thumbnailFrame.x = x
    }

    /** 2枚のスプライト写真を表示 */
    fun updateThumbnailImage(url: String, offset: Long, mpf: MultiPictureFormat) {
        if (isZoomModeActive) {
            // In zoom mode the image goes to the scrubber and the normal frame stays hidden.
            zoomScrubberView.updateThumbnailImage(url, offset, mpf)
            return
        }
        // Each update makes the frame visible again, even after a load failure or the INVISIBLE
        // state set at the end of a drag.
        showThumbnail()
        thumbnailImageView.update(url, offset, mpf)
    }

    /** サムネイルの時刻表示を更新 */
    fun updateThumbnailTime(position: Int) {
        thumbnailTime.text
        // The position is written in the same format as the other time labels.
        setVideoTimeText(thumbnailTime, position)
    }

    /** 2枚のスプライト写真を非表示 */
    fun hideThumbnail() {
        thumbnailFrame.visibility = View.GONE
    }

    /** 2枚のスプライト写真を表示 */
    fun showThumbnail() {
        thumbnailFrame.visibility = View.VISIBLE
    }

    /**
     * リプレイボタンの状態を設定
     * @param enabled リプレイ状態の場合はtrue、そうでない場合はfalse
     */
    fun setReplayEnabled(enabled: Boolean) {
        // Only the flag changes here, and the icon follows on the next changeIcon or
        // setPlayingState call.
        isReplay = enabled
    }

    /**
     * 再生/一時停止状態を設定
     * @param playing 再生中の場合はtrue、一時停止の場合はfalse
     */
    fun setPlayingState(playing: Boolean) {
        isPlaying = playing
        // The icon is refreshed straight away, but a pending replay still takes precedence over
        // the playing state.
        changeIcon()
    }

    /** 再生ボタンに設定されたアイコン */
    fun changeIcon() {
        // The branches are checked in order, so replay overrides both pause and play.
        when {
            isReplay -> playBtn.setBackgroundResource(R.drawable.ic_btn_replay_vod)
            isPlaying -> playBtn.setBackgroundResource(R.drawable.ic_btn_pause_vod)
            else -> playBtn.setBackgroundResource(R.drawable.ic_btn_play_vod)
        }
    }

    /** ミュートボタンの画像を更新 */
    fun changeMuteButtonLayout() {
        initMuteButtonImage(muteBtn, isMute)
    }

    /** 回転ボタンのアイコンを更新 */
    fun updateRotateButtonIcon() {
        // The same drawable is set on every call, whatever the current orientation.
        rotateBtn.setImageResource(R.drawable.ic_btn_change_screen_vod)
    }

    /**
     * 設定ボタンで表示されるリスト ダイアログの種類 
     */
    enum class ListType {
        /**
         * Nested here, so outside code refers to it as VodVideoControllerView.ListType.
         */
        NONE,
        SUBTITLE,
        QUALITY,
        PLAYBACK_RATE,
    }
}

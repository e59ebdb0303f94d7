/*
 * Shows player settings in a bottom-sheet dialog. The main screen lists quality, speed and
 * subtitle rows built from a SettingsProvider. Tapping a row swaps the same container over to a
 * detail list, and the chosen value goes to a SettingsApplier before the dialog closes.
 * isShowingDetail and containerView are shared by both screens, and the back button rebuilds the
 * main screen from the provider instead of reusing the old view. Window size and sheet height are
 * set in onStart and set again on orientation change.
 */
package jp.callevex.abc.mediaplayer.settings

import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import jp.callevex.abcmediaplayermodule.R

/**
 * 設定BottomSheetDialogFragment
 * 2レベル構造の設定メニューを実装
 * 横画面時は高さを特別調整
 */
class SettingsBottomSheetFragment : BottomSheetDialogFragment() {

    /**
     * Set only by newInstance. With no provider the main list gets no adapter, and with no applier
     * the detail screen is never swapped in.
     */
    private var settingsProvider: SettingsProvider? = null
    private var settingsApplier: SettingsApplier? = null

    /** 現在詳細設定画面を表示しているかを示すフラグ */
    private var isShowingDetail = false

    /** メインと詳細画面の差し替えに使うコンテナ */
    private var containerView: ViewGroup? = null

    companion object {
        fun newInstance(
            provider: SettingsProvider,
            applier: SettingsApplier
        ): SettingsBottomSheetFragment {
            return SettingsBottomSheetFragment().apply {
                this.settingsProvider = provider
                this.settingsApplier = applier
            }
        }

        /**
         * Multiplies by density and truncates toward zero, e.g. 26 dp at density 2.625 gives 68.25
         * and then 68 px.
         */
        private fun dpToPx(displayMetrics: DisplayMetrics, dp: Int): Int {
            return (dp.toFloat() * displayMetrics.density).toInt()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // containerView is assigned before showMainSettings runs, so that method's fallback leaves
        // it alone.
        val rootView = inflater.inflate(R.layout.bottom_sheet_root, container, false)
        containerView = rootView.findViewById(R.id.bottom_sheet_root_view)
        val mainView = showMainSettings(inflater)
        containerView?.addView(mainView)

        return rootView
    }

    /**
     * Runs on every start, so the window size and sheet state are set again each time the dialog
     * is shown.
     */
    override fun onStart() {
        super.onStart()
        adjustDialogSize()
        adjustBottomSheetLayout()
    }

    /**
     * ダイアログサイズを画面の向きに応じて調整
     */
    private fun adjustDialogSize() {
        dialog?.window?.let { window ->
            val displayMetrics = resources.displayMetrics
            val orientation = resources.configuration.orientation
            // The pair's first value is subtracted from the screen height and its second, already
            // doubled, from the width. At density 2 in landscape that takes 48 px off the height
            // and 984 px off the width; in portrait it takes 120 px off the height and 40 px off
            // the width.
            val (horizontalMargin, topMargin) = if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                dpToPx(displayMetrics, 24) to dpToPx(displayMetrics, 246) * 2
            } else {
                dpToPx(displayMetrics, 60) to dpToPx(displayMetrics, 10) * 2
            }

            val width = displayMetrics.widthPixels - topMargin
            val height = displayMetrics.heightPixels - horizontalMargin

            window.setLayout(width, height)

            // ステータスバー分のスペースを確保
            val statusBarHeight = dpToPx(displayMetrics, 26)
            // Pushes the content down by a fixed 26 dp rather than a measured inset.
            window.decorView.setPadding(0, statusBarHeight, 0, 0)
        }
    }

    /**
     * BottomSheet の高さを画面の向きに応じて調整
     */
    private fun adjustBottomSheetLayout() {
        // Posted so it runs after the current layout pass, when the sheet view exists and has a
        // measured height to read.
        view?.post {
            val bottomSheetDialog = dialog as? BottomSheetDialog
            bottomSheetDialog?.let { dialog ->
                val bottomSheet = dialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
                bottomSheet?.let { sheet ->
                    val behavior = BottomSheetBehavior.from(sheet)

                    // 横画面時の特別調整
                    if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        // 現在の高さで固定し、少し後に WRAP_CONTENT に戻す
                        val layoutParams = sheet.layoutParams
                        layoutParams?.let {
                            // Pins the params to the height measured now, then switches them to
                            // WRAP_CONTENT 100 ms later on the main looper. The delayed change
                            // edits the same params object that is assigned back to the sheet just
                            // below.
                            val currentHeight = sheet.height
                            it.height = currentHeight
                            Handler(Looper.getMainLooper()).postDelayed({
                                it.height = ViewGroup.LayoutParams.WRAP_CONTENT
                            }, 100)
                        }
                        sheet.layoutParams = layoutParams
                    }

                    // BottomSheet の状態設定
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    behavior.isHideable = true
                    behavior.isDraggable = true
                }
            }
        }
    }

    /**
     * メイン設定画面を表示
     */
    private fun showMainSettings(inflater: LayoutInflater): View {
        val mainView = inflater.inflate(R.layout.bottom_sheet_settings, null, false)
        // Used only when the root layout had no container view; then the inflated main view itself
        // becomes the swap container.
        if (containerView == null) {
            containerView = mainView as? ViewGroup
        }

        // X ボタンで閉じる
        mainView.findViewById<View>(R.id.settings_close_touch_area).setOnClickListener {
            dismiss()
        }

        val recyclerView = mainView.findViewById<RecyclerView>(R.id.settings_recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)

        // Rows and adapter are built only when a provider is present; otherwise the list stays
        // empty.
        settingsProvider?.let { provider ->
            // 画質表示テキストを取得
            val qualityLevel = provider.getRendition()
            val renditions = VideoQualityConfig.getRenditions(qualityLevel)
            // The provider's index counts into the full rendition list, Auto included: with
            // rendition 4, an index of 2 gives High. An index outside the list, or an empty list,
            // falls back to the auto text.
            val qualityText = if (renditions.isNotEmpty()) {
                val index = provider.getCurrentQualityIndex()
                if (index >= 0 && index < renditions.size) {
                    renditions[index].label
                } else {
                    getString(R.string.setting_video_auto)
                }
            } else {
                getString(R.string.setting_video_auto)
            }

            // 字幕表示テキストを取得
            val currentSubtitle = provider.getCurrentSubtitle()
            val subtitleText = currentSubtitle?.label ?: getString(R.string.subtitle_off)

            // 設定項目リストを構築
            val items = mutableListOf<SettingItem>().apply {
                // Quality appears only when the provider allows it, speed always appears, and
                // subtitles appear only when at least one track exists. The rows keep the order
                // quality, speed, subtitle, with missing ones skipped.
                if (provider.shouldShowQualitySettings()) {
                    add(SettingItem(getString(R.string.video_quality), qualityText, SettingType.VIDEO_QUALITY))
                }
                add(
                    SettingItem(
                        getString(R.string.playback_speed),
                        PlaybackSpeed.fromValue(provider.getCurrentPlaybackSpeed()).displayName,
                        SettingType.PLAYBACK_SPEED
                    )
                )
                if (provider.getAvailableSubtitles().isNotEmpty()) {
                    add(SettingItem(getString(R.string.subtitle), subtitleText, SettingType.SUBTITLE))
                }
            }

            // Each row opens the detail screen for its own type.
            val adapter = SettingsAdapter(items) { item ->
                showDetailSettings(item.type)
            }
            recyclerView.adapter = adapter
            // Cleared here so that, after a back press, a detail screen can be opened again.
            isShowingDetail = false
        }
        return mainView
    }

    /**
     * 詳細設定画面を表示（同じContainer内でView置き換え）
     */
    private fun showDetailSettings(settingType: SettingType) {
        // Ignores taps while a detail screen is already showing, so repeated taps cannot build a
        // second one.
        if (isShowingDetail) return
        isShowingDetail = true

        val inflater = LayoutInflater.from(context)
        val detailView = inflater.inflate(R.layout.bottom_sheet_settings_detail, null)

        // 戻るボタンの処理
        detailView.findViewById<ImageButton>(R.id.detail_back_button).setOnClickListener {
            // Back builds a fresh main view that re-reads the provider, so the row values match
            // the current settings.
            val mainView = showMainSettings(inflater)
            containerView?.apply {
                removeAllViews()
                addView(mainView)
            }
        }

        val title = detailView.findViewById<TextView>(R.id.detail_title)
        val recyclerView = detailView.findViewById<RecyclerView>(R.id.detail_recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)

        settingsProvider?.let { provider ->
            val applier = settingsApplier ?: return
            when (settingType) {
                SettingType.VIDEO_QUALITY -> {
                    title.text = getString(R.string.video_quality_setting)

                    val qualityLevel = provider.getRendition()
                    val renditions = VideoQualityConfig.getRenditions(qualityLevel)
                    if (renditions.isEmpty()) return

                    // Row positions equal rendition indices, so the provider's current index
                    // selects the checked row directly.
                    val qualityList = renditions.map { it.label }
                    val currentIndex = provider.getCurrentQualityIndex()
                    val adapter = SettingsDetailAdapter(qualityList, currentIndex) { clickedIndex ->
                        if (clickedIndex in renditions.indices) {
                            applier.setVideoQuality(renditions[clickedIndex])
                        }
                        dismiss()
                    }
                    recyclerView.adapter = adapter
                }
                SettingType.PLAYBACK_SPEED -> {
                    title.text = getString(R.string.playback_speed)
                    val speeds = PlaybackSpeed.values()
                    val speedList = speeds.map { it.displayName }
                    val currentSpeed = provider.getCurrentPlaybackSpeed()
                    // Matches the float exactly; if the current speed equals no listed value, the
                    // index is -1 and no row is checked.
                    val selectedIndex = speeds.indexOfFirst { it.value == currentSpeed }
                    val adapter = SettingsDetailAdapter(speedList, selectedIndex) { idx ->
                        applier.setPlaybackSpeed(speeds[idx].value)
                        dismiss()
                    }
                    recyclerView.adapter = adapter
                }
                SettingType.SUBTITLE -> {
                    title.text = getString(R.string.subtitle)
                    val subtitles = provider.getAvailableSubtitles()
                    val subList = mutableListOf<String>().apply {
                        add(getString(R.string.subtitle_off))
                        subtitles.forEach { add(it.label) }
                    }
                    val current = provider.getCurrentSubtitle()
                    // Row 0 is Off and track i sits at row i + 1. With tracks [A, B] and B
                    // current, the result is 1 + 1 = 2; a current track whose label matches none
                    // gives -1 + 1 = 0, which checks Off.
                    val selectedIndex = if (current == null) 0 else subtitles.indexOfFirst { it.label == current.label } + 1
                    val adapter = SettingsDetailAdapter(subList, selectedIndex) { idx ->
                        if (idx == 0) applier.setSubtitle(null) else applier.setSubtitle(subtitles[idx - 1])
                        dismiss()
                    }
                    recyclerView.adapter = adapter
                }
            }

            // ビュー置き換え
            containerView?.apply {
                // Clearing first keeps exactly one screen in the container at a time.
                removeAllViews()
                addView(detailView)
            }
        }
    }

    /**
     * Dismisses whenever the fragment stops, such as when the app goes to the background. The
     * state-loss variant avoids the exception a normal dismiss throws after state has been saved.
     */
    override fun onStop() {
        super.onStop()
        // 停止時にダイアログを即座に閉じる
        dismissAllowingStateLoss()
    }

    /**
     * 外部から呼び出される閉じる処理
     */
    fun closeDialog() {
        // Uses the same state-loss dismissal, so callers can close the dialog even after the host
        // has saved its state.
        dismissAllowingStateLoss()
    }

    /**
     * Reached only when the host handles the change itself instead of being recreated; it resizes
     * the dialog and sheet for the new orientation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // 向き変更時にダイアログサイズと BottomSheet 高さを再調整
        adjustDialogSize()
        adjustBottomSheetLayout()
    }
}

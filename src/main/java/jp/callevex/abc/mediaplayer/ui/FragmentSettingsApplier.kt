/*
 * Applies subtitle, playback-speed and video-quality choices by sending setting events to the
 * player's controller view, and shows settings toasts. Each setter first checks that the
 * controller is a VodVideoControllerView and does nothing otherwise. Subtitle and quality choices
 * are also recorded on the fragment, where FragmentSettingsProvider reads them back as the current
 * selection.
 */
package jp.callevex.abc.mediaplayer.ui

import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast

import jp.melrovio.streaksplayer.model.STRTracks
import jp.callevex.abc.mediaplayer.MediaPlayer
import jp.callevex.abc.mediaplayer.data.types.PlaybackRate
import jp.callevex.abc.mediaplayer.data.types.Quality
import jp.callevex.abc.mediaplayer.data.types.Subtitle
import jp.callevex.abc.mediaplayer.playercontroller.VodVideoControllerView
import jp.callevex.abc.mediaplayer.settings.SettingsApplier
import jp.callevex.abc.mediaplayer.settings.VideoQualityConfig
import jp.callevex.abc.mediaplayer.settings.VideoQualityRendition
import jp.callevex.abcmediaplayermodule.R

import timber.log.Timber

/**
 * 設定の変更を実際のプレイヤーに適用するクラス
 */
class FragmentSettingsApplier(
    private val player: MediaPlayer,
    private val fragment: MediaPlayerFragment
) : SettingsApplier {

    override fun setSubtitle(track: STRTracks.STRTrack?) {
        Timber.d("Subtitle to: ${track?.label}")
        val controller = player.getPlayerControllerView()
        // For any other controller type no event is sent and the fragment's recorded subtitle
        // stays unchanged.
        if (controller !is VodVideoControllerView)
            return

        // Stored before the event so that getCurrentSubtitle already returns the new track; a null
        // track is stored as well.
        fragment.currentSubtitleTrack = track
        controller.notifyControllerSettingEvent(Subtitle(track))
    }

    override fun setPlaybackSpeed(speed: Float) {
        Timber.d("Playback speed changed to: $speed")
        val controller = player.getPlayerControllerView()
        if (controller !is VodVideoControllerView)
            return

        controller.notifyControllerSettingEvent(PlaybackRate(speed))
    }

    override fun setVideoQuality(rendition: VideoQualityRendition) {
        Timber.d("Video quality changed to: ${rendition.label}, maxBitrate: ${rendition.maxBitrate}, minBitrate: ${rendition.minBitrate}")
        val controller = player.getPlayerControllerView()
        if (controller !is VodVideoControllerView)
            return

        // 現在のレンディションタイプを取得（デフォルトは1）
        val renditionType =
            fragment.rendition.let { if (it == -1) 1 else it }
        // The stored index points into this list, so it only means something against the same
        // rendition type. indexOf gives -1 for a rendition not in the list, and that -1 is stored
        // while the event is still sent.
        val availableRenditions = VideoQualityConfig.getRenditions(renditionType)

        // 現在のインデックスを更新
        fragment.currentVideoQuality = availableRenditions.indexOf(rendition)
        controller.notifyControllerSettingEvent(Quality(rendition))
    }

    override fun showToast(message: String) {
        val layout = LayoutInflater.from(fragment.requireContext())
            .inflate(R.layout.toast_settings, null)

        val textView = layout.findViewById<TextView>(R.id.toast_text)
        textView.text = message

        val density = fragment.context?.resources?.displayMetrics?.density ?: 1f
        // Converts 12 dp to pixels with rounding: at density 2.75, 12 * 2.75 + 0.5 = 33.5,
        // truncated to 33 px. Without a context the density falls back to 1, giving 12 px.
        val bottomMarginPx = (12 * density + 0.5f).toInt()

        Toast(fragment.requireContext()).apply {
            duration = Toast.LENGTH_LONG
            view = layout
            setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, bottomMarginPx)
            show()
        }
    }
}

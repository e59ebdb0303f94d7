/*
 * Mutes the media stream while a lifecycle owner is started if the device is in silent or Do Not
 * Disturb mode, and restores the volume when it stops. onCreate fetches the AudioManager. onStart
 * saves the current music volume, applies the mute and registers a receiver for media volume
 * changes, and onStop unregisters that receiver and restores the volume. A volume change while the
 * owner is started sets two flags: one makes onStop keep the user's new level instead of
 * restoring, and the other stops later onStart calls from muting again.
 */
package jp.co.garriren.fenberex.core.bgm

import android.content.Context
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Build
import android.provider.Settings
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import timber.log.Timber

/**
 * サイレントモード時の対策をする
 * onStart時にサイレントモードであればメディア音量を0にし、onStop時に音量を戻す
 * lifecycle activeな時にボリュームが変更された場合は音量を戻さない
 */
class SilentModeSoundVolumeManager(
    private val context: Context
) : DefaultLifecycleObserver {
    /**
     * Set in onCreate; onStart and onStop both use it, so onCreate must run first.
     */
    private lateinit var am: AudioManager
    /**
     * Music volume captured at onStart before any mute and written back at onStop; for example, a
     * volume of 7 in silent mode is saved, set to 0, and returned to 7 on stop.
     */
    private var prevVolume: Int = 0

    /**
     * Never cleared once set, so after one media volume change every later onStart skips the
     * silent-mode mute.
     */
    private var isDoneVolumeChangeActionWhileLifecycleIsAlive: Boolean = false
    /**
     * Reset on each onStart; at onStop it decides whether to keep the current volume or restore
     * prevVolume.
     */
    private var isDoneVolumeChangeActionWhileScreenIsOn: Boolean = false

    /**
     * Volume変更を受け取るレシーバ
     */
    private val volumeChangeActionReceiver = VolumeChangedActionReceiver {
        isDoneVolumeChangeActionWhileScreenIsOn = true
        isDoneVolumeChangeActionWhileLifecycleIsAlive = true
    }

    override fun onCreate(owner: LifecycleOwner) {
        am = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    override fun onStart(owner: LifecycleOwner) {
        // onStartごとにフラグをリセットし、現在のボリュームを取り直す
        isDoneVolumeChangeActionWhileScreenIsOn = false

        // ボリューム保存
        saveVolume()

        // サイレントモード判断
        if (!isDoneVolumeChangeActionWhileLifecycleIsAlive) {
            // saveVolume has already run, so prevVolume holds the level from before this mute.
            checkAndSetSilentMode()
        }

        // ボリューム変更受け取りレシーバ
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The flags argument exists only from API 33, so older versions use the two-argument
            // overload; the receiver is registered again on every onStart.
            context.registerReceiver(
                volumeChangeActionReceiver,
                IntentFilter("android.media.VOLUME_CHANGED_ACTION"),
                Context.RECEIVER_NOT_EXPORTED
            )
        } else {
            context.registerReceiver(
                volumeChangeActionReceiver,
                IntentFilter("android.media.VOLUME_CHANGED_ACTION")
            )
        }
    }

    /**
     * Each onStop must follow a matching onStart, because unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered.
     */
    override fun onStop(owner: LifecycleOwner) {
        // ボリューム変更受け取りレシーバ
        context.unregisterReceiver(volumeChangeActionReceiver)

        // 音量戻す
        restoreVolume()
    }

    private fun saveVolume() {
        // Only STREAM_MUSIC is saved and restored; other streams are left alone.
        prevVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC).also {
            Timber.d("current volume: $it")
        }
    }

    /**
     * サイレントモードの場合、サウンドレベルを0に設定
     */
    private fun checkAndSetSilentMode() {
        val isSilent = isSilent().also {
            Timber.d("isSilent mode: $it")
        }
        if (isSilent) {
            Timber.d("set silent mode")
            // Flags of 0 mean no volume UI is shown for this change.
            am.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0)
        } else {
            Timber.d("no silent mode")
        }
    }

    /**
     * ボリューム変更処理を行っていない場合は復元する
     */
    private fun restoreVolume() {
        // The current volume is read here only for logging.
        am.getStreamVolume(AudioManager.STREAM_MUSIC).let { volume ->
            Timber.d("onStop: volume $volume")
        }
        // If the user changed the media volume while started, the new level is kept and saved as
        // prevVolume; for example, with prevVolume 7, a mute to 0 and the user raising it to 4,
        // onStop leaves the volume at 4.
        if (isDoneVolumeChangeActionWhileScreenIsOn) {
            saveVolume()
        } else {
            Timber.d("onStop: restore $prevVolume")
            // Otherwise the pre-mute level is written back, undoing the mute from onStart.
            am.setStreamVolume(AudioManager.STREAM_MUSIC, prevVolume, 0)
        }
    }

    /**
     * サイレントモード判定
     * * RingerModeを取得
     * * android9以降はDnD設定を取得
     */
    private fun isSilent(): Boolean {
        // Any ringer mode other than normal, such as vibrate or silent, counts as silent.
        var isSilent = am.ringerMode != AudioManager.RINGER_MODE_NORMAL
        // From API 28 a nonzero zen_mode global setting also counts; for example, a normal ringer
        // with zen_mode 1 gives true, and with zen_mode 0 it gives false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val dndMode = try {
                Settings.Global.getInt(context.contentResolver, "zen_mode").also {
                    Timber.d("ZenMode: $it")
                }
            } catch (e: Settings.SettingNotFoundException) {
                Timber.e(e)
                // If the setting is missing, the ringer result alone decides.
                return isSilent
            }
            isSilent = isSilent or (dndMode != 0)
        }
        return isSilent
    }

}

/*
 * Hosts the React Native root component "main", draws edge to edge, and forwards leave-hint,
 * picture-in-picture and stop events to StreaksPlayerView after the framework's own handling has
 * run. On Android 11 and lower, back sends the task to the background instead of finishing.
 */
package com.fenberex

import android.os.Bundle

import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat

import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactActivityDelegate

import expo.modules.ReactActivityDelegateWrapper
import expo.modules.streaksplayer.StreaksPlayerView

class MainActivity : ReactActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    setTheme(R.style.AppTheme)
    // Passing null instead of savedInstanceState means no saved view or fragment state is restored
    // on recreation; the theme is set first so it applies before any view is inflated.
    super.onCreate(null)
    // エッジ・トゥ・エッジ対応
    WindowCompat.setDecorFitsSystemWindows(window, false)
    // Requests a new insets pass so views receive the system bar insets and can pad themselves.
    ViewCompat.requestApplyInsets(window.decorView)
  }

  override fun getMainComponentName(): String = "main"

  override fun createReactActivityDelegate(): ReactActivityDelegate =
    ReactActivityDelegateWrapper(this, true,
      object : DefaultReactActivityDelegate(
        this,
        mainComponentName,
        DefaultNewArchitectureEntryPoint.fabricEnabled
      ){})

  // ユーザーがアプリを離れる際にプレイヤーへ通知する
  override fun onUserLeaveHint() {
    super.onUserLeaveHint()
    StreaksPlayerView.onUserLeaveHint()
  }

  // PiP モードの切り替えをプレイヤーへ通知する
  override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: android.content.res.Configuration) {
    super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
    StreaksPlayerView.onPiPModeChanged(isInPictureInPictureMode)
  }

  // Activity の停止をプレイヤーへ通知する
  override fun onStop() {
    super.onStop()
    StreaksPlayerView.onActivityStop()
  }

  override fun invokeDefaultOnBackPressed() {
    if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.R) {
      // Android 11 以下ではタスクをバックグラウンドへ移動し、失敗した場合のみ通常の back 処理
      if (!moveTaskToBack(false)) {
        // moveTaskToBack(false) returns false when this activity is not the root of its task; only
        // then does the default handling finish the activity.
        super.invokeDefaultOnBackPressed()
      }
      return
    }
    // Android 12 以降は super に任せる
    super.invokeDefaultOnBackPressed()
  }
}

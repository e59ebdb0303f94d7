/*
 * Starts the application by setting the React Native release level, initializing time-zone data,
 * loading React Native and notifying Expo lifecycle listeners. It then registers two notification
 * channels and, in a secondary process, gives WebView its own data directory. The React host is
 * built from the autolinked package list plus two packages added by hand.
 */
package com.fenberex

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.res.Configuration

import com.facebook.react.PackageList
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeApplicationEntryPoint
import com.facebook.react.common.ReleaseLevel
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.jakewharton.threetenabp.AndroidThreeTen

import dagger.hilt.android.HiltAndroidApp

import expo.modules.ApplicationLifecycleDispatcher
import expo.modules.ExpoReactHostFactory

import timber.log.Timber

@HiltAndroidApp(Application::class)
class MainApplication : Hilt_MainApplication(), ReactApplication {

  /**
   * This is a getter, so the package list is rebuilt each time reactHost is read;
   * ExpoReactHostFactory decides whether the host itself is reused.
   */
  override val reactHost: ReactHost
    get() = ExpoReactHostFactory.getDefaultReactHost(
      context = this,
      packageList =
        PackageList(this).packages.apply {
          // Packages that cannot be autolinked yet can be added manually here
          add(RNAuIdPackage())

          add(VKEnvironmentPackage())
        },
    )

  override fun onCreate() {
    super.onCreate()
    // "stable".uppercase() gives "STABLE", so valueOf returns ReleaseLevel.STABLE; an unknown name
    // would fall back to the same value.
    DefaultNewArchitectureEntryPoint.releaseLevel =
      try {
        ReleaseLevel.valueOf("stable".uppercase())
      } catch (e: IllegalArgumentException) {
        ReleaseLevel.STABLE
      }
    // Runs before React Native is loaded, so time-zone data is ready first.
    AndroidThreeTen.init(this)
    ReactNativeApplicationEntryPoint.loadReactNative(this)
    ApplicationLifecycleDispatcher.onApplicationCreate(this)

    // 通知チャンネルを作成
    createNotificationChannel()

    // WebView のデータディレクトリを初期化
    initializeWebView()
  }

  // Android 9 以降、パッケージ名と異なるプロセスで動作している場合のみ
  //   WebView のデータディレクトリにプロセス名の suffix を設定する。
  //   単一プロセス構成 (process == packageName) では既定ディレクトリを使う。
  private fun initializeWebView() {
    try {
      if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
        val processName = android.app.Application.getProcessName()
        Timber.i("initializeWebView: processName=$processName packageName=$packageName")
        // WebView.setDataDirectorySuffix is only allowed before the process first uses WebView and
        // throws otherwise, which is why it runs during startup; any failure is caught and only
        // logged.
        if (packageName != processName) {
          android.webkit.WebView.setDataDirectorySuffix(processName)
          Timber.i("initializeWebView: setDataDirectorySuffix($processName) applied")
        } else {
          Timber.i("initializeWebView: single process (package==process), skip setDataDirectorySuffix")
        }
      }
    } catch (t: Throwable) {
      Timber.w(t, "initializeWebView failed")
    }
  }

  private fun createNotificationChannel() {
    val notificationManager = getSystemService(NotificationManager::class.java)

    // デフォルトチャンネル
    val defaultChannel = NotificationChannel(
      "default_channel",
      "お知らせ",
      NotificationManager.IMPORTANCE_HIGH
    ).apply {
      description = "アプリからのお知らせ通知"
      enableLights(true)
      enableVibration(true)
      setShowBadge(true)
    }
    // Creating a channel whose ID already exists keeps the user's settings and only updates the
    // name and description, so this can run on every start.
    notificationManager.createNotificationChannel(defaultChannel)

    // VK Push 用チャンネル
    val vkChannel = NotificationChannel(
      "vk_push",
      "バーチャル甲子園 通知",
      NotificationManager.IMPORTANCE_DEFAULT
    ).apply {
      description = "フォロー中の学校・地域・対戦カードの試合開始や見逃し動画公開を通知"
      enableLights(true)
      enableVibration(true)
      setShowBadge(true)
    }
    notificationManager.createNotificationChannel(vkChannel)
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    ApplicationLifecycleDispatcher.onConfigurationChanged(this, newConfig)
  }
}

/*
 * Startup routines for the application. initialize runs its steps in order: it wraps the existing
 * uncaught-exception handler in a logger, loads the VK use case, runs the WebView cookie and ad ID
 * setup, sets a WebView data directory suffix for non-main processes, and prefetches top data and
 * today's schedule. Most steps run inside suspendRunCatching, so a failure is logged or ignored
 * and the next step still runs. The load functions fetch remote target lists into the LiveConfig,
 * OpenBrowser, OpenWebView and TargetingPushLiveUrl holders; initialize does not call them.
 */
package jp.co.garriren.fenberex

import android.app.Application
import android.os.Build
import android.webkit.WebView
import jp.co.garriren.fenberex.core.UncaughtExceptionLogger
import jp.co.garriren.fenberex.feature.web.WebViewCookieAdIdInitializer
import jp.co.garriren.fenberex.legacy.data.LiveConfig
import jp.co.garriren.fenberex.legacy.data.OpenBrowser
import jp.co.garriren.fenberex.legacy.data.OpenWebView
import jp.co.garriren.fenberex.legacy.data.TargetingPushLiveUrl
import jp.co.garriren.fenberex.legacy.data.setTargets
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

suspend fun initialize(application: UndoApplication) {
    // The current handler is captured before it is replaced, so the logger is given the previous
    // handler rather than its own.
    val defaultUHandler = Thread.getDefaultUncaughtExceptionHandler()
    Thread.setDefaultUncaughtExceptionHandler(UncaughtExceptionLogger(defaultUHandler))
    // The returned Result is discarded, and initializeVk has no onFailure, so a failure here is
    // neither logged nor stops startup.
    initializeVk(application)
    // This call is not wrapped in suspendRunCatching, so an exception from it ends initialize
    // before the WebView and prefetch steps.
    WebViewCookieAdIdInitializer.initialize(application)
    initializeWebView(application)
    prefetchData(application)
}

suspend fun initializeVk(application: UndoApplication): Result<Unit> = suspendRunCatching {
    application.vkUseCase.load(false)
}

suspend fun initializeWebView(application: UndoApplication): Result<Unit> = suspendRunCatching {
    // setDataDirectorySuffix must run before any WebView is created in the process.
    withContext(Dispatchers.Main) {
        // Processes other than the main one get their own WebView data directory
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = Application.getProcessName()
            // The main process is named after the package, so only secondary processes get a
            // suffix. Android P and later reject two processes sharing one WebView data directory.
            if (application.packageName != Application.getProcessName()) {
                WebView.setDataDirectorySuffix(processName)
            }
        }
    }
    Timber.d("initializeWebView: success")
}.onFailure {
    Timber.e(it)
}

suspend fun loadLiveConfigFile(application: UndoApplication) {
    // There are three outcomes: a successful response with a body updates LiveConfig, a null body
    // or non-success status logs a warning, and a thrown exception logs an error. LiveConfig is
    // left unchanged in the last two cases.
    suspendRunCatching {
        application.remoteDataSource.api.getLiveConfig()
    }.onSuccess { response ->
        if (response.isSuccessful) {
            response.body()?.let { responseData ->
                Timber.d("getLiveConfig success : $responseData")
                LiveConfig.setTargets(responseData)
            } ?: Timber.w("getLiveConfig failed: response body is null")
        } else {
            Timber.w("getLiveConfig onResponse failed : %s", response.message())
        }
    }.onFailure {
        Timber.e(it)
    }
}

suspend fun loadOpenBrowser(application: UndoApplication) {
    suspendRunCatching {
        application.remoteDataSource.pickupPlaylistApi.getOpenBrowser("https://media.example/static/open_browser.json")
    }.onSuccess { response ->
        if (response.isSuccessful) {
            response.body()?.let { responseData ->
                Timber.d("getOpenBrowser success")
                // Each Target is filled through property setters, while the other loaders use
                // constructors.
                OpenBrowser.init(responseData.map { OpenBrowser.Target().also { target -> target.url = it.url; target.match = it.match } })
            } ?: Timber.w("getOpenBrowser failed: response body is null")
        } else {
            Timber.w("getOpenBrowser onResponse failed : %s", response.message())
        }
    }.onFailure {
        Timber.e(it)
    }
}

suspend fun loadOpenWebView(application: UndoApplication) {
    suspendRunCatching {
        application.remoteDataSource.api.getOpenWebView()
    }.onSuccess { response ->
        if (response.isSuccessful) {
            response.body()?.let { responseData ->
                Timber.d("getOpenWebView success")
                OpenWebView.init(responseData.map { OpenWebView.Target(it.url, it.match) })
            } ?: Timber.w("getOpenWebView failed: response body is null")
        } else {
            Timber.w("getOpenWebView onResponse failed : %s", response.message())
        }
    }.onFailure {
        Timber.e(it)
    }
}

suspend fun loadTargetingPushLiveResourceFile(application: UndoApplication) {
    suspendRunCatching {
        application.remoteDataSource.api.getTargetingPushLiveUrl()
    }.onSuccess { response ->
        if (response.isSuccessful) {
            response.body()?.let { responseData ->
                Timber.d("getTargetingPushLiveUrl success")
                // Each remote entry keeps four fields: url, match, title and type.
                TargetingPushLiveUrl.init(responseData.map { TargetingPushLiveUrl.Target(it.url, it.match, it.title, it.type) })
            } ?: Timber.w("getTargetingPushLiveUrl failed: response body is null")
        } else {
            Timber.w("getTargetingPushLiveUrl onResponse failed : %s", response.message())
        }
    }.onFailure {
        Timber.e(it)
    }
}

suspend fun prefetchData(application: UndoApplication): Result<Unit> {
    // A failure here is only logged. The function still goes on to the schedule load.
    suspendRunCatching {
        application.useCaseProvider.topData.value.load(false)
        Timber.d("getTopDataUseCase: success")
    }.onFailure {
        Timber.e(it)
    }
    // The returned Result reflects only the schedule load. If top data fails and the schedule
    // succeeds, the caller still gets a success.
    return suspendRunCatching {
        application.useCaseProvider.scheduleOfToday.value.load(false)
        Timber.d("getScheduleOfTodayUseCase: success")
    }.onFailure {
        Timber.e(it)
    }
}

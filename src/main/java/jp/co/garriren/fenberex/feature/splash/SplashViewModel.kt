/*
 * Runs the splash screen's app version check and emits one-off effects that tell the UI to
 * proceed, demand an update or report failure. A Start or Retry action launches checkAppVersion in
 * viewModelScope. The check sets isLoading in `state`, fetches the version data, and sends Proceed
 * on navigationChannel or RequireUpdate/VersionCheckFailed on effectChannel. A Firebase
 * Performance trace named "Splash" may be started in init and is stopped in onCleared;
 * version-check failures increment one of its metrics.
 */
package jp.co.garriren.fenberex.feature.splash

import account.AccountManager
import android.app.Application
import android.os.SystemClock
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.ktx.Firebase
import com.google.firebase.perf.ktx.performance
import com.google.firebase.perf.metrics.Trace
import constants.AppConstants
import container.AppContainerProvider
import core.CoreComponent
import di.AppComponent
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logging.AppLogHolder
import preferences.AppStepPreferences
import repository.LaunchRepository
import repository.LaunchRepositoryImpl
import repository.SplashRepository
import repository.SplashRepositoryImpl
import session.UserSession
import settings.AppSettings
import tracking.EventTracker
import version.AppVersionResponse

class SplashViewModel(application: Application, splashRepository: SplashRepositoryImpl, launchRepository: LaunchRepositoryImpl) : AndroidViewModel(application) {
    /**
     * onAction acts only on Start and Retry; the other actions currently cause no work.
     */
    interface Action {
        object Retry : Action
        object Start : Action
        object Login : Action
        object Skip : Action
        object Agree : Action
        object Close : Action
    }

    /**
     * Proceed is sent on navigationChannel, while RequireUpdate and VersionCheckFailed go on
     * effectChannel.
     */
    interface Effect {
        object Proceed : Effect
        object VersionCheckFailed : Effect
        object RequireUpdate : Effect
    }

    data class State(val isLoading: Boolean = false)

    val splashRepository: SplashRepository = splashRepository
    val launchRepository: LaunchRepository = launchRepository
    val appSettings: AppSettings = (AppContainerProvider.appComponent(application) as AppComponent).appSettings.value
    val eventTracker: EventTracker = (AppContainerProvider.coreComponent(application) as CoreComponent).eventTracker

    init {
        val userSession: UserSession = (AppContainerProvider.appComponent(application) as AppComponent).userSession.value
    }

    val accountManager: AccountManager = (AppContainerProvider.appComponent(application) as AppComponent).accountManager.value

    val performanceTracker = PerformanceTracker()
    /**
     * Both channels use the default rendezvous capacity, so send suspends until the UI collects.
     * receiveAsFlow hands each effect to exactly one collector.
     */
    val effectChannel = Channel<Effect>()
    val effects = effectChannel.receiveAsFlow()

    val mutableState = MutableStateFlow(State(false))
    val state = mutableState.asStateFlow()

    val navigationChannel = Channel<Effect>()
    val navigationEvents = navigationChannel.receiveAsFlow()
    val startTime = SystemClock.uptimeMillis()

    init {
        AppStepPreferences.getInstance()
        // The trace starts only when the "value" int stored in "AppStepConfirm" equals 2. Mode 0
        // is MODE_PRIVATE, and a missing key reads as 0.
        if (application.getSharedPreferences("AppStepConfirm", 0).getInt("value", 0) == 2) {
            // The isStarted flag stops the same trace from being started twice.
            if (!performanceTracker.isStarted) {
                performanceTracker.trace.start()
                performanceTracker.isStarted = true
            }
        }
    }

    suspend fun checkAppVersion() {
        mutableState.update { it.copy(isLoading = true) }
        // runCatching turns an exception from getAppVersion into a failed Result, which is handled
        // by onFailure below instead of propagating.
        val result: Result<AppVersionResponse?> = coroutineScope {
            runCatching { splashRepository.getAppVersion() }
        }
        // There are three outcomes: a non-null response, a null response that is treated as a
        // failed check, and a thrown exception.
        result.onSuccess { response ->
            if (response != null) {
                mutableState.update { it.copy(isLoading = false) }
                val versionName = AppConstants.versionName
                val data = response.data
                // 884 is checked against the minimum and the excluded version codes
                val needsUpdate = 884 < data.minVersionCode || data.unsupportedVersionCodes.contains(884)
                // When maintenance is enabled but no update is needed, neither branch below runs,
                // so no effect is sent.
                val isMaintenance = data.maintenance.enabled
                // Example: with minVersionCode 880 and no excluded codes, the check passes. A
                // minimum of 885 would block it. When blocked, this method sends RequireUpdate.
                if (!needsUpdate && !isMaintenance) {
                    navigationChannel.send(Effect.Proceed)
                } else if (needsUpdate) {
                    effectChannel.send(Effect.RequireUpdate)
                }
            } else {
                // This counter starts at 0 in PerformanceTracker and rises by one per failed check
                // while the trace exists.
                performanceTracker.trace.incrementMetric("failed_to_check_version", 1)
                effectChannel.send(Effect.VersionCheckFailed)
            }
        }.onFailure { throwable ->
            AppLogHolder.AppLog.error(throwable)
            mutableState.update { it.copy(isLoading = false) }
            performanceTracker.trace.incrementMetric("failed_to_check_version", 1)
            effectChannel.send(Effect.VersionCheckFailed)
        }
    }

    fun onAction(action: Action) {
        viewModelScope.launch {
            // Each call launches a new coroutine, so repeated Retry actions can run overlapping
            // version checks.
            if (action == Action.Start || action == Action.Retry) {
                checkAppVersion()
            }
        }
    }

    /**
     * Stopping only a started trace keeps the start and stop calls paired. Resetting the flag
     * guards against a second stop.
     */
    override fun onCleared() {
        val tracker = performanceTracker
        if (tracker.isStarted) {
            tracker.trace.stop()
            tracker.isStarted = false
        }
    }

    /**
     * Constructing the tracker creates the trace and sets both metrics to 0. Nothing is recorded
     * until trace.start() is called in the ViewModel's init.
     */
    class PerformanceTracker {
        val trace: Trace
        var isStarted = false

        init {
            val trace = Firebase.performance.newTrace("Splash")
            this.trace = trace
            trace.putMetric("check_app_step_count", 0)
            trace.putMetric("failed_to_check_version", 0)
        }
    }
}

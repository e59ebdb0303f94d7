/*
 * Base activity that turns CommonEventViewModel state into app-wide popups and forwards
 * push-notification opens to that view model. onCreate starts a collector of the state, and
 * onResume dispatches ResumeEvent each time the screen returns. Each popup is kept in eventDialog
 * or updateDialog, so only one of each kind is shown at a time, and both are dismissed in
 * onDestroy. Notification extras are read from the launching intent in onCreate and from each
 * later intent in onNewIntent.
 */
package jp.co.garriren.fenberex.activities

import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.fenberex.R
import io.repro.android.Repro
import jp.co.garriren.fenberex.feature.common_event.CommonEventViewModel
import jp.co.garriren.fenberex.feature.common_event.CommonEventViewModel.CommonEventAction
import jp.co.garriren.fenberex.legacy.promotion.tracking.PromotionTracker
import jp.co.garriren.fenberex.legacy.utils.ApplicationVisibilityProvider
import jp.co.garriren.fenberex.legacy.utils.TimeFormatter
import timber.log.Timber

abstract class UndoActivity : BaseActivity() {
    val commonEventViewModel by viewModels<CommonEventViewModel>()

    var isPaused = false

    var eventDialog: AlertDialog? = null
    var updateDialog: AlertDialog? = null

    /**
     * Created disabled, so the default back handling applies until this callback is enabled; once
     * enabled, back pops the top fragment at once.
     */
    val backPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            supportFragmentManager.popBackStackImmediate()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // If restoring fragments throws InstantiationException, the error is logged,
        // TimeFormatter.recover runs with this activity, and the rest of setup still proceeds.
        try {
            super.onCreate(savedInstanceState)
        } catch (e: Fragment.InstantiationException) {
            Timber.d(e)
            TimeFormatter.recover(this)
        }

        // Handles the launching intent once, not again when the activity is recreated (e.g. on
        // rotation); onNewIntent repeats this for later deliveries.
        if (savedInstanceState == null) handleReproIntent()

        supportFragmentManager.addOnBackStackChangedListener(BackStackChangeListener(this))
        onBackPressedDispatcher.addCallback(backPressedCallback)
        // launchWhenResumed suspends the collector whenever the activity drops below RESUMED, and
        // the coroutine is cancelled when the activity is destroyed.
        lifecycleScope.launchWhenResumed {
            commonEventViewModel.state.collect { state ->
                Timber.d("AppSetting")
                val appSetting = state.appSetting
                // The setting notice takes priority: the update prompt is considered only while
                // appSetting.shouldShow is false.
                if (appSetting.shouldShow.not()) {
                    val appUpdate = state.appUpdate
                    if (appUpdate.shouldShow) {
                        Timber.d("currentLifecycle: ${lifecycle.currentState}")
                        Timber.d("isInBackground: ${isAppInBackground()}")
                        // 前面表示中かバックグラウンド中のみダイアログを表示する
                        if (lifecycle.currentState != Lifecycle.State.RESUMED && isAppInBackground().not()) {
                            return@collect
                        }
                        // State can emit again while a prompt is open, so a non-null updateDialog
                        // stops a second dialog from stacking on top.
                        if (updateDialog != null) {
                            return@collect
                        }
                        Timber.d("showAppUpdateAlert")
                        val dialogBuilder = AlertDialog.Builder(this@UndoActivity)
                        // Not cancelable, so the dialog goes away only through its positive button
                        // handler or in onDestroy.
                        dialogBuilder.setCancelable(false)
                        dialogBuilder.setTitle(appUpdate.title)
                        dialogBuilder.setMessage(appUpdate.message)
                        dialogBuilder.setPositiveButton(
                            R.string.update_yes,
                            UpdateClickListener(appUpdate, this@UndoActivity)
                        )
                        Timber.d("showAppUpdateAlert: show")
                        updateDialog = dialogBuilder.show()
                    }
                } else {
                    // 前面表示中かバックグラウンド中のみダイアログを表示する
                    if (appSetting.shouldShow.not() || (lifecycle.currentState != Lifecycle.State.RESUMED && isAppInBackground().not())) {
                        return@collect
                    }

                    if (eventDialog != null) {
                        return@collect
                    }

                    val dialogBuilder = AlertDialog.Builder(this@UndoActivity)
                    dialogBuilder.setCancelable(false)
                    dialogBuilder.setTitle(appSetting.title)
                    dialogBuilder.setMessage(appSetting.message)
                    dialogBuilder.setPositiveButton(
                        R.string.ok,
                        OkClickListener(this@UndoActivity)
                    )
                    eventDialog = dialogBuilder.show()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Dismissing here keeps the dialog windows from outliving the destroyed activity, and
        // clearing the fields lets a recreated activity show them again.
        eventDialog?.apply {
            dismiss()
            eventDialog = null
        }

        updateDialog?.apply {
            dismiss()
            updateDialog = null
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // handleReproIntent reads the activity's intent property, so it must be replaced first;
        // without this it would read the original launch intent again.
        setIntent(intent)
        handleReproIntent()
    }

    override fun onPause() {
        super.onPause()
        isPaused = true
    }

    override fun onResume() {
        super.onResume()

        isPaused = false

        TimeFormatter.update(this)

        PromotionTracker.track(this)

        // The ResumeEvent is sent on every resume, which gives the view model a chance to update
        // the state the collector in onCreate reacts to.
        commonEventViewModel.dispatch(CommonEventAction.ResumeEvent)
    }

    fun isAppInBackground(): Boolean {
        // If the Application does not implement ApplicationVisibilityProvider, the app counts as
        // in the foreground.
        val visibilityProvider = application as? ApplicationVisibilityProvider ?: return false
        return visibilityProvider.isInBackground
    }

    fun handleReproIntent() {
        val receivedIntent = intent ?: return

        // Any exception while reading the extras is logged at info level and swallowed, so a
        // malformed notification payload cannot break activity startup.
        try {
            val bundle = receivedIntent.extras ?: return
            // Only extras with a "repro" key count as a notification open. Missing strings become
            // empty strings and exists_app defaults to false, so extras holding only "repro"
            // dispatch an event with five empty strings and false.
            if (bundle.containsKey("repro")) {
                Repro.trackNotificationOpened(bundle.getString("repro"))

                val pushId = bundle.getString("push_id") ?: ""
                val title = bundle.getString("rpr_title") ?: ""
                val body = bundle.getString("rpr_body") ?: ""
                val url = bundle.getString("rpr_url") ?: ""
                val broadcastDate = bundle.getString("time") ?: ""
                val existsApp = bundle.getBoolean("exists_app", false)
                commonEventViewModel.dispatch(
                    CommonEventAction.NotificationOpenedEvent(
                        pushId,
                        url,
                        title,
                        body,
                        broadcastDate,
                        existsApp
                    )
                )
            }
        } catch (e: Exception) {
            Timber.i(e)
        }
    }
}

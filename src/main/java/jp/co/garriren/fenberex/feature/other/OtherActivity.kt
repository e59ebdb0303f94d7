/*
 * Screen with close and notifications buttons, a loading overlay and dialogs that report the
 * outcome of an account deactivation, all driven by OtherViewModel. Two flows are collected only
 * while the activity is at least STARTED: uiState toggles the overlay and back blocking, and
 * deactivateResults picks the dialog to show. The back callback is the state shared between the
 * loading state and back handling. Each resume sends ScreenResumed to the view model.
 */
package jp.co.garriren.fenberex.feature.other

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.adjust.sdk.Adjust
import com.fenberex.R
import com.fenberex.feature.notification.OpenNotificationsClickListener
import io.repro.android.Repro
import jp.co.garriren.fenberex.databinding.OtherBinding
import jp.co.garriren.fenberex.legacy.preferences.AppPreferences
import kotlinx.coroutines.launch
import timber.log.Timber

class OtherActivity : BaseActivity() {

    /**
     * 有効な間は戻る操作を受け付けない
     */
    class BackPressedCallback(enabled: Boolean) : OnBackPressedCallback(enabled) {
        /**
         * The empty body consumes the back press, so while enabled the activity stays open.
         */
        override fun handleOnBackPressed() { /* do nothing */ }
    }

    private val viewModel by viewModels<OtherViewModel>()
    private val binding: OtherBinding by lazy(BindingInflater(this, 0))
    /**
     * Starts disabled so back works normally until uiState reports loading; only the uiState
     * collector changes it.
     */
    private val backCallback = BackPressedCallback(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered once in onCreate; while enabled, the dispatcher routes back presses to this
        // callback.
        onBackPressedDispatcher.addCallback(backCallback)
        setContentView(binding.root)

        // 閉じるボタン押下
        binding.btnClose.setOnClickListener(ViewClickListener(this, 0))
        // 通知ボタン押下
        binding.btnNotifications.setOnClickListener(OpenNotificationsClickListener(this, 1))
        // ロード画面
        binding.layoutLoading.setOnClickListener(DismissClickListener())

        lifecycleScope.launch {
            // Both collectors are cancelled when the activity drops below STARTED and relaunched
            // when it starts again, so views and dialogs are not touched in the background.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each flow gets its own child coroutine because collect suspends; with a single
                // coroutine the second collect would never run.
                launch {
                    viewModel.uiState.collect { state ->
                        binding.layoutLoading.visibility = if (state.isLoading) View.VISIBLE else View.GONE
                        // With isLoading true the overlay is visible and back is swallowed; with
                        // false the overlay is GONE and back works again.
                        backCallback.isEnabled = state.isLoading
                    }
                }
                launch {
                    viewModel.deactivateResults.collect { result ->
                        when (result) {
                            OtherViewModel.DeactivateResult.Success -> {
                                Timber.Forest.a("addSessionCallbackParameter user id after logged out ")
                                // On success, before the dialog, the user id is removed from
                                // Adjust session parameters, the RegisteredUsers preference is
                                // removed and the Repro profile value is reset.
                                Adjust.removeSessionCallbackParameter("spbl_user_id")
                                AppPreferences.preferences().edit().remove("RegisteredUsers").apply()
                                Repro.setStringUserProfile("会員ID", "未ログイン")

                                // Not cancelable, so this dialog closes only through its positive
                                // button.
                                AlertDialog.Builder(this@OtherActivity)
                                    .setTitle(R.string.dialog_resign_success_title)
                                    .setMessage(getString(R.string.dialog_resign_success_message))
                                    .setCancelable(false)
                                    .setPositiveButton(getString(R.string.ok), ResignClickListener(this@OtherActivity))
                                    .show()
                            }

                            OtherViewModel.DeactivateResult.Failed -> {
                                AlertDialog.Builder(this@OtherActivity)
                                    .setTitle(R.string.dialog_deactivate_failed_title)
                                    .setMessage(R.string.dialog_deactivate_failed_message)
                                    .setNegativeButton(getString(R.string.ok), DismissListener())
                                    .show()
                            }

                            OtherViewModel.DeactivateResult.ConnectionError -> {
                                AlertDialog.Builder(this@OtherActivity)
                                    .setTitle(R.string.dialog_deactivate_connection_error_title)
                                    .setMessage(R.string.dialog_deactivate_connection_error_message)
                                    .setNegativeButton(getString(R.string.ok), DismissListener())
                                    .show()
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, including the first one after onCreate.
        viewModel.event(OtherViewModel.ViewEvent.ScreenResumed)
    }
}

/*
 * Runs the account settings screen, which opens detail screens and shows LinkageFragment for ID
 * linkage. It observes the view model's LiveData for loading, link and unlink results, user info
 * and errors, and collects its effects flow. The userInformation field caches the latest user info
 * and is passed as an extra to the basic info and other screens. A successful link or unlink
 * clears that cache and asks for a reload, and onUserInfoChanged later stores the new value.
 * Closing or confirming any error dialog reports back through onErrorMessageContinued.
 */
package jp.co.garriren.fenberex.feature.accountsetting

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.fragment.app.commit
import androidx.lifecycle.lifecycleScope
import com.fenberex.BuildConfig
import com.fenberex.R
import jp.co.garriren.fenberex.databinding.ActivityAccountSettingBinding
import jp.co.garriren.fenberex.feature.accountsetting.AccountSettingViewModel.Effect
import jp.co.garriren.fenberex.feature.linkage.LinkageFragment
import jp.co.garriren.fenberex.legacy.data.UserInformation
import jp.co.garriren.fenberex.legacy.dialog.MessageDialog
import jp.co.garriren.fenberex.legacy.preferences.AppPreferences
import jp.co.garriren.fenberex.legacy.utils.firebaseananlysis.AnalyticsLogger
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class AccountSettingActivity : BaseActivity() {

    private lateinit var binding: ActivityAccountSettingBinding

    private val viewModel: AccountSettingViewModel by viewModels()

    /**
     * This is null until the first userInfo emission and again after a successful link or unlink,
     * so extras sent in those windows carry null.
     */
    private var userInformation: UserInformation? = null

    private val backPressedCallback = object : OnBackPressedCallback(true) {

        override fun handleOnBackPressed() {
            // Back handling pops LinkageFragment when it is the fragment in the content container,
            // and otherwise closes the activity.
            val fragment = supportFragmentManager.findFragmentById(android.R.id.content)
            if (fragment is LinkageFragment) {
                supportFragmentManager.popBackStackImmediate()
            } else {
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The callback is created enabled, so it takes every back press; btnBack goes through the
        // same dispatcher and follows the same rule.
        onBackPressedDispatcher.addCallback(backPressedCallback)

        binding = ActivityAccountSettingBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        binding.btnBack.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        binding.goToBasicInfo.setOnClickListener {
            startActivity(Intent(this, BasicInfoActivity::class.java).apply {
                putExtra("user", userInformation)
            })
        }
        binding.goToCoinInformation.setOnClickListener {
            startActivity(Intent(this, CoinInfoActivity::class.java))
        }
        binding.goToIdLinkage.setOnClickListener {
            supportFragmentManager.commit {
                // The fragment goes into the same android.R.id.content container that the back
                // callback and onActivityResult look up. Because it is added to the back stack,
                // popping it returns to this screen.
                replace(android.R.id.content, LinkageFragment())
                addToBackStack(null)
            }
        }
        binding.goToOther.setOnClickListener {
            startActivity(Intent(this, OtherActivity::class.java).apply {
                putExtra("user", userInformation)
            })
        }

        MessageDialog(this)

        viewModel.loadingState.observe(this, ::onLoadingChanged)
        viewModel.linkResult.observe(this, ::onLinkChanged)
        viewModel.unlinkResult.observe(this, ::onUnlinkChanged)
        viewModel.userInfo.observe(this, ::onUserInfoChanged)
        viewModel.errorMessage.observe(this, ::onErrorMessageChanged)

        // Effects are collected in lifecycleScope, so collection stops when the activity is
        // destroyed.
        viewModel.effects.onEach { effect ->

            when (effect) {

                is Effect.ShowError -> {

                    // ShowError only switches the progress indicator on or off according to its
                    // flag, and it shows no message.
                    if (effect.isShowLoadingDialog) {

                        showProgress()
                    } else {

                        hideProgress()
                    }
                }

                is Effect.ShowMessage -> {

                    val title = getString(R.string.aulogin_errortitle_usercancel)
                    // The title is always the user-cancel title; an empty message falls back to
                    // the user-cancel body text.
                    val bodyMessage = if (effect.message.isEmpty()) {

                        getString(R.string.aulogin_errormessage_usercancel)
                    } else {

                        effect.message
                    }
                    val dialog = MessageDialog(this@AccountSettingActivity)
                    // Showing a dialog on a finishing activity is skipped, but the progress
                    // indicator is still hidden below.
                    if (!dialog.activity.isFinishing) {
                        dialog.show()
                        dialog.messageView.visibility = View.VISIBLE
                        dialog.messageView.text = bodyMessage
                        dialog.titleView.text = title
                    }

                    hideProgress()
                }

                Effect.Navigate -> {
                    AlertDialog.Builder(this)
                        .setTitle(R.string.dialog_auid_link)
                        .setPositiveButton("OK") { _, _ -> }
                        .show()
                }

                Effect.Idle -> {

                    // The progress stays visible until the link result reaches onLinkChanged and
                    // that handler hides it or reloads the user info.
                    showProgress()

                    viewModel.linkAuId()
                }
            }
        }.launchIn(lifecycleScope)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)

        val fragment = supportFragmentManager.findFragmentById(android.R.id.content)
        // Activity results are forwarded only while LinkageFragment is the current content
        // fragment; otherwise they are ignored.
        if (fragment is LinkageFragment) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onResume() {
        super.onResume()
        AnalyticsLogger.logScreenView("アカウントページ", "/account/")
    }

    private fun onLoadingChanged(isLoading: Boolean) {
        if (isLoading) {
            showProgress()
        } else {
            hideProgress()
        }
    }

    private fun onLinkChanged(result: Short) {

        // A result of 0 counts as success, and the progress stays up until onUserInfoChanged hides
        // it. For any other value, 5 for example gives the detail message formatted with "5",
        // while 1 or 40 gives the generic failure text.
        if (result == 0.toShort()) {

            userInformation = null
            viewModel.getUserInfo()
        } else {

            hideProgress()

            showErrorMessage(
                if (result in 2..39) {
                    getString(R.string.auid_connect_fail_detail_message).format(result.toString())
                } else {
                    getString(R.string.auid_connect_fail_msg)
                }
            )
        }
    }

    private fun onUnlinkChanged(result: Short) {

        if (result == 0.toShort()) {

            userInformation = null
            viewModel.getUserInfo()
            // shouldRestart is true here, so tapping OK recreates the activity, but only if
            // userInformation has been reloaded by then.
            showErrorOKMessage(
                "連携解除",
                true,
                getString(R.string.auid_disconnect_succeed_msg)
            )
            return
        }

        hideProgress()

        showErrorOKMessage(
            "エラー",
            false,
            if (result in 2..39) {
                getString(R.string.auid_disconnect_fail_detail_message).format(result.toString())
            } else {
                getString(R.string.auid_disconnect_fail_msg)
            }
        )
    }

    private fun onUserInfoChanged(data: UserInformation?) {
        userInformation = data

        hideProgress()

        // A suspended LINE link shows a notice instead of refreshing the LinkageFragment buttons.
        if (data?.lineSuspended == true) {
            showErrorOKMessage(
                "LINE連携解除済み",
                false,
                getString(R.string.LINE_suspended_msg)
            )
        } else {
            (supportFragmentManager.findFragmentById(android.R.id.content) as? LinkageFragment)
                ?.let {
                    it.initializeButton()
                }
        }

        // The token is saved as the JWT only when present, and a null token keeps the previously
        // saved value.
        userInformation?.token?.let { token -> AppPreferences.saveJWT(token) }
        viewModel.updateData(data)
    }

    private fun onErrorMessageChanged(message: String?) {

        showErrorMessage(
            if (BuildConfig.DEBUG) {
                message
            } else {
                "接続に失敗しました"
            }
        )
    }

    private fun showErrorOKMessage(title: String, shouldRestart: Boolean, message: String) {
        val dialog = MessageDialog(this, title, message)
        dialog.setOnMessageDialogButtonTapListener(object : MessageDialog.OnMessageDialogButtonTapListener {
            override fun okButtonTapped() {
                // OK and dismiss both report the same empty event, so the view model cannot tell
                // which one closed the dialog.
                viewModel.onErrorMessageContinued(ErrorDialogEvent(null))
                if (shouldRestart) {
                    userInformation?.let {
                        recreate()
                    }
                }
            }

            override fun dismissed() {
                viewModel.onErrorMessageContinued(ErrorDialogEvent(null))
            }
        })
        if (!isFinishing) {
            dialog.show()
        }
    }

    private fun showErrorMessage(message: String?) {
        val dialog = MessageDialog(this, bodyMessage = message)
        dialog.setOnMessageDialogButtonTapListener(object : MessageDialog.OnMessageDialogButtonTapListener {
            override fun okButtonTapped() {
                viewModel.onErrorMessageContinued(ErrorDialogEvent(null))

            }

            override fun dismissed() {
                viewModel.onErrorMessageContinued(ErrorDialogEvent(null))
            }
        })

        // The dialog is not shown on a finishing activity, so its listener then never fires and
        // onErrorMessageContinued is not called.
        if (!isFinishing) {
            dialog.show()
        }
    }
}

/*
 * Lets a user submit an email address for registration. Tapping register reads the text field and
 * hands it to the view model, whose LiveData streams then drive the screen. The progress state
 * toggles the progress bar, errors open a dialog, and a successful result shows a fixed message
 * whose OK button closes the activity. Each resume also records a tracking title and sends an
 * analytics screen-view event.
 */
package jp.co.garriren.fenberex.feature.emailregistration

import android.os.Bundle
import androidx.activity.viewModels
import com.fenberex.R
import dagger.hilt.android.AndroidEntryPoint
import jp.co.garriren.fenberex.databinding.ActivityEmailRegistrationBinding
import jp.co.garriren.fenberex.legacy.utils.ScreenTitleHelper
import jp.co.garriren.fenberex.usecase.analytics.screen_view.ScreenViewEvents

@AndroidEntryPoint
class EmailRegistrationActivity : AppBaseActivity() {

    val viewModelDelegate: EmailRegistrationViewModel by viewModels()
    lateinit var binding: ActivityEmailRegistrationBinding
    var email = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEmailRegistrationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnBack.setOnClickListener {
            finish()
        }

        // The field is read at tap time, so each tap sends the current text, and no validation
        // happens here.
        binding.tvRegister.setOnClickListener {
            val email: String = binding.edtEmail.text.toString()
            viewModelDelegate.registerEmail(email)
        }

        viewModelDelegate.progressState.observe(this) { progressState ->
            when (progressState) {
                ScreenState.Show -> binding.progressBar.show()
                ScreenState.Hide -> binding.progressBar.hide()
            }
        }

        viewModelDelegate.errorMessage.observe(this) { error ->
            errorDialog(error.message)
        }

        // Only ApiCallSuccess is handled, and any other result is ignored in this observer.
        viewModelDelegate.registerResult.observe(this) { registerResult ->
            when (registerResult) {
                is ApiCallSuccess -> {
                    val message = "仮登録完了しました、受信したメールアドレスから本登録してください。"

                    errorDialog(
                        message = message, getString(R.string.ok)
                    ) {
                        finish()
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * This runs on every return to the foreground, so one activity instance may send the
     * screen-view event several times.
     */
    override fun onResume() {
        super.onResume()
        ScreenTitleHelper.trackScreen(this, "会員登録後メールアドレス設定画面")
        // Screen View
        viewModelDelegate.analytics.screenViewEvents
            .send(ScreenViewEvents.ScreenId.ACCOUNT_EMAIL_SETTING)
    }
}

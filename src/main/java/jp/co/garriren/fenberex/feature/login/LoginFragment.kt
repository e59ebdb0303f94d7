/*
 * Shows a login screen and turns LoginViewModel's state, event and error streams into a progress
 * indicator, navigation, dialogs and snackbars. Before either login path runs, it checks the
 * network through the hosting NetworkActivity, and if that fails it asks the view model for a
 * no-network dialog. The binding is set in onCreateView, so onViewCreated can then wire listeners
 * and observers. LoginViewModel belongs to this fragment, while SignupLoginViewModel is shared
 * across the activity.
 */
package jp.co.garriren.fenberex.feature.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.fenberex.R
import jp.co.garriren.fenberex.activities.NetworkActivity
import jp.co.garriren.fenberex.databinding.FragmentLoginBinding
import jp.co.garriren.fenberex.feature.newsignuplogin.SignupLoginViewModel
import jp.co.garriren.fenberex.legacy.utils.ScreenTitleHelper
import jp.co.garriren.fenberex.usecase.analytics.screen_view.ScreenViewEvents
import kotlinx.coroutines.launch

class LoginFragment: LoginBaseFragment() {

    private val signupLoginViewModel: SignupLoginViewModel by activityViewModels()
    private val loginViewModel: LoginViewModel by viewModels()
    /**
     * Assigned in onCreateView, so reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentLoginBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_login, container, false)
        binding = FragmentLoginBinding.bind(view)
        return binding.root
    }

    /**
     * Runs on every return to the foreground, so the title is set and the screen view is tracked
     * on each resume, not just once.
     */
    override fun onResume() {
        super.onResume()
        ScreenTitleHelper.setScreenTitle(activity, "ログイン")
        loginViewModel.trackScreen(ScreenViewEvents.Screens.LOGIN)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnBack.setOnClickListener { findNavController().popBackStack() }
        binding.auLogin.setOnClickListener {
            if (isNetworkReady()) { loginAu() } else {
                loginViewModel.showDialogNoNetWork(resources.getString(R.string.label_report_no_network))
            }
        }
        binding.normalLogin.setOnClickListener{  loginByMyMail() }
        binding.tvForgotPassword.setOnClickListener { findNavController().navigate(R.id.forgotPasswordFragment) }

        // These observers are tied to viewLifecycleOwner, so they stop when the view is destroyed
        // and never touch a binding that is gone.
        loginViewModel.state.observe(viewLifecycleOwner, ::onState)
        loginViewModel.event.observe(viewLifecycleOwner, ::onEvent)
        loginViewModel.error.observe(viewLifecycleOwner, ::onError)

        // The au login button follows the shared sign-up/login state while the view is started
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                signupLoginViewModel.state.collect { state -> binding.auLogin.isEnabled = state.enabled }
            }
        }
        // Starts with progress hidden, and onState may show it later.
        setProgressVisible(false)
    }

    private fun loginByMyMail() {
        // Field text is sent exactly as typed, with no trimming or empty check, so blank fields
        // still go to onPostLogin.
        val body: MutableMap<String, String> = HashMap()
        body["email_id"] = binding.edtEmailText.text.toString()
        body["password"] = binding.edtPasswordText.text.toString()
        if (isNetworkReady()) onPostLogin(body, false) else {
            loginViewModel.showDialogNoNetWork(resources.getString(R.string.label_report_no_network))
        }
    }

    private fun onState(state: LoginViewModel.ViewState) {
        setProgressVisible(state.isProgressVisible)
    }

    private fun onEvent(event: LoginViewModel.ViewEvent) {
        when (event) {
            is LoginViewModel.ViewEvent.OpenList -> openListScreen()
            is LoginViewModel.ViewEvent.Logged -> {
                // Navigates only when the activity's intent carries a deep-link extra; without
                // one, this event does nothing here.
                val deepLink = requireActivity().intent.getStringExtra(IntentUtils.EXTRA_DEEP_LINK)
                deepLink?.let { openDetailScreen(it) }
            }
            is LoginViewModel.ViewEvent.GoToAddDebitCard -> goToAddDebitCardScreen()
            is LoginViewModel.ViewEvent.ShowDialogUpdate -> showDialogUpdateVersion(event.message)
            is LoginViewModel.ViewEvent.ShowDialogDeletedUser -> showDialogDeletedUser(event.message)
            is LoginViewModel.ViewEvent.AuDisable -> {
                // Shows mail login and hides the divider and underline, but leaves the au button
                // itself unchanged.
                binding.normalLogin.visibility = View.VISIBLE
                binding.divider.visibility = View.GONE
                binding.underLine.visibility = View.GONE
            }
        }
    }

    private fun onError(error: Throwable) {
        // Two known exceptions get fixed strings, and every other throwable falls back to
        // defaultMessage.
        val message = when (error) {
            is UnsupportedVersionException -> resources.getString(R.string.update_and_try_again)
            is DeletedUserException -> resources.getString(R.string.deleted_user)
            else -> error.defaultMessage(resources)
        }

        loginViewModel.createErrorSnackbar(message)
    }

    private fun openListScreen() {
        findNavController().navigate(LoginFragmentDirections.actionLoginToTab())
    }

    private fun openDetailScreen(deepLink: String) {
        findNavController().navigate(LoginFragmentDirections.actionLoginToDetail(deepLink))
    }

    private fun goToAddDebitCardScreen() {
        findNavController().navigate(LoginFragmentDirections.actionLoginToAddNewCard())
    }

    /**
     * Returns false if the host is not a NetworkActivity, is busy, or reports no network. For
     * example, a busy host that is online still returns false.
     */
    private fun isNetworkReady(): Boolean = (activity as? NetworkActivity)?.let { it.isBusy.not() && it.isNetworkUnavailable().not() } ?: false
    /**
     * Does nothing when the host activity is not a NetworkActivity.
     */
    private fun setProgressVisible(isVisible: Boolean): Unit = (activity as? NetworkActivity)?.let { if (isVisible) it.showProgress() else it.hideProgress() } ?: Unit
}

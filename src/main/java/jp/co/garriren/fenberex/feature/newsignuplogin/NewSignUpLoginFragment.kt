/*
 * Drives the new sign-up/login screen: onCreateView builds the view binding by hand, and the click
 * listeners turn taps into events on an activity-scoped view model. onViewCreated registers back
 * handling and renders button state from the view model's flow while the view is started. Back and
 * the back button either pop the stacked login panel or finish the activity. Both only act when
 * the host NetworkActivity is not busy. The host's loading overlay is shown when the login panel
 * is pushed and hidden when it is popped, on resume after a pending login, or when the session
 * check's first callback runs.
 */
package jp.co.garriren.fenberex.feature.newsignuplogin

import android.app.Activity
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewbinding.ViewBindings
import com.fenberex.R
import jp.co.garriren.fenberex.activities.NetworkActivity
import jp.co.garriren.fenberex.databinding.NewSignupBinding
import jp.co.garriren.fenberex.feature.au.lola.AuLoginResult
import jp.co.garriren.fenberex.feature.login.LoginFragment
import jp.co.garriren.fenberex.legacy.utils.ScreenTitleHelper
import jp.co.garriren.fenberex.legacy.view.AppBoldTextView
import kotlinx.coroutines.launch

class NewSignUpLoginFragment : BaseFragment() {

    /**
     * Assigned only in onCreateView; ButtonStateCollector and the listeners read it, so reading it
     * before the view is created throws.
     */
    lateinit var binding: NewSignupBinding

    /**
     * Scoped to the activity, so this fragment and others in that activity share one instance,
     * including its savedStateHandle and session checker.
     */
    val viewModel: SignupLoginViewModel by activityViewModels()

    /**
     * When true, the next onResume clears the host's pending login, hides its loading and resets
     * this flag, so the cleanup runs once per set.
     */
    var loginPending = false

    /**
     * False when the host is not a NetworkActivity or when either of its busy checks is true;
     * gates back handling and showLoginPanel.
     */
    val isNetworkActivityReady
        get() = (activity as? NetworkActivity)?.let { base ->
            !base.isBusy && !base.isNetworkBusy()
        } ?: false

    /**
     * Enabled from construction, so while the host is busy a back press is consumed and does
     * nothing at all, not even the default back behaviour.
     */
    val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (isNetworkActivityReady) {
                val current = childFragmentManager.findFragmentById(R.id.frg_panel)
                // A LoginFragment in the panel means showLoginPanel stacked it; popping it returns
                // to the buttons and undoes the loading it showed.
                if (current is LoginFragment) {
                    childFragmentManager.popBackStackImmediate()
                    setLoadingState(false)
                } else {
                    // With no login panel on top, back leaves the whole activity.
                    requireActivity().finish()
                }
            }
        }
    }

    fun showLoginPanel() {
        // Does nothing while busy, which also blocks adding a second panel during a running
        // request.
        if (!isNetworkActivityReady) return
        setLoadingState(true)
        // Added to the back stack so the back handlers can remove it with popBackStackImmediate.
        childFragmentManager
            .beginTransaction()
            .add(R.id.frg_panel, LoginFragment())
            .addToBackStack(null)
            .commit()
    }

    override fun onResume() {
        super.onResume()
        ScreenTitleHelper.setTitle(activity, "新規会員登録")
        // Sent on every resume, not only the first one.
        viewModel.send(SignupLoginViewModel.Event.Resume)

        // The cleanup below runs only when a login was flagged as pending.
        if (!loginPending) return
        (activity as? NetworkActivity)?.clearPendingLogin()
        setLoadingState(false)
        loginPending = false
    }

    /**
     * Controls the host activity's overlay, not binding.loading, which ButtonStateCollector
     * drives; does nothing if the host is not a NetworkActivity.
     */
    fun setLoadingState(show: Boolean) {
        (activity as? NetworkActivity)?.let {
            if (show) it.showLoading() else it.hideLoading()
        }
    }

    // Runs the view model's pending check first when it is required, otherwise starts the au flow.
    fun launchAuFlow(auLogin: (Activity, (AuLoginResult) -> Unit, (String) -> Unit) -> Unit) {
        // The second callback re-enters this method, which asks needsCheck again, so the au flow
        // starts only once no check is needed; the first callback just hides the host loading.
        if (viewModel.sessionChecker.needsCheck()) {
            // Tells the view model that loading has begun before the check runs.
            viewModel.send(SignupLoginViewModel.Event.Loading(0))
            viewModel.sessionChecker.check(
                { setLoadingState(false) },
                { launchAuFlow(auLogin) }
            )
        } else {
            // Local copy so the null check holds; if the fragment is detached, nothing starts and
            // no event is sent.
            val activity = activity
            if (activity != null) {
                // Both outcomes of the au login return as view-model events rather than being
                // handled here.
                auLogin(
                    activity,
                    { result -> viewModel.send(SignupLoginViewModel.Event.AuLoginSucceeded(result)) },
                    { message -> viewModel.send(SignupLoginViewModel.Event.AuLoginFailed(message)) }
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Tied to the view lifecycle, so the callback is removed when the view is destroyed and
        // added again with each new view.
        requireActivity().onBackPressedDispatcher
            .addCallback(viewLifecycleOwner, backPressedCallback)

        // Only an explicit true counts; missing or false leaves the normal sign-up layout.
        if (viewModel.savedStateHandle.get<Boolean>("start_from_login") == true) {
            // INVISIBLE keeps the button's layout space, so the layout does not shift.
            binding.btnBack.visibility = View.INVISIBLE
            // After recreation the child fragment manager may already have restored the panel;
            // this check stops a second LoginFragment from stacking on it.
            if (childFragmentManager.findFragmentById(R.id.frg_panel) == null) showLoginPanel()
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops below STARTED and restarts with a fresh collector, so the buttons
            // reflect the latest state after each return to the foreground.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.buttonState.collect(ButtonStateCollector(this@NewSignUpLoginFragment))
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View = inflater.inflate(
            R.layout.activity_new_signup,
            container,
            false
        )
        // Reused for each lookup so the exception message names the exact resource that failed.
        var id: Int = R.id.btn_back
        val btnBack: ImageView? = ViewBindings.findChildViewById(
            view,
            id
        )
        // Every lookup below follows this pattern: a missing view aborts view creation with the
        // resource name in the message.
        if (btnBack == null) {
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(
                        id
                    )
                )
            )
        }
        id = R.id.dialog_container
        val dialogContainer: FrameLayout? = ViewBindings.findChildViewById(
            view,
            id
        )
        if (dialogContainer == null) {
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(
                        id
                    )
                )
            )
        }
        id = R.id.dismiss_dialog
        val dismissDialog: AppBoldTextView? = ViewBindings.findChildViewById(
            view,
            id
        )
        if (dismissDialog == null) {
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(
                        id
                    )
                )
            )
        }
        id = R.id.frg_panel
        val frgPanel: FrameLayout? = ViewBindings.findChildViewById(
            view,
            id
        )
        if (frgPanel == null) {
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(
                        id
                    )
                )
            )
        }
        // Required like the rest: a layout without it fails here even though it is not passed to
        // the binding.
        id = R.id.guide_logo_end
        val guideLogoEnd: Guideline? = ViewBindings.findChildViewById(
            view,
            id
        )
        if (guideLogoEnd == null) {
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(
                        id
                    )
                )
            )
        }
        id = R.id.guide_logo_start
        val guideLogoStart: Guideline? = ViewBindings.findChildViewById(
            view,
            id
        )
        if (guideLogoStart == null) {
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(
                        id
                    )
                )
            )
        }
        id = R.id.img_spbl_id
        val imgSpblId: ImageView? = ViewBindings.findChildViewById(
            view,
            id
        )
        if (imgSpblId == null) {
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(
                        id
                    )
                )
            )
        }
        id = R.id.loading
        val loading: ProgressBar? = ViewBindings.findChildViewById(
            view,
            id
        )
        if (loading == null) {
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(
                        id
                    )
                )
            )
        }
        id = R.id.login_au_account
        val loginAuAccount: AppBoldTextView? = ViewBindings.findChildViewById(
            view,
            id
        )
        if (loginAuAccount == null) {
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(
                        id
                    )
                )
            )
        }
        id = R.id.register_au_account
        val registerAuAccount: AppBoldTextView? = ViewBindings.findChildViewById(
            view,
            id
        )
        if (registerAuAccount == null) {
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(
                        id
                    )
                )
            )
        }
        id = R.id.text_title
        val textTitle: AppBoldTextView? = ViewBindings.findChildViewById(
            view,
            id
        )
        if (textTitle == null) {
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(
                        id
                    )
                )
            )
        }
        id = R.id.tv_description
        val tvDescription: TextView? = ViewBindings.findChildViewById(
            view,
            id
        )
        if (tvDescription == null) {
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(
                        id
                    )
                )
            )
        }
        id = R.id.tv_login_text
        val tvLoginText: AppBoldTextView? = ViewBindings.findChildViewById(
            view,
            id
        )
        if (tvLoginText == null) {
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(
                        id
                    )
                )
            )
        }
        id = R.id.tv_note
        val tvNote: TextView? = ViewBindings.findChildViewById(
            view,
            id
        )
        if (tvNote == null) {
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(
                        id
                    )
                )
            )
        }
        id = R.id.tv_part1_message
        val tvPart1Message: AppBoldTextView? = ViewBindings.findChildViewById(
            view,
            id
        )
        if (tvPart1Message == null) {
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(
                        id
                    )
                )
            )
        }
        id = R.id.tv_part2_message
        val tvPart2Message: AppBoldTextView? = ViewBindings.findChildViewById(
            view,
            id
        )
        if (tvPart2Message == null) {
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(
                        id
                    )
                )
            )
        }
        // Arguments are positional and must follow NewSignupBinding's constructor order; the cast
        // fails with a ClassCastException if the layout root is not a FrameLayout.
        this.binding = NewSignupBinding(
            view as FrameLayout,
            btnBack,
            dialogContainer,
            dismissDialog,
            frgPanel,
            loading,
            loginAuAccount,
            registerAuAccount,
            tvLoginText,
            tvNote
        )

        // Same branching as backPressedCallback, so the two must be changed together.
        binding.btnBack.setOnClickListener {
            if (isNetworkActivityReady) {
                val fragment = childFragmentManager.findFragmentById(R.id.frg_panel)
                if (fragment is LoginFragment) {
                    childFragmentManager.popBackStackImmediate()
                    setLoadingState(false)
                } else {
                    requireActivity().finish()
                }
            }
        }

        // The buttons only send events; whether they are enabled comes back through buttonState.
        binding.loginAuAccount.setOnClickListener {
            viewModel.send(SignupLoginViewModel.Event.Login)
        }

        binding.registerAuAccount.setOnClickListener {
            viewModel.send(SignupLoginViewModel.Event.Register)
        }

        // Sends DismissEmergency to the view model; the listener itself changes no views.
        binding.dismissDialog.setOnClickListener {
            viewModel.send(SignupLoginViewModel.Event.DismissEmergency)
        }

        // The note string must contain both phrases: indexOf gives -1 for a missing one, and
        // setSpan then throws. For example, a phrase found at index 10 with length 4 covers 10 to
        // 14.
        val noteText = SpannableStringBuilder(getString(R.string.text_register_note))
        mapOf(
            "利用規約" to "https://www.service.example/about/terms/",
            "プライバシーポリシー" to "https://www.service.example/about/privacy/android/",
        ).forEach { (text, url) ->
            val i = noteText.indexOf(text)
            // The bold span is inclusive at both ends, so text inserted at its edges turns bold
            // too; the link span is exclusive and does not grow.
            noteText.setSpan(StyleSpan(Typeface.BOLD), i, i + text.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            noteText.setSpan(UrlSpan(this, url), i, i + text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        binding.tvNote.text = noteText
        // Without this movement method, clickable spans in the text do not receive taps.
        binding.tvNote.movementMethod = LinkMovementMethod.getInstance()

        val text = SpannableStringBuilder(getString(R.string.text_login_description))
        // The whole description is one span, so a tap anywhere in it reaches LoginSpan.
        text.setSpan(LoginSpan(this), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.tvLoginText.text = text
        binding.tvLoginText.movementMethod = LinkMovementMethod.getInstance()

        // The root returned here is the same view the binding wraps, so the binding and the
        // fragment's view stay in step.
        return binding.root
    }
}

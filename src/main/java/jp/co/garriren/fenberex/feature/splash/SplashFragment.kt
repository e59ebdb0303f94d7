/*
 * Runs the app's startup screen: onCreate resets stored preferences when no saved time exists,
 * sends user-profile values to Repro and records promotion tracking, and onViewCreated reacts to
 * the activity-scoped SplashViewModel. The view model's state only toggles the progress indicator,
 * while its effects drive the flow. Start branches on the stored confirmation step and answers
 * with events (Proceed, NotificationPrompted, NotificationSkipped) that feed back into the view
 * model. Launch resolves a destination intent from the incoming deep link or falls back to news or
 * tutorial, starts it and finishes the host activity.
 */
package jp.co.garriren.fenberex.feature.splash

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.edit
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.adjust.sdk.Adjust
import com.fenberex.R
import io.repro.android.Repro
import jp.co.garriren.fenberex.core.ui.CoreUiPreferences
import jp.co.garriren.fenberex.core.ui.activity.ActivityTransitions
import jp.co.garriren.fenberex.data.local.preferences.StepConfirmPreferences
import jp.co.garriren.fenberex.databinding.FragmentSplashBinding
import jp.co.garriren.fenberex.feature.news.NewsActivity
import jp.co.garriren.fenberex.feature.splash.SplashViewModel.SplashEffect
import jp.co.garriren.fenberex.feature.splash.SplashViewModel.SplashEvent
import jp.co.garriren.fenberex.feature.zappingtutorial.ZappingTutorialActivity
import jp.co.garriren.fenberex.legacy.fragments.extensions.FragmentViewBindingFactory
import jp.co.garriren.fenberex.legacy.preferences.AppPreferences
import jp.co.garriren.fenberex.legacy.promotion.tracking.PromotionTracker
import jp.co.garriren.fenberex.legacy.redirect.RedirectUrlParser
import jp.co.garriren.fenberex.legacy.utils.GoogleApiErrorListener
import jp.co.garriren.fenberex.legacy.utils.FenberexUtil
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import timber.log.Timber
import kotlin.math.min
import kotlin.time.Duration.Companion.days

class SplashFragment : BaseFragment() {

    companion object {
        /**
         * Thirty days in milliseconds (2,592,000,000), compared against the time elapsed since the
         * stored "time_setting" value in step 2.
         */
        private val NOTIFICATION_REMINDER_INTERVAL = 30.days.inWholeMilliseconds
    }

    /**
     * Scoped to the host activity, so the fragment and activity share one instance and its state
     * outlives a recreated fragment view.
     */
    private val viewModel: SplashViewModel by activityViewModels()

    private var binding: FragmentSplashBinding by FragmentViewBindingFactory.create(this)
    /**
     * Kept in a field so onPause and a repeated step-1 effect can dismiss the dialog already on
     * screen before it is dropped or replaced.
     */
    private var notificationDialog: StepConfirmDialog? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result for this request code, whatever the resultCode, resumes startup by sending
        // Proceed to the view model.
        if (requestCode == 100) {
            // リクエストコード100の結果を受けたら開始処理を再開する
            viewModel.onEvent(SplashEvent.Proceed)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val appPreferences = AppPreferences.get()
        // A missing "time_setting" reads as 0L, and that case triggers AppPreferences.reset()
        // before anything else reads those preferences.
        val lastLoginTime = appPreferences.getLong("time_setting", 0L)
        if (lastLoginTime == 0L) {
            AppPreferences.reset()
        }

        val stepConfirmPreferences = StepConfirmPreferences.getInstance()
        val sharedPreferences: SharedPreferences = requireContext()
            .getSharedPreferences("AppStepConfirm", Context.MODE_PRIVATE)
        // A missing key defaults to true; writing false afterwards means only the first creation
        // sees true, and the local value still carries that answer into the Repro block below.
        val isFirstLaunch = sharedPreferences.getBoolean("first_launch", true)
        if (isFirstLaunch) {
            sharedPreferences.edit().putBoolean("first_launch", false).apply()
        }

        // RePROにユーザープロパティを登録
        if (isFirstLaunch) {
            // The OS and terms-consent profile values are sent on first launch only, while the
            // app-version value below is sent on every onCreate.
            Timber.Forest.a("register user profile OS Android")
            Repro.setStringUserProfile("OS", "Android")
            Repro.setStringUserProfile("規約同意", "未") // 初回のみ UserProfileの「規約同意」=未 を固定で送る
        }
        Repro.setStringUserProfile("アプリバージョン", "6.12.5.3")

        // Promotion tracking
        PromotionTracker.track(requireContext())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_splash, container, false)
        binding = FragmentSplashBinding.bind(view)
        return binding.root
    }

    override fun onPause() {
        super.onPause()

        // Dismissing on pause and then clearing the reference means a later step-1 effect always
        // builds a fresh dialog rather than reusing one bound to a paused screen.
        notificationDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        notificationDialog = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Collected in the fragment's lifecycleScope, so both this collection and the effects
        // collection below last until the fragment is destroyed, not just its view.
        viewModel.state.onEach { state ->
            binding.loadingProgress.visibility = if (state.isLoading) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }.launchIn(lifecycleScope)

        viewModel.effects.onEach { effect ->
            when (effect) {
                SplashEffect.Start -> {
                    val stepConfirmPreferences = StepConfirmPreferences.getInstance()
                    // 確認ステップに応じて処理を分岐する
                    when (stepConfirmPreferences.getStep(requireActivity())) {
                        // Step 0 raises the stored "value" counter by one, capped at 2: 0 becomes
                        // 1, 1 becomes 2, and 2 stays 2. It then sends Proceed so the view model
                        // emits the next effect.
                        0 -> {
                            val sharedPref: SharedPreferences = requireActivity()
                                .getSharedPreferences("AppStepConfirm", Context.MODE_PRIVATE)

                            val nextValue = min(
                                sharedPref.getInt("value", 0) + 1,
                                2
                            )

                            sharedPref.edit().putInt("value", nextValue).apply()

                            // ステップを進めてスプラッシュ画面開始処理に戻る
                            viewModel.onEvent(SplashEvent.Proceed)
                        }

                        1 -> {
                            // At most one confirmation dialog is tracked, so any visible one is
                            // closed before the field is overwritten.
                            if (notificationDialog != null && notificationDialog?.isShowing == true) {
                                notificationDialog!!.dismiss()
                            }

                            // 確認ダイアログを表示する
                            viewModel.onEvent(SplashEvent.NotificationPrompted)
                            // The dialog is stored even when the activity is finishing and show()
                            // is skipped, so onPause can still clear it.
                            notificationDialog = StepConfirmDialog(this, requireActivity())
                            if (activity?.isFinishing != true) {
                                notificationDialog?.show()
                            }
                        }

                        2 -> {
                            // Google Play Servicesが利用可能かチェックする
                            val activity = requireActivity()
                            // Without Play Services, startup stops at a non-cancelable error
                            // dialog whose only button is handled by GoogleApiErrorListener. No
                            // event is sent to the view model on that path.
                            if (FenberexUtil.isGooglePlayServiceAvailable(activity)) {
                                // 前回の設定時刻から一定期間が経過し、通知が無効な場合はダイアログを表示する
                                val lastLoginTime =
                                    AppPreferences.get().getLong("time_setting", 0L)
                                val nowtTime = System.currentTimeMillis()
                                val diff = nowtTime - lastLoginTime
                                val manager = NotificationManagerCompat.from(requireActivity())

                                // All three must hold. For example, a "time_setting" 31 days ago
                                // with notifications off shows the reminder, while a value of 0
                                // (never set), a gap of 30 days or less, or enabled notifications
                                // sends NotificationSkipped instead.
                                if (lastLoginTime != 0L && diff > NOTIFICATION_REMINDER_INTERVAL && !manager.areNotificationsEnabled()) {
                                    val message = getString(R.string.message_notificaiton_dialog)
                                    val positive = getString(R.string.dialog_accept)
                                    val negative = getString(R.string.dialog_deline)

                                    // Non-cancelable, so the flow only continues through the
                                    // accept or decline listener, and this branch itself sends no
                                    // event.
                                    val builder = AlertDialog.Builder(requireActivity())
                                    builder
                                        .setCancelable(false)
                                        .setMessage(message)
                                        .setPositiveButton(positive, NotificationAcceptListener(this))
                                        .setNegativeButton(negative, NotificationDeclineListener(this))

                                    // Qualified with the fragment because the local `activity`
                                    // shadows it here; a null activity also passes this check,
                                    // since null is not equal to true.
                                    if (this@SplashFragment.activity?.isFinishing != true) {
                                        builder.show()
                                    }
                                } else {
                                    viewModel.onEvent(SplashEvent.NotificationSkipped)
                                }
                            } else {
                                // Uses the framework AlertDialog rather than AppCompat and shows
                                // it only while the activity is neither finishing nor destroyed.
                                val errorBuilder = android.app.AlertDialog.Builder(activity)
                                errorBuilder.setTitle(R.string.dialog_googleapi_title)
                                errorBuilder.setMessage(R.string.dialog_googleapi_message)
                                errorBuilder.setPositiveButton(
                                    R.string.dialog_googleapi_positive,
                                    GoogleApiErrorListener(activity)
                                )
                                errorBuilder.setCancelable(false)
                                if (!activity.isFinishing && !activity.isDestroyed) {
                                    errorBuilder.create().show()
                                }
                            }
                        }

                        else -> {

                        }
                    }
                }

                SplashEffect.Launch -> {
                    // The launch work runs in its own coroutine, so the effects collector is free
                    // to receive further effects meanwhile.
                    lifecycleScope.launch {
                        // The view model is told the startup checks are done before any navigation
                        // work begins.
                        viewModel.onEvent(SplashEvent.StartupCheckDone)

                        val appPreferences = AppPreferences.get()

                        // Hidden directly here rather than through view-model state, so the
                        // indicator disappears even if the state still reports loading.
                        binding.loadingProgress.visibility = View.GONE
                        // ユーザーIDが空でアクセストークンだけ残っている場合はリセットする
                        if (TextUtils.isEmpty(AppPreferences.userId) && !TextUtils.isEmpty(appPreferences.getString("access_token", null))) {
                            FenberexUtil.reset()
                        }

                        Timber.Forest.a("appStart")

                        // Adjustにuniversal Linkの有無を報告
                        Adjust.appWillOpenUrl(activity?.intent?.data, requireContext())

                        // universalLinkの遷移先URLを取得
                        val urlFromUL =
                            activity?.intent?.data?.let {
                                Timber.Forest.a("getUrlFromIntent: Uri=%s", it.toString())
                                // A deep-link URI is turned into a URL by RedirectUrlParser; when
                                // the intent has no data, or parsing yields null, the "url" string
                                // extra is used instead.
                                RedirectUrlParser.parse(it)
                            }
                        val url = urlFromUL ?: activity?.intent?.getStringExtra("url")

                        Timber.Forest.a("getUrlFromIntent: Url=%s", url)
                        Timber.Forest.a("appStart URL: %s", url)

                        // Reproへ会員ID、会員ステータス登録
                        Repro.setStringUserProfile("会員ID", "未ログイン")
                        // Member ID and login status are reset to their logged-out values on every
                        // launch.
                        Repro.setStringUserProfile("ログインステータス", "OFF")

                        val preference = AppPreferences.get()

                        // 会員ステータス
                        if (preference.contains("RegisteredUsers")) {
                            // contains() tests only that the key exists, so after false is written
                            // below this member branch is still taken on later launches.
                            Repro.setStringUserProfile("会員ステータス", "会員")

                            preference.edit {
                                putBoolean("RegisteredUsers", false)
                            }
                        } else {
                            Repro.setStringUserProfile("会員ステータス", "非会員")
                        }

                        // Navigation is skipped entirely once the activity is finishing, which
                        // avoids starting a second screen during teardown.
                        if (!requireActivity().isFinishing) {
                            // buildIntent gets first choice using the launch URI; only when it
                            // returns null does the fallback apply, and the CLEAR_TOP and
                            // REORDER_TO_FRONT flags are added to the fallback intent alone.
                            val intent: Intent = FenberexUtil.buildIntent(
                                requireContext(),
                                activity?.intent?.data,
                                true
                            )
                                ?: // 遷移先がない場合はニュース画面またはチュートリアル画面に遷移する
                                (if (CoreUiPreferences
                                        .from(requireContext())
                                        .isTutorialCompleted
                                ) {
                                    NewsActivity.IntentBuilder.createIntent(
                                        requireContext(),
                                        true,
                                        false
                                    )
                                } else {
                                    Intent(requireContext(), ZappingTutorialActivity::class.java)
                                }).apply {
                                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                                }

                            // The fade animations are applied right after starting the new screen,
                            // then the host activity finishes so the splash screen leaves the back
                            // stack.
                            startActivity(intent)
                            activity?.let {
                                ActivityTransitions.overrideFade(
                                    it,
                                    R.anim.anim_fade_in,
                                    R.anim.anim_fade_out
                                )
                            }
                            activity?.finish()
                        }
                    }
                }

                else -> Timber.Forest.c("Effect Error $effect")
            }
        }.launchIn(lifecycleScope)
    }

}

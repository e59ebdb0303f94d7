/*
 * Shows the splash screen, hosts a SplashFragment and forwards Start events to SplashViewModel,
 * moving on when the view model emits a Navigate effect.
 */
package jp.co.garriren.fenberex.feature.splash

import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.lifecycleScope
import com.fenberex.R
import jp.co.garriren.fenberex.databinding.ActivitySplashBinding
import jp.co.garriren.fenberex.feature.splash.SplashViewModel.SplashEffect
import jp.co.garriren.fenberex.feature.splash.SplashViewModel.SplashEvent
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import timber.log.Timber

class SplashActivity : BaseActivity() {
    private val viewModel: SplashViewModel by viewModels()
    private val binding by lazy { ActivitySplashBinding.inflate(layoutInflater) }

    /**
     * Called by BaseActivity; it sends the same Start event that onResume sends, so the view model
     * may receive Start more than once.
     */
    override fun startLoading() {
        viewModel.onEvent(SplashEvent.Start)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Splash Screen
        installSplashScreen()
        setContentView(binding.root)

        // Collected in lifecycleScope, so collection stops when the activity is destroyed;
        // navigateNext comes from BaseActivity.
        viewModel.effect
            .onEach { effect ->
                when (effect) {
                    SplashEffect.Navigate -> navigateNext()
                    else -> Timber.e("Effect Error $effect")
                }
            }.launchIn(lifecycleScope)

        // On recreation the fragment manager restores the existing fragment, so adding again would
        // stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .add(R.id.root, SplashFragment())
                .commit()
        }
    }

    /**
     * Start is re-sent on every resume.
     */
    override fun onResume() {
        super.onResume()

        viewModel.onEvent(SplashEvent.Start)
    }
}

/*
 * Hosts a game video fragment built from the product id in the launching intent, and switches
 * between a portrait layout with the bottom tab and a full-screen landscape layout. onCreate
 * registers the back callback, inflates the layout, applies the current orientation by calling
 * onConfigurationChanged itself, navigates to the entry destination, then shows the fragment.
 * onNewIntent swaps in the new intent and rebuilds the fragment. The back callback is enabled only
 * in landscape, where back requests portrait instead of leaving.
 */
package jp.co.garriren.fenberex.feature.premium.ui.gamevideo

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.WindowInsetsController
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.fenberex.R
import jp.co.garriren.fenberex.databinding.ActivityGameVideoBinding
import jp.co.garriren.fenberex.feature.common_navigation.NavigationDestination
import jp.co.garriren.fenberex.feature.common_navigation.NavigationHelper

/**
 * 試合動画の視聴を行うActivity
 */
class GameVideoActivity : BaseActivity() {
    private lateinit var binding: ActivityGameVideoBinding

    /**
     * Starts disabled; only onConfigurationChanged toggles it, by orientation.
     */
    private val backPressedCallback = BackPressHandler()

    // 横画面時のバック操作では縦画面に戻す
    private inner class BackPressHandler : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            // Consumes back by requesting portrait, so the activity is not closed while in
            // landscape.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    private fun showFragment() {
        // Without extras no fragment is shown; a missing product id alone would read as 0.
        val extras = intent.extras ?: return
        val productId = extras.getInt(IntentLauncher.EXT_PRODUCT_ID)
        // Defaults to -1 when absent, and createIntent never sets this key.
        val relatedVideoPosition = extras.getInt("related_video_position", -1)

        // replace drops any fragment already in fcvMain, and commitNow attaches the new one before
        // this method returns.
        supportFragmentManager.beginTransaction().apply {
            replace(
                R.id.fcvMain,
                GameVideoFragment().apply {
                    arguments = bundleOf(
                        "arg_product_id" to productId,
                        "arg_related_video_position" to relatedVideoPosition
                    )
                }
            )
        }.commitNow()
    }

    /**
     * Silences the lint check on assigning platform WindowInsetsController constants to the compat
     * controller's systemBarsBehavior.
     */
    @SuppressLint("WrongConstant")
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        val controller = WindowCompat.getInsetsController(window, window.decorView)
        val callback = backPressedCallback

        // Any orientation other than landscape takes the else branch and restores the tab and
        // system bars.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            binding.bottomTab.visibility = View.GONE
            controller.hide(WindowInsetsCompat.Type.systemBars())
            // Hidden bars reappear briefly on a swipe from the edge.
            controller.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            callback.isEnabled = true
        } else {
            binding.bottomTab.visibility = View.VISIBLE
            controller.show(WindowInsetsCompat.Type.systemBars())
            controller.systemBarsBehavior = WindowInsetsController.BEHAVIOR_DEFAULT
            callback.isEnabled = false
        }
    }

    /** アクティビティ画面構築. */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered without a lifecycle owner; whether it acts depends only on isEnabled.
        onBackPressedDispatcher.addCallback(backPressedCallback)
        binding = ActivityGameVideoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Applies the starting orientation by hand; it must follow the binding assignment, or the
        // lateinit binding would throw.
        onConfigurationChanged(resources.configuration)
        NavigationHelper.navigate(this, NavigationDestination.ENTRY)

        // Runs even when state is restored, replacing any restored fragment with a new one.
        showFragment()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // Makes showFragment read the new intent's extras rather than the original ones.
        setIntent(intent)

        showFragment()
    }

    object IntentLauncher {
        const val EXT_PRODUCT_ID = "ext_product_id"

        fun createIntent(context: Context, productId: Int): Intent {
            return Intent(context, GameVideoActivity::class.java).apply {
                putExtra(EXT_PRODUCT_ID, productId)
            }
        }
    }
}

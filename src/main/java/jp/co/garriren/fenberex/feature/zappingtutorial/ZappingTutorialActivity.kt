/*
 * Shows the zapping tutorial and marks it as completed in app preferences. On a fresh start it
 * adds the tutorial fragment. It then waits for a FINISHED event from the view model that it
 * shares with that fragment, opens the news screen and closes itself. The fragment posts the event
 * when its button is pressed.
 */
package jp.co.garriren.fenberex.feature.zappingtutorial

import android.app.Application
import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.flowWithLifecycle
import com.fenberex.R
import jp.co.garriren.fenberex.feature.news.NewsActivity
import jp.co.garriren.fenberex.core.ui.appPreferences
import jp.co.garriren.fenberex.legacy.preferences.Key
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class ZappingTutorialActivity : FragmentActivity() {

    /**
     * The fragment gets this same instance through activityViewModels, so events it posts reach
     * the collector set up in onCreate.
     */
    private val viewModel: ZappingTutorialViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zapping_tutorial)

        // ViewModel からのイベント取得
        viewModel.events
            .flowWithLifecycle(lifecycle, Lifecycle.State.CREATED)
            .onEach { event ->
                when (event) {
                    ZappingTutorialEvent.FINISHED -> {
                        startActivity(NewsActivity.createIntent(this, true, false))
                        // Finishing here means pressing back from the news screen does not return
                        // to the tutorial.
                        finish()
                    }
                }
            }
            .launchIn(lifecycleScope)

        // チュートリアルフラグを立てる
        appPreferences(viewModel.getApplication<Application>())
            .preferences
            .putBoolean(Key.Main.IS_TUTORIAL_COMPLETED_BOOLEAN, true)
        // On recreation this instance goes unused, because only the branch below adds it.
        val fragment = ZappingTutorialFragment.newInstance()
        val fm = supportFragmentManager
        // After recreation the fragment manager restores the earlier fragment, so adding another
        // would stack a duplicate over it.
        if (savedInstanceState == null) fm.beginTransaction().run {
            add(R.id.fragment_layout, fragment)
            commit()
        }
    }
}

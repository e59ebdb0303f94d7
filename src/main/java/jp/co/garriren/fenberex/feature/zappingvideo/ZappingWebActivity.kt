/*
 * Hosts a web zapping screen: it inflates its layout, overlays the schedule view on the content
 * root, and wires the schedule dialog. On first creation it adds a ZappingWebFragment carrying the
 * url extra as link_url. Back presses close the schedule only while the schedule state reports its
 * dialog open; otherwise the callback stays disabled and back goes to other handlers.
 */
package jp.co.garriren.fenberex.feature.zappingvideo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.fenberex.R
import jp.co.garriren.fenberex.feature.schedule.ScheduleOfTodayViewModel
import jp.co.garriren.fenberex.feature.schedule.setupSchedule
import jp.co.garriren.fenberex.feature.schedule.ui.TodayScheduleDialog
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class ZappingWebActivity : ZappingWebBaseActivity() {

  private val viewModel by viewModels<ZappingWebViewModel>()
  private val scheduleViewModel by viewModels<ScheduleOfTodayViewModel>()
  /**
   * Starts disabled; its enabled flag is driven from the schedule state in onCreate.
   */
  private val backPressedCallback = object : OnBackPressedCallback(false) {
    override fun handleOnBackPressed() {
      scheduleViewModel.closeSchedule()
    }
  }

  /**
   * ライブタグ
   */
  lateinit var scheduleTagLive: View

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_zapping_web)
    onBackPressedDispatcher.addCallback(backPressedCallback)
    // Collected in lifecycleScope, so this toggling stops when the activity is destroyed.
    scheduleViewModel.state.onEach { backPressedCallback.isEnabled = it.dialogState.isOpenState }.launchIn(lifecycleScope)

    // スケジュール
    LayoutInflater.from(this).inflate(R.layout.schedule_view, findViewById<ViewGroup>(android.R.id.content), true)

    val fab = findViewById<View>(R.id.fab).also {
      scheduleTagLive = it.findViewById(R.id.schedule_tag_live)
    }

    findViewById<View>(R.id.top_share_button)
      .also {
        it.setOnClickListener {
        }
      }

    fab.setOnClickListener {
    }

    // スケジュール
    setupSchedule(
      context = this,
      container = findViewById<TodayScheduleDialog>(R.id.popup),
      scheduleViewModel = scheduleViewModel,
      onLiveActionStart = {
      },
      null
    )

    // Throws if the launching intent carries no url extra.
    val nextWebUrl = intent.getStringExtra("url")!!
    // Skipped on restore so that no second fragment is added, since the fragment manager recreates
    // the existing one.
    if (savedInstanceState == null) supportFragmentManager.beginTransaction().apply {
      val zappingWebFragment = ZappingWebFragment().apply {
        arguments = Bundle().also { bundle ->
          bundle.putString("link_url", nextWebUrl)
        }
      }
      add(R.id.fragment_layout, zappingWebFragment)
    }.commit()
  }
}

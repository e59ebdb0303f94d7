/*
 * Shows a livestream page in a ContentFragment loaded from the URL extra, with a toolbar title,
 * share buttons and a floating schedule popup over the content. onCreate registers two back
 * callbacks, builds the fragment, hooks both share buttons to shareLivestream and collects two
 * schedule flows in lifecycleScope. The schedule dialog state decides whether Back closes the
 * popup or goes to fullscreen exit or finish.
 */
package jp.co.garriren.fenberex.activities

import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import cf.ContentFragment
import com.fenberex.R
import et.Logger
import jf.UrlUtils
import jp.co.garriren.fenberex.feature.schedule.ScheduleOfTodayViewModel
import jp.co.garriren.fenberex.feature.schedule.setupScheduleDialog
import jp.co.garriren.fenberex.feature.schedule.ui.TodayScheduleDialog
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import oh.WebNavigator
import y7.ToolbarActivity

class LivestreamDetailsActivity : ToolbarActivity() {

    private val scheduleViewModel: ScheduleOfTodayViewModel by viewModels()
    private val viewModel: LiveStreamDetailsViewModel by viewModels()
    /**
     * Kept so the back handler can reach the fragment's fullscreen controller; stays null when the
     * URL was empty.
     */
    private var contentFragment: ContentFragment? = null
    private var rootUrl: String? = null

    private var titleView: TextView? = null

    /**
     * Set once the title has been shared from onResume, so later resumes skip it.
     */
    private var titleShared = false

    private var scheduleTagLiveView: View? = null

    // Create additional view into the ToolBar.
    override fun createToolbarContent(parent: FrameLayout): View {
        val view = LayoutInflater.from(this)
            .inflate(R.layout.view_toolbar_content_textview, parent, false)
        // Saved so the share handlers and onResume can read the title text later.
        titleView = view.findViewById(android.R.id.title)
        return view
    }

    /**
     * The repository must be a WebNavigator at runtime for this cast to succeed.
     */
    fun shareLivestream(title: String) =
        (viewModel.repository as WebNavigator).share(Uri.parse(rootUrl), title)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(
            orientationBackCallback
        )
        // Added last, so while enabled the dispatcher runs it instead of orientationBackCallback,
        // since only the newest enabled callback handles Back.
        onBackPressedDispatcher.addCallback(
            scheduleBackCallback
        )
        // Keeps scheduleBackCallback enabled exactly while the dialog is open.
        scheduleViewModel.state.onEach { scheduleBackCallback.isEnabled = it.dialogState.isOpenState }.launchIn(lifecycleScope)
        intent?.let {
            rootUrl = it.getStringExtra("url")
            // The normalized value replaces the raw extra and is used both for the fragment and
            // for sharing.
            rootUrl = UrlUtils.normalizeUrl(rootUrl)
            // Init the content fragment.
            rootUrl.let { url ->
                if (!url.isNullOrEmpty()) {
                    val fragment = ContentFragment()
                    val bundle = Bundle()
                    bundle.putString("url", url)
                    fragment.arguments = bundle
                    contentFragment = fragment
                    val tr = supportFragmentManager.beginTransaction()
                    tr.replace(R.id.container, fragment)
                    // Commits even if instance state was already saved, accepting that the change
                    // may be lost on restore.
                    tr.commitAllowingStateLoss()
                } else {
                    Logger.error("Cannot init with empty rootUrl")
                }
            }
        }
        // Share
        findViewById<View>(R.id.btn_toolbar_share).run {
            isEnabled = true
            visibility = View.VISIBLE
            setOnClickListener {
                titleView?.let { shareLivestream(it.text.toString()) }
            }
        }
        //Schedule
        val containerView = findViewById<ViewGroup>(android.R.id.content)
        // attachToRoot true adds the schedule layout on top of the existing activity content.
        LayoutInflater.from(this).inflate(R.layout.schedule_view, containerView, true)

        findViewById<View>(R.id.fab).run {
            // Inside run the receiver is the fab, so this lookup searches only its subtree; the
            // next lookup names the activity to search the whole window.
            scheduleTagLiveView = findViewById(R.id.schedule_tag_live)

            // Share button
            this@LivestreamDetailsActivity.findViewById<View>(R.id.top_share_button).run {
                setOnClickListener {
                    titleView?.let { shareLivestream(it.text.toString()) }
                }
            }

            //Floating button on the tag live: opens the schedule popup
            setOnClickListener {
                scheduleViewModel.openDialog(this@LivestreamDetailsActivity)
            }
        }

        // Set up the schedule popup
        findViewById<TodayScheduleDialog>(R.id.popup).run {
            setupScheduleDialog(
                this@LivestreamDetailsActivity,
                this,
                scheduleViewModel,
                ScheduleActionHandler(this@LivestreamDetailsActivity),
                null
            )
        }

        // change tag live in floating button
        scheduleViewModel.isLiveNow().onEach {
            scheduleTagLiveView?.visibility = if (it) View.VISIBLE else View.GONE
        }.launchIn(lifecycleScope)
    }

    private val orientationBackCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // A sensor-landscape request is treated as fullscreen: Back leaves fullscreen and
            // keeps the activity, while any other orientation finishes it.
            if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                contentFragment?.viewController?.fullscreenController?.exitFullscreen()
            } else {
                finish()
            }
        }
    }

    /**
     * Created disabled; only the dialog-state flow in onCreate turns it on.
     */
    private val scheduleBackCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            scheduleViewModel.closeSchedule()
        }
    }

    override fun onResume() {
        super.onResume()
        titleView?.text?.let {
            val url = it.toString()
            // Shares only on the first resume with a title. Empty title text skips the share.
            if (url.isEmpty() || titleShared) return
            titleShared = true
            shareLivestream(url)
        }
    }
}

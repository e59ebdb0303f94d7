/*
 * Runs a real-time game screen: it puts the layout on the activity, reads the game from the
 * launching intent, and wires the header, score board, inning list, tab pager, provider link and
 * live-video channel buttons around a PlayerController and a LiveControl. Data comes from three
 * places: the intent's game info, the asynchronous live-score and game-status requests handed to
 * LiveScoreCallback and GameStatusCallback, and the ViewModel flows observed in onCreate. The
 * receiver, the companion helpers and those callbacks share state through the public fields
 * gameInfo, gameInfoList, liveScoreData and channelIds. onCreate must run before any other hook,
 * because the views and the lateinit liveControl are only assigned there. After that, onResume and
 * onPause start and stop a 10-second poll and an ad-broadcast receiver as a pair.
 */
package jp.co.pelnetia.koshien_widget.ui.realtime.presenter

import action.ActionDispatcher
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.text.method.LinkMovementMethod
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.doOnLayout
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.fenberex.R
import event.ViewEvent
import factory.OrientationControllerFactory
import helper.AnalyticsTracker
import helper.DateFormatter
import helper.ScoreBoardHelper
import helper.TeamNameBinder
import java.util.Timer
import jp.co.pelnetia.koshien_widget.AppContext
import jp.co.pelnetia.koshien_widget.ContentFragment
import jp.co.pelnetia.koshien_widget.model.PopupVideo
import jp.co.pelnetia.koshien_widget.service.core.ApiClient
import jp.co.pelnetia.koshien_widget.service.response.GameInfoStatusResponse
import jp.co.pelnetia.koshien_widget.service.response.LiveDataScoreResponse
import jp.co.pelnetia.koshien_widget.service.response.MemberInfoResponse
import jp.co.pelnetia.koshien_widget.ui.popupvideo.PopupVideoPlayerActivity
import jp.co.pelnetia.koshien_widget.widget.livecontroller.LiveVideoController
import jp.co.pelnetia.koshien_widget.widget.livecontroller.LiveVideoOutsideController
import jp.co.pelnetia.koshien_widget.widget.scoreboardlayout.ScoreBoardLayout
import jp.co.garriren.fenberex.legacy.utils.AppUtils
import jp.co.garriren.fenberex.legacy.utils.SessionTimer
import listener.DefaultSlideListener
import livecontrol.FlexibleOrientationControl
import livecontrol.LiveControl
import livecontrol.LockedOrientationControl
import livetab.RealTimeContract
import logging.DebugLog
import orientation.OrientationController
import orientation.ScreenOrientation
import player.OrientationMode
import player.PlayerController
import realtime.GameStatusCallback
import realtime.ItemSpacing
import realtime.LiveScoreCallback
import realtime.OrientationListener
import realtime.PollTimerTask
import realtime.RealTimePresenter
import score.ScoreViewModel
import scoreboard.InningClickListener
import scoreboard.InningRow
import slide.AutoSlideController
import tabs.InningAdapter
import tabs.TabRegistry
import teaminfo.TabContract
import videotab.VideoTabContract
import viewmodel.RealTimeViewModel

/**
 * Every view and controller is a nullable or lateinit field that onCreate fills in. The `!!` uses
 * elsewhere therefore throw if a method runs before onCreate. The class also passes itself to
 * viewPager.addOnPageChangeListener, so the page callbacks below receive swipe events.
 */
@SuppressLint("SourceLockedOrientationActivity")
class RealTimeNationalTournamentPresenter(
    val activity: AppCompatActivity,
    val orientationMode: OrientationMode,
) : RealTimePresenter {

    companion object {
        @JvmStatic
        fun hasFinishedGame(presenter: RealTimeNationalTournamentPresenter): Boolean {
            var isFinish = false
            for (gameInfo in presenter.gameInfoList) {
                if (presenter.gameInfo != null && gameInfo.gameId == presenter.gameInfo!!.gameId) {
                    if (gameInfo.gameState == "3") {
                        AppContext.get().updateGameState("3")
                        isFinish = true
                        break
                    }
                }
            }
            return isFinish
        }

        @JvmStatic
        fun setInningClickEnabled(presenter: RealTimeNationalTournamentPresenter, enable: Boolean) {
            if (presenter.scoreBoard == null) return
            presenter.scoreBoard!!.state.inningClickListener = if (enable) presenter.inningClickListener else null
            presenter.scoreBoard!!.state.enableClickInning(enable)
            ScoreBoardHelper.setEnabled(presenter.scoreBoard!!, enable)
        }

        @JvmStatic
        fun applyCutoutTop(view: View, insets: WindowInsets) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return
            val cutoutTop = insets.displayCutout?.safeInsetTop ?: return
            view.layoutParams = view.layoutParams.apply { height = cutoutTop }
        }

        @JvmStatic
        fun applyCutoutMargins(view: View, insets: WindowInsets) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return
            val cutout = insets.displayCutout ?: return
            view.layoutParams = (view.layoutParams as ViewGroup.MarginLayoutParams).apply {
                marginStart = cutout.safeInsetLeft
                marginEnd = cutout.safeInsetRight
            }
        }
    }

    /**
     * All three are scoped to the activity, so any other component that asks the same activity's
     * provider gets these same instances. They also outlive configuration changes.
     */
    val viewModel = ViewModelProvider(activity).get(RealTimeViewModel::class.java)
    val actions = ViewModelProvider(activity).get(ActionDispatcher::class.java)
    val scoreViewModel = ViewModelProvider(activity).get(ScoreViewModel::class.java)
    /**
     * The first callback hides the header and the scrolling content, and the second shows them
     * again. They use safe calls, so nothing happens if they fire while those views are still
     * null.
     */
    val orientationController: OrientationController = OrientationControllerFactory.create(activity, orientationMode, {
        headerRootView?.visibility = View.GONE
        scrollContentView?.visibility = View.GONE
    }, {
        headerRootView?.visibility = View.VISIBLE
        scrollContentView?.visibility = View.VISIBLE
    })
    lateinit var playerController: PlayerController

    var autoSlideController: AutoSlideController? = null
    /**
     * Read from the intent in onCreate. It only changes what onBackPressed does when the screen is
     * in portrait.
     */
    var backToVk = false
    /**
     * onCreate creates the receiver and its filter. onResume registers them and onPause
     * unregisters them, so ad broadcasts are handled only while the screen is resumed.
     */
    var adActionReceiver: AdActionReceiver? = null
    var adFilter: IntentFilter? = null

    /**
     * While this is null, onLiveVideoChannelChanged ignores every channel request; this class
     * itself never assigns it.
     */
    var channelIds: ChannelIds? = null
    lateinit var liveControl: LiveControl
    val fragments = ArrayList<Fragment>()
    var pagerAdapter: PagerAdapter? = null

    val handler = Handler(Looper.getMainLooper())
    var pollTimer: Timer? = null
    /**
     * Makes the same two requests onCreate makes at startup. onPause and onDestroy remove any
     * pending post of it from the main-thread handler.
     */
    val stopRunnable = Runnable {
        ApiClient.getApiXmlService().fetchLiveDataScore(LiveScoreCallback(this))
        fetchGameStatus()
    }

    /**
     * hasFinishedGame reads this list; nothing in this class adds to it.
     */
    val gameInfoList = ArrayList<GameInfoStatusResponse.GameInfo>()
    var gameInfo: GameInfoStatusResponse.GameInfo? = null
    /**
     * When an ad finishes, the receiver uses the last stored score to repaint the board and decide
     * whether it is visible.
     */
    var liveScoreData: LiveDataScoreResponse? = null

    var dateView: TextView? = null
    var teamAView: TextView? = null
    var teamASmallView: TextView? = null
    var teamBView: TextView? = null
    var teamBSmallView: TextView? = null
    var andView: TextView? = null

    var scoreBoard: ScoreBoardLayout? = null

    var tabLayout: TabLayout? = null
    var viewPager: ViewPager? = null

    var videoProvider: TextView? = null
    var videoSubProvider: TextView? = null
    var liveVideoOutside: LiveVideoOutsideController? = null
    var shareContainer: View? = null
    var homeContainer: View? = null

    var inningAdapter: InningAdapter? = null

    var rootView: View? = null
    var headerRootView: View? = null
    var scrollContentView: View? = null

    var recyclerView: RecyclerView? = null

    val tabRegistry = TabRegistry()

    var cheerWatchView: View? = null

    var sessionTimer: SessionTimer? = null

    val inningClickListener = object : InningClickListener {
        // Cells that are not clickable are ignored. A clickable cell opens the popup player for
        // its content id with no captions. FLAG_ACTIVITY_SINGLE_TOP reuses the player if it is
        // already on top instead of stacking another copy.
        override fun onInningClick(cell: InningRow.ScoreCell) {
            if (cell.isClickable) {
                val id = cell.content.id
                AnalyticsTracker.send("movie_highlight", "event103")
                val fullscreen = AppContext.get().settings.isFullscreenOnlyVideo
                val intent = PopupVideoPlayerActivity.createIntent(
                    activity,
                    fullscreen,
                    PopupVideo.builder().idVideo(id).caption(null).subCaption(null).build(),
                )
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                activity.startActivity(intent)
            }
        }
    }

    /**
     * The player controller is created here, before onCreate, because onCreate passes it into the
     * LiveControl. The session timer is used only when the Application implements SessionTimer;
     * otherwise it stays null and onResume and onPause skip it.
     */
    init {
        playerController = PlayerController(
            activity,
            false,
            OrientationListener(this, orientationMode),
            orientationController,
        )
        if (activity.application is SessionTimer) {
            sessionTimer = activity.application as SessionTimer
        }
    }

    override fun onOrderTeamSelected(order: MemberInfoResponse.Order) {
        // The team is selected even when the pager is still null; only the page switch to index
        // tabRegistry.get(3) is skipped.
        scoreViewModel.select(ScoreViewModel.Select.Team(order.teamId))
        viewPager ?: return
        viewPager!!.setCurrentItem(tabRegistry.get(3))
    }

    override fun onOrderTabSelected(order: MemberInfoResponse.Order) {
        viewPager ?: return
        viewPager!!.setCurrentItem(tabRegistry.get(4))
    }

    override fun onPlayerSelected(memberId: Int) {
        // An id of 0 is ignored and leaves the current selection in place.
        if (memberId == 0) return
        scoreViewModel.select(ScoreViewModel.Select.Team(memberId))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The content view must be set before any findViewById below. liveControl must be assigned
        // before setLiveControlEnabled and channel changes use it.
        activity.setContentView(R.layout.fragment_real_time_national_tournament)
        liveControl = if (orientationMode == OrientationMode.LockedOrientation) {
            LockedOrientationControl(activity, playerController, orientationController) { v ->
                onLiveVideoChannelChanged(v)
            }
        } else {
            FlexibleOrientationControl(activity, playerController, orientationController) { v ->
                onLiveVideoChannelChanged(v)
            }
        }

        // If the intent has no such extra, the `gameInfo!!` on the next line throws.
        gameInfo = activity.intent.getParcelableExtra("key_code_object_real_time_activity_video_game_info")
        actions.dispatch(ActionDispatcher.Action.Load(gameInfo!!.gameId))

        liveVideoOutside = activity.findViewById(R.id.bc_live_video_outside_controller)
        headerRootView = activity.findViewById(R.id.real_time_header_root)
        scrollContentView = activity.findViewById(R.id.scroll_content)
        scoreBoard = activity.findViewById(R.id.mScoreBoard)
        recyclerView = activity.findViewById(R.id.mRecyclerView)
        rootView = activity.findViewById(R.id.mRootView)
        tabLayout = activity.findViewById(R.id.mTabLayout)
        viewPager = activity.findViewById(R.id.mViewPager)

        teamBSmallView = activity.findViewById(R.id.mTvNameTeamBSmall)
        teamBView = activity.findViewById(R.id.mTvNameTeamB)
        teamASmallView = activity.findViewById(R.id.mTvNameTeamASmall)
        teamAView = activity.findViewById(R.id.mTvNameTeamA)
        andView = activity.findViewById(R.id.mTvAnd)
        dateView = activity.findViewById(R.id.mTvDate)

        shareContainer = activity.findViewById(R.id.mImgShareContainer)
        homeContainer = activity.findViewById(R.id.mImgHomeContainer)

        videoProvider = activity.findViewById(R.id.video_provider)
        videoSubProvider = activity.findViewById(R.id.video_sub_provider)
        cheerWatchView = activity.findViewById<View>(R.id.open_cheer_watch)
        cheerWatchView!!.visibility = View.GONE

        // RecyclerView
        DebugLog.log("initRecyclerView")
        // Setting itemAnimator to null makes data updates replace rows without change animations.
        inningAdapter = InningAdapter { }
        recyclerView!!.setHasFixedSize(false)
        recyclerView!!.adapter = inningAdapter
        recyclerView!!.itemAnimator = null

        // ViewPager
        fragments.clear()
        // One fragment is built per registry entry, in registry order. Pager position i therefore
        // matches tabRegistry.entries[i], which getPageTitle, onPageSelected and refreshTabs all
        // rely on.
        for (spec in tabRegistry.entries) {
            fragments.add(spec.factory(gameInfo) as Fragment)
        }
        val pager = PagerAdapter(activity.supportFragmentManager, fragments, tabRegistry)
        pagerAdapter = pager
        viewPager!!.adapter = pager
        // Keeps up to six pages on each side of the current one alive, so switching tabs does not
        // rebuild their fragments.
        viewPager!!.offscreenPageLimit = 6
        viewPager!!.addOnPageChangeListener(this)

        tabLayout!!.setupWithViewPager(viewPager)
        // The strip's first child holds the tab views. Margins are scaled by density: at density
        // 2.0, outerMargin is 8 px and innerMargin is 4 px. At least one tab is required. With
        // exactly one tab, the loop is empty and the rightmost call overwrites the leftmost
        // setting on the same view.
        val tabStrip = tabLayout!!.getChildAt(0) as ViewGroup
        val tabCount = tabStrip.childCount
        val scale = activity.resources.displayMetrics.density
        val outerMargin = (4 * scale).toInt()
        val innerMargin = (2 * scale).toInt()
        // leftmost tab margin
        tabStrip.getChildAt(0).updateLayoutParams(ItemSpacing(outerMargin, outerMargin, innerMargin))
        // middle tab margins
        for (i in 1 until tabCount - 1) {
            tabStrip.getChildAt(i).updateLayoutParams(ItemSpacing(outerMargin, innerMargin, innerMargin))
        }
        // rightmost tab margin
        tabStrip.getChildAt(tabCount - 1).updateLayoutParams(ItemSpacing(outerMargin, innerMargin, outerMargin))

        // Runs onPageSelected once for the starting page after the first layout. The initial page
        // is then tracked and refreshed the same way a swipe would be.
        viewPager!!.doOnLayout { onPageSelected(viewPager!!.currentItem) }

        // Collection and the first refresh start before the update flow is observed. Each later
        // emission replaces the inning adapter's data, but only while the activity's lifecycle is
        // active.
        viewModel.collect()
        viewModel.collectScore()
        viewModel.refresh()

        viewModel.updateState.asLiveData(viewModel.viewModelScope.coroutineContext).observe(activity) { data ->
            inningAdapter!!.setData(data)
        }

        // Hidden when gameInfo is null or says not to show the score.
        viewModel.autoRefresh()

        // Hidden when gameInfo is null or says not to show the score.
        setScoreBoardVisible(gameInfo?.shouldShowScore() ?: false)

        adActionReceiver = AdActionReceiver()
        adFilter = IntentFilter()
        adFilter!!.addAction("DID_START_AD_ACTION")
        adFilter!!.addAction("DID_COMPLETE_AD_ACTION")

        playerController.setup()

        // Both provider lines are hidden only when both names are empty. With a non-empty
        // providerUrl, the provider name becomes a link. For example, provider "X" and url "u"
        // give `<a href="u">X</a>`, and LinkMovementMethod lets a tap follow it.
        if (gameInfo!!.provider.isEmpty() && gameInfo!!.subProvider.isEmpty()) {
            videoProvider!!.visibility = View.GONE
            videoSubProvider!!.visibility = View.GONE
        } else {
            videoProvider!!.text = gameInfo!!.provider
            videoSubProvider!!.text = gameInfo!!.subProvider
            if (!gameInfo!!.providerUrl.isEmpty()) {
                val providerHtml = "<html><a href=\"" + gameInfo!!.providerUrl + "\">" + gameInfo!!.provider + "</a></html>"
                videoProvider!!.text = HtmlCompat.fromHtml(providerHtml, HtmlCompat.FROM_HTML_MODE_COMPACT)
                videoProvider!!.movementMethod = LinkMovementMethod.getInstance()
                videoProvider!!.setLinksClickable(true)
            }
        }

        refreshTabs()

        // The initial fetch. After that, the same two calls repeat through stopRunnable.
        ApiClient.getApiXmlService().fetchLiveDataScore(LiveScoreCallback(this))
        fetchGameStatus()

        liveVideoOutside!!.isEnabled = true
        liveVideoOutside!!.setVideoControllerListener(object : LiveVideoController.VideoControllerListener {
            override fun onChannelChanged(v: LiveVideoController.Channel) {
                onLiveVideoChannelChanged(v)
            }

            override fun onShowController() = Unit

            override fun onHideController() {
            }
        })

        rootView!!.setBackgroundColor(ContextCompat.getColor(activity, android.R.color.white))
        // Starts on Channel.values()[1], the same channel the relay button picks. Channel controls
        // then start disabled. In this class, only the receiver's DID_COMPLETE_AD_ACTION branch
        // enables them again.
        liveVideoOutside!!.selectChannel(LiveVideoController.Channel.values()[1])
        setLiveControlEnabled(false)
        if (activity.intent != null && activity.intent.hasExtra("EXTRA_BACK_TO_VK")) {
            backToVk = activity.intent.getBooleanExtra("EXTRA_BACK_TO_VK", false)
        }

        // The label is the optional date name plus a space, then the formatted date, then the game
        // name with "</br>" replaced by a space. The date gets its hyphens removed before
        // DateFormatter.format. No separator is added between the date and the game name, so "Day"
        // + formatted + "A B" reads as "Day <date>A B".
        if (gameInfo != null) {
            var headerText = ""
            var viewDate = ""
            if (gameInfo!!.headerInfo != null) {
                val headerInfo = gameInfo!!.headerInfo
                if (headerInfo != null) {
                    if (headerInfo.gameDateName != null) {
                        headerText = "" + headerInfo.gameDateName
                    }
                    if (headerInfo.gameDate != null && headerInfo.gameDate != "") {
                        viewDate = "" + DateFormatter.format(headerInfo.gameDate.replace("-", ""))
                    }
                }
            }
            var gameName = ""
            if (gameInfo!!.gameName != null) {
                gameName = "" + gameInfo!!.gameName.replace("</br>", " ")
            }

            var content = ""
            if (headerText.length != 0) {
                content = "$headerText "
            }

            content += viewDate + gameName
            dateView!!.text = content

            // A missing local name still produces "(null)" or "()" text, but the small view is
            // then set to GONE. With no stand details, andView is set to INVISIBLE, which keeps
            // its space, rather than GONE.
            if (gameInfo!!.stand != null && gameInfo!!.stand.gameDetailA != null && gameInfo!!.stand.gameDetailB != null) {
                TeamNameBinder.bind(teamAView, (gameInfo!!.stand.gameDetailA.name))
                TeamNameBinder.bind(teamBView, (gameInfo!!.stand.gameDetailB.name))
                teamASmallView!!.setText("(" + gameInfo!!.stand.gameDetailA.localName + ")")
                var visible = View.VISIBLE
                if (gameInfo!!.stand.gameDetailA.localName == null || gameInfo!!.stand.gameDetailA.localName == "") {
                    visible = View.GONE
                }
                teamASmallView!!.visibility = visible
                teamBSmallView!!.setText("(" + gameInfo!!.stand.gameDetailB.localName + ")")
                visible = View.VISIBLE
                if (gameInfo!!.stand.gameDetailB.localName == null || gameInfo!!.stand.gameDetailB.localName == "") {
                    visible = View.GONE
                }
                teamBSmallView!!.visibility = visible
                andView!!.visibility = View.VISIBLE
            } else {
                andView!!.visibility = View.INVISIBLE
            }
        }

        homeContainer!!.setOnClickListener {
            // Opens the main activity class held by AppContext, using a fixed flag value.
            val intent2 = Intent(activity, AppContext.get().mainActivity)
            intent2.setFlags(805306368)
            activity.startActivity(intent2)
        }

        shareContainer!!.setOnClickListener {
            shareGame()
        }

        autoSlideController = AutoSlideController(activity)
        autoSlideController!!.setListener(DefaultSlideListener())
        autoSlideController!!.start()
        // Each channel button switches on ACTION_UP and returns false. The touch is not consumed,
        // so the button's own handling still runs. The four buttons map to Channel.values()
        // indices 1 to 4.
        liveVideoOutside!!.findViewById<View>(R.id.bc_image_button_channel_relay).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                onLiveVideoChannelChanged(LiveVideoController.Channel.values()[1])
            }
            false
        }
        liveVideoOutside!!.findViewById<View>(R.id.bc_image_button_channel_pitcher).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                onLiveVideoChannelChanged(LiveVideoController.Channel.values()[2])
            }
            false
        }
        liveVideoOutside!!.findViewById<View>(R.id.bc_image_button_channel_batter).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                onLiveVideoChannelChanged(LiveVideoController.Channel.values()[3])
            }
            false
        }
        liveVideoOutside!!.findViewById<View>(R.id.bc_image_button_channel_panorama).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                onLiveVideoChannelChanged(LiveVideoController.Channel.values()[4])
            }
            false
        }
        // Runs the share text once at startup and again on each onRestart. The player title is "A
        // vs B", using the two full team names.
        shareGame()
        playerController.title = gameInfo!!.stand.gameDetailA.name + " vs " + gameInfo!!.stand.gameDetailB.name

        // Passes the current configuration so the player starts in the layout that matches the
        // present orientation.
        onConfigurationChanged(activity.resources.configuration)
    }

    /**
     * A timer is created only when none exists, so repeated resumes never stack polls.
     * PollTimerTask first runs after 10000 ms and then every 10000 ms, on the Timer's own thread.
     * A pending channel switch is applied only in locked mode, but the flag is cleared in every
     * mode.
     */
    override fun onResume() {
        hideSystemBars()
        playerController.resume()
        DebugLog.log("onResume: ")
        if (pollTimer == null) {
            pollTimer = Timer()
            pollTimer!!.schedule(PollTimerTask(this), 10000L, 10000L)
        }
        activity.registerReceiver(adActionReceiver, adFilter)
        AppContext.get().setScreen("RealTimeNationalTournamentPresenter")
        if (sessionTimer != null) {
            sessionTimer!!.setActive(true)
        }
        if (orientationMode == OrientationMode.LockedOrientation && playerController.pendingSwitch) {
            playerController.applyPendingSwitch()
        }
        playerController.pendingSwitch = false
        viewModel.eventBus.post(ViewEvent.Resumed)
    }

    override fun onRestart() {
        shareGame()
    }

    override fun onStop() {
        DebugLog.log("onStop: ")
    }

    /**
     * The timer is cancelled and set to null because a cancelled Timer cannot be scheduled again;
     * onResume then creates a fresh one. The receiver unregistration pairs with the registration
     * in onResume.
     */
    override fun onPause() {
        playerController.pause()
        if (pollTimer != null) {
            pollTimer!!.cancel()
            pollTimer = null
            handler.removeCallbacks(stopRunnable)
        }
        activity.unregisterReceiver(adActionReceiver)
        if (sessionTimer != null) {
            sessionTimer!!.setActive(false)
        }
        DebugLog.log("onPause: ")
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        playerController.onConfigurationChanged(newConfig)
    }

    /**
     * The null check skips a second cancel when onPause has already stopped the timer.
     */
    override fun onDestroy() {
        autoSlideController?.stop()
        DebugLog.log("onDestroy: ")
        if (pollTimer != null) {
            pollTimer!!.cancel()
            pollTimer = null
            handler.removeCallbacks(stopRunnable)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // instantiateItem returns the fragment already held for the current position. Every page
        // must be a ContentFragment, or the cast throws. The result is passed on before the share
        // button is handled.
        val fragment = pagerAdapter!!.instantiateItem(viewPager!!, viewPager!!.currentItem) as ContentFragment
        fragment.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100) {
            // シェア終了後に共有ボタンを有効化する
            val shareView: View? = shareContainer
            if (shareView != null) {
                shareView.isClickable = true
            }
        }
    }

    /**
     * Hides the status and navigation bars. A swipe shows them only for a moment. Requires
     * rootView, so it can only run after onCreate.
     */
    fun hideSystemBars() {
        val controller = WindowInsetsControllerCompat(activity.window, rootView!!)
        controller.hide(WindowInsetsCompat.Type.systemBars())
        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }

    override fun onBackPressed() {
        // In landscape, Back only returns to portrait and keeps the screen open. Otherwise the
        // activity finishes, first going back through AppUtils when the intent asked for it.
        if (orientationController.isLandscape()) {
            orientationController.setOrientation(ScreenOrientation.Portrait)
        } else if (backToVk) {
            AppUtils.backToVk(activity)
            activity.finish()
        } else {
            activity.finish()
        }
    }

    fun fetchGameStatus() {
        // Asynchronous: the response reaches GameStatusCallback, which gets this presenter to act
        // on.
        ApiClient.getService().fetchGameInfoStatusThree().enqueue(GameStatusCallback(this))
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * The position indexes the registry entries directly. Every tab except the one with id 4
     * dispatches a Refresh action when it is selected.
     */
    override fun onPageSelected(i: Int) {
        val spec = tabRegistry.entries[i]
        AnalyticsTracker.trackScreen(spec.tag)
        if (spec.id != 4) {
            actions.dispatch(ActionDispatcher.Action.Refresh())
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    /**
     * Looks up fragments by the indices the registry gives for ids 1, 2 and 5, and casts each one
     * to its contract. A factory that returns another type makes the cast throw.
     */
    fun refreshTabs() {
        (fragments[tabRegistry.get(1)] as TabContract).refresh()
        (fragments[tabRegistry.get(2)] as RealTimeContract).refresh()
        (fragments[tabRegistry.get(5)] as VideoTabContract).refresh()
    }

    /**
     * Hidden views add nothing, through textOf. With date "D", names "A" and "B", and local names
     * "(a)" and hidden, the text is "D A(a) <and-word> B".
     */
    fun shareGame() {
        val sb = StringBuilder()
        val date = textOf(dateView)
        val nameA = textOf(teamAView)
        val shortA = textOf(teamASmallView)
        val nameB = textOf(teamBView)
        val shortB = textOf(teamBSmallView)
        sb.append(date).append(" ").append(nameA).append(shortA).append(" ").append(activity.getString(R.string.real_time_tv_and)).append(" ").append(nameB).append(shortB)
        AnalyticsTracker.share("中継", sb.toString(), "バーチャル高校野球")
        AnalyticsTracker.shareDialog(activity, "中継", sb.toString())
    }

    /**
     * Uses the text only when the view is VISIBLE; INVISIBLE and GONE both give "". A null view
     * throws.
     */
    fun textOf(view: TextView?): String =
        if (view!!.visibility == View.VISIBLE) view.text.toString()
        else ""

    /**
     * Passes all four channel ids plus the requested channel to the player. It then marks the same
     * channel on both the outside controller and liveControl so their selections agree.
     */
    fun onLiveVideoChannelChanged(v: LiveVideoController.Channel) {
        if (channelIds != null) {
            playerController.switchChannel(
                channelIds!!.channel1,
                channelIds!!.channel2,
                channelIds!!.channel3,
                channelIds!!.channel4,
                v,
            )
            liveVideoOutside!!.selectChannel(v)
            liveControl.selectChannel(v)
        }
    }

    /**
     * liveControl is lateinit, so this throws if called before onCreate. The outside controller
     * uses a safe call.
     */
    fun setLiveControlEnabled(enable: Boolean) {
        liveControl.setControlEnabled(enable)
        liveVideoOutside?.setButtonEnabled(enable)
    }

    /**
     * The description view follows the board. GONE removes both from the layout instead of leaving
     * a gap.
     */
    fun setScoreBoardVisible(isVisible: Boolean) {
        val visible = if (isVisible) View.VISIBLE else View.GONE
        scoreBoard!!.visibility = visible
        activity.findViewById<View>(R.id.score_board_description).setVisibility(visible)
    }

    /**
     * Builds the four player channel ids from one base, so "abc" gives "abc_1ch_android" through
     * "abc_4ch_android".
     */
    class ChannelIds(s: String) {
        val channel1 = "${s}_1ch_android"
        val channel2 = "${s}_2ch_android"
        val channel3 = "${s}_3ch_android"
        val channel4 = "${s}_4ch_android"
    }

    /**
     * Pages come from the list and titles from the registry at the same index, so both must have
     * the same length and order.
     */
    class PagerAdapter(
        fm: FragmentManager,
        var fragments: List<Fragment>,
        val registry: TabRegistry,
    ) : FragmentStatePagerAdapter(fm) {
        override fun getCount() = fragments.size

        override fun getItem(i: Int): Fragment = fragments[i]

        override fun getPageTitle(i: Int): CharSequence? = registry.entries[i].title

        /**
         * Takes the base state, or an empty Bundle, and replaces whatever is stored under "states"
         * with null. The per-page saved states under that key are therefore not kept.
         */
        override fun saveState(): Parcelable {
            val bundle: Bundle = super.saveState() as Bundle? ?: Bundle()
            bundle.putParcelableArray("states", null)
            return bundle
        }
    }

    // 広告の開始・終了ブロードキャストを受けるレシーバー
    inner class AdActionReceiver : BroadcastReceiver() {

        /**
         * Ad start disables the channel controls and inning taps. Ad completion returns early when
         * the game has finished, which leaves the controls disabled. Otherwise it repaints the
         * board from the last live score, sets the board's visibility from it, and enables the
         * channel controls again. Inning taps are not re-enabled in this method.
         */
        override fun onReceive(context: Context?, intent: Intent) {
            DebugLog.log("onReceive: " + intent.action)
            val action = intent.action
            if (action == "DID_START_AD_ACTION") {
                // 広告開始
                setLiveControlEnabled(false)
                setInningClickEnabled(this@RealTimeNationalTournamentPresenter, false)
            } else if (action == "DID_COMPLETE_AD_ACTION") {
                // 広告終了
                if (hasFinishedGame(this@RealTimeNationalTournamentPresenter)) return
                if (liveScoreData != null) {
                    scoreBoard!!.setDataForRealTimeStatusThree(liveScoreData)
                    setScoreBoardVisible(liveScoreData!!.shouldShowScore())
                }
                setLiveControlEnabled(true)
            }
        }
    }

}

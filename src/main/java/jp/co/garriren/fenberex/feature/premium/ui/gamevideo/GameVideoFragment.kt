/*
 * Shows a premium game video detail screen. It reads a product id and related-video position into
 * an activity-scoped view model, then observes that model's LiveData and UI-state flow to render
 * the purchase area, expiry and ticket labels, product colors, pass buttons, related videos and a
 * lazily inflated attention panel. Purchase clicks go through the view model when the user is
 * logged in and through a purchase dialog otherwise. Orientation changes switch between a
 * full-window landscape video and a scrollable portrait layout, while lifecycle callbacks keep the
 * foreground and resumed flags current and cancel the main-thread runnable.
 */
package jp.co.garriren.fenberex.feature.premium.ui.gamevideo

import android.app.Activity
import android.app.Application
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.map
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenberex.R
import com.fenberex.core.coroutine.LaunchScope
import com.fenberex.feature.anyteam.presentation.login.LoginErrorObserver
import com.fenberex.feature.anyteam.presentation.login.TicketDialogCallback
import com.fenberex.feature.anyteam.presentation.member_registration.info_input.view.AutofillFocusHandler
import com.fenberex.feature.auid.service.model.AuIdLog
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import jp.co.garriren.fenberex.databinding.AttentionBinding
import jp.co.garriren.fenberex.databinding.FragmentGameVideoBinding
import jp.co.garriren.fenberex.di.usecase.TournamentPassDialogCallback
import jp.co.garriren.fenberex.feature.accountsetting.CampaignBannerClickListener
import jp.co.garriren.fenberex.feature.accountsetting.ViewTicketClickListener
import jp.co.garriren.fenberex.feature.category.BackButtonClickListener
import jp.co.garriren.fenberex.feature.common_di.toCoinPriceText
import jp.co.garriren.fenberex.feature.navigation.LoginNavigator
import jp.co.garriren.fenberex.feature.premium.data.ProductColor
import jp.co.garriren.fenberex.feature.premium.data.RelatedVideo
import jp.co.garriren.fenberex.feature.premium.data.Video
import jp.co.garriren.fenberex.feature.premium.extensions.hex
import jp.co.garriren.fenberex.feature.premium.extensions.hexText
import jp.co.garriren.fenberex.feature.premium.extensions.hexTint
import jp.co.garriren.fenberex.feature.premium.extensions.textOrGone
import jp.co.garriren.fenberex.feature.premium.ui.dialog.PurchaseDialogHelper
import jp.co.garriren.fenberex.feature.premium.ui.tournament.TournamentAdapter
import jp.co.garriren.fenberex.feature.premium.utils.EventObserver
import jp.co.garriren.fenberex.legacy.fragments.brightcove.VideoUrlFragment
import jp.co.garriren.fenberex.legacy.serveranalysislog.ServerAnalysisLogger
import jp.co.garriren.fenberex.legacy.utils.TimeFormatter
import jp.co.garriren.fenberex.legacy.utils.firebaseananlysis.AnalyticsLogger
import kotlinx.coroutines.D
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import timber.log.Timber

/**
 * Hilt entry point, so loginNavigator is injected before onCreate returns and can be used by any
 * callback.
 */
@AndroidEntryPoint
class GameVideoFragment : Fragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws outside that
     * window, so every method that touches views must run while the view exists.
     */
    private var _binding: FragmentGameVideoBinding? = null
    private val binding: FragmentGameVideoBinding get() = _binding!!
    /**
     * True from onStart to onStop; it is the flag handed to launchScope.
     */
    private val isForeground = MutableStateFlow(false)
    /**
     * Used by VideoPlaybackController.onStart to send view logs.
     */
    private val launchScope = LaunchScope(D.b(), isForeground)
    /**
     * Set by each logged-in purchase click to the ticket or tournament-pass message for that
     * purchase.
     */
    private var purchaseMessage: String? = null
    /**
     * Passed to the purchase dialog on the logged-out ticket path.
     */
    private var currentVideo: Video? = null
    /**
     * Created on the first showAttentionView call and reused after that; cleared in onDestroyView
     * because it belongs to the old view hierarchy.
     */
    private var attentionBinding: AttentionBinding? = null
    /**
     * Scoped to the activity, so the model outlives this fragment's view and is shared with
     * anything else in the same activity.
     */
    private val viewModel: GameVideoViewModel by activityViewModels()
    /**
     * Restores the purchase button's visibility when the screen goes back to portrait.
     */
    private var controlsVisible = false

    /**
     * Assigned in onViewCreated before the relatedVideos observer is registered, so
     * renderRelatedVideos never sees it uninitialized.
     */
    private lateinit var relatedVideoAdapter: GroupAdapter<GroupieViewHolder>

    private fun getGameVideoViewModel(): GameVideoViewModel = viewModel
    /**
     * Created at the end of onViewCreated; its callbacks are removed in stopVideo, onPause and
     * onDestroyView.
     */
    private var pendingRunnable: Runnable? = null
    private var mainHandler: Handler? = null
    /**
     * Analytics event name chosen by the most recent logged-in purchase click: ticket or pass.
     */
    private var purchaseCompleteEvent: String = ""

    @Inject
    lateinit var loginNavigator: LoginNavigator

    /**
     * Built once per fragment instance, so it survives view re-creation; onViewCreated attaches it
     * and onDestroyView detaches it.
     */
    private val tournamentAdapter: TournamentAdapter =
        TournamentAdapter().apply {
            onItemClick = LoginErrorObserver(this@GameVideoFragment, 2)
        }

    /**
     * Acts only when the child in flVideoView is an attached VideoUrlFragment. Any exception is
     * reported to Crashlytics and swallowed, so callers never see a failure.
     */
    fun stopVideo() {
        try {
            val fragment = childFragmentManager.findFragmentById(R.id.flVideoView)
            if (fragment is VideoUrlFragment && fragment.isAdded) {
                fragment.stopPlayback()
                pendingRunnable?.let { mainHandler?.removeCallbacks(it) }
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Logged in: copies the current gameVideo's product id, price and viewable end time into the
     * model and buys; a missing price becomes 0.0 and a missing video leaves the id and end time
     * null. Logged out: opens the dialog with currentVideo and the ticket flag true.
     */
    private fun onPurchaseTicketClick() {
        if (TimeFormatter.isLoggedIn()) {
            purchaseMessage = getString(R.string.bottom_sheet_coin_get_a_ticket)
            getGameVideoViewModel().apply {
                val result = gameVideo.value
                purchaseProductId = result?.video?.productId
                purchaseCoinPrice = result?.video?.coinPrice ?: 0.0
                purchaseViewableEndDatetime = result?.video?.expectedViewableEndDatetime
                purchaseProduct()
                purchaseCompleteEvent = "premium_video_ticket_purchase_complete"
            }
        } else {
            activity?.let {
                PurchaseDialogHelper.show(
                    it,
                    currentVideo,
                    true,
                    "video_detail",
                    TicketDialogCallback(this, 4),
                )
            }
        }
    }

    /**
     * Same flow as the ticket click, but the purchase fields come from the given pass video rather
     * than from gameVideo, and the dialog gets the flag false.
     */
    private fun onPurchaseTournamentPassClick(video: Video) {
        if (TimeFormatter.isLoggedIn()) {
            purchaseMessage = getString(R.string.bottom_sheet_coin_get_tournament)
            getGameVideoViewModel().apply {
                purchaseProductId = video.productId
                purchaseCoinPrice = video.coinPrice ?: 0.0
                purchaseViewableEndDatetime = video.expectedViewableEndDatetime
                purchaseProduct()
                purchaseCompleteEvent = "premium_video_pass_purchase_complete"
            }
        } else {
            activity?.let {
                PurchaseDialogHelper.show(
                    it,
                    video,
                    false,
                    "video_detail",
                    TournamentPassDialogCallback(this, 1),
                )
            }
        }
    }

    /**
     * Null productColor passes null to every color extension. The button drawable is changed only
     * if it is a GradientDrawable.
     */
    private fun changeProductColor(productColor: ProductColor?) {
        binding.apply {
            background.hex(productColor?.background)
            vDivider.hex(productColor?.border)
            tvExpiredDate.hexText(productColor?.text)
            tvVideoName.hexText(productColor?.text)
            tvDescription.hexText(productColor?.text)
            tvCopyright.hexText(productColor?.text)
            tvTitleRcvGameVideo.hexText(productColor?.text)
            tvGetTicket.hexText(productColor?.primary)
            btnGeneralLink.hexTint(productColor?.primary)
            val btn = btnGetTicket
            val secondary = productColor?.secondary
            val primary = productColor?.primary
            (btn.background as? GradientDrawable)?.apply {
                // mutate gives this button its own drawable state, so the fill and stroke below do
                // not leak to other views that share the same resource.
                mutate()
                // A null or empty secondary leaves the existing fill; likewise an empty primary
                // leaves the existing stroke.
                if (!secondary.isNullOrEmpty()) {
                    setColor(Color.parseColor(secondary))
                }
                if (!primary.isNullOrEmpty()) {
                    // The stroke is the dp_1 dimension in whole pixels, for example 3 px on a
                    // 3x-density screen.
                    val borderWidth = btn.context.resources.getDimensionPixelSize(R.dimen.dp_1)
                    setStroke(borderWidth, Color.parseColor(primary))
                }
            }
        }
    }

    /**
     * Shows the panel only for a paid preview the user does not own: it returns early if the video
     * is not a preview, is free, or is already acquired.
     */
    private fun showAttentionView(video: RelatedVideo) {
        val viewModel = getGameVideoViewModel()

        if (!viewModel.isPreviewVideo() || viewModel.isFreeVideo() || viewModel.isAcquiredVideo()) return

        val currentVideo = getGameVideoViewModel().getVideo()
        // Product fields are included only when the model has a video; otherwise the map holds
        // just the two related-video keys added below.
        val attributes: HashMap<String, String?> =
            if (currentVideo != null) {
                hashMapOf(
                    "product_group_id" to currentVideo.productGroupId.toString(),
                    "product_group_name" to currentVideo.productGroupName.toString(),
                    "product_id" to currentVideo.productId.toString(),
                    "product_name" to currentVideo.name,
                )
            } else {
                HashMap()
            }

        attributes["related_video_id"] = video.id.toString()
        attributes["related_video_name"] = video.name.toString()

        // The same attribute map and event name go to both the analytics logger and the server
        // log.
        AnalyticsLogger.logEvent(
            attributes,
            "premium_video_ticket_attn_imp",
        )

        ServerAnalysisLogger.sendLog(
            attributes,
            "premium_video_ticket_attn_imp",
        )

        // A ViewStub removes itself from the hierarchy when inflated, so findViewById would not
        // find it a second time; caching the binding makes later calls reuse the inflated view.
        attentionBinding ?: run {
            val viewStub = binding.root.findViewById<ViewStub>(R.id.attention)
            attentionBinding = AttentionBinding.bind(viewStub.inflate())
        }
        attentionBinding!!.apply {
            // Missing attention text or price shows as empty text.
            tvTicket.text = getGameVideoViewModel().gameVideo.value?.attention?.video?.attentionText ?: ""
            tvPriceTicket.text = getGameVideoViewModel().gameVideo.value?.video?.coinPrice?.toCoinPriceText() ?: ""

            // Picks the first of the video's passes whose productId equals the attention pass's
            // productId; the result is null when the attention has no pass or nothing matches.
            val pass =
                getGameVideoViewModel().gameVideo.value?.video?.videoPasses?.firstOrNull { videoPass ->
                    val attentionPass =
                        getGameVideoViewModel().gameVideo.value
                            ?.attention
                            ?.videoPass
                    attentionPass != null && attentionPass.productId == videoPass.productId
                }

            // The pass label comes from the attention data, but the price comes from the matched
            // pass itself.
            pass?.let { safePass ->
                tvTournamentPass.text =
                    getGameVideoViewModel().gameVideo.value?.attention?.videoPass?.attentionText ?: ""
                tvPriceTournamentPass.text = safePass.coinPrice?.toCoinPriceText()
            }

            // Hides the pass row when nothing matched; the listener below still receives the
            // nullable pass.
            grTournamentPass.visibility = if (pass != null) View.VISIBLE else View.GONE
            btnTicket.setOnClickListener(TicketClickListener(this@GameVideoFragment, video))
            btnTournamentPass.setOnClickListener(TournamentPassClickListener(pass, this@GameVideoFragment, video))
            val colorPrimary = getGameVideoViewModel().getProductColor()?.primary
            tvTournamentPassPrice.hexTint(colorPrimary)
            tvTicketPrice.hexTint(colorPrimary)
            root.visibility = View.VISIBLE
        }
    }

    /**
     * Only orientation is inspected; every other configuration change runs the branch for the
     * current orientation again.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        with(binding) {
            when (newConfig.orientation) {
                Configuration.ORIENTATION_LANDSCAPE -> {
                    imgBack.isVisible = false
                    detail.isVisible = false
                    val activity: Activity? = activity
                    val size =
                        if (activity == null) {
                            // A detached fragment has no activity, so a 0 by 0 size is used.
                            Size(0, 0)
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            val metrics = activity.windowManager.currentWindowMetrics
                            Size(metrics.bounds.width(), metrics.bounds.height())
                        } else {
                            val metrics = DisplayMetrics()
                            activity.windowManager.defaultDisplay.getMetrics(metrics)
                            Size(metrics.widthPixels, metrics.heightPixels)
                        }
                    // The longer side of the window is used as the width.
                    val width: Int
                    val height: Int
                    // Example: a 1080 by 2340 size gives width 2340 and height 1080, so the video
                    // ratio is "2340:1080" and the scroll content is 1080 px tall.
                    if (size.width < size.height) {
                        width = size.height
                        height = size.width
                    } else {
                        width = size.width
                        height = size.height
                    }
                    // Scrolls back to the top and locks scrolling so the video fills the window.
                    scroller.scrollY = 0
                    scroller.setScrollingEnabled(false)
                    scrollableContent.updateLayoutParams<ViewGroup.LayoutParams> { this.height = height }
                    flVideoView.updateLayoutParams<ConstraintLayout.LayoutParams> {
                        dimensionRatio = "$width:$height"
                    }
                    dvdPurchaseButton.isVisible = false
                }
                else -> {
                    imgBack.isVisible = true
                    detail.isVisible = true
                    scroller.setScrollingEnabled(true)
                    scrollableContent.updateLayoutParams<ViewGroup.LayoutParams> {
                        this.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    }
                    flVideoView.updateLayoutParams<ConstraintLayout.LayoutParams> {
                        // The "H," prefix derives the height from the width: a 375-wide view
                        // becomes 197 tall.
                        dimensionRatio = "H,375:197"
                    }
                    dvdPurchaseButton.isVisible = controlsVisible
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs only when arguments exist; getInt yields 0 for a missing key. The fetch starts
        // before any view exists, and the observers registered later receive the latest value.
        arguments?.let {
            getGameVideoViewModel().apply {
                val productId = it.getInt("arg_product_id")
                val relatedVideoPosition = it.getInt("arg_related_video_position")
                this.productId = productId
                this.relatedVideoPosition = relatedVideoPosition
                fetchDataGameVideo(false)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to its
        // container.
        _binding = FragmentGameVideoBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Callbacks are removed before the handler is dropped, and the adapter is detached before
     * _binding is nulled because the binding getter would throw afterwards.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        pendingRunnable?.let { mainHandler?.removeCallbacks(it) }
        mainHandler = null
        pendingRunnable = null
        binding.rcvGameVideo.adapter = null
        _binding = null
        attentionBinding = null
    }

    override fun onPause() {
        super.onPause()
        pendingRunnable?.let { mainHandler?.removeCallbacks(it) }
        // The resumed flag in the model is false while paused and set back to true in onResume.
        getGameVideoViewModel().isScreenResumed.value = false
    }

    override fun onResume() {
        super.onResume()
        getGameVideoViewModel().isScreenResumed.value = true
    }

    override fun onStart() {
        super.onStart()
        // Opens the launchScope gate; onStop closes it.
        isForeground.value = true
    }

    override fun onStop() {
        super.onStop()
        isForeground.value = false
    }

    /**
     * Every observer uses viewLifecycleOwner, so it is removed with the view and a re-created view
     * does not get duplicate observers.
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        binding.rcvGameVideo.adapter = tournamentAdapter
        relatedVideoAdapter = GroupAdapter()
        binding.rvRelatedVideo.adapter = relatedVideoAdapter

        val viewModel = getGameVideoViewModel()

        viewModel.gameVideo.observe(viewLifecycleOwner, com.ramcosta.composedestinations.spec.e(this, 2))
        viewModel.videoSource.observe(viewLifecycleOwner, com.ramcosta.composedestinations.spec.f(this, 2))
        // Each relatedVideos emission rebuilds the whole list.
        viewModel.relatedVideos.observe(viewLifecycleOwner, ::renderRelatedVideos)

        viewModel.streaksEvent.observe(
            viewLifecycleOwner,
            EventObserver(StreaksEvent(viewModel, this@GameVideoFragment)),
        )

        // Each gameVideo change is mapped through ProductColorMapper and applied by
        // changeProductColor.
        viewModel.gameVideo
            .map(ProductColorMapper(0))
            .observe(viewLifecycleOwner, ::changeProductColor)

        viewModel.autofillFocusEvent.observe(
            viewLifecycleOwner,
            EventObserver(AutofillFocusHandler(1, this@GameVideoFragment, viewModel)),
        )
        viewModel.messageEvent.observe(
            viewLifecycleOwner,
            EventObserver(com.ramcosta.composedestinations.c(this@GameVideoFragment, 1)),
        )
        viewModel.loginEvent.observe(
            viewLifecycleOwner,
            com.ramcosta.composedestinations.d(this@GameVideoFragment, 2),
        )
        viewModel.timeInfo.observe(
            viewLifecycleOwner,
            TimeInfo(this@GameVideoFragment, 0),
        )
        // Collected in the view lifecycle scope, so collection stops when the view is destroyed.
        // Only the Content state is handled; other states leave the views as they are.
        getGameVideoViewModel().uiStateUpdate
            .onEach { uiState ->
                Timber.a("uiStateUpdateEffect")
                when (uiState) {
                    is GameVideoViewModel.UiState.Content -> {
                        when {
                            // Still loading and not completed: hides the purchase controls and
                            // shows the banner. INVISIBLE keeps the video area's space in the
                            // layout.
                            uiState.isLoading && !uiState.isCompleted -> {
                                with(binding) {
                                    btnGetTicket.isVisible = false
                                    ctlPaymentStatus.isVisible = false
                                    groupTournamentTicket.isVisible = false
                                    flVideoView.visibility = View.INVISIBLE
                                    imgBanner.isVisible = true
                                }
                            }
                            else -> {
                                // A null isPurchaseButtonHidden counts as not hidden; the button
                                // is shown only when it is not hidden and the video is neither
                                // acquired nor free.
                                binding.btnGetTicket.isVisible =
                                    viewModel.isPurchaseButtonHidden.value != true &&
                                    !viewModel.isAcquiredVideo() &&
                                    !viewModel.isFreeVideo()
                                // Payment status is hidden only for a free video the user has not
                                // acquired; every other case shows it.
                                binding.ctlPaymentStatus.visibility =
                                    if (!viewModel.isAcquiredVideo() && viewModel.isFreeVideo()) View.GONE else View.VISIBLE

                                val viewableEndDateTime = viewModel.playbackVideoLive.value?.viewableEndDateTime
                                val application = viewModel.getApplication<Application>()
                                // A null end time uses the empty-expiry string; otherwise the
                                // parsed date is formatted with the day pattern and inserted into
                                // the expiry label.
                                val expiredText =
                                    if (viewableEndDateTime == null) {
                                        application.getString(R.string.bottom_sheet_coin_expired_empty)
                                    } else {
                                        val date = com.bumptech.glide.request.target.g.g(viewableEndDateTime)
                                        application.getString(
                                            R.string.game_movie_tv_label_view_ticket_expired,
                                            date?.let { com.bumptech.glide.request.target.g.b("yyyy年MM月dd日まで", it) },
                                        )
                                    }
                                binding.tvExpiredDate.text = expiredText

                                val isAcquiredVideo = viewModel.isAcquiredVideo()
                                Timber.a(
                                    androidx.browser.browseractions.a.b(
                                        viewModel.playbackVideoLive.value,
                                        "playbackVideoLive: ",
                                    ),
                                )
                                Timber.a("isAcquiredVideo: $isAcquiredVideo")
                                val isAcquiredVideoPass = viewModel.isAcquiredVideoPass()
                                Timber.a("isAcquiredVideoPass: $isAcquiredVideoPass")
                                // An owned pass wins over an owned ticket: acquired without a pass
                                // shows the ticket label, any pass shows the tournament label, and
                                // otherwise the text is empty.
                                val ticketText =
                                    if (isAcquiredVideo && !isAcquiredVideoPass) {
                                        application.getString(R.string.game_movie_tv_label_view_ticket_acquired)
                                    } else if (isAcquiredVideoPass) {
                                        application.getString(R.string.game_movie_tv_label_view_ticket_tournament)
                                    } else {
                                        ""
                                    }
                                Timber.a("チケット購入: $ticketText")
                                binding.tvViewTicketBought.textOrGone(ticketText)
                                // Selected state marks pass ownership.
                                binding.tvViewTicketBought.isSelected = viewModel.isAcquiredVideoPass()
                                binding.btnGeneralLink.text =
                                    viewModel.playbackVideoLive.value?.video?.generalLink?.buttonLabel

                                // An empty list hides the pass group. Otherwise old buttons are
                                // removed first, so repeated emissions do not stack duplicates.
                                if (uiState.relatedVideos.isEmpty()) {
                                    binding.groupTournamentTicket.isVisible = false
                                } else {
                                    binding.groupTournamentTicket.isVisible = true
                                    binding.btnGetTournamentTicket.removeAllViews()
                                    // Each button is tagged with its list index and tinted with
                                    // the product's primary color. No button is added while the
                                    // fragment has no context.
                                    uiState.relatedVideos.forEachIndexed { index, video ->
                                        context?.let { context ->
                                            val passButton =
                                                PassButtonLayout(context, null, 0).apply {
                                                    setVideo(video)
                                                    setBackground(getGameVideoViewModel().getProductColor()?.primary)
                                                    tag = index
                                                    setOnClickListener(
                                                        PassButtonClickListener(this@GameVideoFragment, video),
                                                    )
                                                }
                                            binding.btnGetTournamentTicket.addView(passButton)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)

        binding.imgBack.setOnClickListener(
            BackButtonClickListener(this@GameVideoFragment, 1),
        )
        binding.btnGetTicket.setOnClickListener(GetTicketClickListener(this@GameVideoFragment, 0))
        binding.btnGetTicketView.setOnClickListener(
            ViewTicketClickListener(this@GameVideoFragment, 1),
        )
        binding.btnGeneralLink.setOnClickListener(
            GeneralLinkClickListener(this@GameVideoFragment, 0),
        )
        binding.dvdPurchaseButton.setOnClickListener(
            com.google.android.exoplayer2.ui.s(this@GameVideoFragment, 3),
        )
        binding.campaignBanner.setOnClickListener(
            CampaignBannerClickListener(this@GameVideoFragment, 2),
        )
        // Created on the main looper, so anything it runs touches views on the UI thread.
        mainHandler = Handler(Looper.getMainLooper())
        pendingRunnable = com.google.firebase.installations.b(this@GameVideoFragment, 1)
    }

    /**
     * Ties playback of one related video to this fragment: it stores positions in the shared model
     * and sends a view log through the fragment's launchScope.
     */
    class VideoPlaybackController(
        private val fragment: GameVideoFragment,
        private val video: RelatedVideo,
        private val title: String,
        private val videoUrlFragment: VideoUrlFragment,
    ) {
        /**
         * Positions are kept only for full videos; while a preview plays, lastPlaybackPosition is
         * left unchanged.
         */
        fun updatePosition(position: Int) {
            with(fragment.getGameVideoViewModel()) {
                when {
                    isPreviewVideo().not() -> lastPlaybackPosition = position
                }
            }
        }

        /**
         * The launch flag is true. The event gets the time and integer supplied to the callback, a
         * path built from video.id with "/premium/videos/" and "/", and the title after a fixed
         * prefix.
         */
        fun onStart() {
            fragment.launchScope.launch(true) { time, intValue ->
                val ev =
                    AuIdLog.AuIdEvent(
                        time,
                        intValue,
                        androidx.collection.i.a(video.id, "/premium/videos/", "/"),
                        "プレミアム - $title",
                    )
                fragment.getGameVideoViewModel().sendAuIdLogEvent(ev)
            }
        }
    }

    /**
     * Clears and refills the adapter on every emission, so an empty list leaves no rows; each item
     * gets the shared view model.
     */
    private fun renderRelatedVideos(list: List<RelatedVideoModel>) {
        val items = list.map { video -> RelatedVideoItem(video, getGameVideoViewModel()) }
        relatedVideoAdapter.clear()
        relatedVideoAdapter.addAll(items)
    }
}

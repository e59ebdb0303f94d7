/*
 * Shows one video page of a zapping playlist: it fills the overlay (links, credits, BGM and pause
 * buttons) and borrows a pooled ExoPlayer from PlayerResourceViewModel while its page is selected.
 * Selection comes from combining the parent's position flow with the resource pool. On selection
 * the page claims the first resource with refCount 0, binds it to a view inflated once from a
 * stub, and prepares the quality1500 URL. Enter then starts playback and Exit rewinds it.
 * PlayerEventListener reads this fragment's public fields to animate loading and links.
 * Activity-wide item events are collected only between onResume and onPause.
 */
package jp.co.garriren.fenberex.feature.zappingvideo

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.ethanhua.skeleton.ViewSkeletonScreen
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.fenberex.R
import com.fenberex.feature.anyteam.service.usecase.RegisterUseCase
import jp.co.garriren.fenberex.feature.zappingvideo.item.VideoShowEvent
import jp.co.garriren.fenberex.legacy.data.video.Video
import jp.co.garriren.fenberex.legacy.serveranalysislog.ServerAnalysisLogger
import jp.co.garriren.fenberex.legacy.utils.firebaseananlysis.AnalyticsLogger
import jp.co.garriren.fenberex.legacy.view.InitialPadding
import jp.co.garriren.fenberex.legacy.view.RequestInsetsOnAttachListener
import jp.co.garriren.fenberex.legacy.view.WindowInsetsApplier
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import okhttp3.OkHttpClient
import okhttp3.Request
import timber.log.Timber
import kotlin.coroutines.suspendCoroutine

class ZappingVideoItemFragment : Fragment() {

    /**
     * Precondition: the host context must implement ToolbarVisibility; otherwise this stays
     * uninitialized and the first READY-while-playing throws UninitializedPropertyAccessException.
     */
    lateinit var toolbarVisibility: ToolbarVisibility
    /**
     * Like toolbarVisibility, these two need the host to implement the handler interfaces;
     * onResume uses them whenever a video exists.
     */
    private lateinit var shareLink: ShareLinkHandler
    private lateinit var showUrl: ShowUrlHandler

    lateinit var rootView: View

    /**
     * Inflated from a ViewStub the first time a resource is claimed, reused for later claims and
     * cleared in onDestroyView after the player is unbound.
     */
    private var playerView: StyledPlayerView? = null

    /**
     * Faded out by the listener when loading stops, and reset to opaque and visible when the page
     * leaves with Other.
     */
    lateinit var loadingCover: View

    /**
     * Both containers are looked up inside the onViewCreated coroutine, so they are null until it
     * runs; every user accesses them with ?..
     */
    var topLinkContainer: ConstraintLayout? = null
    var superLinkContainer: View? = null

    private lateinit var bgmOnButton: ImageView
    private lateinit var bgmOffButton: ImageView

    /**
     * Built once per view in onViewCreated, hidden after the indicator fade, shown again when the
     * page leaves with Other, and dropped in onDestroyView.
     */
    var skeletonScreen: ViewSkeletonScreen? = null

    /**
     * Makes a selected page prepare media once per claim. It is reset to false only when a new
     * resource is claimed and set to true after loadVideo, so repeated selected emissions skip
     * re-preparing.
     */
    private var videoLoadPending: Boolean = false
    private var pendingReady: Boolean = false

    /**
     * Set by the pause button and cleared by restart. While true, startPlayback does nothing, so
     * Enter, onResume and Play events cannot override a user pause.
     */
    private var forcePaused: Boolean = false
    /**
     * Non-null means this page has counted itself in the resource's refCount and attached
     * playerListener; releasePlayer undoes both.
     */
    private var playerResource: PlayerResource? = null
    /**
     * Position captured in releasePlayer; sendPlayEventAndRewind falls back to it when no resource
     * is held.
     */
    private var savedPosition: SavedPosition? = null

    /**
     * A single instance per fragment, so releasePlayer removes the same object that the selection
     * flow added.
     */
    private val playerListener = PlayerEventListener(this)

    /**
     * Public so PlayerEventListener can replace it; cancelled and cleared in onPause.
     */
    var eventPlayJob: Job? = null
    /**
     * Holds the item-event collector started in onResume and cancelled in onPause, so at most one
     * runs at a time.
     */
    private var observeJob: Job? = null

    var topLinkShown = false
    var superLinkShown = false

    private var qualityLevel = 1500

    private val viewModel by activityViewModels<ZappingVideoViewModel>()
    /**
     * Scoped to the parent fragment, so all items under the same parent share it;
     * requireParentFragment throws if there is none.
     */
    private val playlistViewModel by viewModels<ZappingPlaylistViewModel>(ownerProducer = { requireParentFragment() })
    private val playerResourceViewModel by activityViewModels<PlayerResourceViewModel>()

    /**
     * Read from the arguments on every access. requireArguments throws if there is no bundle, and
     * a missing key reads as 0.
     */
    val itemPosition: Int get() = requireArguments().getInt(ARG_ITEM_POSITION)

    val playlistPosition: Int get() = requireArguments().getInt(ARG_PLAYLIST_POSITION)

    /**
     * Fetched from the view model on each access and nullable, so every caller guards with ?. or
     * an early return.
     */
    private val video: Video?
        get() = viewModel.getVideo(playlistPosition, itemPosition)

    // ジオブロッキング対応
    private suspend fun checkGeoBlocking() {
        // Suspends until RegisterUseCase resumes the continuation with a Boolean. On true, the
        // error image is shown and GeoBlocked is posted; with no video, nothing happens.
        video?.run {
            val path = url.quality500
            val request: Request = Request.Builder().url(path).build()
            val isBlocked = suspendCoroutine<Boolean> { cont ->
                FirebasePerfOkHttpClient.enqueue(OkHttpClient().newCall(request), RegisterUseCase(cont, 1))
            }

            if (isBlocked) {
                val image = view?.findViewById<ImageView>(R.id.item_error_image_view)
                image?.visibility = View.VISIBLE
                viewModel.postItemEvent(ZappingVideoUiEvent.GeoBlocked)
            }
        }
    }

    /**
     * Builds a progressive media source for the URL and prepares the held player. It returns
     * without effect when detached (no context), when no resource is held, or when the resource is
     * released.
     */
    private fun loadVideo(videoUrl: String) {
        val context: Context = context ?: return
        val dataSourceFactory = DefaultDataSource.Factory(context)

        val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
            .createMediaSource(MediaItem.fromUri(videoUrl))

        val playerResource = playerResource ?: return
        // A fresh listener is made on each load. The previous one stored on the resource is
        // removed before the new one is added, so each meter carries one listener from this path,
        // and releasePlayer can remove it later.
        val bandwidthListener = com.brightcove.player.analytics.j(this)
        if (!playerResource.isReleased) {
            playerResource.bandwidthListener?.let { playerResource.bandwidthMeter.removeEventListener(it) }
            playerResource.bandwidthMeter.addEventListener(playerResource.eventHandler, bandwidthListener)
            playerResource.bandwidthListener = bandwidthListener
            playerResource.player.prepare(mediaSource)
        }
    }

    /**
     * Gives back this page's claim on the pooled player: it saves the position, unbinds the view
     * and listener, rewinds and pauses a live player, and decrements refCount. At 0 the bandwidth
     * listener is removed, and the resource again matches the firstOrNull { refCount == 0 }
     * search. With nothing held it returns at once, so a second call (deselect, then
     * onDestroyView) has no effect.
     */
    private fun releasePlayer() {
        if (playerResource == null) {
            return
        }

        Timber.d("zvi: releasePlayerResource $playlistPosition $itemPosition")

        // Read before the seekTo(0) below, which would otherwise make it 0.
        savedPosition = SavedPosition(playerResource?.player?.currentPosition ?: 0L)

        playerView?.player = null

        playerResource?.run {
            player.removeListener(playerListener)
            if (!isReleased) {
                player.seekTo(0)
                player.playWhenReady = false
            }
            // check throws IllegalStateException when the count is already 0, meaning a release
            // without a matching claim.
            check(refCount > 0) { "refCount must be over 0 when release" }
            refCount--
            if (refCount == 0) {
                bandwidthListener?.let { bandwidthMeter.removeEventListener(it) }
            }
        }
        // Clearing the field lets the next selection claim a resource afresh, and makes the null
        // guard above skip repeat calls.
        playerResource = null
    }

    /**
     * Builds one parameter map from the current video, its playlist and extra, then sends that
     * same map to AnalyticsLogger and ServerAnalysisLogger under their own event names. Zero ids
     * and null or empty names are left out: a competition with id 0 and name "A" adds only
     * video_competition_name. Extra is merged last, so its keys override earlier ones.
     */
    fun sendVideoEvent(eventName: String, eventNameServer: String, extra: Map<String, String>?) {
        val params = HashMap<String, String>()

        video?.run {
            params["video_id"] = id.toString()
            params["video_title"] = title
            params["cp_id"] = meta.contentProvider.id.toString()
            params["cp_name"] = meta.contentProvider.name
            if (meta.videoCompetition.id != 0) params["video_competition_id"] = meta.videoCompetition.id.toString()
            if (!meta.videoCompetition.name.isNullOrEmpty()) params["video_competition_name"] = meta.videoCompetition.name ?: ""
            if (meta.videoMeeting.id != 0) params["video_meeting_id"] = meta.videoMeeting.id.toString()
            if (!meta.videoMeeting.name.isNullOrEmpty()) params["video_meeting_name"] = meta.videoMeeting.name ?: ""
            if (meta.videoProgram.id != 0) params["video_program_id"] = meta.videoProgram.id.toString()
            if (!meta.videoProgram.name.isNullOrEmpty()) params["video_program_name"] = meta.videoProgram.name ?: ""
        }

        // getOrNull returns null for an out-of-range index, and the playlist fields are then
        // omitted.
        val playlist = viewModel.playlists.value.getOrNull(playlistPosition)
        playlist?.run {
            params["video_playlist_id"] = id.toString()
            params["video_playlist_title"] = title

            // limited_content_type is added only when the playlist is 5G-limited.
            val type = if (this.is5gLimitedContent()) "5g" else null
            if (!type.isNullOrEmpty()) params["limited_content_type"] = type
        }
        // A fixed value, set before extra, so an extra entry with this key would replace it.
        params["user_network"] = "other"

        extra?.run {
            params.putAll(this)
        }

        AnalyticsLogger.logEvent(params, eventName)
        ServerAnalysisLogger.send(params, eventNameServer)
    }

    // 再生イベント送信と再生位置戻す処理
    private fun sendPlayEventAndRewind() {
        // Sends video_play with the whole seconds played, then rewinds to 0 and pauses. The
        // position comes from the held player, otherwise from savedPosition, otherwise 0. Integer
        // division truncates: 1999 ms gives 1 and sends the event, while 999 ms gives 0 and sends
        // nothing.
        Timber.d("sendVideoPlayEventAndRewindVideo")
        Timber.d("checkToSendLogVideoPlay")

        var playedTimeMsec = playerResource?.player?.currentPosition
        if (playerResource == null || playedTimeMsec == null) playedTimeMsec = savedPosition?.position ?: 0L
        val seconds = playedTimeMsec / 1000
        // 1秒以上再生した場合のみ送信
        if (seconds >= 1) {
            Timber.d("checkToSendLogVideoPlay - sendVideoPlayEvent($seconds)")
            Timber.d("event: video_play duration:$seconds")
            sendVideoEvent("video_play", "video_play", mapOf("video_play_duration" to seconds.toString()))
        }
        // The rewind runs even when no event was sent, so the next Enter starts from the
        // beginning.
        playerResource?.run {
            if (!isReleased) {
                player.apply {
                    seekTo(0)
                    playWhenReady = false
                }
            }
        }
    }

    /**
     * Fades alpha to 0 over 400 ms, starting immediately. FadeOutAnimatorListener gets the view
     * and the optional end action, which the listener uses to hide the skeleton. setListener
     * replaces any listener already on this view's animator.
     */
    fun fadeOutView(view: View, animEndAction: (() -> Unit)? = null) {
        view.animate().apply {
            startDelay = 0L
            duration = 400L
            alpha(0f)
            setListener(FadeOutAnimatorListener(view, animEndAction))
        }
    }

    /**
     * Grows the view vertically from 0 to full height over 600 ms with acceleration, keeping the x
     * scale at 1.0. The default pivot is (0,0), so it unfolds from the top edge. Visibility is set
     * after the animation starts, so the view shows during it.
     */
    fun showWithScaleAnimation(view: View) {
        val animation: Animation = ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f).apply {
            duration = 600
            repeatCount = 0
            interpolator = AccelerateInterpolator()
        }
        val startAnimation = AnimationSet(true)
        startAnimation.addAnimation(animation)
        view.startAnimation(startAnimation)

        view.visibility = View.VISIBLE
    }

    /**
     * Emits into the shared bgmPlayable flow inside a coroutine, because emit suspends; the button
     * swap happens in the collector in onViewCreated.
     */
    private fun setBgmPlayable(playable: Boolean) {
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            viewModel.bgmPlayable.emit(playable)
        }
    }

    /**
     * Prepares the URL and starts playback only when resumed; otherwise onResume's startPlayback
     * starts it later.
     */
    private fun playVideo(url: String) {
        loadVideo(url)
        if (lifecycle.currentState == Lifecycle.State.RESUMED) {
            startPlayback()
        }
    }

    /**
     * Each handler is assigned only if the context implements its interface; nothing is thrown
     * here when it does not.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ToolbarVisibility) {
            toolbarVisibility = context
        }
        if (context is ShareLinkHandler) {
            shareLink = context
        }
        if (context is ShowUrlHandler) {
            showUrl = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_zapping_video_item, container, false)

        loadingCover = rootView.findViewById(R.id.loading_cover)

        return rootView
    }

    /**
     * releasePlayer runs before playerView is cleared, so it can still unbind the player from the
     * view.
     */
    override fun onDestroyView() {
        // Cleared so the next onViewCreated builds a skeleton for the new view.
        skeletonScreen = null

        super.onDestroyView()
        Timber.d("vif onDestroyView: playlist$playlistPosition video$itemPosition")
        releasePlayer()
        playerView = null
    }

    /**
     * Pauses without rewinding, cancels the link timer and the event collector, and hides both
     * links, so a reveal must be scheduled again after resuming.
     */
    override fun onPause() {
        super.onPause()
        Timber.d("zvi: onPause: $playlistPosition $itemPosition")
        playerResource?.run {
            if (!isReleased) {
                player.playWhenReady = false
            }
        }
        eventPlayJob?.cancel()
        eventPlayJob = null
        observeJob?.cancel()
        observeJob = null
        superLinkContainer?.visibility = View.GONE
        topLinkContainer?.visibility = View.GONE
    }

    /**
     * Starts playback (unless force-paused or without a resource), collects item events until
     * onPause, updates the host's share and more-link URLs, and saves the viewed position. The
     * final chain stops at the first null and leaves competitionNameHolder unchanged.
     */
    override fun onResume() {
        super.onResume()
        Timber.d("zvi: onResume: $playlistPosition $itemPosition")
        startPlayback()

        // launchWhenResumed suspends collection outside RESUMED, and observeJob is cancelled in
        // onPause, so each resume starts one fresh collector.
        observeJob = viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            viewModel.itemEvents.collect {
                when (it) {
                    ViewModelItemEvent.Rewind -> {
                        // 再生位置戻す処理
                        sendPlayEventAndRewind()
                    }

                    ViewModelItemEvent.Pause -> {
                        playerResource?.run {
                            if (!isReleased) {
                                player.playWhenReady = false
                            }
                        }
                    }

                    ViewModelItemEvent.Play -> {
                        startPlayback()
                    }

                    ViewModelItemEvent.Share -> {
                        // シェア
                        sendVideoEvent("video_share_tap", "share_tap", null)
                    }

                    // Logs the tap, then sends the play duration and rewinds to 0.
                    ViewModelItemEvent.MoreLink -> {
                        sendVideoEvent("video_more_link_tap", "more_link_tap", null)
                        sendPlayEventAndRewind()
                    }
                }
            }
        }

        video?.run {
            shareLink.updateShareLink(links.share.url)
            showUrl.updateShowUrl(links.showMoreLink.url)
        }

        // 表示中のプレイリストIDと動画IDを保存
        viewModel.saveViewedVideo(playlistPosition, itemPosition)

        val video = viewModel.getVideo(playlistPosition, itemPosition) ?: return
        val meta = video.meta ?: return
        val competition = meta.videoCompetition ?: return
        val competitionName = competition.name ?: return
        viewModel.competitionNameHolder.update(competitionName)
    }

    /**
     * Sets up the skeleton shimmer and two view-lifecycle coroutines. The first checks
     * geo-blocking and then fills in every overlay view and click handler. The second reacts to
     * page selection by claiming or releasing a pooled player. Both coroutines stop when the view
     * is destroyed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The guard prevents building a second skeleton for the same view; onDestroyView nulls it
        // for the next view.
        if (skeletonScreen == null) {
            skeletonScreen = ViewSkeletonScreen.Builder(rootView.findViewById(R.id.loading_indicator))
                .load(R.layout.view_zapping_video_loading_indicator_skeleton)
                .color(R.color.indicator_color_gray)
                .duration(2500)
                .angle(0)
                .show()
        }
        Timber.d("vif onViewCreated: playlist$playlistPosition video$itemPosition")
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            // With no video, the whole overlay setup is skipped, and topLinkShown and
            // superLinkShown stay false.
            val video = video ?: return@launchWhenCreated
            // Suspends until the geo check resumes; none of the handlers, links or BGM buttons
            // below are wired before then.
            checkGeoBlocking()

            // Tapping the cover prepares quality1500 again and plays it if resumed; with no held
            // resource, loadVideo does nothing.
            val container = rootView.findViewById<View>(R.id.video_play_cover)
            container.setOnClickListener {
                val quality = video.url.quality1500
                playVideo(quality)
            }

            val dim = resources.getDimensionPixelSize(R.dimen.zapping_playlist_author_icon)
            this@ZappingVideoItemFragment.view?.findViewById<ImageView>(R.id.playlist_author_icon)?.let {
                Glide.with(it)
                    .load(video.meta.contentProvider.icon)
                    .override(dim, dim)
                    .circleCrop()
                    .into(it)
            }

            topLinkContainer = rootView.findViewById(R.id.top_link_container)
            val topLinkImage = rootView.findViewById<ImageView>(R.id.top_link_image)
            // A link counts only when its URL is non-empty, and its icon is optional. Setting
            // topLinkShown lets the READY handler schedule the reveal.
            if (video.links.topLink.url.isNotEmpty()) {
                val dimension = resources.getDimensionPixelSize(R.dimen.zapping_link_icon_size)
                Timber.d("topLink: " + video.links.topLink.icon)
                Timber.d("topLink icon size: $dimension")

                if (video.links.topLink.icon.isNotEmpty()) {
                    this@ZappingVideoItemFragment.view?.findViewById<ImageView>(R.id.top_link_sponsor_image)?.let {
                        Glide.with(it)
                            .load(video.links.topLink.icon)
                            .override(dimension, dimension)
                            .circleCrop()
                            .into(it)
                    }
                }
                topLinkShown = true
                rootView.findViewById<TextView>(R.id.top_link_text).text = video.links.topLink.text
                rootView.findViewById<TextView>(R.id.top_link_image_text).text = video.links.topLink.buttonLabel
                // The !! throws NullPointerException if the layout lacks top_link_container.
                applyWindowInsets(topLinkContainer!!)
            }
            // The tap listener is set whether or not a top link exists.
            topLinkImage.setOnClickListener { sendVideoEvent("video_top_link_tap", "top_link_tap", null) }

            superLinkContainer = rootView.findViewById(R.id.super_link_container)
            val superLinkImage = rootView.findViewById<ImageView>(R.id.super_link_image)
            // The super link follows the same rule as the top link, using the bigger icon size.
            if (video.links.superLink.url.isNotEmpty()) {
                val dimension = resources.getDimensionPixelSize(R.dimen.zapping_link_icon_big_size)
                Timber.d("superLink: " + video.links.superLink.icon)
                Timber.d("superLink icon size: $dimension")
                val superLinkSponsorImage = rootView.findViewById<ImageView>(R.id.super_link_sponsor_image)
                if (video.links.superLink.icon.isNotEmpty()) {
                    Glide.with(superLinkSponsorImage)
                        .load(video.links.superLink.icon)
                        .override(dimension, dimension)
                        .circleCrop()
                        .into(superLinkSponsorImage)
                }
                superLinkShown = true
                rootView.findViewById<TextView>(R.id.super_link_text).text = video.links.superLink.text
                rootView.findViewById<TextView>(R.id.super_link_image_text).text = video.links.superLink.buttonLabel
                applyWindowInsets(superLinkContainer!!)
            }
            superLinkImage.setOnClickListener { sendVideoEvent("video_super_link_tap", "super_link_tap", null) }
            // The close button only sends the close event here.
            rootView.findViewById<ImageView>(R.id.close_super_link_container).setOnClickListener { sendVideoEvent("video_super_link_close", "super_link_close", null) }

            rootView.findViewById<TextView>(R.id.copyright).text = video.copyright
            // free_textを更新
            val freeTextView = rootView.findViewById<TextView>(R.id.playlist_name)
            freeTextView.text = video.freeText
            // Selecting the TextView lets it scroll as a marquee when the layout sets ellipsize to
            // marquee.
            freeTextView.isSelected = true
            bgmOnButton = rootView.findViewById(R.id.bgm_on_button)
            bgmOffButton = rootView.findViewById(R.id.bgm_off_button)
            bgmOnButton.setOnClickListener { setBgmPlayable(true) }
            bgmOffButton.setOnClickListener { setBgmPlayable(false) }
            // Playlists without BGM hide both buttons, and the collector below skips them, so they
            // stay hidden.
            if (!viewModel.hasBgm(playlistPosition)) {
                bgmOnButton.visibility = View.GONE
                bgmOffButton.visibility = View.GONE
            }

            val pauseButton = rootView.findViewById<ImageView>(R.id.video_pause_button)
            val restartButton = rootView.findViewById<ImageView>(R.id.video_start_button)
            // forcePaused turns later startPlayback calls into no-ops until restart is tapped;
            // swapping the buttons keeps only one visible.
            pauseButton.setOnClickListener {
                forcePaused = true
                playerResource?.run {
                    if (!isReleased) {
                        player.playWhenReady = false
                    }
                }
                restartButton.visibility = View.VISIBLE
                pauseButton.visibility = View.GONE
            }

            restartButton.setOnClickListener {
                forcePaused = false
                startPlayback()
                pauseButton.visibility = View.VISIBLE
                restartButton.visibility = View.GONE
            }
            // プレイリストの #ハッシュ mojirasu を更新
            rootView.findViewById<TextView>(R.id.hash_tag).text = viewModel.playlists.value.getOrNull(playlistPosition)?.title
            // プレイリストの 投稿者名(CP名) mojirasu を更新
            rootView.findViewById<TextView>(R.id.playlist_author_name).text = video.meta.contentProvider.name
            // The visible button offers the opposite action: while bgmPlayable is true only the
            // off button shows, and while it is false only the on button shows.
            viewLifecycleOwner.lifecycleScope.launchWhenCreated {
                viewModel.bgmPlayable.collect {
                    if (viewModel.hasBgm(playlistPosition)) {
                        if (it) {
                            bgmOnButton.visibility = View.GONE
                            bgmOffButton.visibility = View.VISIBLE
                        } else {
                            bgmOffButton.visibility = View.GONE
                            bgmOnButton.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
        // combine emits again whenever the page's position result or the player pool changes, and
        // collectLatest cancels any unfinished handling when a new state arrives.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            playlistViewModel.observePositionResult(requireArguments().getInt(ARG_PAGER_POSITION))
                .combine(playerResourceViewModel.playerResources) { positionResult, resources ->
                    ItemPlayerState(positionResult, resources)
                }
                .collectLatest { state ->
                    val positionResult = state.positionResult
                    // On a selected page, claim a free resource if none is held, then prepare the
                    // media once per claim.
                    if (positionResult.isSelected) {
                        if (playerResource == null) {
                            Timber.d("zvi: setupPlayerView $playlistPosition $itemPosition")
                            // Claims the first resource no page holds. If every resource is held,
                            // playerResource stays null, an error is logged, and the next emission
                            // while selected tries again.
                            val resource = state.playerResources.firstOrNull { it.refCount == 0 }
                            playerResource = resource
                            if (resource == null) {
                                Timber.e("No Valid PlayerResource")
                            } else {
                                if (playerView == null) {
                                    // A ViewStub inflates only once, so the view is inflated on
                                    // the first claim and reused afterwards.
                                    val stubView = rootView.findViewById<ViewStub>(R.id.item_video_view_stub).inflate()
                                    playerView = (stubView as StyledPlayerView).apply { useController = false }
                                }
                                playerResource?.let {
                                    // Incrementing refCount marks the resource as taken, so other
                                    // pages' refCount == 0 search skips it.
                                    it.refCount++
                                    playerView?.player = it.player
                                    it.player.addListener(playerListener)
                                }
                                videoLoadPending = false
                            }
                        } else {
                            Timber.d("playerResource already exists")
                        }
                        if (!videoLoadPending) {
                            Timber.d("zvi: loadVideo $playlistPosition $itemPosition")
                            videoLoadPending = true
                            video?.let { loadVideo(it.url.quality1500) }
                        }
                    } else if (positionResult.showEvent == VideoShowEvent.Other) {
                        // Deselection with Other releases the resource and restores the loading
                        // layers and skeleton to full opacity, so the page starts covered when
                        // shown again. Exit keeps the resource and only rewinds it below.
                        releasePlayer()
                        val background = rootView.findViewById<View>(R.id.loading_background)
                        background.alpha = 1.0f
                        background.visibility = View.VISIBLE
                        loadingCover.alpha = 1.0f
                        loadingCover.visibility = View.VISIBLE
                        val indicator = rootView.findViewById<View>(R.id.loading_indicator)
                        indicator.alpha = 1.0f
                        indicator.visibility = View.VISIBLE
                        skeletonScreen?.show()
                    }
                    // Runs for selected and deselected states alike: Enter starts playback
                    // (subject to forcePaused), Exit sends the play event and rewinds, and Other
                    // adds nothing.
                    when (state.positionResult.showEvent) {
                        VideoShowEvent.Enter -> {
                            Timber.d("zvi: Enter $playlistPosition $itemPosition")
                            startPlayback()
                        }

                        VideoShowEvent.Exit -> {
                            Timber.d("zvi: Exit $playlistPosition $itemPosition")
                            sendPlayEventAndRewind()
                        }

                        VideoShowEvent.Other -> {}
                    }
                }
        }
    }

    /**
     * Installs an insets listener with the view's current padding as its baseline, plus 18 scaled
     * by screen density (18 × 2.75 = 49.5 px). If the view is attached, insets are requested now;
     * otherwise RequestInsetsOnAttachListener is added.
     */
    private fun applyWindowInsets(view: View) {
        val cornerRadiusDip = (18 * resources.displayMetrics.density)
        val requestInnerState = LinkInsetsHandler(cornerRadiusDip)
        val initState = InitialPadding(view.paddingLeft, view.paddingTop, view.paddingRight, view.paddingBottom)
        view.setOnApplyWindowInsetsListener(WindowInsetsApplier(requestInnerState, initState))
        if (view.isAttachedToWindow) {
            view.requestApplyInsets()
        } else {
            view.addOnAttachStateChangeListener(RequestInsetsOnAttachListener())
        }
    }

    /**
     * The only place that sets playWhenReady to true. It does nothing while forcePaused or without
     * a live resource, and the start log is written even when no resource is held.
     */
    private fun startPlayback() {
        if (forcePaused) {
            Timber.d("video force paused: playlist$playlistPosition video$itemPosition")
        } else {
            playerResource?.run {
                if (!isReleased) {
                    player.playWhenReady = true
                }
            }
            Timber.d("video start: playlist$playlistPosition video$itemPosition")
        }
    }

    /**
     * Argument keys read by itemPosition, playlistPosition and the selection flow; a missing key
     * reads as 0.
     */
    companion object {
        private const val ARG_PAGER_POSITION = "ARG_PAGER_POSITION"
        private const val ARG_PLAYLIST_POSITION = "ARG_PLAYLIST_POSITION"
        private const val ARG_ITEM_POSITION = "ARG_ITEM_POSITION"
    }
}

/*
 * Assembles the home screen's state from several use cases and turns taps into analytics events
 * and one-shot effects. Each VK status emission stores the status and re-runs a parallel fetch of
 * information, banners, pickup, news and archive videos into separate state flows. Those flows,
 * plus the carousel, live-notification and halftime observer delegates, are combined in stages:
 * first into Primaries, then into Home.Data, then into the exposed Home.State with loading and
 * error flags. Visibility of both screen and page gates the screen analytics event and starting or
 * stopping the halftime observer.
 */
package jp.co.vk.ui.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.fenberex.core.coroutine.flow.WhileSubscribedOrRetained

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import jp.co.vk.model.status.VkSeasonStatus
import jp.co.vk.model.status.VkStatus
import jp.co.vk.repository.VkExtraLiveRepository
import jp.co.vk.ui.home.item.ArchiveVideoItem
import jp.co.vk.model.VkDayId
import jp.co.vk.model.video.VkVideo
import jp.co.vk.model.video.VkVideoType
import jp.co.vk.ui.common_compose.GameStatus
import org.threeten.bp.format.DateTimeFormatter
import jp.co.vk.ui.home.item.HomeNationalHalftimeLiveNotificationItem
import jp.co.vk.ui.home.item.HomeNationalTournamentLiveNotificationItem
import jp.co.vk.ui.home.item.HomeSwitchList
import jp.co.vk.ui.home.item.NewsAndVideoTab
import jp.co.vk.ui.home.item.NewsAndVideoTabSelection
import jp.co.vk.ui.home.item.NewsItem
import jp.co.vk.ui.home.item.NewsItemList
import jp.co.vk.ui.home.item.VodCategoryItem
import jp.co.vk.ui.home.item.VodGroupItem
import jp.co.vk.ui.home.item.map
import jp.co.vk.ui.home.item.mapBannerItemList
import jp.co.vk.ui.util.analytics.Param
import jp.co.vk.ui.util.analytics.VkAnalyticsEvent
import jp.co.vk.ui.util.analytics.VkAnalyticsSender
import jp.co.vk.ui.util.analytics.VkScreenEvent
import jp.co.vk.ui.video.extra_live.ExtraLiveInfo
import jp.co.vk.ui.video.live.LiveVideoInfo
import jp.co.vk.usecase.GetBannerUseCase
import jp.co.vk.usecase.GetCarouselUseCase
import jp.co.vk.usecase.GetInformationUseCase
import jp.co.vk.usecase.GetPickupUseCase
import jp.co.vk.usecase.GetVkNewsArticleUseCase
import jp.co.vk.usecase.ObserveVkStatusUseCase
import jp.co.vk.usecase.ObserveVodVideoCategoryUseCase
import jp.co.vk.usecase.archive.GetVkArchiveVideoListUseCase
import jp.co.vk.usecase.extraLive.GetNationalHalftimeExtraLiveImageUrlUseCase
import jp.co.vk.usecase.nowOnLive.ObserveNowOnLiveListUseCase
import jp.co.vk.usecase.vod.ResolveNationalVodSeriesUseCase

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn

import timber.log.Timber

/**
 * Constructor parameters that are not kept as properties are consumed in init or captured by the
 * delegates' lambdas; the stored use cases are called again on every fetch.
 */
@HiltViewModel
class HomeViewModel @Inject constructor(
    private val analytics: VkAnalyticsSender,
    observeVkStatus: ObserveVkStatusUseCase,
    private val getInformationUseCase: GetInformationUseCase,
    private val getBannerUseCase: GetBannerUseCase,
    private val getCarouselUseCase: GetCarouselUseCase,
    private val getPickupUseCase: GetPickupUseCase,
    private val getVkNewsArticleUseCase: GetVkNewsArticleUseCase,
    observeVodVideoCategory: ObserveVodVideoCategoryUseCase,
    private val getVkArchiveVideoList: GetVkArchiveVideoListUseCase,
    observeNowOnLiveList: ObserveNowOnLiveListUseCase,
    extraLiveRepo: VkExtraLiveRepository,
    getNationalHalftimeExtraLiveImageUrl: GetNationalHalftimeExtraLiveImageUrlUseCase,
    private val resolveNationalVodSeries: ResolveNationalVodSeriesUseCase,
) : ViewModel(), Home {

    private var isResolvingNationalSeries = false

    /**
     * Reset at the start of each fetchInitialData and set by any of the five fetches that
     * succeeds, so one success among the concurrent fetches is enough to clear the error flag.
     */
    private var fetchSucceeded = false

    /**
     * Besides feeding the visibility check in init, this flag is handed on its own to the carousel
     * delegate.
     */
    private val _isScreenShowing = MutableStateFlow(false)
    private val _isPageShowing = MutableStateFlow(false)
    /**
     * The live-list observation is passed as a lambda, so the delegate decides when
     * observeNowOnLiveList is called.
     */
    private val _nationalTournamentObserver = HomeNationalTodayScheduleObserverDelegate(
        { observeNowOnLiveList() }
    )
    /**
     * Runs in viewModelScope and is started and stopped from init according to visibility and
     * season status.
     */
    private val _halftimeLiveObserver = HomeNationalHalftimeLiveObserverDelegate(
        viewModelScope,
        extraLiveRepo,
        { getNationalHalftimeExtraLiveImageUrl() },
    )
    /**
     * Stays null until the first status arrives. The null holds back _primaries through
     * filterNotNull, and the carousel delegate through the mapped readiness flag.
     */
    private val _status = MutableStateFlow<VkStatus?>(null)
    /**
     * Null means not fetched yet. A failed fetch replaces null with an empty list so _primaries
     * can still emit, but keeps an earlier good value.
     */
    private val _information = MutableStateFlow<InformationItemList?>(null)
    private val _banner = MutableStateFlow<BannerItemList?>(null)
    private val _carouselObserver = HomeCarouselObserverDelegate(
        viewModelScope,
        _isScreenShowing,
        _status.map { it != null },
        getCarouselUseCase,
    )
    /**
     * Starts non-null, unlike information and banner, so a failed pickup fetch never holds back
     * the combined data; the archive list below works the same way.
     */
    private val _pickup = MutableStateFlow(PickupItemList())
    private val _archiveVideoList = MutableStateFlow<List<ArchiveVideoItem>>(emptyList())
    private val _selectedSwitchType = MutableStateFlow(HomeSwitchList.Type.VodCategory)
    private val _selectedTab = MutableStateFlow(NewsAndVideoTab.Video)
    private val _newsList = MutableStateFlow<NewsItemList?>(null)
    private val _vodCategory = MutableStateFlow<VodCategoryItem?>(null)
    /**
     * Emits the stateIn initial null until both a news list and a VOD category exist. After that,
     * a change to any of the three sources rebuilds the HomeSwitchList.
     */
    private val _switchList = combine(
        _selectedSwitchType,
        _newsList.filterNotNull(),
        _vodCategory.filterNotNull(),
    ) { selectedType, newsList, vodCategory ->
        HomeSwitchList(selectedType, newsList, vodCategory)
    }.stateIn(viewModelScope, WhileSubscribedOrRetained, null)
    /**
     * Uses the array form of combine because there are six sources, and the indices follow the
     * argument order. Index 0 is the status, used only to hold emission back until it is non-null,
     * so reordering the sources means updating the casts.
     */
    private val _primaries: Flow<Primaries> = combine(
        _status.filterNotNull(),
        _information.filterNotNull(),
        _banner.filterNotNull(),
        _carouselObserver.value,
        _nationalTournamentObserver.liveNotification,
        _halftimeLiveObserver.nationalHalftimeLive,
    ) { values ->
        val banner = values[2] as BannerItemList
        // middleBanner reuses the very same banner list as the top banner.
        Primaries(
            information = values[1] as InformationItemList,
            banner = banner,
            carousel = values[3] as CarouselItemList,
            middleBanner = banner,
            liveNotification = values[4] as HomeNationalTournamentLiveNotificationItem?,
            nationalHalftimeLive = values[5] as HomeNationalHalftimeLiveNotificationItem?,
        )
    }
    /**
     * Emits only after _primaries has emitted, since the other four sources all start with a
     * value; switchList may still be null here.
     */
    private val _data = combine(
        _primaries,
        _pickup,
        _archiveVideoList,
        _switchList,
        _selectedTab,
    ) { primaries, pickup, archiveVideoList, switchList, selectedTab ->
        Home.Data(
            informationState = primaries.information,
            bannerState = primaries.banner,
            carouselState = primaries.carousel,
            middleBannerList = primaries.middleBanner,
            liveNotification = primaries.liveNotification,
            halftimeLive = primaries.nationalHalftimeLive,
            pickupState = pickup,
            archiveVideoList = archiveVideoList,
            switchList = switchList,
            filterTabSelection = NewsAndVideoTabSelection(NewsAndVideoTab.entries, selectedTab),
        )
    }
    private val _isLoading = MutableStateFlow(false)
    private val _isError = MutableStateFlow(false)
    /**
     * Subscribers see the default Home.State() until _data first emits; loading and error changes
     * alone cannot emit before that.
     */
    val uiState: StateFlow<Home.State> = combine(
        _data, _isLoading, _isError
    ) { data, isLoading, isError ->
        Home.State(data, isLoading, isError)
    }.stateIn(viewModelScope, WhileSubscribedOrRetained, Home.State())

    /**
     * UNLIMITED capacity lets send return without suspending, so effects queue until a collector
     * arrives; receiveAsFlow hands each effect to just one collector.
     */
    private val _effect = Channel<Effect>(Channel.UNLIMITED)
    val effect: Flow<Effect> = _effect.receiveAsFlow()

    init {
        observeVkStatus()
            .onEach {
                _status.value = it
                // Every status emission triggers a full refetch, and because onEach suspends the
                // collector, the next status is handled only after this fetch finishes.
                fetchInitialData()
                Timber.d("VKステータス ${it?.seasonStatus}")
            }
            .launchIn(viewModelScope)

        // The category label is passed as is; a null category or mapping result is stored but
        // filtered out by _switchList.
        observeVodVideoCategory("企画動画")
            .onEach { _vodCategory.value = it?.map() }
            .launchIn(viewModelScope)

        // The home screen counts as visible only while both the screen and its page are shown
        val isShowing = combine(
            _isScreenShowing,
            _isPageShowing,
        ) { isScreenShowing, isPageShowing ->
            isScreenShowing && isPageShowing
        }.distinctUntilChanged()
        // Because isShowing is distinctUntilChanged, the screen event goes out once per transition
        // to visible, not on every emission of the two source flows.
        isShowing.onEach { b ->
            if (b) {
                analytics.sendEvent(VkScreenEvent.Home)
            }
        }.launchIn(viewModelScope)

        // Subscribes to the status a second time, apart from the collection above. The halftime
        // observer runs only while the screen is visible during the NationalTournament season; any
        // other status, including null, stops it.
        combine(
            isShowing,
            observeVkStatus().map { it?.seasonStatus }
        ) { showing, status ->
            if (showing && status == VkSeasonStatus.NationalTournament) {
                _halftimeLiveObserver.startObserve()
            } else {
                _halftimeLiveObserver.stopObserve()
            }
        }.launchIn(viewModelScope)
    }

    override fun event(e: Home.Event) {
        viewModelScope.launch {
            // Non-tap events are ignored. The smart cast to Tap makes the call below resolve to
            // the private suspend overload rather than to this method.
            if (e is Home.Event.Tap) {
                event(e)
            }
        }
    }

    private suspend fun event(e: Home.Event.Tap) {
        // The four simple taps only log analytics. ArchiveVideo also only logs, while the
        // remaining taps log and then send an effect.
        when (e) {
            is Home.Event.Tap.Notice,
            is Home.Event.Tap.Carousel,
            is Home.Event.Tap.Banner,
            is Home.Event.Tap.Pickup -> sendAnalyticsEvent(e)

            is Home.Event.Tap.ArchiveVideo -> {
                analytics.sendEvent(
                    VkAnalyticsEvent.TapArchiveVideo(
                        screen = Param.Screen.Home,
                        toTarget = e.target,
                        toTitle = e.title,
                        toSubTitle = e.subTitle,
                    )
                )
            }

            is Home.Event.Tap.VodPlayList -> {
                // Home sends an empty category title, and the group's title becomes the subtitle.
                analytics.sendEvent(
                    VkAnalyticsEvent.TapVodGenreList(
                        screen = Param.Screen.Home,
                        categoryTitle = "",
                        subTitle = e.item.title,
                    )
                )

                _effect.send(Effect.ShowVodGroup(e.item))
            }

            is Home.Event.Tap.WatchLive -> {
                analytics.sendEvent(
                    VkAnalyticsEvent.TapHomeLiveThumbnail(
                        target = e.item.gameId.value
                    )
                )

                _effect.send(
                    Effect.ShowLive(
                        LiveVideoInfo(
                            gameId = e.item.gameId,
                            dayId = e.item.dayId
                        )
                    )
                )
            }

            is Home.Event.Tap.WatchHalftimeLive -> {
                analytics.sendEvent(
                    VkAnalyticsEvent.TapHomeLiveThumbnail(
                        target = e.item.liveId.value
                    )
                )
                // The second ExtraLiveInfo argument is left null here.
                _effect.send(Effect.ShowExtraLive(ExtraLiveInfo(e.item.liveId, null)))
            }
        }
    }

    /**
     * The else branch returns without sending, so tap types other than these four produce no event
     * through this method.
     */
    private fun sendAnalyticsEvent(e: Home.Event.Tap) {
        analytics.sendEvent(
            when (e) {
                is Home.Event.Tap.Notice -> VkAnalyticsEvent.TapHomeNotice(
                    target = e.target,
                    title = e.title,
                )

                is Home.Event.Tap.Carousel -> VkAnalyticsEvent.TapHomeCarousel(
                    target = e.target,
                    title = e.title
                )

                is Home.Event.Tap.Banner -> VkAnalyticsEvent.TapHomeBanner(
                    target = e.target,
                    title = e.title
                )

                is Home.Event.Tap.Pickup -> VkAnalyticsEvent.TapHomePickup(
                    target = e.target,
                    title = e.title
                )

                else -> return
            }
        )
    }

    /**
     * Loading stays true for the whole fetch. The error flag ends up true only when none of the
     * five fetches succeeded. For example, if banners fail but pickup succeeds, the flag is false
     * and banners keep their previous value or become empty.
     */
    private suspend fun fetchInitialData() {
        _isLoading.value = true
        fetchSucceeded = false

        coroutineScope {
            runCatching {
                listOf(
                    async { fetchInformationData() },
                    async { fetchBannerData() },
                    async { fetchPickupData() },
                    async { fetchArticleData() },
                    async { fetchArchiveVideoList() },
                ).awaitAll()
            }
        }.onSuccess {
            // Reached when no exception escaped the fetch helpers; each helper catches its own
            // failure, so this is the usual path.
            _isError.value = !fetchSucceeded
        }.onFailure {
            Timber.w(it)
            _isError.value = true
        }

        _isLoading.value = false
    }

    private suspend fun fetchInformationData() {
        coroutineScope {
            runCatching { getInformationUseCase() }
        }.onSuccess {
            fetchSucceeded = true
            _information.value = InformationItemList(it)
        }.onFailure {
            Timber.w("fetchInformationError: $it")
            // Only an empty placeholder replaces null, so an earlier successful list survives a
            // later failure, and the placeholder lets _primaries emit.
            if (_information.value == null) {
                _information.value = InformationItemList()
            }
        }
    }

    private suspend fun fetchBannerData() {
        coroutineScope {
            runCatching { getBannerUseCase() }
        }.onSuccess {
            fetchSucceeded = true
            _banner.value = it.mapBannerItemList()
        }.onFailure {
            Timber.w("fetchBannerError: $it")
            if (_banner.value == null) {
                _banner.value = BannerItemList()
            }
        }
    }

    private suspend fun fetchArchiveVideoList() {
        coroutineScope {
            runCatching { getVkArchiveVideoList() }
        }.onSuccess {
            fetchSucceeded = true
            // Videos missing a game id or a school id are dropped by mapHomeArchiveVideoItem; a
            // failure keeps the previous list.
            _archiveVideoList.value = it.mapNotNull { video -> video.mapHomeArchiveVideoItem() }
        }.onFailure {
            Timber.w("fetchArchiveVideoList: $it")
        }
    }

    private suspend fun fetchPickupData() {
        coroutineScope {
            runCatching { getPickupUseCase() }
        }.onSuccess {
            fetchSucceeded = true
            // A null response or missing contents becomes an empty pickup list.
            _pickup.value = PickupItemList(it?.contents.orEmpty())
        }.onFailure {
            Timber.w("fetchPickupError: $it")
        }
    }

    private suspend fun fetchArticleData() {
        coroutineScope {
            runCatching { getVkNewsArticleUseCase() }
        }.onSuccess {
            // Counts as a success even when the response is null, in which case _newsList is left
            // as it was.
            fetchSucceeded = true
            // Only articles with an image are shown, at most six of them
            it?.filter { e ->
                e.imageUrl.isNotEmpty()
            }?.take(6)?.map { e ->
                NewsItem(e.title, e.title, e.date, e.imageUrl, e.destinationUrl)
            }?.let {
                // For example, ten articles with three lacking images leave seven, of which the
                // first six are kept.
                _newsList.value = NewsItemList(it)
            }
        }.onFailure {
            Timber.w("fetchArticleError: $it")
        }
    }

    /**
     * One-shot requests delivered through effect; this class itself sends ShowVodGroup, ShowLive
     * and ShowExtraLive.
     */
    interface Effect {
        data class NavigateToVideoSeries(
            val videoId: String,
            val movieListId: String,
            val url: String,
        ) : Effect

        data class NavigateToVodCategory(
            val category: String?,
            val target: String,
        ) : Effect

        data class ShowExtraLive(val info: ExtraLiveInfo) : Effect

        data class ShowLive(val info: LiveVideoInfo) : Effect

        data class ShowMore(val type: HomeSwitchList.Type) : Effect

        data class ShowNews(val item: NewsItem) : Effect

        data class ShowVodGroup(val item: VodGroupItem) : Effect
    }

    /**
     * Intermediate bundle that keeps the six-source combine apart from the five-source one that
     * builds Home.Data.
     */
    private data class Primaries(
        val information: InformationItemList,
        val banner: BannerItemList,
        val carousel: CarouselItemList,
        val middleBanner: BannerItemList,
        val liveNotification: HomeNationalTournamentLiveNotificationItem?,
        val nationalHalftimeLive: HomeNationalHalftimeLiveNotificationItem?,
    )
}

/**
 * An archive video as the home's archive list shows it; videos without a game id or either school are left out.
 */
private fun VkVideo.mapHomeArchiveVideoItem(): ArchiveVideoItem? {
    // Returning null here drops the video from the home archive list.
    val gameId = gameId ?: return null
    // A school counts only when it has an id, so the !! on the ids below follows these checks.
    val top = topSchool?.takeIf { it.id != null } ?: return null
    val bottom = bottomSchool?.takeIf { it.id != null } ?: return null
    // The game date is written as a four-digit year, two-digit month and two-digit day separated
    // by slashes. localId comes from the top school, and only the Vod video type maps to
    // TransitionType.Vod, while every other type maps to TransitionType.Game.
    return ArchiveVideoItem(
        dayId = VkDayId(dateyyyyMMdd()),
        gameId = gameId,
        realGameState = GameStatus.from(states?.liveState),
        localId = top.localId,
        roundName = title,
        gameDate = date.format(DateTimeFormatter.ofPattern("yyyy/MM/dd")),
        gameStartTime = startTime.orEmpty(),
        team1 = ArchiveVideoItem.Team(top.id!!, top.name, top.score),
        team2 = ArchiveVideoItem.Team(bottom.id!!, bottom.name, bottom.score),
        videoId = videoId?.value.orEmpty(),
        transitionType = if (videoType == VkVideoType.Vod) ArchiveVideoItem.TransitionType.Vod else ArchiveVideoItem.TransitionType.Game,
    )
}

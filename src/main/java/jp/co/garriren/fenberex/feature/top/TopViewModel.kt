/*
 * Turns the top-screen data stream and the competition data stream into one ordered list of feed
 * items, exposed through `items`. Each collector started in init maps its payload into item
 * objects, stores them in its own MutableStateFlow and emits on updateStateEvent. A one-second
 * debounce on that event then runs updateTopState, which reads the stored pieces and rebuilds the
 * whole list from scratch. Ad lists and the promoted item are passed in through setters and are
 * read only during a rebuild. Schedule actions feed a separate three-second debounce that fires
 * topPositionEvent.
 */
package jp.co.garriren.fenberex.feature.top

import android.app.Application
import androidx.lifecycle.viewModelScope
import jp.co.garriren.fenberex.feature.section.cache.SectionItemCache
import jp.co.garriren.fenberex.feature.section.cache.SectionItemCacheProvider
import jp.co.garriren.fenberex.feature.section.item.SectionArticleItem
import jp.co.garriren.fenberex.feature.section.item.SectionItem
import jp.co.garriren.fenberex.feature.top.item.CompetitionTopItem
import jp.co.garriren.fenberex.feature.top.item.PickupPlaylistItem
import jp.co.garriren.fenberex.feature.top.item.SchedulerTopItem
import jp.co.garriren.fenberex.feature.top.item.SectionTopItem
import jp.co.garriren.fenberex.feature.top.item.SeparatorTopItem
import jp.co.garriren.fenberex.feature.top.item.SpaceTopItem
import jp.co.garriren.fenberex.feature.top.item.TopContent
import jp.co.garriren.fenberex.feature.top.item.ad.Pr1pTopItem
import jp.co.garriren.fenberex.feature.top.item.mapper.ArticleItemMapper
import jp.co.garriren.fenberex.feature.top.item.mapper.PrimaryArticleInfoMapper
import jp.co.garriren.fenberex.feature.top.item.mapper.PrimaryLabelMapper
import jp.co.garriren.fenberex.feature.top.item.mapper.TimelineLabelMapper
import jp.co.garriren.fenberex.feature.top.item.primary.ArticlePrimaryTopItem
import jp.co.garriren.fenberex.feature.top.item.primary.EmbedPrimaryTopItem
import jp.co.garriren.fenberex.feature.top.item.primary.LivePrimaryTopItem
import jp.co.garriren.fenberex.feature.top.item.primary.PrimaryTopItem
import jp.co.garriren.fenberex.feature.top.item.primary.VideoPrimaryTopItem
import jp.co.garriren.fenberex.feature.top.item.stats.StatsTopItem
import jp.co.garriren.fenberex.feature.top.item.timeline.ArticleTimelineTopItem
import jp.co.garriren.fenberex.feature.top.item.timeline.EmbedTimelineTopItem
import jp.co.garriren.fenberex.feature.top.item.timeline.SmallTimelineTopItem
import jp.co.garriren.fenberex.feature.top.item.timeline.VideoTimelineTopItem
import jp.co.garriren.fenberex.legacy.feature.competition.item.CompetitionViewItemMapper
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import timber.log.Timber
import kotlin.time.Duration.Companion.seconds

/**
 * All collectors run in viewModelScope, so they stop when the ViewModel is cleared, and every list
 * rebuild runs on that scope's dispatcher.
 */
class TopViewModel(
    application: Application,
    private val getTopDataUseCase: GetTopDataUseCase,
    private val setAdParameterUseCase: SetAdParameterUseCase,
    private val getIsFirstTabTopUseCase: GetIsFirstTabTopUseCase,
    private val getDeliveryAgreementUseCase: GetDeliveryAgreementUseCase,
    private val getCompetitionDataUseCase: GetCompetitionDataUseCase
) : BaseViewModel(application) {

    /**
     * Only updateTopState writes this, replacing the item list wholesale on each rebuild; the UI
     * reads it through `items`.
     */
    private val topState = MutableStateFlow(TopUiState())

    private val pickupState = MutableStateFlow<PickupPlaylistItem?>(null)

    /**
     * Ad list passed to both competition SpaceTopItems; null until set, and read as an empty list
     * during a rebuild.
     */
    private val timelineClickTrigger = MutableStateFlow<List<TopAd>?>(null)

    /**
     * Ads inserted one per timeline group during a rebuild, cycling through the list; null or
     * empty means no ad in those groups.
     */
    private val primaryClickTrigger = MutableStateFlow<List<TopAd>?>(null)

    /**
     * Ads that head each group of four leftover small articles; when null or empty, the leftover
     * articles are not shown at all.
     */
    private val secondaryClickTrigger = MutableStateFlow<List<TopAd>?>(null)

    /**
     * Replay of 1 means a collector that subscribes late still receives the most recent tab
     * position event.
     */
    private val _tabPositionEvent = MutableSharedFlow<TopPositionEvent>(1)

    val tabPositionEvent = _tabPositionEvent.asSharedFlow()

    /**
     * No replay or buffer: if nobody is collecting when the schedule debounce fires, the event is
     * dropped.
     */
    private val _topPositionEvent = MutableSharedFlow<Unit>()

    override val refreshEvents: MutableSharedFlow<Unit> = MutableSharedFlow()

    val topPositionEvent = _topPositionEvent.asSharedFlow()

    /**
     * A buffer slot of one lets tryEmit succeed from non-suspending setters, and the debounce
     * below folds bursts of requests into a single rebuild.
     */
    private val updateStateEvent = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /**
     * Looked up on each access by casting the Application, so the application class must implement
     * SectionItemCacheProvider or this throws ClassCastException.
     */
    private val sectionCache: SectionItemCache
        get() = (getApplication<Application>() as SectionItemCacheProvider).sectionItemCache()

    /**
     * Latest mapped top content; stays null until the first non-null top data arrives, and while
     * it is null the rebuild skips every section that depends on it.
     */
    private val adState = MutableStateFlow<TopContent?>(null)

    private val competitionState = MutableStateFlow<CompetitionTopItem?>(null)

    private val npbStatsState = MutableStateFlow<StatsTopItem?>(null)

    private val jLeagueStatsState = MutableStateFlow<StatsTopItem?>(null)

    private val superPlayState = MutableStateFlow<Pr1pTopItem?>(null)

    private val isFirstTabTopState = MutableStateFlow(false)

    val items: StateFlow<TopUiState> = topState.asStateFlow()

    /**
     * A StateFlow drops a value equal to the current one, so saving the same action twice in a row
     * does not restart the three-second timer.
     */
    private val scheduleFlow = MutableStateFlow<Int?>(null)

    init {

        // Fires once the saved action has stayed unchanged for three seconds; each new distinct
        // value within that window restarts the wait.
        scheduleFlow.filterNotNull().debounce(3.seconds).onEach {
            _topPositionEvent.emit(Unit)
        }.launchIn(viewModelScope)

        // The collector starts before the data collectors below, so the first rebuild request they
        // emit is never missed.
        updateStateEvent.debounce(1.seconds).onEach {
            Timber.d("updateStateEvent")
            updateTopState()
        }.launchIn(viewModelScope)

        // A null emission is ignored, so the previous content stays on screen rather than being
        // cleared.
        getTopDataUseCase().onEach { topData ->
            Timber.d("observeTopData")
            if (topData == null) return@onEach
            // Priority per article: a video check first, then live, then an embed when either the
            // embed URL or its thumbnail is non-empty, and otherwise a plain article item. The
            // list index `i` becomes the item position, starting at 0.
            val items = topData.primaryArticles.mapIndexed { i, rssArticle ->
                val media = rssArticle.media
                val video = media.video
                // The video check comes before the live check, so an article that passes both
                // becomes a VideoPrimaryTopItem.
                if (video.isVideo) {
                    val info = PrimaryArticleInfoMapper.map(rssArticle)
                    val articleItem = ArticleItemMapper.map(rssArticle)
                    VideoPrimaryTopItem(i, rssArticle.id, video.videoId, info, articleItem)
                } else if (video.isLive) {
                    val info = PrimaryArticleInfoMapper.map(rssArticle)
                    val articleItem = ArticleItemMapper.map(rssArticle)
                    LivePrimaryTopItem(i, rssArticle.id, video.liveUrl, info, articleItem)
                } else {
                    val embed = video.embed
                    if (embed.url.isNotEmpty() || embed.thumbnailUrl.isNotEmpty()) {
                        val info = PrimaryArticleInfoMapper.map(rssArticle)
                        val articleItem = ArticleItemMapper.map(rssArticle)
                        EmbedPrimaryTopItem(i, rssArticle.id, info, articleItem)
                    } else {
                        val image = media.image
                        val label = PrimaryLabelMapper.map(rssArticle)
                        val category = PrimaryTopItem.Category(
                            rssArticle.category.name,
                            rssArticle.category.slug
                        )
                        val subCategory = PrimaryTopItem.Category(
                            rssArticle.subCategory.name,
                            rssArticle.subCategory.slug
                        )
                        val articleItem = ArticleItemMapper.map(rssArticle)
                        ArticlePrimaryTopItem(
                            rssArticle.title,
                            i,
                            image.largeUrl,
                            rssArticle.summary,
                            label,
                            rssArticle.date,
                            category,
                            subCategory,
                            articleItem
                        )
                    }
                }
            }
            // Sections are numbered from 0 by list index, while the articles inside them are
            // numbered separately.
            val sectionItems = topData.sections.mapIndexed { i, section ->
                // セクション内の記事の位置は 1 から数える
                val articles = section.articles.mapIndexed { j, rssArticle ->
                    val category = SectionArticleItem.Category(
                        rssArticle.category.name,
                        rssArticle.category.slug
                    )
                    val articleItem = ArticleItemMapper.map(rssArticle)
                    SectionArticleItem(
                        j + 1,
                        rssArticle.media.image.mediumUrl,
                        section.name,
                        rssArticle.title,
                        category,
                        rssArticle.summary,
                        articleItem,
                        rssArticle.mediaType
                    )
                }
                SectionTopItem(i, SectionItem(section.name, articles))
            }
            // Timeline items keep their list index as position; rssArticle.type is branched on by
            // enum ordinal, so reordering that enum's constants changes which branch an article
            // takes.
            val timelineItems = topData.timelineArticles.mapIndexed { i, rssArticle ->
                val category = rssArticle.category
                val media = rssArticle.media
                when (rssArticle.type.ordinal) {
                    // 動画情報を持つ種別
                    3 -> {
                        val video = media.video
                        val embed = video.embed
                        // An empty title falls back to shortTitle; this fallback applies only in
                        // this branch, and other timeline items use title as is.
                        val title = if (rssArticle.title.isNotEmpty()) rssArticle.title else rssArticle.shortTitle
                        if (video.isVideo) {
                            VideoTimelineTopItem(
                                i,
                                title,
                                VideoTimelineTopItem.Category(category.name, category.slug),
                                rssArticle.date,
                                TimelineLabelMapper.map(rssArticle.label),
                                video.videoId,
                                embed.thumbnailUrl,
                                rssArticle.summary,
                                ArticleItemMapper.map(rssArticle)
                            )
                        } else {
                            EmbedTimelineTopItem(
                                i,
                                title,
                                EmbedTimelineTopItem.Category(category.name, category.slug),
                                rssArticle.date,
                                TimelineLabelMapper.map(rssArticle.label),
                                embed.thumbnailUrl,
                                rssArticle.summary,
                                ArticleItemMapper.map(rssArticle)
                            )
                        }
                    }
                    else -> {
                        val articleCategory = ArticleTimelineTopItem.Category(category.name, category.slug)
                        val label = TimelineLabelMapper.map(rssArticle.label)
                        val image = media.image
                        val articleItem = ArticleItemMapper.map(rssArticle)
                        ArticleTimelineTopItem(
                            i,
                            rssArticle.title,
                            articleCategory,
                            rssArticle.date,
                            label,
                            image.largeUrl,
                            rssArticle.summary,
                            articleItem
                        )
                    }
                }
            }
            // Small articles are the pool that updateTopState slices into groups of four around
            // the timeline items and ads.
            val smallItems = topData.smallArticles.mapIndexed { i, rssArticle ->
                val category = SmallTimelineTopItem.Category(
                    rssArticle.category.name,
                    rssArticle.category.slug
                )
                val image = rssArticle.media.image
                val articleItem = ArticleItemMapper.map(rssArticle)
                SmallTimelineTopItem(i, rssArticle.title, category, rssArticle.date, image.smallUrl, articleItem)
            }

            // Only stores the content; the screen list changes after the debounced rebuild, not
            // here.
            adState.value = TopContent(topData.hasVideo, items, sectionItems, timelineItems, smallItems)
            // Publishes all sections, not only the two shown on top, to the application-wide cache
            // for other screens.
            sectionCache.sections.value = sectionItems.map { item -> item.section }
            updateStateEvent.emit(Unit)
        }.launchIn(viewModelScope)

        // A null result is skipped; a non-null one maps team1 and team2 into positions 1 and 2.
        getCompetitionDataUseCase().onEach {
            Timber.d("observeCompetitionData")
            if (it == null) return@onEach
            val item = CompetitionTopItem(
                teamViewItem = CompetitionViewItemMapper.map(
                    position = 1,
                    competitionData = it.team1
                ),
                teamViewItem2 = CompetitionViewItemMapper.map(
                    position = 2,
                    competitionData = it.team2
                ),
            )
            competitionState.value = item
            updateStateEvent.emit(Unit)
        }.launchIn(viewModelScope)
    }

    /**
     * Rebuilds the entire list from the current state values; nothing is patched in place, so
     * calling it repeatedly with unchanged state yields an equal list.
     */
    private fun updateTopState() {
        Timber.d("updateState")

        val topData = adState.value
        val competition = competitionState.value
        val pickupItem = pickupState.value
        val npbStats = npbStatsState.value
        val jLeagueStats = jLeagueStatsState.value

        // Fixed order: scheduler, primary items, first section, NPB and J-League stats when
        // non-empty, competition block, pickup, second section, separator, then the timeline and
        // ad interleave.
        val state = buildList {
            // スケジューラ
            add(SchedulerTopItem)
            // Only the first section goes here; the second is placed after the pickup item, and
            // any further sections are not added to this list.
            topData?.let {
                it.primaryItems.forEach { item -> add(item) }
                if (it.sectionItems.isNotEmpty()) {
                    add(it.sectionItems[0])
                }
            }
            // NPB
            if (npbStats != null && npbStats.items.isNotEmpty()) {
                add(npbStats)
            }
            // Jリーグ
            if (jLeagueStats != null && jLeagueStats.items.isNotEmpty()) {
                add(jLeagueStats)
            }
            // The whole competition block, including the promoted item, is left out while
            // competition data is null.
            competition?.let {
                val clickTrigger = timelineClickTrigger.value.orEmpty()
                add(SpaceTopItem(1, it.teamViewItem, clickTrigger))
                // The promoted item needs both the hasVideo flag from the top content and a
                // non-null value from setPRSuperState.
                if (topData != null && topData.hasVideo) {
                    val item = superPlayState.value
                    if (item != null) add(item)
                }
                add(SpaceTopItem(2, it.teamViewItem2, clickTrigger))
            }
            if (pickupItem != null && pickupItem.items.isNotEmpty()) {
                add(pickupItem)
            }
            if (topData != null && topData.sectionItems.size >= 2) {
                add(topData.sectionItems[1])
            }
            // セパレーター
            add(SeparatorTopItem(13))
            topData?.let {
                // タイムライン記事 1 件ごとに記事 4 件を並べ、2 件目の後に中広告を挟む
                val timelineItems = it.timelineItems
                val pr1s = it.smallItems
                // Example: with 10 small items and 3 timeline items, the first two timeline items
                // each take 4 small items (count 4, then 8); the third needs 12 > 10, so the loop
                // stops.
                val pr1Max = pr1s.size

                val primaryAds = primaryClickTrigger.value.orEmpty()
                val primaryAdSize = primaryAds.size

                var count = 0
                var primaryAdIndex = 0

                for (i in timelineItems.indices) {
                    val nextCount = count + 4
                    // A timeline item is added only if four unused small items remain, so trailing
                    // timeline items are left out when the pool runs short.
                    if (nextCount > pr1Max) break
                    add(timelineItems[i])
                    add(pr1s[count++])
                    add(pr1s[count++])

                    if (primaryAdSize > 0) {
                        Timber.d("mediumAdItems: $primaryAdIndex")
                        add(primaryAds[primaryAdIndex])
                        // Wraps around: with 2 ads the groups use ads 0, 1, 0, 1 and so on.
                        primaryAdIndex = (primaryAdIndex + 1) % primaryAdSize
                    }

                    add(pr1s[count++])
                    add(pr1s[count++])
                }

                // 残りの記事は大広告 1 件と記事 4 件ずつ並べる
                val secondaryAds = secondaryClickTrigger.value.orEmpty()
                val secondaryAdSize = secondaryAds.size

                // Example: with 14 small items and count at 4, two groups run (count 8, then 12);
                // 12 + 4 > 14, so the last 2 small items are not shown.
                if (secondaryAdSize > 0) {
                    var secondaryAdIndex = 0
                    // Only whole groups of four are added; a remainder of one to three small items
                    // is left out.
                    while (count + 4 <= pr1Max) {
                        Timber.d("bigAdItems: $secondaryAdIndex")
                        add(secondaryAds[secondaryAdIndex])
                        secondaryAdIndex = (secondaryAdIndex + 1) % secondaryAdSize
                        add(pr1s[count++])
                        add(pr1s[count++])
                        add(pr1s[count++])
                        add(pr1s[count++])
                    }
                }
            }
        }

        // The second argument is always false after a rebuild, and the third copies the current
        // first-tab flag.
        topState.update { it.copy(state, false, isFirstTabTopState.value) }
    }

    /**
     * These three setters only store the list; the ads appear on the next rebuild, which they do
     * not request themselves.
     */
    fun setTimelineClickTrigger(ads: List<TopAd>) {
        timelineClickTrigger.update { ads }
    }

    fun setPrimaryClickTrigger(ads: List<TopAd>) {
        primaryClickTrigger.update { ads }
    }

    fun setSecondaryClickTrigger(ads: List<TopAd>) {
        secondaryClickTrigger.update { ads }
    }

    /**
     * Unlike the ad setters, this one requests a rebuild; passing null removes the promoted item
     * on that rebuild.
     */
    fun setPRSuperState(item: Pr1pTopItem?) {
        superPlayState.update { item }
        updateStateEvent.tryEmit(Unit)
    }

    /**
     * The value is used only to restart the debounce timer; it is never read otherwise.
     */
    fun saveScheduleState(lastAction: Int) {
        scheduleFlow.update { lastAction }
    }

    /**
     * The timeline ad list is reset before the base class cleanup runs.
     */
    override fun onCleared() {
        timelineClickTrigger.update { null }
        super.onCleared()
    }

    /**
     * Public entry point for a rebuild; several calls within one second cause a single rebuild.
     */
    fun updateState() {
        updateStateEvent.tryEmit(Unit)
    }
}

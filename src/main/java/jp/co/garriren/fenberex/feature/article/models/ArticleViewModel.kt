/*
 * Holds the state for an article screen: fetchData loads one article detail through
 * ArticleDetailRepository and, on success, spreads it into read-only state flows for the article,
 * its competition groups, side articles and each named in-house ad slot. Screen actions such as
 * sharing to a social network or opening a page go out through one channel that the screen
 * collects as actionFlow. Analytics helpers build parameter maps and send events through the
 * injected trackers. The AuId log helpers read the most recently loaded article, so they send
 * nothing until a fetch has succeeded.
 */
package jp.co.garriren.fenberex.feature.article.models

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.fenberex.feature.auid.service.model.AuIdLog
import com.fenberex.feature.auid.service.usecase.CommitAuIdLogUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import jp.co.garriren.fenberex.feature.common_di.AppDiContainer
import jp.co.garriren.fenberex.di.usecase.AppUseCases
import jp.co.garriren.fenberex.model.article.v7.ArticleDetail
import jp.co.garriren.fenberex.model.article.v7.ArticleDetail.InhouseAds
import jp.co.garriren.fenberex.usecase.analytics.article.ArticleEvent
import jp.co.garriren.fenberex.usecase.analytics.article.ArticleVideoAnalytics
import jp.co.garriren.fenberex.usecase.analytics.article.InhouseAdAnalytics
import jp.co.garriren.fenberex.usecase.analytics.article.InhouseAdTapAnalytics
import jp.co.garriren.fenberex.usecase.analytics.article.RichAdAnalytics
import jp.co.garriren.fenberex.usecase.analytics.article.VideoAdCompleteAnalytics
import jp.co.garriren.fenberex.usecase.analytics.article.VideoAdStartAnalytics
import jp.co.garriren.fenberex.usecase.analytics.article.VideoBeginAnalytics
import jp.co.garriren.fenberex.usecase.analytics.article.VideoCompleteAnalytics
import jp.co.garriren.fenberex.feature.competition.item.CompetitionGroup
import jp.co.garriren.fenberex.feature.competition.item.CompetitionItem
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.threeten.bp.OffsetDateTime
import java.util.concurrent.CancellationException
import javax.inject.Inject

/**
 * Hilt supplies the analytics use cases, but AppUseCases is not injected: it is pulled from
 * AppDiContainer using the application.
 */
@HiltViewModel
class ArticleViewModel @Inject constructor(
    application: Application,
    private val inhouseAdTapAnalytics: InhouseAdTapAnalytics,
    private val sendArticleVideoAnalytics: ArticleVideoAnalytics,
    private val sendInhouseAdAnalytics: InhouseAdAnalytics,
    private val videoBeginAnalytics: VideoBeginAnalytics,
    private val videoCompleteAnalytics: VideoCompleteAnalytics,
    private val videoAdStartAnalytics: VideoAdStartAnalytics,
    private val videoAdCompleteAnalytics: VideoAdCompleteAnalytics,
    private val richAdAnalytics: RichAdAnalytics,
    private val sendAuIdLog: CommitAuIdLogUseCase,
) : AndroidViewModel(application) {

    /**
     * Carried unchanged inside ShareAction; nothing in this class branches on its value.
     */
    enum class SnsType {
        X,
        FACEBOOK,
        LINE,
    }

    /**
     * One-shot commands for the screen, unlike the state flows below, which keep their last value
     * for late observers.
     */
    sealed interface ViewAction {
        class TransitionAction(
            val pageUrl: String,
        ) : ViewAction
        class ShareAction(
            val shareUrl: String,
            val snsType: SnsType,
        ) : ViewAction
    }

    /**
     * Created with the default capacity, which is rendezvous, so each send suspends until a
     * collector takes the action. That is why the senders below launch a coroutine instead of
     * sending on the caller's thread. With no collector, the sending coroutine waits until one
     * appears or viewModelScope is cancelled.
     */
    private val actionChannel = Channel<ViewAction>()
    /**
     * receiveAsFlow hands each action to a single collector, so if two collectors are active they
     * split the actions between them rather than both seeing every one.
     */
    val actionFlow = actionChannel.receiveAsFlow()

    private val articleUseCase: AppUseCases =
        AppDiContainer.provideAppUseCases(application)

    /**
     * Created directly rather than injected; fetchArticleDetail passes it articleUseCase on every
     * call.
     */
    private val articleRepository = ArticleDetailRepository()

    /**
     * Null until the first successful fetch; the AuId log helpers return early while it is null.
     */
    private val _articleDetail = MutableStateFlow<ArticleDetail?>(null)
    val articleDetail = _articleDetail.asStateFlow()
    private val _isLoading = MutableStateFlow(false)
    val isLoading = _isLoading.asStateFlow()
    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing = _isRefreshing.asStateFlow()
    /**
     * Set to false after a successful fetch and to true after a failed one; nothing else in this
     * class writes it.
     */
    private val _isSending = MutableStateFlow(false)
    val isSending = _isSending.asStateFlow()
    /**
     * The outer list has at most two entries, one for each competition section list of the article
     * that maps to at least one group.
     */
    private val _competitionItems = MutableStateFlow<List<List<CompetitionGroup>>>(emptyList())
    val competitionItems = _competitionItems.asStateFlow()
    private val _competitionList = MutableStateFlow<List<CompetitionGroup>>(emptyList())
    val competitionList = _competitionList.asStateFlow()
    /**
     * Holds every in-house ad item from the response, including those that are also picked out
     * into the single-slot flows below.
     */
    private val _relatedArticles = MutableStateFlow<List<InhouseAds>>(emptyList())
    val relatedArticles = _relatedArticles.asStateFlow()
    private val _articleHeaderAd = MutableStateFlow<InhouseAds?>(null)
    val articleHeaderAd = _articleHeaderAd.asStateFlow()
    private val _articleBody1Ad = MutableStateFlow<InhouseAds?>(null)
    val articleBody1Ad = _articleBody1Ad.asStateFlow()
    private val _articleBody2Ad = MutableStateFlow<InhouseAds?>(null)
    val articleBody2Ad = _articleBody2Ad.asStateFlow()
    private val _articleRelated1Ad = MutableStateFlow<InhouseAds?>(null)
    val articleRelated1Ad = _articleRelated1Ad.asStateFlow()
    private val _articleRelated2Ad = MutableStateFlow<InhouseAds?>(null)
    val articleRelated2Ad = _articleRelated2Ad.asStateFlow()
    private val _categoryList1Ad1 = MutableStateFlow<InhouseAds?>(null)
    val categoryList1Ad1 = _categoryList1Ad1.asStateFlow()
    private val _categoryList1Ad2 = MutableStateFlow<InhouseAds?>(null)
    val categoryList1Ad2 = _categoryList1Ad2.asStateFlow()
    private val _categoryList2Ad1 = MutableStateFlow<InhouseAds?>(null)
    val categoryList2Ad1 = _categoryList2Ad1.asStateFlow()
    private val _categoryList2Ad2 = MutableStateFlow<InhouseAds?>(null)
    val categoryList2Ad2 = _categoryList2Ad2.asStateFlow()
    /**
     * Ten competitions with two slots each; fetchArticleDetail fills each flow by matching a fixed
     * slot name.
     */
    private val _competition1Ad1 = MutableStateFlow<InhouseAds?>(null)
    val competition1Ad1 = _competition1Ad1.asStateFlow()
    private val _competition1Ad2 = MutableStateFlow<InhouseAds?>(null)
    val competition1Ad2 = _competition1Ad2.asStateFlow()
    private val _competition2Ad1 = MutableStateFlow<InhouseAds?>(null)
    val competition2Ad1 = _competition2Ad1.asStateFlow()
    private val _competition2Ad2 = MutableStateFlow<InhouseAds?>(null)
    val competition2Ad2 = _competition2Ad2.asStateFlow()
    private val _competition3Ad1 = MutableStateFlow<InhouseAds?>(null)
    val competition3Ad1 = _competition3Ad1.asStateFlow()
    private val _competition3Ad2 = MutableStateFlow<InhouseAds?>(null)
    val competition3Ad2 = _competition3Ad2.asStateFlow()
    private val _competition4Ad1 = MutableStateFlow<InhouseAds?>(null)
    val competition4Ad1 = _competition4Ad1.asStateFlow()
    private val _competition4Ad2 = MutableStateFlow<InhouseAds?>(null)
    val competition4Ad2 = _competition4Ad2.asStateFlow()
    private val _competition5Ad1 = MutableStateFlow<InhouseAds?>(null)
    val competition5Ad1 = _competition5Ad1.asStateFlow()
    private val _competition5Ad2 = MutableStateFlow<InhouseAds?>(null)
    val competition5Ad2 = _competition5Ad2.asStateFlow()
    private val _competition6Ad1 = MutableStateFlow<InhouseAds?>(null)
    val competition6Ad1 = _competition6Ad1.asStateFlow()
    private val _competition6Ad2 = MutableStateFlow<InhouseAds?>(null)
    val competition6Ad2 = _competition6Ad2.asStateFlow()
    private val _competition7Ad1 = MutableStateFlow<InhouseAds?>(null)
    val competition7Ad1 = _competition7Ad1.asStateFlow()
    private val _competition7Ad2 = MutableStateFlow<InhouseAds?>(null)
    val competition7Ad2 = _competition7Ad2.asStateFlow()
    private val _competition8Ad1 = MutableStateFlow<InhouseAds?>(null)
    val competition8Ad1 = _competition8Ad1.asStateFlow()
    private val _competition8Ad2 = MutableStateFlow<InhouseAds?>(null)
    val competition8Ad2 = _competition8Ad2.asStateFlow()
    private val _competition9Ad1 = MutableStateFlow<InhouseAds?>(null)
    val competition9Ad1 = _competition9Ad1.asStateFlow()
    private val _competition9Ad2 = MutableStateFlow<InhouseAds?>(null)
    val competition9Ad2 = _competition9Ad2.asStateFlow()
    private val _competition10Ad1 = MutableStateFlow<InhouseAds?>(null)
    val competition10Ad1 = _competition10Ad1.asStateFlow()
    private val _competition10Ad2 = MutableStateFlow<InhouseAds?>(null)
    val competition10Ad2 = _competition10Ad2.asStateFlow()

    private val _sideArticles = MutableStateFlow<List<InhouseAds>>(emptyList())
    val sideArticles = _sideArticles.asStateFlow()

    /**
     * Fetches one article and publishes it. A failure leaves every previously published value
     * untouched except isSending.
     */
    private suspend fun fetchArticleDetail(id: String) {
        // 取得結果を Result に包む（タイムアウト以外のキャンセルはそのまま再送出）
        coroutineScope {
            try {
                Result.success(this@ArticleViewModel.articleRepository.fetch(articleUseCase, id))
            } catch (e: TimeoutCancellationException) {
                // TimeoutCancellationException is a subclass of CancellationException, so this
                // clause must stay above the general one, or a timeout would be rethrown instead
                // of becoming a failure.
                Result.failure(e)
            } catch (e: CancellationException) {
                // Rethrowing lets cancellation of viewModelScope stop the coroutine instead of
                // being recorded as a failed fetch.
                throw e
            } catch (e: Throwable) {
                // Catching Throwable also turns runtime exceptions and errors from the repository
                // into a failed Result.
                Result.failure(e)
            }
        }.onSuccess {
            // In this block it is the fetched ArticleDetail. In the find lambdas below it is
            // shadowed by each ad item.
            _articleDetail.value = it

            // 空でないセクションごとの競技グループだけを追加する
            val competitionsItems = mutableListOf<List<CompetitionGroup>>()
            // For example, if competitions1 maps to no groups and competitions2 maps to two
            // groups, competitionItems becomes a one-element list that holds those two groups.
            val section1Items = it.competitions1.toCompetitionItems()
            if (section1Items.isNotEmpty()) {
                competitionsItems.add(section1Items)
            }
            val section2Items = it.competitions2.toCompetitionItems()
            if (section2Items.isNotEmpty()) {
                competitionsItems.add(section2Items)
            }

            _competitionItems.value = competitionsItems.toList()
            // A flattened view of the same groups in section order; sections with 3 and 2 groups
            // give a list of 5.
            _competitionList.value = _competitionItems.value.flatten()
            _relatedArticles.value = it.inhouseAds
            // find returns the first item whose slotName matches, or null. A slot absent from this
            // response therefore resets its flow to null, and when slot names repeat only the
            // first item is used.
            _articleHeaderAd.value = _relatedArticles.value.find{it.slotName == "article_header_1"}
            _articleBody1Ad.value = _relatedArticles.value.find{it.slotName == "article_body_1"}
            _articleBody2Ad.value = _relatedArticles.value.find{it.slotName == "article_body_2"}
            _articleRelated1Ad.value = _relatedArticles.value.find{it.slotName == "article_related_1"}
            _articleRelated2Ad.value = _relatedArticles.value.find{it.slotName == "article_related_2"}
            _categoryList1Ad1.value = _relatedArticles.value.find{it.slotName == "article_category_1_list_1"}
            _categoryList1Ad2.value = _relatedArticles.value.find{it.slotName == "article_category_1_list_2"}
            _categoryList2Ad1.value = _relatedArticles.value.find{it.slotName == "article_category_2_list_1"}
            _categoryList2Ad2.value = _relatedArticles.value.find{it.slotName == "article_category_2_list_2"}
            // Slots are filled for all ten competition indices whatever the number of competition
            // groups; an index with no matching ad stays null.
            _competition1Ad1.value = _relatedArticles.value.find{it.slotName == "competition_1_list_1"}
            _competition1Ad2.value = _relatedArticles.value.find{it.slotName == "competition_1_list_2"}
            _competition2Ad1.value = _relatedArticles.value.find{it.slotName == "competition_2_list_1"}
            _competition2Ad2.value = _relatedArticles.value.find{it.slotName == "competition_2_list_2"}
            _competition3Ad1.value = _relatedArticles.value.find{it.slotName == "competition_3_list_1"}
            _competition3Ad2.value = _relatedArticles.value.find{it.slotName == "competition_3_list_2"}
            _competition4Ad1.value = _relatedArticles.value.find{it.slotName == "competition_4_list_1"}
            _competition4Ad2.value = _relatedArticles.value.find{it.slotName == "competition_4_list_2"}
            _competition5Ad1.value = _relatedArticles.value.find{it.slotName == "competition_5_list_1"}
            _competition5Ad2.value = _relatedArticles.value.find{it.slotName == "competition_5_list_2"}
            _competition6Ad1.value = _relatedArticles.value.find{it.slotName == "competition_6_list_1"}
            _competition6Ad2.value = _relatedArticles.value.find{it.slotName == "competition_6_list_2"}
            _competition7Ad1.value = _relatedArticles.value.find{it.slotName == "competition_7_list_1"}
            _competition7Ad2.value = _relatedArticles.value.find{it.slotName == "competition_7_list_2"}
            _competition8Ad1.value = _relatedArticles.value.find{it.slotName == "competition_8_list_1"}
            _competition8Ad2.value = _relatedArticles.value.find{it.slotName == "competition_8_list_2"}
            _competition9Ad1.value = _relatedArticles.value.find{it.slotName == "competition_9_list_1"}
            _competition9Ad2.value = _relatedArticles.value.find{it.slotName == "competition_9_list_2"}
            _competition10Ad1.value = _relatedArticles.value.find{it.slotName == "competition_10_list_1"}
            _competition10Ad2.value = _relatedArticles.value.find{it.slotName == "competition_10_list_2"}

            // Side articles are taken directly from the response, apart from the in-house ads
            // list.
            _sideArticles.value = it.sideArticles
            // Success clears the flag that an earlier failure set.
            _isSending.value = false

        }.onFailure {
            // The article and ad flows keep the values from the last successful fetch, or their
            // initial values if none has succeeded.
            _isSending.value = true
        }
    }

    /**
     * Starts the load in viewModelScope and returns at once, and the load is cancelled if the
     * ViewModel is cleared. Each call starts an independent load, so when calls overlap, whichever
     * finishes last decides the published state.
     */
    fun fetchData(id: String) {
        viewModelScope.launch {
            val composeList = listOf(
                async {
                    fetchArticleDetail(id)
                }
            )

            // awaitAll waits for every deferred in the list, so any fetch added to it runs
            // concurrently with the others and the launch ends after all of them.
            // fetchArticleDetail turns its failures into state changes, so only cancellation
            // propagates here.
            composeList.awaitAll()
        }
    }

    /**
     * Queues a ShareAction carrying shareUel and snsType. The launch lets the caller return while
     * the send waits for the collector.
     */
    fun clickSnsIcon(shareUel: String, snsType: SnsType) {
        viewModelScope.launch {
            actionChannel.send(
                ViewAction.ShareAction(shareUel, snsType)
            )
        }
    }

    /**
     * Same pattern as clickSnsIcon, with a TransitionAction for pageUrl.
     */
    fun transitionView(pageUrl: String) {
        viewModelScope.launch {
            actionChannel.send(
                ViewAction.TransitionAction(pageUrl)
            )
        }
    }

    /**
     * Although it is typed as a suspend function, it only launches a coroutine and returns without
     * waiting for the log to be sent. The article is read when that coroutine runs, so a log made
     * before the first successful fetch is dropped.
     */
    val sendArticleVideoAuIdVideoLog: suspend (OffsetDateTime, Int) -> Unit = { startAt: OffsetDateTime, ctime: Int ->
        viewModelScope.launch {
            val articleDetail = _articleDetail.value ?: return@launch

            // The url field gets a path built from the article id, so id 123 gives /p/123/. The
            // article title goes in unchanged as the title.
            val title = "/p/${articleDetail.id}/"
            sendAuIdLog(
                AuIdLog.Video(
                    startAt = startAt,
                    duration = ctime,
                    url = title,
                    title = articleDetail.title
                )
            )
        }
    }

    /**
     * Same flow as sendArticleVideoAuIdVideoLog, with the same url path; only the title differs,
     * being the article title after a fixed prefix.
     */
    val sendInhouseAdAuIdVideoLog: suspend (OffsetDateTime, Int) -> Unit = { startAt: OffsetDateTime, ctime: Int ->
        viewModelScope.launch {
            val articleDetail = _articleDetail.value ?: return@launch

            val title = "自動再生 - ${articleDetail.title}"
            val charsetId = "/p/${articleDetail.id}/"
            sendAuIdLog(
                AuIdLog.Video(
                    startAt = startAt,
                    duration = ctime,
                    url = charsetId,
                    title = title
                )
            )
        }
    }

    // 競技セクションを表示用の CompetitionGroup に変換する
    private fun List<ArticleDetail.CompetitionSection>.toCompetitionItems(): List<CompetitionGroup> {
        // Maps each section to one group, keeping the order. The section id becomes the header as
        // a string, and each item's single team becomes its competitionTeams value. An empty
        // section list gives an empty result, which fetchArticleDetail then skips.
        return this.map { section ->
            CompetitionGroup(
                competitionsHeader = section.sectionId.toString(),
                competitionsHeaderTxt = section.title,
                competitions = section.items.map { item ->
                    CompetitionItem(
                        matchId = item.id,
                        kickoff = item.time,
                        kickOffTime = item.status,
                        venueLabel = item.venue,
                        onDemandLabel = item.label,
                        competitionTeams = CompetitionItem.CompetitionTeam(
                            teamId = item.team.teamId,
                            teamName = item.team.teamName,
                        )
                    )
                }
            )
        }.toList()
    }

    /**
     * Sends at once on the caller's thread, unlike the AuId log helpers. The four arguments become
     * the event parameters under fixed keys, and the event is named pg_article_inhouse_ad_tap.
     */
    fun sendInhouseAdTapLog(linkUrl: String, position: String, title: String, targetId: String) {
        val params = mapOf(
            "link_url" to linkUrl,
            "position" to position,
            "title" to title,
            "target" to targetId
        )
        val eventProvider = ArticleEvent.providers
        val event = ArticleEvent.InhouseAdTap(eventProvider, params, "pg_article_inhouse_ad_tap")
        inhouseAdTapAnalytics.tracker.sendEvent(event)
    }

    /**
     * A plain function, unlike the two lambda properties, but it also drops the log when no
     * article has loaded yet. The title is built from adTitle rather than from the article, while
     * the url is the article path used by the other AuId logs.
     */
    fun sendRichAdAuIdVideoLog(adTitle: String, startAt: OffsetDateTime, ctime: Int, ) {
        viewModelScope.launch {
            val articleDetail = _articleDetail.value ?: return@launch

            val sendTitle = "自動再生 - 動画広告 - ${adTitle}"
            val charsetId = "/p/${articleDetail.id}/"
            sendAuIdLog(
                AuIdLog.Video(
                    startAt = startAt,
                    duration = ctime,
                    url = charsetId,
                    title = sendTitle
                )
            )
        }
    }

    fun sendVideoAdStartLog(videoUrl: String, category: String?, metaCategory: String) {
        // If both values are empty or category is null with metaCategory empty, the category is
        // "". Otherwise "soccer" and "" give "article_soccer", and "soccer" and "j1" give
        // "article_soccer_j1". A null or empty category with metaCategory "j1" gives "article_j1".
        val categoryString = if (!category.isNullOrEmpty() || metaCategory.isNotEmpty()) {
            if (metaCategory.isEmpty()) {
                "article_${category}"
            } else if (category.isNullOrEmpty()) {
                "article_${metaCategory}"
            } else {
                "article_${category}_${metaCategory}"
            }
        } else ""
        // The category key is present in every event, with an empty value when neither input gives
        // one.
        val params = mapOf(
            "video_url" to videoUrl,
            "category" to categoryString
        )
        val eventProvider = ArticleEvent.providers
        val event = ArticleEvent.VideoAdStart(eventProvider, params, "video__ad_start")
        videoAdStartAnalytics.tracker.sendEvent(event)
    }

    /**
     * Builds the category with the same rule as sendVideoAdStartLog and sends a video__begin
     * event. All four video log functions repeat this rule, so a change to it has to be made in
     * each.
     */
    fun sendVideoBeginLog(videoUrl: String, category: String?, metaCategory: String) {
        val categoryString = if (!category.isNullOrEmpty() || metaCategory.isNotEmpty()) {
            if (metaCategory.isEmpty()) {
                "article_${category}"
            } else if (category.isNullOrEmpty()) {
                "article_${metaCategory}"
            } else {
                "article_${category}_${metaCategory}"
            }
        } else ""
        val params = mapOf(
            "video_url" to videoUrl,
            "category" to categoryString
        )
        val eventProvider = ArticleEvent.providers
        val event = ArticleEvent.VideoBegin(eventProvider, params, "video__begin")
        videoBeginAnalytics.tracker.sendEvent(event)
    }

    /**
     * Same category rule and parameters as the other video logs, sent as a video__ad_complete
     * event through its own tracker.
     */
    fun sendVideoAdCompleteLog(videoUrl: String, category: String?, metaCategory: String) {
        val categoryString = if (!category.isNullOrEmpty() || metaCategory.isNotEmpty()) {
            if (metaCategory.isEmpty()) {
                "article_${category}"
            } else if (category.isNullOrEmpty()) {
                "article_${metaCategory}"
            } else {
                "article_${category}_${metaCategory}"
            }
        } else ""
        val params = mapOf(
            "video_url" to videoUrl,
            "category" to categoryString
        )
        val eventProvider = ArticleEvent.providers
        val event = ArticleEvent.VideoAdComplete(eventProvider, params, "video__ad_complete")
        videoAdCompleteAnalytics.tracker.sendEvent(event)
    }

    /**
     * Same category rule and parameters again, sent as a video__complete event.
     */
    fun sendVideoCompleteLog(videoUrl: String, category: String?, metaCategory: String) {
        val categoryString = if (!category.isNullOrEmpty() || metaCategory.isNotEmpty()) {
            if (metaCategory.isEmpty()) {
                "article_${category}"
            } else if (category.isNullOrEmpty()) {
                "article_${metaCategory}"
            } else {
                "article_${category}_${metaCategory}"
            }
        } else ""
        val params = mapOf(
            "video_url" to videoUrl,
            "category" to categoryString
        )
        val eventProvider = ArticleEvent.providers
        val event = ArticleEvent.VideoComplete(eventProvider, params, "video__complete")
        videoCompleteAnalytics.tracker.sendEvent(event)
    }

    /**
     * The only writer of isRefreshing. The fetch functions never change it, so it stays at
     * whatever value the caller last passed in.
     */
    fun setRefreshing(isRefreshing: Boolean) {
        _isRefreshing.value = isRefreshing
    }

}

/*
 * View model for an article detail screen. It keeps article, video and play list state in state
 * flows that are exposed as LiveData. Whenever the article or video provider flows emit, it
 * refreshes the matching repository and ignores any failure. It relays one-off events through a
 * shared flow. It logs taps on super play list and competition items to two analytics channels.
 */
package jp.co.garriren.fenberex.feature.article

import analytics.AnalyticsTracker
import analytics.VideoRepository
import android.app.Application
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.appComponent
import article.ArticleRepository
import event.ArticleAction
import event.ArticleEvent
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import state.ArticleState
import tracking.ArticleTrack
import user.UserRepository
import video.VideoItem

@StabilityInferred(parameters = 0)
class ArticleDetailViewModel(
    application: Application,
    private val videoRepository: VideoRepository,
    private val analyticsTracker: AnalyticsTracker
) : AndroidViewModel(application) {

    /**
     * These collaborators come from application.appComponent when the view model is constructed,
     * so that component must be ready before this class is created.
     */
    private val articleRepository: ArticleRepository = application.appComponent.articleRepository
    private val articleFlowProvider = application.appComponent.articleFlowProvider
    private val userRepository: UserRepository = application.appComponent.userRepository
    private val videoFlowProvider = application.appComponent.videoFlowProvider
    private val analyticsLogger = application.appComponent.analyticsLogger
    private val sessionRepository = application.appComponent.sessionRepository

    /**
     * The article and video states have the same type and start out differing only in
     * articleOrder; updateVideoList later gives both the same list.
     */
    private val _articleState = MutableStateFlow(ArticleState(articleOrder = 1))
    /**
     * asLiveData collects the state flow in viewModelScope's context only while the LiveData has
     * active observers.
     */
    val articleLiveData = _articleState.asLiveData(viewModelScope.coroutineContext)
    private val _videoState = MutableStateFlow(ArticleState(articleOrder = 2))
    val videoLiveData = _videoState.asLiveData(viewModelScope.coroutineContext)
    private val _playListState = MutableStateFlow<List<VideoItem>>(emptyList())
    val playListLiveData = _playListState.asLiveData(viewModelScope.coroutineContext)

    /**
     * With no replay or buffer, an event emitted while nothing collects is dropped, and emit
     * suspends until every current collector has received it.
     */
    val eventFlow = MutableSharedFlow<ArticleEvent>()

    init {
        // Reload whenever the provided source flows emit.
        articleFlowProvider().onEach { refreshArticle() }.launchIn(viewModelScope)
        // onEach handles emissions one at a time, so a slow refresh delays the reaction to the
        // next emission from the same provider.
        videoFlowProvider().onEach { refreshVideos() }.launchIn(viewModelScope)
    }

    fun postEvent(event: ArticleEvent) {
        // Emitting in a launched coroutine lets non-suspending callers post events without waiting
        // for collectors.
        viewModelScope.launch { eventFlow.emit(event) }
    }

    private suspend fun refreshArticle() {
        coroutineScope {
            // runCatching discards the result and any thrown exception, so a failed refresh leaves
            // state untouched and the provider collection keeps running.
            runCatching { articleRepository.refresh() }
        }
    }

    private suspend fun refreshVideos() {
        coroutineScope {
            runCatching { videoRepository.refresh() }
        }
    }

    fun handleAction(action: ArticleAction) {
        when (action) {
            is ArticleAction.SuperPlayList -> {
                // A super play list tap has no element tag, so the analytics track below passes an
                // empty string in that slot.
                videoRepository.logSuperPlayListTap(action.video.category, action.video.title, action.video.url, action.video.videoId)
                analyticsLogger.send(
                    ArticleTrack(
                        "article",
                        "super_play_list",
                        "",
                        action.video.category,
                        action.video.title,
                        action.video.url
                    ),
                    true,
                    true
                )
            }
            is ArticleAction.Competition -> {
                // Competition taps send the element tag plus the category, title and url taken
                // from info.
                analyticsTracker.logArticleCompetitionTap(action.competition.elementTag, action.competition.info)
                analyticsLogger.send(
                    ArticleTrack(
                        "article",
                        "competition",
                        action.competition.elementTag,
                        action.competition.info.category,
                        action.competition.info.title,
                        action.competition.info.url
                    ),
                    true,
                    true
                )
            }
        }
    }

    fun updateVideoList(videoList: ArrayList<VideoItem>) {
        // update applies the copy atomically; both states receive the same list instance.
        _articleState.update {
            it.copy(videoList = videoList)
        }
        _videoState.update {
            it.copy(videoList = videoList)
        }
    }
}

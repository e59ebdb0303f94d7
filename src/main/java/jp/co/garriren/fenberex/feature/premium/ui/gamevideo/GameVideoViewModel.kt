/*
 * Loads a game video and its acquisition state for relatedVideoId, works out which passes can
 * still be bought, builds a related-video list with the main video at the front, and publishes the
 * results through LiveData plus a channel that feeds a StateFlow. loadVideo zips two Client calls,
 * runs them on the IO scheduler and handles the pair on the main thread. The computed getters at
 * the end read gameVideo and gameVideoAcquisition, so inside that callback they only reflect the
 * new response once those values have been set. relatedVideoId must be set before loadVideo, and
 * requiredCoins before loadCoinBalance. Rx subscriptions are held in compositeDisposable and
 * disposed in onCleared.
 */
package jp.co.garriren.fenberex.feature.premium.ui.gamevideo

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.fenberex.R
import event.Event
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import jp.co.garriren.fenberex.feature.premium.data.GameVideo
import jp.co.garriren.fenberex.feature.premium.data.GameVideoAcquisition
import jp.co.garriren.fenberex.feature.premium.data.ProductColor
import jp.co.garriren.fenberex.feature.premium.data.PurchaseState
import jp.co.garriren.fenberex.feature.premium.data.RelatedVideo
import jp.co.garriren.fenberex.feature.premium.data.Video
import jp.co.garriren.fenberex.feature.premium.data.VideoType
import jp.co.garriren.fenberex.legacy.api.Client
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.launch
import logging.AppLogHolder
import media.MediaRepository
import player.VideoSource
import repository.GameVideoRepository
import repository.GameVideoRepositoryImpl

/**
 * Implements the related-item listener so that taps on list rows arrive at onRelatedVideoSelected.
 */
class GameVideoViewModel(
    application: Application,
    mediaRepository: MediaRepository,
    repository: GameVideoRepositoryImpl
) : AndroidViewModel(application), RelatedVideoItem.RelatedVideoItemListener {

    val repository: GameVideoRepository = repository

    val compositeDisposable = CompositeDisposable()
    /**
     * Cleared and refilled on each successful load; this same list object is handed to
     * videoPassesLiveData, while ApplyUiState gets a toList copy.
     */
    val purchasablePasses: ArrayList<Video> = arrayListOf()

    /**
     * Id sent to both API calls; when it is null, loadVideo only clears the list.
     * isRelatedVideoDifferent also compares it with the current selection.
     */
    var relatedVideoId: Int? = null
    var pendingId: Int? = null

    /**
     * -1 means no preferred row; loadVideo uses it only when it is a valid index of the rebuilt
     * list.
     */
    var selectedIndex: Int = -1
    var coinCount: Int = 0
    /**
     * requiredCoins minus the last balance: needing 300 with 250 held gives 50 (event false), and
     * holding 300 gives 0 (event true).
     */
    var coinShortage: Double = 0.0
    var requiredCoins: Double = 0.0
    var purchaseProductCode: String? = null
    var playbackPending: Boolean = false
    var retryCount: Int = 0
    var lastErrorCode: Int = 0

    /**
     * Snapshot sent after each successful load, carrying the sale-period flag, acquisition flag
     * and purchasable passes.
     */
    sealed interface UiState {
        data class ApplyUiState(
            val isNotOnSalePeriod: Boolean,
            val isAcquiredVideo: Boolean,
            val tournamentTickets: List<Video>,
        ): UiState
    }

    // 動画情報
    val gameVideo = MutableLiveData<GameVideo?>()
    val gameVideoAcquisition = MutableLiveData<GameVideoAcquisition?>()
    /**
     * Null when gameVideo or its video is null, otherwise that video's pass list.
     */
    val videoLiveData: LiveData<List<Video>?> = gameVideo.map {
        return@map it?.video?.videoPasses
    }

    // Related Video
    val relatedItems = MutableLiveData<List<RelatedVideoItem>?>()
    val selectedRelatedVideo = MutableLiveData<Event<RelatedVideo>?>()

    // command liveData
    val videoPassesLiveData = MutableLiveData<List<Video>>()
    val isNotOnSaleLiveData = MutableLiveData<Event<Boolean>>()
    val purchaseStateLiveData = MutableLiveData<Event<PurchaseState>>()
    val loadingLiveData = MutableLiveData<Boolean>()
    val errorLiveData = MutableLiveData<Throwable>()
    val isComingSoonLiveData = MutableLiveData<Boolean>()

    /**
     * UNLIMITED capacity means send never suspends; each element goes to a single collector, which
     * copies it into uiStateFlow below.
     */
    val eventChannel = Channel<UiState>(Channel.UNLIMITED)
    val eventFlow = eventChannel.receiveAsFlow()
    val uiStateFlow = MutableStateFlow<UiState?>(null)

    val loadingFlow = MutableStateFlow(false)

    init {
        mediaRepository
            .observeVideos()
            .transform {
                // Looks up the entry matching relatedVideoId as it is at the time each emission
                // arrives, and emits null if none matches or data is null.
                emit(it.fetch().data?.find { video -> video.id == relatedVideoId })
            }
            .launchIn(viewModelScope)

        viewModelScope.launch { eventFlow.collect { uiStateFlow.value = it } }
    }

    /**
     * Ignores a tap on the row that is already selected; otherwise it rebuilds every row with the
     * new isSelected flag and publishes the tapped video as a new Event. Rows [10, 11, 12] with 10
     * selected and a tap on 12 select row 12. If relatedItems is null, it stays null.
     */
    override fun onRelatedVideoSelected(id: Int) {
        val current = selectedRelatedVideo.value?.content
        if (current != null && current.id == id) {
            // 同じ場合は再生しない
            return
        }
        val items = relatedItems.value?.mapIndexed { index, item ->
            if (item.id == id) {
                selectedRelatedVideo.value = Event(content = item.video)
            }

            return@mapIndexed RelatedVideoItem(
                video = item.video,
                colorInfo = productColor,
                isSelected = item.id == id,
                isFirst = item.isFirst
            )
        }
        relatedItems.value = items
    }

    /**
     * Shows loading from subscribe until finally, and compares the returned total against
     * requiredCoins as it is at that moment.
     */
    fun loadCoinBalance() {
        val disposable = Client.getInstance()
            .getCoinBalances()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { loadingLiveData.postValue(true) }
            .doFinally {
                loadingLiveData.postValue(false)
            }
            .subscribe({

                val coinCount = it.response?.coinBalances?.totalCoins
                if (coinCount != null) {
                    this.coinCount = coinCount
                    coinShortage = requiredCoins - coinCount
                    isNotOnSaleLiveData.value = Event(coinShortage <= 0)
                } else {
                    // A success response without totalCoins is treated as a failure, and coinCount
                    // and coinShortage keep their old values.
                    errorLiveData.postValue(RuntimeException("通信に失敗しました"))
                }
            }, {
                errorLiveData.postValue(it)
            })
        compositeDisposable.addAll(disposable)
    }

    /**
     * Clears the list and playbackPending before the id check, so a null id still empties the
     * related rows.
     */
    fun loadVideo(forPurchase: Boolean) {
        val id = relatedVideoId
        // clear old video data
        relatedItems.value = emptyList()
        playbackPending = false

        if (id != null) {
            // zip succeeds only when both calls succeed; if either fails, nothing below is applied
            // and only errorLiveData is set.
            val disposable = Single.zip(
                Client.getInstance().getGameVideo(id),
                Client.getInstance().getGameVideoAcquisition(id)
            ) { videoResponse, acquisitionResponse -> Pair(videoResponse, acquisitionResponse) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { loadingLiveData.postValue(true) }
                .doFinally { loadingLiveData.postValue(false) }
                .subscribe({ result ->
                    if (forPurchase) {
                        // Published before any status check, so a purchase flow is notified even
                        // if the video response is an error.
                        purchaseStateLiveData.value =
                            Event(PurchaseState(true, purchaseProductCode))
                    }

                    // gameVideoのを設定
                    gameVideo.value = result.first.response
                    val videoResult = result.first
                    val acquisitionResult = result.second
                    AppLogHolder.log("showOrHidePurchaseButton")

                    // On a non-200 status, passes, acquisition and related rows are left
                    // untouched, but the UiState event below is still sent.
                    if (videoResult.status.code != 200) {
                        errorLiveData.postValue(java.lang.Exception(videoResult.status.userMessage))
                    } else {
                        val mainVideo = videoResult.response?.video
                        isComingSoonLiveData.value = mainVideo?.isComingSoon == true
                        val videoPasses: List<Video> = videoResult.response?.video?.videoPasses ?: emptyList()

                        // Treated as no acquisition: clearing gameVideoAcquisition makes
                        // isVideoAcquired false, and every pass that is not coming soon becomes
                        // purchasable.
                        if (acquisitionResult.status.code == 403 || acquisitionResult.status.code == 401) {
                            //not logged in | not acquired yet
                            gameVideoAcquisition.value = null

                            purchasablePasses.clear()
                            for (pass in videoPasses) {
                                if (pass.isComingSoon == true) {
                                    // skip coming soon videos
                                    continue
                                }
                                purchasablePasses.add(pass)
                            }
                            videoPassesLiveData.value = purchasablePasses

                        } else if (acquisitionResult.status.code == 200) {
                            gameVideoAcquisition.value = acquisitionResult.response
                            AppLogHolder.log("playbackVideoLive: set ${gameVideoAcquisition.value}")
                            val acquiredPasses = acquisitionResult.response?.videoPasses ?: emptyList()
                            purchasablePasses.clear()
                            // 購入していないかつ、イベントのみ
                            for (pass in videoPasses) {
                                // continue here moves to the next acquired entry, not the next
                                // pass.
                                for (acquired in acquiredPasses) {
                                    if (pass.productId == acquired.productId) {
                                        if (acquired.isAcquired == true) {
                                            // skip
                                            continue
                                        }
                                        if (pass.isComingSoon == true) {
                                            // skip coming soon videos
                                            continue
                                        }
                                        // 購入可能なイベント
                                        purchasablePasses.add(pass)
                                    }
                                }
                            }
                            videoPassesLiveData.value = purchasablePasses
                        }


                        if (mainVideo != null) {
                            val relatedVideos = videoResult.response?.relatedVideos

                            val acquisitionVideo = acquisitionResult.response?.video
                            var vastAdTagUrl = ""
                            // An ad tag is attached only to a free video that is not acquired;
                            // isVideoAcquired already reflects the acquisition set above.
                            if (!isVideoAcquired && isFreeVideo) {
                                vastAdTagUrl = acquisitionVideo?.vastAdTagUrl ?: ""
                            }
                            val videoType = VideoType.from(acquisitionVideo?.videoType)
                            // GENERAL_LINK yields a VideoSource built from defaults, so the
                            // primary entry has no video id, account id or url from the response.
                            val video = when (videoType) {
                                VideoType.BRIGHTCOVE -> {
                                    VideoSource(
                                        accountId = acquisitionVideo?.brightcove?.brightcoveAccountId,
                                        videoId = acquisitionVideo?.brightcove?.brightcoveId
                                    )
                                }

                                VideoType.HLS -> {
                                    VideoSource(
                                        accountId = acquisitionVideo?.hls?.brightcoveAccountId,
                                        url = acquisitionVideo?.hls?.url
                                    )
                                }

                                VideoType.GENERAL_LINK -> VideoSource()
                            }

                            // The main video becomes a list entry keyed by its productId, under a
                            // fixed title from resources.
                            val primaryRelatedVideo = RelatedVideo(
                                id = mainVideo.productId,
                                productName = getApplication<Application>().getString(R.string.game_movie_primary_related_video_custom_title),
                                videoId = video.videoId,
                                accountId = video.accountId,
                                thumbnail = mainVideo.thumbnail,
                                duration = mainVideo.duration,
                                vastAdTagUrl = vastAdTagUrl,
                                url = video.url,
                                playPosition = acquisitionVideo?.playPosition
                            )

                            if (!relatedVideos.isNullOrEmpty()) {
                                val relatedList = relatedVideos.toMutableList()
                                relatedList.add(0, primaryRelatedVideo)

                                // A valid selectedIndex wins; otherwise a video that is neither
                                // acquired nor free starts on index 1, the first related item,
                                // instead of the main entry. With 3 related videos the list has 4
                                // rows, so -1 falls back to 1 or 0. The list always has at least 2
                                // rows here, so 1 is valid.
                                val index = when {
                                    relatedList.indices.contains(selectedIndex) -> selectedIndex
                                    isVideoAcquired == false && isFreeVideo == false -> 1
                                    else -> 0
                                }
                                val items = relatedList.mapIndexed { i, video ->
                                    RelatedVideoItem(
                                        video = video,
                                        colorInfo = productColor,
                                        isSelected = i == index,
                                        isFirst = i == 0 && isFreeVideo == false
                                    )
                                }
                                relatedItems.value = items
                                val selected = relatedList[index]
                                selectedRelatedVideo.value = Event(selected)
                            } else {
                                // Without related videos, only the selection is published and
                                // relatedItems stays as the empty list set at the start.
                                selectedRelatedVideo.value = Event(primaryRelatedVideo)
                            }
                        }
                    }
                    // Sent after every successful zip, including non-200 video responses, using a
                    // copy of the passes at this moment.
                    viewModelScope.launch {
                        eventChannel.send(
                            UiState.ApplyUiState(
                                isNotOnSalePeriod = isComingSoonLiveData.value == true,
                                isAcquiredVideo = isVideoAcquired,
                                tournamentTickets = purchasablePasses.toList(),
                            )
                        )
                    }
                }, {
                    errorLiveData.postValue(it)
                })

            compositeDisposable.add(disposable)
        }
    }

    /**
     * These getters are evaluated on each read from the current LiveData values, so they change as
     * soon as those values are set.
     */
    val productColor: ProductColor? get() = gameVideo.value?.video?.productColor
    val video: Video? get() = gameVideo.value?.video
    val isVideoAcquired get() = gameVideoAcquisition.value?.video?.isAcquiredVideo == true
    val hasAcquiredPass get() = gameVideoAcquisition.value?.videoPasses?.firstOrNull { it.isAcquired == true } != null
    /**
     * False if needsPurchase is true, the selection differs from relatedVideoId, the video is
     * coming soon, or there are no rows.
     */
    val shouldShowRelatedVideos get() =
        !needsPurchase &&
            !isRelatedVideoDifferent &&
            !needsPurchase &&
            isComingSoonLiveData.value != true &&
            (relatedItems.value?.size ?: 0) > 0
    /**
     * True when the video is acquired or free and not a general link, or whenever the selection
     * differs from relatedVideoId.
     */
    val needsPurchase
        get() = (
            (isVideoAcquired == true || isFreeVideo == true) &&
                isGeneralLink == false
            ) || isRelatedVideoDifferent

    val isFreeVideo get() = gameVideo.value?.video?.isFree == true
    val isGeneralLink get() = VideoType.from(gameVideoAcquisition.value?.video?.videoType) == VideoType.GENERAL_LINK
    /**
     * Compares the requested id with the selected entry's id; with no selection and a non-null
     * relatedVideoId, it is true.
     */
    val isRelatedVideoDifferent
        get() = relatedVideoId != selectedRelatedVideo.value?.content?.id

    override fun onCleared() {
        super.onCleared()
        // Stops pending Rx callbacks from writing to LiveData; the coroutines end with
        // viewModelScope.
        compositeDisposable.dispose()
    }

}

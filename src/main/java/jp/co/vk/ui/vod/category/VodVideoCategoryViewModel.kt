/*
 * Drives a VOD category screen by loading the category list through a use case, tracking which
 * category is selected, and exposing one combined state stream plus a one-shot effect stream for
 * navigation. All UI input arrives through event, which launches one coroutine per event in
 * viewModelScope and branches on the event type. A pending category string is shared by every
 * instance through the companion object. It is read when the page becomes visible and after each
 * successful fetch, and is cleared once applied. Screen-view analytics fire each time the screen
 * and page visibility flags both become true.
 */
package jp.co.vk.ui.vod.category

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenberex.core.coroutine.flow.WhileSubscribedOrRetained
import java.util.concurrent.CancellationException
import javax.inject.Inject
import jp.co.vk.ui.util.analytics.Param
import jp.co.vk.ui.util.analytics.VkAnalyticsEvent
import jp.co.vk.ui.util.analytics.VkAnalyticsSender
import jp.co.vk.ui.util.analytics.VkScreenEvent
import jp.co.vk.ui.vod.category.item.VodCategoryItem
import jp.co.vk.ui.vod.category.item.mapToCategory
import jp.co.vk.usecase.vod.GetVodCategoryBannerImageUrlUseCase
import jp.co.vk.usecase.vod.GetVodVideoCategoryListUseCase
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

@HiltViewModel
class VodVideoCategoryViewModel @Inject constructor(
    private val analytics: VkAnalyticsSender,
    private val getVodVideoCategoryList: GetVodVideoCategoryListUseCase,
    private val getVodCategoryBannerImageUrl: GetVodCategoryBannerImageUrlUseCase,
) : ViewModel(),
    VodVideoCategory {

    /**
     * One-shot navigation requests, delivered to a single collector through the effect channel
     * rather than kept in state.
     */
    interface Effect {
        data class ShowGroupDetail(
            val groupId: String,
        ) : Effect

        data class ShowVideo(
            val videoId: String,
        ) : Effect
    }

    /**
     * Combined with _isPageShowing in init so the screen analytics event is sent only while both
     * flags are true.
     */
    private val _isScreenShowing = MutableStateFlow(false)
    private val _isPageShowing = MutableStateFlow(false)
    /**
     * Null means no fetch has succeeded yet; fetchVodVideoCategory uses that null to decide
     * whether this is the first load, and only the first load toggles _isLoading.
     */
    private val _categories = MutableStateFlow<List<VodCategoryItem>?>(null)
    private val _currentCategory = MutableStateFlow<VodCategoryItem?>(null)
    /**
     * Emits only after both the list and a selection are non-null, so state.data stays null until
     * the first successful fetch picks a category; every later selection change rebuilds Data and
     * re-checks the banner rule.
     */
    private val _data: StateFlow<VodVideoCategory.Data?> =
        combine(_categories.filterNotNull(), _currentCategory.filterNotNull()) { categories, selectedCategory ->
            val banners = if (VodCategoryBannerRule.shouldShowBanner(selectedCategory.title)) {
                getVodCategoryBannerImageUrl()
            } else {
                null
            }
            VodVideoCategory.Data(
                categories = categories,
                category = selectedCategory,
                topBannerImageUrl = banners?.topBanner,
                bottomBannerImageUrl = banners?.bottomBanner,
                scheduleImageUrl = banners?.schedule,
            )
        }.stateIn(
            scope = viewModelScope,
            started = WhileSubscribedOrRetained,
            initialValue = null,
        )
    /**
     * Set only around the first load, so later refreshes update data without showing loading.
     */
    private val _isLoading = MutableStateFlow(false)
    private val _isError = MutableStateFlow(false)
    /**
     * Until any upstream emits, collectors see the default State() given as initialValue.
     */
    val state: StateFlow<VodVideoCategory.State> =
        combine(_data, _isLoading, _isError) { data, isLoading, isCurrentError ->
            VodVideoCategory.State(
                data = data,
                isLoading = isLoading,
                isError = isCurrentError,
            )
        }.stateIn(
            scope = viewModelScope,
            started = WhileSubscribedOrRetained,
            initialValue = VodVideoCategory.State(),
        )

    /**
     * With an unlimited buffer, send never suspends, and effects sent while nobody collects are
     * kept until a collector arrives.
     */
    private val _effect = Channel<Effect>(Channel.UNLIMITED)
    val effect: Flow<Effect> = _effect.receiveAsFlow()

    /**
     * Each call starts its own coroutine, so events are not serialized; nested event calls below
     * run in separate coroutines with no guaranteed order between them.
     */
    override fun event(e: VodVideoCategory.Event) {
        viewModelScope.launch {
            when (e) {
                VodVideoCategory.Event.RefreshData -> {
                    fetchVodVideoCategory()
                }

                is VodVideoCategory.Event.SelectCategory -> {
                    analytics.sendEvent(VkAnalyticsEvent.TapVodGenreListCategory(e.item.title))
                    _currentCategory.update { e.item }
                }

                is VodVideoCategory.Event.SelectCategoryByIndex -> {
                    // [SHIELD] index 범위 검증 및 실시간 데이터 기반 보정
                    val currentCategories = _categories.value ?: return@launch //목록이 아직 없으면 로직 수행 불가

                    // Out-of-range indexes fall back to 0, e.g. index 5 with three categories
                    // selects index 0; with an empty list, indices is empty, so index 0 is used
                    // and getOrNull returns null, reaching the error log below.
                    val safeIndex = if (e.index in currentCategories.indices) {
                        e.index
                    } else {
                        0
                    }

                    val targetCategory = currentCategories.getOrNull(safeIndex)

                    if (e.index != safeIndex) {
                        Timber.w("VodCategory: SelectCategoryByIndex index ${e.index} out of range (0-${currentCategories.size - 1}), using index $safeIndex")
                    }

                    targetCategory?.let { target ->
                        analytics.sendEvent(VkAnalyticsEvent.TapVodGenreListCategory(target.title))
                        _currentCategory.update { target }
                    } ?: run {
                        // 목록이 비어 있어 보정된 인덱스의 항목을 읽을 수 없는 경우
                        Timber.e("VodCategory: targetCategory is null for corrected index $safeIndex, categories size: ${currentCategories.size}")
                    }
                }

                is VodVideoCategory.Event.ShowGroupDetail -> {
                    // The effect is sent before analytics; the category title falls back to an
                    // empty string when nothing is selected yet.
                    _effect.send(Effect.ShowGroupDetail(e.item.id))
                    analytics.sendEvent(
                        VkAnalyticsEvent.TapVodGenreList(
                            screen = Param.Screen.Home,
                            categoryTitle = _currentCategory.value?.title ?: "",
                            subTitle = e.item.name,
                        ),
                    )
                }

                is VodVideoCategory.Event.ShowVideo -> {
                    _effect.send(Effect.ShowVideo(e.item.videoId.value))
                    analytics.sendEvent(
                        VkAnalyticsEvent.TapVodGenreListVideo(
                            genreTitle = e.item.groupTitle,
                            target = e.item.videoId.value,
                            title = e.item.title,
                        ),
                    )
                }

                is VodVideoCategory.Event.SetPageShow -> {
                    _isPageShowing.update {
                        e.isVisible
                    }
                    // Pending handling runs only when the page turns visible, not when it is
                    // hidden.
                    if (e.isVisible) {
                        val pending = getPendingCategory()
                        val categories = _categories.value
                        val shouldApplyPending = pending != null && !categories.isNullOrEmpty()

                        if (shouldApplyPending) {
                            // 데이터가 준비되어 있는 경우 pending 값을 즉시 반영하고 리프레시
                            val index = if (pending.startsWith("category=")) {
                                pending.substringAfter("category=").toIntOrNull()
                            } else {
                                pending.toIntOrNull()
                            }
                            if (index != null) {
                                // The pending value is not cleared here; the RefreshData fetch
                                // reads it again and clears it once it has been applied.
                                event(VodVideoCategory.Event.SelectCategoryByIndex(index))
                            }

                            // 직접 갱신 실행 및 최신화 반영
                            event(VodVideoCategory.Event.RefreshData)

                        } else if (pending != null) {
                            // 데이터를 아직 가져오지 않은 경우에는 직접 갱신 실행
                            event(VodVideoCategory.Event.RefreshData)
                        } else if (categories.isNullOrEmpty()) {
                            // pending이 없어도 초기 상태라면 데이터 로드 보장
                            event(VodVideoCategory.Event.RefreshData)
                        }
                    }
                }

                is VodVideoCategory.Event.SetScreenShow -> {
                    _isScreenShowing.update { e.isVisible }
                }
            }
        }
    }

    /**
     * The first fetch starts at construction, before any visibility event; distinctUntilChanged
     * sends VodList once per transition of both flags to true, not on every flag update.
     */
    init {
        event(VodVideoCategory.Event.RefreshData)
        combine(_isScreenShowing, _isPageShowing) {
            isScreenShowing, isPageShowing ->

            isScreenShowing && isPageShowing
        }.distinctUntilChanged()
            .onEach {
                if(it) {
                    analytics.sendEvent(VkScreenEvent.VodList)
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Loads categories, picks the selected category, resolves any pending category and updates the
     * error flag; a failure keeps the previous categories and selection.
     */
    private suspend fun fetchVodVideoCategory() {
        val isFirstLoad = _categories.value == null

        if (isFirstLoad) _isLoading.update { true }

        // TimeoutCancellationException is a subclass of CancellationException, so it must be
        // caught first to count as a failure instead of being rethrown as cancellation.
        val result = coroutineScope {
            // 타임아웃은 실패로 처리하고, 그 외 취소는 그대로 전파
            try {
                Result.success(getVodVideoCategoryList.invoke())
            } catch (e: TimeoutCancellationException) {
                Result.failure(e)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.failure(e)
            }
        }

        result.onSuccess { vodCategoryList ->
            val categories = vodCategoryList.map { it.mapToCategory() }
            _categories.update { categories }

            // Determine target category
            val currentSelection = _currentCategory.value
            val pending = getPendingCategory()

            // Selection priority: keep the current category if its id is still in the new list,
            // otherwise use the pending index, otherwise the first item. For example, with three
            // categories and pending "category=7" and no match, the warning is logged and index 0
            // is chosen.
            val matchedCategory = currentSelection?.let { current ->
                categories.find { it.id == current.id }
            }

            val targetCategory = matchedCategory
                ?: pending?.run {
                    val index = if (startsWith("category=")) substringAfter("category=").toIntOrNull() else toIntOrNull()
                    if (index != null && index >= 0 && index < categories.size) {
                        categories[index]
                    } else {
                        Timber.w("VodCategory: Invalid categoryIndex $index (out of range 0-${categories.size - 1}), using index 0")
                        categories.getOrNull(0)
                    }
                }
                ?: categories.getOrNull(0)

            // With an empty list the target is null, and because _data filters nulls, the previous
            // Data stays visible.
            _currentCategory.update { targetCategory }
            _isError.update { false }

            // Handle pending category logic - pendingCategory가 처리되었으면 삭제
            getPendingCategory()?.let {
                val index = if (it.startsWith("category=")) it.substringAfter("category=").toIntOrNull() else it.toIntOrNull()
                // Gives -1 when nothing is selected or the selected id is absent from the new
                // list.
                val currentIndex = _currentCategory.value?.let { current -> categories.indexOfFirst { 
                	cat -> cat.id == current.id } } ?: -1
                if (index != null && index != currentIndex) {
                    val safeIndex = if (index in categories.indices) index else {
                        Timber.w("VodCategory: Category index $index out of range (0-${categories.size - 1}), correcting to 0")
                        0
                    }
                    viewModelScope.launch {
                        event(VodVideoCategory.Event.SelectCategoryByIndex(safeIndex))
                        clearPendingCategory()
                    }
                } else {
                    clearPendingCategory()
                }
            }
        }.onFailure {
            // Failure sets the error flag without clearing categories, so stale data stays shown
            // beside the error.
            Timber.w(it)
            _isError.update { true }
        }

        // Runs after both success and failure, so a first load that fails still clears the loading
        // flag.
        if (isFirstLoad) _isLoading.update { false }
    }

    companion object {
        @Volatile
        private var pendingCategoryId: String? = null

        /**
         * Passing null has the same effect as clearPendingCategory.
         */
        fun setPendingCategory(categoryId: String?) {
            pendingCategoryId = categoryId
        }

        private fun getPendingCategory(): String? = pendingCategoryId

        fun clearPendingCategory() {
            pendingCategoryId = null
        }
    }
}

/*
 * Backs a screen where the user picks prefectures and schools to follow. It loads the follow lists
 * from VkSchoolRepository and lets the user check items and expand prefecture and kana-group
 * nodes, which load lazily. It then writes the selection back and updates notification topic
 * subscriptions. Each UI event runs in its own coroutine and mutates a few MutableStateFlows,
 * which are combined into the public state. Schools already followed stay in a separate cached
 * list until their group is expanded, and then they move into the tree. Applying saves
 * prefectures, then schools, then topic differences, and emits Close only when every step
 * succeeds.
 */
package jp.co.vk.ui.filter_chooser.follow

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenberex.core.coroutine.flow.WhileSubscribedOrRetained
import javax.inject.Inject
import jp.co.vk.model.prefecture.VkPrefectureFollow
import jp.co.vk.model.prefecture.VkPrefectureId
import jp.co.vk.model.school.VkSchoolFollowState
import jp.co.vk.model.school.VkSchoolId
import jp.co.vk.repository.VkSchoolRepository
import jp.co.vk.service.notification.VkTopicSubscriber
import jp.co.vk.ui.filter_chooser.FilterChooser
import jp.co.vk.ui.filter_chooser.follow.item.mapFollow
import jp.co.vk.ui.filter_chooser.follow.item.mapSchoolCheckItemList
import jp.co.vk.ui.filter_chooser.item.PrefectureCheckItem
import jp.co.vk.ui.filter_chooser.item.PrefectureCheckItemList
import jp.co.vk.ui.filter_chooser.item.SchoolCheckItem
import jp.co.vk.ui.filter_chooser.item.SchoolGroupItem
import jp.co.vk.ui.filter_chooser.item.mapSchoolGroupItemList
import jp.co.vk.ui.util.analytics.VkAnalyticsEvent
import jp.co.vk.ui.util.analytics.VkAnalyticsSender
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber
import jp.co.vk.model.prefecture.VkKanaCapitalIndex
import jp.co.vk.ui.util.analytics.VkScreenEvent

/**
 * Implements FilterChooser so that the shared chooser UI can drive it. The repository is the only
 * data source, and VkAnalyticsSender receives the tap and screen events.
 */
@HiltViewModel
class FollowPrefectureAndSchoolViewModel @Inject constructor(
    private val analytics: VkAnalyticsSender,
    private val vkSchoolRepository: VkSchoolRepository
) : ViewModel(), FilterChooser {

    /**
     * Holds followed schools from getSelectedFollowList that are not yet placed in the prefecture
     * tree. An entry leaves this list once its kana group is loaded, so each selected school is
     * counted either here or in the tree.
     */
    private val _cachedSchoolList = MutableStateFlow<List<VkSchoolFollowState>>(listOf())
    /**
     * Holds the prefecture tree with its nested kana groups and schools. It is null until the
     * first successful fetchPrefectureFilters, and every tree update helper below changes nothing
     * while it is null.
     */
    private val _prefectureChecks = MutableStateFlow<PrefectureCheckItemList?>(null)
    
    // 適用ボタンをクリック可の状態か
    private val _canClickApplyButton = MutableStateFlow(true)

    // トピック差分（解除→）再購読に使用する直前の購読状態を保持
    private var prevSelectedSchoolIds: Set<String> = emptySet()
    /**
     * Both sets hold id strings that applyTopicDiff turns into topic names. They are set on load
     * and replaced after each successful apply, so only changed ids are subscribed or
     * unsubscribed.
     */
    private var prevSelectedPrefectureIds: Set<String> = emptySet()

    /**
     * Recomputed whenever any of the three flows emits. Example: 2 checked prefectures, 3 checked
     * schools in loaded groups and 1 followed school still in the cache give a checkCount of 6. A
     * school under a checked prefecture is counted on its own in addition to the prefecture.
     */
    private val _data: Flow<Data> = combine(
        _cachedSchoolList,
        _prefectureChecks,
        _canClickApplyButton
    ) { cachedSchoolList, prefectureChecks, canClickApplyButton ->
        // チェック済みの都道府県・学校とフォロー中の学校の合計
        val checkCount = (prefectureChecks?.count { it.isChecked } ?: 0) +
            (prefectureChecks
                ?.flatMap { it.capitalIndices }
                ?.flatMap { it.schools }
                ?.count { it.isChecked } ?: 0) +
            cachedSchoolList.count { it.isFollowed }

        Data(
            checkCount = checkCount,
            prefectureChecks = prefectureChecks,
            canClickApplyButton = canClickApplyButton
        )
    }

    /**
     * Raised by fetchPrefectureFilters and syncFilterData. syncFilterData also reads it as a guard
     * against starting a second sync.
     */
    private val _isLoading = MutableStateFlow(false)

    /**
     * Reflects only the last prefecture list fetch. School and kana-group failures are stored on
     * the individual nodes instead.
     */
    private val _isError = MutableStateFlow(false)

    /**
     * Because every input is a StateFlow, combine emits at once. State() with null data is
     * therefore only the value seen before the first combination, and stateIn keeps the result
     * under the WhileSubscribedOrRetained policy.
     */
    val state: StateFlow<State> =
        combine(_data, _isLoading, _isError) { data, isLoading, isError ->
            State(
                data = data,
                isLoading = isLoading,
                isError = isError
            )
        }.stateIn(
            viewModelScope,
            WhileSubscribedOrRetained,
            State()
        )

    /**
     * With unlimited capacity, send never suspends. receiveAsFlow hands each effect to a single
     * collector, so Close is consumed once and is not replayed the way state is.
     */
    private val _effect = Channel<Effect>(Channel.UNLIMITED)
    val effect: Flow<Effect> = _effect.receiveAsFlow()

    /**
     * 画面への副作用
     */
    sealed interface Effect {

        /**
         * 画面を閉じる
         */
        object Close : Effect
    }

    /**
     * Each event launches a separate coroutine, so a slow load and later taps can interleave at
     * suspension points. For that reason the update helpers re-read the current tree on every
     * attempt.
     */
    override fun event(e: FilterChooser.Event) {
        viewModelScope.launch {
            when (e) {
                FilterChooser.Event.Reload -> reload()
                FilterChooser.Event.SyncFilterData -> syncFilterData()
                is FilterChooser.Event.SetPrefectureCheck -> setPrefectureCheck(e.prefectureCheck, e.isChecked)
                is FilterChooser.Event.ToggleSchoolGroupVisibility -> toggleKanaCapitalIndicesVisibility(e.prefectureCheck)
                is FilterChooser.Event.ToggleSchoolCheck -> toggleSchoolFiltersVisibility(e.capitalIndex)
                is FilterChooser.Event.SetSchoolCheck -> toggleSchoolCheck(e.schoolCheck, e.isChecked)
                FilterChooser.Event.ClearAllCheck -> clearAllCheck()
                // Close is passed as a callback so that it is sent only after applyAllCheck has
                // seen both follow calls succeed.
                FilterChooser.Event.ApplyCheck -> applyAllCheck { _effect.send(Effect.Close) }
                is FilterChooser.Event.SetScreenShow -> if (e.isShowing) {
                    // Analytics fire only when the screen becomes visible; hiding it sends
                    // nothing.
                    analytics.sendEvent(VkScreenEvent.RegisterAreaSchool)
                }
            }
        }
    }

    /**
     * フィルタデータを同期して再読み込みする
     */
    private suspend fun syncFilterData() {
        // A sync already in progress turns this call into a no-op, so a second remote fetch is not
        // queued.
        if (_isLoading.value) return

        _isLoading.value = true

        try {
            // The forced remote fetch is wrapped into a Result. Only success triggers a reload; a
            // failure is just logged and leaves the current tree in place.
            val result = coroutineScope {
                runCatching { vkSchoolRepository.fetchAllPrefectureAndSchoolFromRemote(true) }
            }

            if (result.isSuccess) {
                reload()
            }

            result.exceptionOrNull()?.let {
                Timber.w(it)
            }
        } finally {
            // The finally block clears the flag even when reload or cancellation throws, so later
            // syncs are not blocked for good.
            _isLoading.value = false
        }
    }

    /**
     * 都道府県と学校の選択状態を取得する
     */
    private suspend fun reload() {
        // Selected schools load first. When the tree appears and a group can be expanded, the
        // cache already holds the follow states to merge into it.
        fetchSelectedSchool()
        fetchPrefectureFilters()
    }

    /**
     * 選択済学校情報を取得する
     */
    private suspend fun fetchSelectedSchool() {

        val selectedSchool =
            coroutineScope {
                runCatching { vkSchoolRepository.getSelectedFollowList() }
            }

        // A failure keeps the old cache and prevSelectedSchoolIds and does not set _isError.
        selectedSchool
            .onSuccess {
                _cachedSchoolList.value = it

                // Ids become strings through toString, the same conversion applyTopicDiff uses, so
                // the two sets compare element by element.
                val selectedSchoolIds = (it.filter { it.isFollowed }
                    .map {
                        it.id.toString()
                    }).toSet()

                prevSelectedSchoolIds = selectedSchoolIds
            }.onFailure {
                Timber.w(it)
            }
    }

    /**
     * 都道府県の選択状態を取得する
     */
    private suspend fun fetchPrefectureFilters() {

        // The method sets the loading flag itself, so a plain Reload also shows progress.
        _isLoading.value = true

        val prefectureFilters =
            coroutineScope {
                runCatching { vkSchoolRepository.getAllPrefectureFollowList() }
            }

        prefectureFilters
            .onSuccess {

                // The whole tree is replaced with freshly mapped items, so any unsaved check
                // changes in the previous tree are discarded.
                _prefectureChecks.value =
                    PrefectureCheckItemList(it.map { it.mapFollow() })

                _isError.value = false

                // トピック購読差分用に保存
                val selectedPrefectureIds = it.filter { it.isFollowed }
                        .map{ it.id.value }
                        .toSet()

                // Stored as the raw id.value so that this set compares with the String ids of the
                // prefecture check items in applyTopicDiff.
                prevSelectedPrefectureIds = selectedPrefectureIds

            }.onFailure {
                Timber.w(it)
                _isError.value = true
            }

        // Reached on both outcomes, because runCatching absorbs the exception.
        _isLoading.value = false
    }

    /**
     * 都道府県のチェック状態を変更する
     */
    private fun setPrefectureCheck(prefectureCheck: PrefectureCheckItem, isChecked: Boolean) {

        // Only the matching prefecture's isChecked changes; the schools under it keep their own
        // checks.
        _prefectureChecks.updatePrefecture(
            prefectureId = prefectureCheck.id,
            block = {
                this.isChecked = isChecked
            }
        )
    }

    /**
     * 学校のチェック状態を変更する
     */
    private fun toggleSchoolCheck(schoolCheck: SchoolCheckItem, isChecked: Boolean) {

        // The school is found through its prefectureId and then its capital. If either cannot be
        // found, nothing changes.
        _prefectureChecks.updateSchool(
            schoolCheck,
            block = {
                this.isChecked = isChecked
            }
        )
    }

    /**
     * 都道府県かなアルファベット学校一覧の表示状態を変更する
     */
    private suspend fun toggleKanaCapitalIndicesVisibility(prefCheck: PrefectureCheckItem) {

        val isVisibleState = prefCheck.isCapitalIndicesVisible
        val nextIsVisibleState = !isVisibleState

        // Expanding a collapsed prefecture that has no groups fetches them, and the fetch marks
        // the prefecture visible itself. Otherwise visibility just flips. Example: collapsed and
        // empty leads to a request; collapsed with 5 groups becomes visible with no request.
        val isShouldLoad = !isVisibleState && prefCheck.capitalIndices.isEmpty()
        if (isShouldLoad) {
            fetchKanaCapitalIndices(prefCheck.id)
            return
        }

        _prefectureChecks.updatePrefecture(
            prefectureId = prefCheck.id,
            block = {
                this.isCapitalIndicesVisible = nextIsVisibleState
            }
        )
    }

    /**
     * 都道府県かなグルーピングした大文字の学校一覧を取得する
     */
    private suspend fun fetchKanaCapitalIndices(prefectureId: String) {

        // The loading flag is set before the request so the item shows progress, and both outcomes
        // clear it.
        _prefectureChecks.updatePrefecture(
            prefectureId = prefectureId,
            block = {
                this.isCapitalIndicesLoading = true
            }
        )

        val kanaCapitalIndices = coroutineScope {
            runCatching { vkSchoolRepository.getKanaCapitalIndexList(VkPrefectureId(prefectureId)) }
        }

        // Success stores the groups, expands the prefecture and clears an earlier error in one
        // update, so observers never see a half-applied state.
        kanaCapitalIndices.onSuccess {
            _prefectureChecks.updatePrefecture(
                prefectureId = prefectureId,
                block = {
                    this.capitalIndices = it.mapSchoolGroupItemList(prefectureId)
                    this.isCapitalIndicesVisible = true
                    this.isCapitalIndicesError = false
                    this.isCapitalIndicesLoading = false
                }
            )

        }.onFailure {
            Timber.w(it)

            // On failure the prefecture stays collapsed with no groups, so the next tap runs the
            // fetch again.
            _prefectureChecks.updatePrefecture(
                prefectureId = prefectureId,
                block = {
                    this.isCapitalIndicesLoading = false
                    this.isCapitalIndicesError = true
                }
            )
        }
    }

    /**
     * 検索済学校一覧の表示状態を変更する
     */
    private suspend fun toggleSchoolFiltersVisibility(kanaCapitalIndex: SchoolGroupItem) {

        val isVisibleState = kanaCapitalIndex.isSchoolsVisible
        val nextIsVisibleState = !isVisibleState

        // The same lazy rule applies one level down: a collapsed group with no schools loads them;
        // any other group only toggles visibility.
        val isShouldLoad =
            !isVisibleState && kanaCapitalIndex.schools.isEmpty()
        if (isShouldLoad) {
            fetchSchoolFilters(kanaCapitalIndex)
            return
        }

        _prefectureChecks.updateCapitalIndex(
            kanaCapitalIndex,
            block = {
                this.isSchoolsVisible = nextIsVisibleState
            }
        )
    }

    /**
     * 学校名の先頭でグルーピングした大文字から検索した学校一覧を取得する
     */
    private suspend fun fetchSchoolFilters(capitalIndex: SchoolGroupItem) {

        _prefectureChecks.updateCapitalIndex(
            capitalIndex,
            block = {
                this.isSchoolsLoading = true
            }
        )

        val schoolFilters = coroutineScope {
            runCatching {
                vkSchoolRepository.getFollowList(VkKanaCapitalIndex(capitalIndex.schoolGroupId, VkPrefectureId(capitalIndex.prefectureId)))
            }
        }

        schoolFilters
            .onSuccess {

                // Follow states from the cache are copied onto the loaded schools, and those
                // schools leave the cache, so checkCount and followSchool do not count them twice.
                val matchedIds = _cachedSchoolList.removeIfExistMatchedIds(it)

                _prefectureChecks.updateCapitalIndex(
                    capitalIndex,
                    block = {
                        this.schools = matchedIds.mapSchoolCheckItemList(
                            prefectureId = capitalIndex.prefectureId,
                            capital = capitalIndex.schoolGroupId
                        )
                        this.isSchoolsVisible = true
                        this.isSchoolsLoading = false
                        this.isSchoolsError = false
                    }
                )

            }
            .onFailure {
                Timber.w(it)

                // On failure the group stays collapsed and empty, so the next tap retries the
                // request.
                _prefectureChecks.updateCapitalIndex(
                    capitalIndex,
                    block = {
                        this.isSchoolsLoading = false
                        this.isSchoolsError = true
                    }
                )
            }
    }

    /**
     * 一括チェック状態をクリアする
     */
    private fun clearAllCheck() {
        // Clears the tree checks and marks the cached schools unfollowed. Nothing reaches the
        // repository until applyAllCheck runs.
        _prefectureChecks.update { it?.clearAllCheck() }

        _cachedSchoolList.clearAllCheck()
    }

    /**
     * すべて選択の適用
     */
    private suspend fun applyAllCheck(onSuccess: suspend () -> Unit) {

        // The analytics event is sent before any request, whatever the outcome.
        analytics.sendEvent(VkAnalyticsEvent.TapApplyFollowAreaAndSchool)

        // The apply button stays disabled until the finally block, so repeated taps cannot start
        // overlapping submissions.
        _canClickApplyButton.value = false

        try {
            // Prefectures are saved before schools, and followSchool runs even if followPrefecture
            // failed. Topic changes and Close happen only if both succeed, so after a partial
            // failure the prev sets keep their earlier values.
            val followPrefectureResult = followPrefecture()
            val followSchoolResult = followSchool()

            if (followPrefectureResult && followSchoolResult) {
                applyTopicDiff()
                onSuccess.invoke()
            }
        } finally {
            _canClickApplyButton.value = true
        }
    }

    /**
     * Subscribes to topics for newly selected ids and unsubscribes ids deselected since the last
     * load or apply. Example: previous schools {1,2} and selected {2,3} subscribe school_3,
     * unsubscribe school_1, and leave prev as {2,3}.
     */
    private fun applyTopicDiff() {

        // The selection is the checked schools in loaded groups plus the followed schools still in
        // the cache.
        val selectedSchoolIds = _prefectureChecks.value
            ?.flatMap { it.capitalIndices }
            ?.flatMap { it.schools }
            ?.filter { it.isChecked }
            ?.map { it.id.toString() }
            ?.toMutableSet()
            ?.also { it.addAll(_cachedSchoolList.value.filter { it.isFollowed }.map { it.id.toString() }) }
            ?: emptySet()

        selectedSchoolIds
            .minus(prevSelectedSchoolIds)
            .forEach { id ->
                VkTopicSubscriber.subscribe("school_$id")
            }

        // 解除となった要素のみを解除操作する
        prevSelectedSchoolIds
            .minus(selectedSchoolIds)
            .forEach { id ->
                VkTopicSubscriber.unsubscribe("school_$id")
            }

        // 購読状態を更新
        prevSelectedSchoolIds = selectedSchoolIds

        // --- 都道府県（prefecture） ---
        val selectedPrefectureIds = _prefectureChecks.value
            ?.filter { it.isChecked }
            ?.map { it.id }
            ?.toSet()
            ?: emptySet()

        // Prefectures follow the same difference rule, using the checked flags in the tree.
        selectedPrefectureIds
            .minus(prevSelectedPrefectureIds)
            .forEach { id ->
                VkTopicSubscriber.subscribe("prefecture_$id")
            }

        prevSelectedPrefectureIds
            .minus(selectedPrefectureIds)
            .forEach { id ->
                VkTopicSubscriber.unsubscribe("prefecture_$id")
            }

        prevSelectedPrefectureIds = selectedPrefectureIds
    }

    /**
     * 都道府県の選択状態を登録する
     */
    private suspend fun followPrefecture(): Boolean = coroutineScope {

        // Every prefecture is sent with its checked state, not only the changed ones. A null tree
        // returns false before any request.
        val vkPrefFollows = _prefectureChecks.value
            ?.map {
                VkPrefectureFollow(
                    id = VkPrefectureId(it.id),
                    name = it.name,
                    isFollowed = it.isChecked,
                )
            } ?: return@coroutineScope false

        val result =
            coroutineScope {
                runCatching { vkSchoolRepository.followPrefectures(vkPrefFollows) }
            }

        result
            .onSuccess {
                Timber.d("都道府県フォロー更新")
            }.onFailure {
                Timber.w(it, "都道府県フォロー失敗")
            }

        return@coroutineScope result.isSuccess
    }

    /**
     * 学校の選択状態を登録する
     */
    private suspend fun followSchool(): Boolean = coroutineScope {

        // Collects the checked schools from the tree, then the followed schools still in the
        // cache. The repository gets the complete list, and unchecked schools are simply absent
        // from it.
        val followSchoolIds = mutableListOf<VkSchoolId>()

        // チェック済みの学校
        val localVkSchoolIds = _prefectureChecks.value
            ?.flatMap { it.capitalIndices }
            ?.flatMap { it.schools }
            ?.mapNotNull { school ->
                VkSchoolId(school.id).takeIf { school.isChecked }
            } ?: run {

            // invalid case
            return@coroutineScope false
        }

        followSchoolIds.addAll(localVkSchoolIds)

        // localCache
        val cachedVkSchoolIds = _cachedSchoolList.mapToFollowedVkSchoolId()

        followSchoolIds.addAll(cachedVkSchoolIds)

        val result =
            coroutineScope {
                runCatching { vkSchoolRepository.follow(followSchoolIds) }
            }

        result
            .onSuccess {
                Timber.d("学校フォロー更新")
            }.onFailure {
                Timber.w(it, "学校フォロー失敗")
            }

        return@coroutineScope result.isSuccess
    }

    /**
     * Only checkCount has a default; the tree and the apply-button flag must always be given.
     */
    data class Data(
        val checkCount: Int = 0,
        val prefectureChecks: PrefectureCheckItemList?,
        val canClickApplyButton: Boolean
    )

    /**
     * data is null only before _data first emits.
     */
    data class State(
        val data: Data? = null,
        val isLoading: Boolean = false,
        val isError: Boolean = false
    )
}

/**
 * Applies block to the Mutable form of one prefecture and swaps in the rebuilt list. If the value
 * changed between the read and the write, compareAndSet fails and the loop retries. A null list or
 * an unknown id ends the loop with no change.
 */
private fun MutableStateFlow<PrefectureCheckItemList?>.updatePrefecture(
    prefectureId: String,
    block: PrefectureCheckItem.Mutable.() -> Unit,
) {
    while (true) {
        val old = value
        val prefecture = value?.find { it.id == prefectureId } ?: break
        if (compareAndSet(old, old?.update(prefecture.update(block)))) {
            break
        }
    }
}

/**
 * Rebuilds the path from group to prefecture to list. The group passed in, not the copy now in the
 * tree, is the base that block changes. A null list or a missing prefecture ends the loop with no
 * change.
 */
private fun MutableStateFlow<PrefectureCheckItemList?>.updateCapitalIndex(
    capitalIndex: SchoolGroupItem,
    block: SchoolGroupItem.Mutable.() -> Unit,
) {
    while (true) {
        val old = value ?: break
        val prefecture = old.find { it.id == capitalIndex.prefectureId } ?: break
        val newCapitalIndices = prefecture.capitalIndices.update(capitalIndex.update(block))
        val newPrefecture = prefecture.update { capitalIndices = newCapitalIndices }
        if (compareAndSet(old, old.update(newPrefecture))) {
            break
        }
    }
}

/**
 * The group is found by a schoolGroupId equal to school.capital. The school passed in is the base
 * for block, and the rebuilt group and prefecture replace the current ones through compareAndSet.
 */
private fun MutableStateFlow<PrefectureCheckItemList?>.updateSchool(
    school: SchoolCheckItem,
    block: SchoolCheckItem.Mutable.() -> Unit,
) {
    while (true) {
        val prefectureList = value
        val prefecture = value?.find { it.id == school.prefectureId } ?: break
        val capitalIndex = prefecture.capitalIndices.find { it.schoolGroupId == school.capital }
            ?: break
        val schools = capitalIndex.schools.update(school.update(block))
        val newPrefecture = prefecture.update {
            capitalIndices = prefecture.capitalIndices.update(capitalIndex.copy(schools = schools))
        }
        if (compareAndSet(prefectureList, prefectureList?.update(newPrefecture))) {
            break
        }
    }
}

// Takes over the follow state of already selected schools and drops those schools from the selection.
private inline fun MutableStateFlow<List<VkSchoolFollowState>>.removeIfExistMatchedIds(
    schools: List<VkSchoolFollowState>
): List<VkSchoolFollowState> {
    val ids = mutableListOf<VkSchoolId>()
    val selectedSchools = value
    // Example: the cache holds A (followed) and B, and the loaded group returns A (unfollowed) and
    // C. The result is A (followed) and C, and the cache keeps only B.
    val matchedSchoolsWithSelectedList = schools.map { school ->
        val selectedSchool = selectedSchools.find { it.id == school.id }
        val selectedId = selectedSchool?.id
        if (selectedId != null) {
            ids.add(selectedId)
        }
        if (selectedSchool != null) {
            school.copy(isFollowed = selectedSchool.isFollowed)
        } else {
            school
        }
    }
    // The ids collected from the first read are removed from the latest value on each retry.
    while (true) {
        val old = value
        val newList = value.toMutableList().apply {
            ids.forEach { id ->
                removeIf { it.id == id }
            }
        }
        if (compareAndSet(old, newList.toList())) {
            break
        }
    }
    return matchedSchoolsWithSelectedList
}

/**
 * Keeps the cached schools but marks them unfollowed. followSchool then omits them, and the next
 * applyTopicDiff unsubscribes them.
 */
private inline fun MutableStateFlow<List<VkSchoolFollowState>>.clearAllCheck() {
    while (true) {
        val old = value
        val newList = value.map { school -> school.copy(isFollowed = false) }
        if (compareAndSet(old, newList)) {
            break
        }
    }
}

/**
 * Reads the value once; no compareAndSet is needed because nothing is written.
 */
private inline fun MutableStateFlow<List<VkSchoolFollowState>>.mapToFollowedVkSchoolId(): List<VkSchoolId> {
    return value
        .filter { school -> school.isFollowed }
        .map { school -> school.id }
}

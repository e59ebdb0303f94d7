/*
 * Tracks up to two schools and exposes their follow state to the UI, and lets the user toggle
 * following for either one. A SetSchoolIds event stores both ids. Each non-null id is then passed
 * to its own TeamObserver, whose school flow is combined with both in-flight flags into one State.
 * A ToggleFollowState event picks the in-flight flag whose stored id matches the item. It sets
 * that flag while the follow or unfollow use case runs.
 */
package jp.co.vk.ui.school.follow

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenberex.core.coroutine.flow.WhileSubscribedOrRetained
import com.fenberex.core.coroutine.suspendRunCatching
import javax.inject.Inject
import jp.co.vk.model.school.VkSchoolId
import jp.co.vk.ui.school.follow.item.FollowSchoolItem
import jp.co.vk.usecase.ObserveVkSchoolFollowState
import jp.co.vk.usecase.school.FollowVkSchoolUseCase
import jp.co.vk.usecase.school.UnfollowVkSchoolUseCase
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import timber.log.Timber

@HiltViewModel
class FollowSchoolViewModel @Inject constructor(
    observeVkSchoolFollowState: ObserveVkSchoolFollowState,
    private val followVkSchool: FollowVkSchoolUseCase,
    private val unfollowVkSchool: UnfollowVkSchoolUseCase,
) : ViewModel(), FollowSchool {

    /**
     * Stays null until the first SetSchoolIds event; each school has its own id, in-flight flag
     * and observer.
     */
    private val _school1Id = MutableStateFlow<VkSchoolId?>(null)
    private val _isSchool1RequestingFollow = MutableStateFlow(false)
    /**
     * The observer gets the same flag that follow() sets, so it can read whether a request for
     * this school is running.
     */
    private val _team1Observer = TeamObserver(
        scope = viewModelScope,
        isRequestingFollow = _isSchool1RequestingFollow,
        observeVkSchoolFollowState = observeVkSchoolFollowState
    )
    private val _school2Id = MutableStateFlow<VkSchoolId?>(null)
    private val _isSchool2RequestingFollow = MutableStateFlow(false)
    private val _team2Observer = TeamObserver(
        scope = viewModelScope,
        isRequestingFollow = _isSchool2RequestingFollow,
        observeVkSchoolFollowState = observeVkSchoolFollowState
    )

    /**
     * True while either school has a follow or unfollow request running.
     */
    private val _isRequestingFollow = combine(
        _isSchool1RequestingFollow,
        _isSchool2RequestingFollow
    ) { isSchool1RequestingFollow, isSchool2RequestingFollow ->
        isSchool1RequestingFollow || isSchool2RequestingFollow
    }

    /**
     * Emits nothing until both observers and the flag flow have each emitted once, so state keeps
     * data null until then.
     */
    private val _data = combine(
        _team1Observer.school,
        _team2Observer.school,
        _isRequestingFollow
    ) { school1, school2, isRequestingFollow ->
        Data(
            followSchool = FollowSchoolItem(school1, school2),
            isRequestingFollow = isRequestingFollow
        )
    }

    val state = _data.map {
        State(data = it)
    }.stateIn(
        scope = viewModelScope,
        started = WhileSubscribedOrRetained,
        initialValue = State()
    )

    /**
     * filterNotNull means a null id is never offered. A StateFlow drops an equal value, so setting
     * the same id again does not re-offer it.
     */
    init {
        _school1Id
            .filterNotNull()
            .onEach { _team1Observer.offerSchoolId(it) }
            .launchIn(viewModelScope)
        _school2Id
            .filterNotNull()
            .onEach { _team2Observer.offerSchoolId(it) }
            .launchIn(viewModelScope)
    }

    override fun event(e: FollowSchool.Event) {
        // Each event runs in its own coroutine, so a toggle may run at the same time as another
        // event.
        viewModelScope.launch {
            when (e) {
                is FollowSchool.Event.ToggleFollowState -> follow(e.item)
                is FollowSchool.Event.SetSchoolIds -> {
                    _school1Id.update { e.school1Id }
                    _school2Id.update { e.school2Id }
                }
            }
        }
    }

    private suspend fun follow(item: FollowSchoolItem.School) {
        // An id matching neither stored school is ignored. If both stored ids are equal, school
        // 1's flag is used.
        val isRequestingStateFlow = getRequestingFollowFlow(item.id) ?: return
        return follow(item, isRequestingStateFlow = isRequestingStateFlow)
    }

    private suspend fun follow(
        item: FollowSchoolItem.School,
        isRequestingStateFlow: MutableStateFlow<Boolean>,
    ) {
        // すでにフォロー処理を行っている場合
        if (isRequestingStateFlow.value) {
            return
        }

        isRequestingStateFlow.update { true }

        // The finally block clears the flag even when the call fails or the coroutine is
        // cancelled.
        try {
            // フォローを解除する
            if (item.isFollowed) {
                // Failures are only logged; nothing is surfaced to state.
                suspendRunCatching { unfollowVkSchool(item.id) }
                    .onSuccess { Timber.d("unfollow success ${item.id}") }
                    .onFailure { Timber.w(it) }
            }

            // フォローする
            else {
                suspendRunCatching { followVkSchool(item.id) }
                    .onSuccess { Timber.d("follow success ${item.id}") }
                    .onFailure { Timber.w(it) }
            }
        } finally {
            isRequestingStateFlow.update { false }
        }
    }

    private fun getRequestingFollowFlow(schoolId: VkSchoolId): MutableStateFlow<Boolean>? {
        return when {
            // For example, with ids A and B stored, toggling B returns the school 2 flag.
            _school1Id.value == schoolId -> _isSchool1RequestingFollow
            _school2Id.value == schoolId -> _isSchool2RequestingFollow
            else -> null
        }
    }

    data class Data(
        val followSchool: FollowSchoolItem? = null,
        val isRequestingFollow: Boolean = false,
    )

    data class State(
        val data: Data? = null
    )
}

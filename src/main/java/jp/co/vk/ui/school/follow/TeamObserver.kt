/*
 * Observes one school's follow state through the use case and merges it with an outside requesting
 * flag into the school flow. offerSchoolId swaps the observation job when the id changes, and that
 * job writes into _school, which combine reads.
 */
package jp.co.vk.ui.school.follow

import jp.co.vk.model.school.VkSchoolId
import jp.co.vk.ui.school.follow.item.FollowSchoolItem
import jp.co.vk.usecase.ObserveVkSchoolFollowState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class TeamObserver(
    val scope: CoroutineScope,
    isRequestingFollow: StateFlow<Boolean>,
    private val observeVkSchoolFollowState: ObserveVkSchoolFollowState,
) {
    private var schoolObserveJob: Job? = null

    private val _school = MutableStateFlow<FollowSchoolItem.School?>(null)
    /**
     * Emits nothing until _school first holds a school, then re-emits whenever either source
     * changes.
     */
    val school = combine(
        _school.filterNotNull(),
        isRequestingFollow
    ) { current, requesting ->
        FollowSchoolItem.School(
            id = current.id,
            name = current.name,
            isFollowed = current.isFollowed,
            isBlockingRequest = requesting,
        )
    }

    suspend fun offerSchoolId(newSchoolId: VkSchoolId) {
        // Compares against the last school received, so until one arrives every offer relaunches
        // the job.
        if(newSchoolId != _school.value?.id) {
            // Restart observation only when the observed school changes
            schoolObserveJob?.cancel()
            schoolObserveJob = scope.launch {
                observeVkSchoolFollowState(newSchoolId)
                    .collect { state ->
                        if(state != null) {
                            _school.update {
                                // isBlockingRequest is left out here because combine supplies the
                                // live value.
                                FollowSchoolItem.School(
                                    id = state.id,
                                    name = state.name,
                                    isFollowed = state.isFollowed,
                                )
                            }
                        }
                    }
            }
        }
    }
}

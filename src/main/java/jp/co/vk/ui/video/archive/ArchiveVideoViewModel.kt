/*
 * Works out which kind of archive to show for one day and game, and exposes loading, error and
 * archive-type flags to the UI as a single state. setArchiveVideoInfo sets loading, fetches that
 * day's live schedule from the repository, finds the entry whose game id matches and maps its
 * tournament type to ArchiveType. It then writes the type and error flags and clears loading.
 * state merges the three flags into one value.
 */
package jp.co.vk.ui.video.archive

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenberex.core.coroutine.flow.WhileSubscribedOrRetained
import com.fenberex.core.coroutine.suspendRunCatching
import javax.inject.Inject
import jp.co.vk.model.video.VkTournamentType
import jp.co.vk.repository.VkTournamentRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class ArchiveVideoViewModel @Inject constructor(
    private val repo: VkTournamentRepository,
) : ViewModel() {

    private val _info = MutableStateFlow<ArchiveVideoInfo?>(null)
    private val _archiveType = MutableStateFlow<ArchiveType?>(null)
    private val _isLoading = MutableStateFlow(false)
    private val _isError = MutableStateFlow(false)

    /**
     * Any change in one of the three flows emits a new State. Until the first combined value
     * arrives, collectors see State() with every field at its default.
     */
    val state = combine(_isLoading, _isError, _archiveType) { isLoading, isError, archiveType ->
        State(
            isLoading = isLoading,
            isError = isError,
            archiveType = archiveType
        )
    }.stateIn(
        scope = viewModelScope,
        started = WhileSubscribedOrRetained,
        initialValue = State()
    )

    fun setArchiveVideoInfo(info: ArchiveVideoInfo) = viewModelScope.launch {
        _info.value = info
        // アーカイブタイプ
        _isLoading.value = true
        // A missing schedule, no entry with a matching game id, a tournament type outside the four
        // mapped ones, and a thrown failure all end up as null here.
        val type = suspendRunCatching {
            repo.getLiveDaySchedule(info.dayId)?.liveList?.find {
                it.gameId == info.gameId
            }?.tournamentType?.let {
                when (it) {
                    VkTournamentType.Local -> ArchiveType.Local
                    VkTournamentType.National -> ArchiveType.National
                    VkTournamentType.Kokuspo -> ArchiveType.Kokuspo
                    VkTournamentType.MeijiJingu -> ArchiveType.MeijiJingu
                    else -> null
                }
            }
        }.getOrNull()
        _archiveType.value = type
        // Since every failure path gives null, the error flag is set exactly when no archive type
        // was found.
        _isError.value = type == null // アーカイブ取得エラーなら error show
        _isLoading.value = false
    }

    data class State(
        val isLoading: Boolean = false,
        val isError: Boolean = false,
        val archiveType: ArchiveType? = null
    )

    enum class ArchiveType {
        Local, National, Kokuspo, MeijiJingu
    }
}

/*
 * Keeps the UI state for the premium lineup screen as a StateFlow and exposes a separate one-shot
 * Command stream. The init block subscribes to the login state and copies each emitted value into
 * State.isLogin. Action and Command are the only types that can travel on those paths, because
 * both are sealed.
 */
package jp.co.garriren.fenberex.feature.premium.ui.top

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import login.LoginStateProvider
import repository.SessionRepository
import repository.SessionRepositoryImpl
import usecase.LogoutUseCase

/**
 * プレミアムのラインナップ画面の ViewModel。
 */
class PremiumLineUpViewModel(
    private val logout: LogoutUseCase,
    provider: LoginStateProvider,
    session: SessionRepositoryImpl
) : ViewModel() {
    /**
     * The concrete implementation is stored under its interface type, so the rest of this class
     * sees only SessionRepository.
     */
    private val session: SessionRepository = session

    data class State(
        val isLogin: Boolean = false,

        val isLoading: Boolean = false,
    )

    sealed interface Action {
        object Reload : Action
    }

    sealed interface Command {
        object Retry : Command

        object Dismiss : Command
    }

    private val _uiState = MutableStateFlow(State())
    /**
     * Collectors get a read-only view, and all writes go through _uiState.
     */
    val uiState : StateFlow<State> = _uiState.asStateFlow()

    /**
     * A Channel with default capacity is rendezvous, so send suspends until a collector receives.
     * Because of receiveAsFlow, each Command goes to exactly one collector and is not replayed.
     */
    private val _events = Channel<Command>()
    val eventFlow = _events.receiveAsFlow()

    /**
     * update with copy changes only isLogin and leaves isLoading as it was. The subscription is
     * cancelled when viewModelScope ends.
     */
    init {
        // ログイン状態の変化を購読して状態へ反映する
        provider.observeLoginState()
            .onEach { isLogin -> _uiState.update { it.copy(isLogin = isLogin) } }
            .launchIn(viewModelScope)
    }
}

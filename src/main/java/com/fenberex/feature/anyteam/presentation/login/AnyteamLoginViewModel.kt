/*
 * Drives a login screen: edits and clicks arrive through onAction and change one immutable State
 * held in a StateFlow. A collector started in init recomputes isAllInputValid after every state
 * change. A login click runs login, which marks the request in State and calls the account
 * repository. On success it sends a one-time NavigateBack event that the screen reads from events.
 * Failures are logged and set isRequestError until DismissDialog clears it.
 */
package com.fenberex.feature.anyteam.presentation.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import et.AppLogHolder
import k4.AccountRepository
import k4.AccountRepositoryImpl
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import q5.MailRepository
import q5.MailRepositoryImpl
import q5.Navigator
import q5.NavigatorImpl
import q5.SessionRepository
import q5.SessionRepositoryImpl

internal class AnyteamLoginViewModel(
    accountRepositoryImpl: AccountRepositoryImpl,
    sessionRepositoryImpl: SessionRepositoryImpl,
    mailRepositoryImpl: MailRepositoryImpl,
    navigatorImpl: NavigatorImpl,
) : ViewModel() {

    private val accountRepository: AccountRepository = accountRepositoryImpl

    private val sessionRepository: SessionRepository = sessionRepositoryImpl

    private val mailRepository: MailRepository = mailRepositoryImpl

    private val navigator: Navigator = navigatorImpl

    private val state: MutableStateFlow<State> = MutableStateFlow(value = State())

    val uiState: StateFlow<State> = state.asStateFlow()

    /**
     * Channel() has no buffer, so send in login suspends until the screen collects events, and the
     * login stays marked in progress until then.
     */
    private val eventChannel: Channel<NavigationEvent> = Channel()

    val events: Flow<NavigationEvent> = eventChannel.receiveAsFlow()

    /**
     * The update inside onEach emits again only when isAllInputValid actually changes, because
     * StateFlow drops values equal to the current one, so the loop settles after one extra pass.
     */
    init {
        // Re-validates the inputs whenever the state changes
        state.onEach { (mailAddress, password) ->
            state.update {
                // Both checks must return a successful result whose isValid is true; a failed
                // result or null counts as invalid, so a valid mail address with a failing
                // password check gives false.
                it.copy(
                    isAllInputValid =
                    accountRepository.respondToMailAddressValidation(
                        request = MailAddressValidationRequest.from(mailAddress = mailAddress)
                    )
                        .getOrNull()
                        ?.isValid == true
                            && accountRepository.respondToPasswordValidation(
                        request = PasswordValidationRequest.from(password = password)
                    )
                        .getOrNull()
                        ?.isValid == true
                )
            }
        }.launchIn(scope = viewModelScope)
    }

    private suspend fun login() {
        // A second LoginClick while a request is in progress returns here without starting another
        // request.
        if (state.value.isRequestingLogin) return

        state.update {
            it.copy(
                isRequestingLogin = true,
                isRequestError = false
            )
        }

        // Written back in finally, so if the repository call throws, the in-progress flag is still
        // cleared and the error flag stays false.
        var isRequestError = false

        try {
            val result =
                coroutineScope {
                    accountRepository.login(
                        request =
                            LoginRequest.from(
                                mailAddress = state.value.mailAddress,
                                password = state.value.password
                            )
                    )
                }

            with(receiver = result) {
                val err = exceptionOrNull()
                if (err != null) {
                    AppLogHolder.logger.log(e = err)

                    isRequestError = true
                } else {
                    // A successful result carrying false shows the error dialog instead of
                    // navigating, just as a failed result does.
                    if (getOrThrow()) {
                        eventChannel.send(element = NavigationEvent.NavigateBack)
                    } else {
                        isRequestError = true
                    }
                }
            }
        } finally {
            state.update {
                it.copy(
                    isRequestingLogin = false,
                    isRequestError = isRequestError
                )
            }
        }
    }

    /**
     * Each action runs in a new coroutine, so a pending login does not hold back later edits.
     */
    fun onAction(e: Action) {
        viewModelScope.launch {
            when (e) {
                is Action.UpdateMailAddress -> state.update { it.copy(mailAddress = e.newMailAddress) }
                is Action.UpdatePassword -> state.update { it.copy(password = e.newPassword) }
                Action.LoginClick -> login()
                // Closes the error dialog by clearing only the flag; the entered mail address and
                // password are kept.
                Action.DismissDialog -> state.update { it.copy(isRequestError = false) }
                is Action.SetScreenVisibility -> Unit
            }
        }
    }

    data class State(
        val mailAddress: String = "",
        val password: String = "",
        val isAllInputValid: Boolean = false,
        val isRequestingLogin: Boolean = false,
        val isRequestError: Boolean = false
    )

    sealed interface Action {
        data class UpdateMailAddress(val newMailAddress: String) : Action

        data class UpdatePassword(val newPassword: String) : Action

        object LoginClick : Action

        object DismissDialog : Action

        data class SetScreenVisibility(val isVisible: Boolean) : Action
    }

    sealed interface NavigationEvent {
        object NavigateHome : NavigationEvent

        object NavigateBack : NavigationEvent
    }
}

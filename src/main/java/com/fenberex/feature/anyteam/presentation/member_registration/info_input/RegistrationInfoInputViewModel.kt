/*
 * Collects registration form input, checks it on submit, registers the account, then signs in, and
 * reports each step back to the screen. Each field lives in its own MutableStateFlow, and `state`
 * combines these flows for the UI. On Submit, `register` runs `verifyInputs` and `verifyUserName`,
 * which write error values back into those same flows. Only then is the register use case called.
 * After a successful registration the sign-in is attempted, and a one-shot `Registered` effect is
 * sent through a channel.
 */
package com.fenberex.feature.anyteam.presentation.member_registration.info_input

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenberex.core.coroutine.flow.WhileSubscribedOrRetained
import com.fenberex.feature.anyteam.presentation.common.analytics.AnalyticsEvent
import com.fenberex.feature.anyteam.presentation.common.analytics.AnalyticsTracker
import com.fenberex.feature.anyteam.presentation.member_registration.info_input.item.DisplayNameInputItem
import com.fenberex.feature.anyteam.presentation.member_registration.info_input.item.MailAddressInputItem
import com.fenberex.feature.anyteam.presentation.member_registration.info_input.item.PasswordInputItem
import com.fenberex.feature.anyteam.service.model.auth.RegistrationRequest
import com.fenberex.feature.anyteam.service.model.auth.exception.MailAddressAlreadyRegisteredException
import com.fenberex.feature.anyteam.service.usecase.DisplayNameValidationResult
import com.fenberex.feature.anyteam.service.usecase.DisplayNameValidator
import com.fenberex.feature.anyteam.service.usecase.LoginAnyteamUseCaseImpl
import com.fenberex.feature.anyteam.service.usecase.MailAddressValidator
import com.fenberex.feature.anyteam.service.usecase.PasswordValidator
import com.fenberex.feature.anyteam.service.usecase.RegisterUseCase
import java.util.concurrent.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Every dependency is passed in through the constructor, and the ViewModel owns all form state.
 */
class RegistrationInfoInputViewModel(
    private val analyticsTracker: AnalyticsTracker,
    private val mailAddressValidator: MailAddressValidator,
    private val passwordValidator: PasswordValidator,
    private val displayNameValidator: DisplayNameValidator,
    private val registerUseCase: RegisterUseCase,
    private val signInUseCase: LoginAnyteamUseCaseImpl,
) : ViewModel() {
    /**
     * The name fields are plain strings that are left out of `state`, so they never affect
     * `isValid` or any error. They are only read when the request is built.
     */
    private val lastName = MutableStateFlow("")
    private val firstName = MutableStateFlow("")
    /**
     * Each input item holds the typed value and an optional error. Typing replaces only the value,
     * and only the verify methods set or clear the error.
     */
    private val mailAddress = MutableStateFlow(MailAddressInputItem())
    private val confirmMailAddress = MutableStateFlow(MailAddressInputItem())
    private val password = MutableStateFlow(PasswordInputItem())
    private val confirmPassword = MutableStateFlow(PasswordInputItem())
    private val displayName = MutableStateFlow(DisplayNameInputItem())
    /**
     * Set before the request and reset in `finally`, so a Submit that arrives while one is already
     * in flight returns early.
     */
    private val registering = MutableStateFlow(false)

    /**
     * `Channel()` has rendezvous capacity, so `send` suspends until a collector of `effects` takes
     * the value. Through `receiveAsFlow`, each effect reaches only one collector.
     */
    private val effectChannel = Channel<UiEffect>()
    val effects = effectChannel.receiveAsFlow()

    /**
     * The five input flows are combined first, and that result is combined again with
     * `registering`. `stateIn` starts at null, and `register` treats null as not ready.
     */
    val state: StateFlow<RegistrationState?> = combine(
        combine(
            mailAddress,
            confirmMailAddress,
            password,
            confirmPassword,
            displayName,
            transform = ::RegistrationFormInputs
        ),
        registering,
        transform = ::RegistrationState
    ).stateIn(viewModelScope, WhileSubscribedOrRetained, null)

    /**
     * Each event runs in its own coroutine on `viewModelScope`, so all pending work is cancelled
     * when the ViewModel is cleared.
     */
    fun event(event: ViewEvent) {
        viewModelScope.launch {
            when (event) {
                ViewEvent.ScreenViewed -> analyticsTracker.track(AnalyticsEvent.Screen.RegistrationInfoInput)
                ViewEvent.Submit -> {
                    register {
                        // The sign-in outcome is ignored; the screen reports registration either way
                        coroutineScope {
                            try {
                                // The address and password are read from the flows when sign-in
                                // starts.
                                Result.success(signInUseCase.signIn(mailAddress.value.value, password.value.value))
                            } catch (e: TimeoutCancellationException) {
                                Result.failure(e)
                            } catch (e: CancellationException) {
                                throw e
                            } catch (e: Throwable) {
                                Result.failure(e)
                            }
                        }
                        // This is reached whether sign-in succeeded or failed, and it suspends
                        // until the screen collects the effect.
                        effectChannel.send(UiEffect.Registered)
                    }
                }

                is ViewEvent.NameChanged -> {
                    // One event carries both name parts, so both flows are set together.
                    lastName.value = event.lastName
                    firstName.value = event.firstName
                }

                is ViewEvent.MailAddressChanged -> mailAddress.update {
                    // `copy` keeps any error already shown. The error stays until the next Submit
                    // re-verifies the field.
                    it.copy(value = event.mailAddress)
                }

                is ViewEvent.ConfirmMailAddressChanged -> confirmMailAddress.update {
                    it.copy(value = event.mailAddress)
                }

                is ViewEvent.PasswordChanged -> password.update {
                    it.copy(value = event.password)
                }

                is ViewEvent.ConfirmPasswordChanged -> confirmPassword.update {
                    it.copy(value = event.password)
                }

                is ViewEvent.DisplayNameChanged -> displayName.update {
                    it.copy(value = event.displayName)
                }
            }
        }
    }

    /**
     * Guards against running twice or on invalid state, verifies every field, sends the request,
     * and then either runs `onRegistered` or maps the failure to a field error.
     */
    private suspend fun register(onRegistered: suspend () -> Unit) {
        val currentState = state.value
        // For example, with `registering` true or no subscriber yet (`state.value` null), Submit
        // does nothing.
        if (registering.value || currentState == null) return
        if (!currentState.isValid) return
        registering.value = true
        try {
            // When this returns false, the errors it just set stay visible and no request is sent.
            if (verifyInputs()) {
                // Catches failures like runCatching, but lets cancellation (other than timeouts) propagate
                coroutineScope {
                    try {
                        Result.success(
                            registerUseCase.register(
                                RegistrationRequest(
                                    mailAddress = mailAddress.value.value,
                                    password = password.value.value,
                                    userName = displayName.value.value,
                                    lastName = lastName.value,
                                    firstName = firstName.value
                                )
                            )
                        )
                    } catch (e: TimeoutCancellationException) {
                        Result.failure(e)
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Throwable) {
                        Result.failure(e)
                    }
                }.onSuccess {
                    // Runs only after a successful register call. Anything it throws is not caught
                    // here, but `finally` still clears `registering`.
                    onRegistered()
                }.onFailure {
                    // Every failure is logged. Only an already-registered address becomes a field
                    // error, and any other failure leaves the form unchanged.
                    Timber.i(it)
                    when (it) {
                        is MailAddressAlreadyRegisteredException -> {
                            mailAddress.update {
                                it.copy(error = MailAddressInputItem.Error.AlreadyRegistered)
                            }
                        }
                    }
                }
            }
        } finally {
            // This resets in every case, including cancellation, so the form can always be
            // submitted again.
            registering.value = false
        }
    }

    /**
     * All three checks run, and each writes its own field's error. So one Submit can, for example,
     * flag a bad address format and a password mismatch together.
     */
    private suspend fun verifyInputs(): Boolean {
        var mailAddressVerifyResult = true
        run {
            val value = mailAddress.value.value
            val confirmValue = confirmMailAddress.value.value
            // The confirmation is compared only when the format passes. If the format is invalid,
            // the confirm field's error is left as it was.
            if (!mailAddressValidator.isValid(value)) {
                mailAddress.update { it.copy(error = MailAddressInputItem.Error.IllegalFormat) }
                mailAddressVerifyResult = false
            } else {
                mailAddress.update { it.copy(error = null) }
                if (value != confirmValue) {
                    confirmMailAddress.update {
                        it.copy(error = MailAddressInputItem.Error.ConfirmNotMatch)
                    }
                    mailAddressVerifyResult = false
                } else {
                    confirmMailAddress.update { it.copy(error = null) }
                }
            }
        }
        var passwordVerifyResult = true
        run {
            val value = password.value.value
            val confirmValue = confirmPassword.value.value
            // Same order as the address: check the format, clear the error, then compare with the
            // confirmation.
            if (!passwordValidator.isValid(value)) {
                password.update {
                    it.copy(error = PasswordInputItem.Error.IllegalFormat)
                }
                passwordVerifyResult = false
            } else {
                password.update {
                    it.copy(error = null)
                }
                if (value != confirmValue) {
                    confirmPassword.update {
                        it.copy(error = PasswordInputItem.Error.ConfirmNotMatch)
                    }
                    passwordVerifyResult = false
                } else {
                    confirmPassword.update { it.copy(error = null) }
                }
            }
        }
        // This is evaluated before the `&&` chain, so the display name is checked and its error
        // updated even when earlier checks failed.
        val userNameVerifyResult = verifyUserName()
        return mailAddressVerifyResult && passwordVerifyResult && userNameVerifyResult
    }

    private suspend fun verifyUserName(): Boolean {
        // Each of the three validator results sets the error to match it: valid clears it, and the
        // other two results set the matching error.
        return when (displayNameValidator.validate(displayName.value.value)) {
            DisplayNameValidationResult.Valid -> {
                displayName.update { it.copy(error = null) }
                true
            }

            DisplayNameValidationResult.IllegalFormat -> {
                displayName.update {
                    it.copy(error = DisplayNameInputItem.Error.IllegalFormat)
                }
                false
            }

            DisplayNameValidationResult.ContainsNgWords -> {
                displayName.update {
                    it.copy(error = DisplayNameInputItem.Error.ContainsNgWords)
                }
                false
            }
        }
    }

    /**
     * One-shot events for the screen, delivered through `effects` instead of `state` so they are
     * not replayed.
     */
    sealed interface UiEffect {
        data object Registered : UiEffect
    }
}

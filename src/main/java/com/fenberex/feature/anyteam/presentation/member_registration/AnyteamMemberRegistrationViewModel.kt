/*
 * Holds the sign-up screen's state for both phone-number and mail-address registration, and turns
 * UI events into state changes and calls to the sign-up use cases. Four entry points (event,
 * mailAddressEvent, phoneNumberEvent and authCodeEvent) each launch a coroutine in viewModelScope,
 * so their changes land asynchronously, while navigate updates the state at once. All screen data
 * lives in one immutable State held in a MutableStateFlow and replaced through copy. In-flight
 * flags in that State stop a second phone-number or code request from starting while one is
 * running. A separate pair of private flows, visibility and selected tab, drives the show
 * analytics event.
 */
package com.fenberex.feature.anyteam.presentation.member_registration

import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenberex.feature.anyteam.presentation.common.analytics.AnalyticsTracker
import com.fenberex.feature.anyteam.presentation.common.analytics.AtEvent
import com.fenberex.feature.anyteam.presentation.common.analytics.AtParam.Signup
import com.fenberex.feature.anyteam.presentation.member_registration.mail_address.MailAddressEvent
import com.fenberex.feature.anyteam.presentation.member_registration.mail_address.item.MailAddressInputItem
import com.fenberex.feature.anyteam.presentation.member_registration.navigation.Destination
import com.fenberex.feature.anyteam.presentation.member_registration.phone_number.AuthCodeEvent
import com.fenberex.feature.anyteam.presentation.member_registration.phone_number.PhoneNumberEvent
import com.fenberex.feature.anyteam.presentation.member_registration.phone_number.PhoneNumberInputContract
import com.fenberex.feature.anyteam.presentation.member_registration.phone_number.item.PhoneNumberInputError
import com.fenberex.feature.anyteam.service.model.auth.exception.MailAddressAlreadyRegisteredException
import com.fenberex.feature.anyteam.service.model.auth.exception.PhoneNumberAlreadyRegisteredException
import com.fenberex.feature.anyteam.service.model.auth.exception.WrongVerificationCodeException
import com.fenberex.feature.anyteam.service.usecase.PhoneNumberAuthUseCase
import com.fenberex.feature.anyteam.service.usecase.SendAuthMailUseCase
import com.fenberex.feature.anyteam.service.usecase.VerifyPhoneNumberUseCase
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber
import kotlin.coroutines.cancellation.CancellationException

/**
 * Takes the analytics tracker and three use cases through the constructor; only the private mail,
 * phone-number and verification helpers below call those use cases.
 */
class AnyteamMemberRegistrationViewModel(
    private val analyticsTracker: AnalyticsTracker,
    private val sendAuthMailUseCase: SendAuthMailUseCase,
    private val phoneNumberAuthUseCase: PhoneNumberAuthUseCase,
    private val verifyPhoneNumberUseCase: VerifyPhoneNumberUseCase
) : ViewModel() {

    /**
     * Kept outside State because it only feeds the analytics combine in init, not the UI.
     */
    private val isScreenVisible = MutableStateFlow(false)

    /**
     * Null until the first ShowPage event, which keeps the show event from firing before a tab is
     * known.
     */
    private val selectedTab = MutableStateFlow<Tab?>(null)

    private val _state = MutableStateFlow(State())
    /**
     * Read-only view for the UI; all writes go through _state.update.
     */
    val state = _state.asStateFlow()

    init {
        // combine emits whenever either flow takes a new value, and StateFlow skips values equal
        // to the current one, so tracking follows real changes. For example, visibility going from
        // false to true with tab MailAddress tracks Signup.Email, a repeated
        // SetScreenVisibility(true) tracks nothing, and switching tabs while visible tracks again.
        combine(isScreenVisible, selectedTab) { isVisible, tab ->
            if (isVisible && tab != null) {
                // Exhaustive over Tab, so a new Tab entry will not compile until it is mapped
                // here.
                val type = when (tab) {
                    Tab.PhoneNumber -> Signup.Sms
                    Tab.MailAddress -> Signup.Email
                }
                analyticsTracker.track(
                    AtEvent.Custom("vk_comment_signup_show", mapOf(type.from()))
                )
            }
        }.launchIn(viewModelScope)
    }

    /**
     * General screen events. Each one is handled in its own launched coroutine, so its state
     * change shows only after that coroutine runs.
     */
    fun event(e: Event) {
        viewModelScope.launch {
            when (e) {
                is Event.AgreeWithTermsAndPrivacyPolicy -> _state.update {
                    it.copy(agreeWithTermsAndPrivacyPolicy = e.yes)
                }

                is Event.NavigateTo -> _state.update { it.copy(navigation = e.dest) }
                is Event.SetScreenVisibility -> {
                    isScreenVisible.update { e.isVisible }
                }

                is Event.ShowPage -> selectedTab.update { e.tab }
                Event.OpenMailAddressConfirm -> _state.update { it.copy(isOpenMailAddressConfirm = true) }
                // Clears only the mail confirmation flag; every other field keeps its value.
                Event.ResetState -> _state.update { it.copy(isOpenMailAddressConfirm = false) }
                Event.CloseMailAddressConfirm -> _state.update { it.copy(isOpenMailAddressConfirm = false) }
                Event.CloseTermsOfUse -> _state.update { it.copy(isOpenTermsOfUse = false) }
            }
        }
    }

    /**
     * Mail-address tab events. SendAuthMail suspends on the network call inside its own launched
     * coroutine, so other events are not held up meanwhile.
     */
    fun mailAddressEvent(e: MailAddressEvent) {
        viewModelScope.launch {
            when (e) {
                MailAddressEvent.Back -> {
                    _state.update {
                        it.copy(navigation = Destination.Back)
                    }
                }

                MailAddressEvent.SendAuthMail -> {
                    sendAuthMail()
                }

                is MailAddressEvent.AgreeChanged -> {
                    _state.update {
                        it.copy(agreeWithTermsAndPrivacyPolicy = e.agree)
                    }
                }

                MailAddressEvent.OpenPrivacyPolicy -> {
                    _state.update { it.copy(isOpenPrivacyPolicy = true) }
                }

                MailAddressEvent.OpenTermsOfUse -> {
                    _state.update { it.copy(isOpenTermsOfUse = true) }
                }

                is MailAddressEvent.MailAddressChanged -> {
                    // Building the item with a null error clears any duplication or unknown error
                    // from the last send as soon as the user edits the address.
                    _state.update {
                        val mailAddressInputItem = MailAddressInputItem(e.mailAddress, null)
                        it.copy(mailAddressInput = mailAddressInputItem)
                    }
                }
            }
        }
    }

    fun phoneNumberEvent(e: PhoneNumberEvent) {
        viewModelScope.launch {
            when (e) {
                PhoneNumberEvent.SendPhoneNumber -> {
                    // Success needs no extra step here, while errors still land in
                    // phoneNumberError through sendPhoneNumber.
                    sendPhoneNumber {}
                }

                PhoneNumberEvent.VerifyPhoneNumber -> {
                    // The success callback does nothing, so a correct code changes no state beyond
                    // clearing the in-flight flag.
                    val onVerificationSent =
                        OnVerificationSent { _, _ ->
                        }
                    sendPhoneNumberVerification(onVerificationSent)
                }

                is PhoneNumberEvent.AuthCodeDigitChanged -> {
                    // Drops an index outside the stored list instead of throwing; for example,
                    // index 6 with the default six fields is ignored.
                    if (e.index !in 0..<_state.value.authCode.size) {
                        return@launch
                    }
                    // Copies the list, replaces one slot and stores an immutable copy, so State
                    // never shares a mutable list.
                    val authCode = _state.value.authCode.toMutableList()
                    authCode[e.index] = e.value
                    _state.update { it.copy(authCode = authCode.toList()) }
                }

                PhoneNumberEvent.TrackAnalytics -> {
                    analyticsTracker.track(AtEvent.PhoneNumberAnalytics)
                }

                is PhoneNumberEvent.AuthCodeChanged -> {
                    // The incoming code must have six slots before it replaces the stored
                    // list.
                    if (e.authCode.size != 6) {
                        return@launch
                    }
                    _state.update { it.copy(authCode = e.authCode) }
                    // Calls back into this method, which launches a separate coroutine for
                    // verification. Because update is synchronous, that coroutine reads the code
                    // stored just above.
                    phoneNumberEvent(PhoneNumberEvent.VerifyPhoneNumber)
                }
            }
        }
    }

    /**
     * Events from the phone-number entry page; here a successful number check navigates to Login.
     */
    fun authCodeEvent(e: AuthCodeEvent) {
        viewModelScope.launch {
            when (e) {
                AuthCodeEvent.SendPhoneNumber -> {
                    sendPhoneNumber {
                        _state.update { it.copy(navigation = Destination.Login) }
                    }
                }

                AuthCodeEvent.Back -> {
                    _state.update { it.copy(navigation = Destination.Back) }
                }

                is AuthCodeEvent.AgreeChanged -> {
                    _state.update {
                        it.copy(agreeWithTermsAndPrivacyPolicy = e.agree)
                    }
                }

                is AuthCodeEvent.PhoneNumberChanged -> {
                    _state.update {
                        // Editing the number clears the error from the last check.
                        it.copy(phoneNumber = e.phoneNumber, phoneNumberError = null)
                    }
                }

                AuthCodeEvent.OpenPrivacyPolicy -> {
                    _state.update { it.copy(isOpenPrivacyPolicy = true) }
                }

                AuthCodeEvent.OpenTermsOfUse -> {
                    _state.update { it.copy(isOpenTermsOfUse = true) }
                }
            }
        }
    }

    /**
     * Updates navigation synchronously on the caller's thread, unlike the event methods.
     * sendPhoneNumberVerification also uses it for an already-registered number.
     */
    fun navigate(dest: Destination) {
        _state.update { it.copy(navigation = dest) }
    }

    /**
     * Checks the phone number with phoneNumberAuthUseCase, then either runs onSuccess or maps the
     * failure to phoneNumberError. It returns at once when a check is already in flight or the
     * terms are not agreed, and in those cases neither the callback nor an error update happens.
     */
    private suspend fun sendPhoneNumber(onSuccess: suspend () -> Unit) {
        if (_state.value.isRequestingCheckPhoneNumber) {
            return
        }
        if (!_state.value.agreeWithTermsAndPrivacyPolicy) {
            return
        }
        // Set before the suspension, so a second call arriving meanwhile sees the flag and
        // returns.
        _state.update { it.copy(isRequestingCheckPhoneNumber = true) }
        val phoneNumber = _state.value.phoneNumber
        // coroutineScope returns the Result built in the try, so onSuccess and onFailure run only
        // after the use case has finished.
        coroutineScope {
            // Timeouts are reported as failures; any other cancellation propagates.
            try {
                phoneNumberAuthUseCase.invoke(phoneNumber)
                Result.success(Unit)
            } catch (e: TimeoutCancellationException) {
                Result.failure(e)
            } catch (e: CancellationException) {
                // Reached only by non-timeout cancellations. TimeoutCancellationException extends
                // CancellationException, so the clause above has to come first for timeouts to
                // become failures.
                throw e
            } catch (e: Throwable) {
                Result.failure(e)
            }
        }.onSuccess {
            // Runs while isRequestingCheckPhoneNumber is still true; the flag is cleared only
            // after this chain.
            onSuccess()
        }.onFailure { error ->
            Timber.i(error)
            // Only the already-registered case is told apart; every other failure, a timeout
            // included, is shown as IllegalFormat.
            val phoneNumberError = when (error) {
                is PhoneNumberAlreadyRegisteredException -> {
                    PhoneNumberInputError.AlreadyExists
                }

                else -> {
                    PhoneNumberInputError.IllegalFormat
                }
            }
            _state.update { it.copy(phoneNumberError = phoneNumberError) }
        }
        // Cleared after both success and failure, so the number can be sent again.
        _state.update { it.copy(isRequestingCheckPhoneNumber = false) }
    }

    /**
     * Joins the code digits, verifies them against the stored phone number and reports success to
     * onVerificationSent. A failure either navigates, flags the code, or is only logged.
     */
    private suspend fun sendPhoneNumberVerification(onVerificationSent: OnVerificationSent) {
        if (_state.value.isRequestingCheckAuthCode) {
            return
        }
        // Joins the digit fields in order, so ["1","2","3","4","5","6"] becomes "123456". An empty
        // list has nothing to send, so the method returns here, before the in-flight flag is set.
        val authCode = _state.value.authCode.map { it.text }.takeIf { it.isNotEmpty() }
            ?.reduce { acc, s ->
                acc + s
            } ?: return
        // Set only after a code exists; from here until it is cleared, isAuthCodeValid reads
        // false.
        _state.update { it.copy(isRequestingCheckAuthCode = true) }
        val phoneNumber = _state.value.phoneNumber
        coroutineScope {
            // Timeouts are reported as failures; any other cancellation propagates.
            try {
                verifyPhoneNumberUseCase.invoke(phoneNumber, authCode)
                Result.success(Unit)
            } catch (e: TimeoutCancellationException) {
                Result.failure(e)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.failure(e)
            }
        }.onSuccess {
            // Passes the same phone number and joined code that were sent, not values read from
            // the state afterwards.
            onVerificationSent.onSent(
                phoneNumber = phoneNumber,
                authCode = authCode,
            )
        }.onFailure { error ->
            Timber.i(error)
            // Failures other than these two, timeouts included, leave the state unchanged apart
            // from the log.
            when (error) {
                is PhoneNumberAlreadyRegisteredException -> {
                    navigate(Destination.Login)
                }

                is WrongVerificationCodeException -> {
                    _state.update {
                        it.copy(isAuthCodeError = true)
                    }
                }
            }
        }
        // Cleared on both outcomes, which also lets isAuthCodeValid become true again.
        _state.update { it.copy(isRequestingCheckAuthCode = false) }
    }

    /**
     * Sends the verification mail to the current address once the terms are agreed. Success opens
     * the confirmation dialog, and failure stores an error on the mail input.
     */
    private suspend fun sendAuthMail() {
        if (!_state.value.agreeWithTermsAndPrivacyPolicy) {
            return
        }
        // Read once before the call, so edits made while the request runs do not change the
        // address that is sent.
        val mailAddress = _state.value.mailAddressInput.mailAddress
        coroutineScope {
            // Timeouts are reported as failures; any other cancellation propagates.
            try {
                sendAuthMailUseCase(mailAddress)
                Result.success(Unit)
            } catch (e: TimeoutCancellationException) {
                Result.failure(e)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.failure(e)
            }
        }.onSuccess {
            _state.update { it.copy(isOpenMailAddressConfirm = true) }
        }.onFailure { error ->
            Timber.i(error)
            val mailAddressInputError = when (error) {
                is MailAddressAlreadyRegisteredException -> MailAddressInputItem.Error.MailAddressDuplication
                else -> MailAddressInputItem.Error.Unknown
            }
            // Uses the address held at update time together with the new error, so the text the
            // user sees stays as it is.
            _state.update {
                it.copy(
                    mailAddressInput = MailAddressInputItem(
                        it.mailAddressInput.mailAddress,
                        mailAddressInputError
                    )
                )
            }
        }
    }

    /**
     * Declared as a fun interface so callers can pass a lambda, as phoneNumberEvent does.
     */
    fun interface OnVerificationSent {
        fun onSent(phoneNumber: String, authCode: String)
    }

    /**
     * UI events handled by event().
     */
    sealed interface Event {

        data class SetScreenVisibility(val isVisible: Boolean) : Event

        data class ShowPage(val tab: Tab) : Event

        data class NavigateTo(val dest: Destination) : Event

        object OpenMailAddressConfirm : Event

        object ResetState : Event

        object CloseMailAddressConfirm : Event

        object CloseTermsOfUse : Event

        /**
         * Defaults to false when built without an argument.
         */
        data class AgreeWithTermsAndPrivacyPolicy(val yes: Boolean = false) : Event
    }

    /**
     * Whole screen state. It implements PhoneNumberInputContract, so the phone-number UI reads
     * phoneNumber, authCode, isAuthCodeError and isAuthCodeValid from it. The default authCode
     * holds six empty fields, which matches the six-digit check below and the size check in
     * AuthCodeChanged.
     */
    data class State(
        val navigation: Destination = Destination.Home,
        override val phoneNumber: String = "",
        val phoneNumberError: PhoneNumberInputError? = null,
        val isRequestingCheckPhoneNumber: Boolean = false,
        val agreeWithTermsAndPrivacyPolicy: Boolean = false,
        override val authCode: List<TextFieldValue> = List(6) { TextFieldValue() },
        override val isAuthCodeError: Boolean = false,
        val isRequestingCheckAuthCode: Boolean = false,
        val mailAddressInput: MailAddressInputItem = MailAddressInputItem(),
        val isRequestingCheckMailAddress: Boolean = false,
        val isOpenMailAddressConfirm: Boolean = false,
        val isOpenTermsOfUse: Boolean = false,
        val isOpenPrivacyPolicy: Boolean = false,
    ) : PhoneNumberInputContract {
        // True only when the joined fields form exactly six digits and no verification is running.
        // Because the fields are joined, ["12","3456","","","",""] gives "123456" and passes,
        // while "12a456" or five digits fails.
        override val isAuthCodeValid: Boolean
            get() = buildString {
                for (value in authCode) append(value.text)
            }.matches("\\d{6}".toRegex()) && !isRequestingCheckAuthCode
    }

    /**
     * Chooses which signup type the show event reports.
     */
    enum class Tab {
        PhoneNumber,
        MailAddress,
    }
}

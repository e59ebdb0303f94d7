/*
 * Loads the Anyteam privacy policy from the repository and exposes it, with loading and error
 * flags, as one combined UI state. loadPrivacyPolicy raises the loading flag, fetches the policy,
 * copies it into the presentation model or records an error, then lowers the flag. Each change to
 * any of the three private flows emits a new State. One-shot effects go out through a
 * channel-backed flow.
 */
package com.fenberex.feature.anyteam.presentation.member_registration.privacy_policy

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import common.defaultSharingStarted
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import logging.AppLogHolder
import privacypolicy.PrivacyPolicy
import repository.AnyteamRepository
import repository.AnyteamRepositoryImpl

class AnyteamPrivacyPolicyViewModel(
    repository: AnyteamRepositoryImpl,
) : ViewModel() {
    /**
     * The implementation arrives through the constructor but is kept under the interface type, so
     * the rest of the class only sees AnyteamRepository calls.
     */
    private val repository: AnyteamRepository = repository

    /**
     * Stays null until a fetch succeeds. A later failed fetch leaves the last loaded policy in
     * place.
     */
    private val privacyPolicyState = MutableStateFlow<PrivacyPolicy?>(null)
    private val isLoading = MutableStateFlow(false)
    private val isError = MutableStateFlow(false)

    /**
     * A null policy maps to null Data, so data == null means nothing has loaded yet. Until the
     * flow is collected, stateIn serves State(), which has no data, is not loading and has no
     * error.
     */
    val uiState = combine(
        privacyPolicyState.map { privacyPolicy -> privacyPolicy?.let { Data(privacyPolicy = it) } },
        isLoading,
        isError,
    ) { privacyPolicy, isLoading, isError ->
        State(
            data = privacyPolicy,
            isLoading = isLoading,
            isError = isError,
        )
    }.stateIn(
        viewModelScope,
        defaultSharingStarted,
        State(),
    )

    sealed interface PrivacyPolicyEffect {
        data class OpenLink(
            val url: String,
        ) : PrivacyPolicyEffect

        object Close : PrivacyPolicyEffect
    }

    sealed interface PrivacyPolicyAction {
        data class OpenLink(
            val url: String,
        ) : PrivacyPolicyAction
    }

    data class State(
        val data: Data? = null,
        val isLoading: Boolean = false,
        val isError: Boolean = false,
    )

    data class Data(
        val privacyPolicy: PrivacyPolicy,
    )
    /**
     * This is a rendezvous channel, so a send suspends until it is received. receiveAsFlow hands
     * each effect to a single collector.
     */
    private val eventChannel = Channel<PrivacyPolicyEffect>()
    val events = eventChannel.receiveAsFlow()
    /**
     * Suspends until the fetch ends. A repository exception is caught by runCatching and becomes
     * the error state instead of propagating. Loading is cleared after either outcome, and a
     * success after a failure resets isError to false.
     */
    suspend fun loadPrivacyPolicy() {
        isLoading.update { true }

        coroutineScope {
            runCatching {
                repository.fetchAnyteamPrivacyPolicy()
            }
        }.onSuccess { privacyPolicy ->
            // Converts the fetched policy into the presentation model
            privacyPolicyState.update {
                // Sections, subsections and links are rebuilt field by field, keeping their order.
                PrivacyPolicy(
                    privacyPolicy.title,
                    privacyPolicy.preamble,
                    privacyPolicy.supplement,
                    privacyPolicy.sections.map { section ->
                        PrivacyPolicy.Section(
                            section.title,
                            PrivacyPolicy.Section.Content(
                                section.content.body,
                                section.content.items,
                                section.content.links.map { link ->
                                    PrivacyPolicy.Link(link.text, link.url)
                                },
                                section.content.subSections.map { subSection ->
                                    PrivacyPolicy.SubSection(
                                        subSection.title,
                                        PrivacyPolicy.SubSection.Content(
                                            subSection.content.body,
                                            subSection.content.items,
                                            subSection.content.links.map { link ->
                                                PrivacyPolicy.Link(link.text, link.url)
                                            },
                                        ),
                                    )
                                },
                            ),
                        )
                    },
                )
            }
            isError.update { false }
        }.onFailure { throwable ->
            AppLogHolder.e(throwable)
            isError.update { true }
        }

        isLoading.update { false }
    }

}

/*
 * Loads the Anyteam terms-of-use documents from the repository and exposes them, with loading and
 * error flags, as one combined UI state. loadTermsOfUse raises the loading flag, fetches the list,
 * copies each document into the presentation TermsOfUse model or records the error, then lowers
 * the flag. Each change to the three private flows emits a new State.
 */
package com.fenberex.feature.anyteam.presentation.member_registration.terms_of_use

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import common.defaultSharingStarted
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import logging.AppLogHolder
import repository.AnyteamRepository
import repository.AnyteamRepositoryImpl
import termsofuse.TermsOfUse

class AnyteamTermsOfUseViewModel(
    repository: AnyteamRepositoryImpl,
) : ViewModel() {
    private val repository: AnyteamRepository = repository

    /**
     * Null until the first successful fetch. A failed fetch keeps the previously loaded list.
     */
    private val termsOfUseState = MutableStateFlow<List<TermsOfUse>?>(null)
    private val isLoading = MutableStateFlow(false)
    private val isError = MutableStateFlow(false)

    /**
     * A null list becomes Data with an empty list, so once this flow is collected, data is never
     * null. Before loading it is Data(emptyList()), the same as a fetch that returned no terms.
     * Only the initial State() from stateIn carries data = null.
     */
    val uiState = combine(
        termsOfUseState.map { termsOfUse ->
            Data(
                termsOfUseList = termsOfUse ?: emptyList(),
            )
        },
        isLoading,
        isError,
    ) { data, isLoading, isError ->
        State(
            data = data,
            isLoading = isLoading,
            isError = isError,
        )
    }.stateIn(
        viewModelScope,
        defaultSharingStarted,
        State(),
    )

    sealed interface TermsOfUseEvent {
        object Dismiss : TermsOfUseEvent
    }

    data class State(
        val data: Data? = null,
        val isLoading: Boolean = false,
        val isError: Boolean = false,
    )

    data class Data(
        val termsOfUseList: List<TermsOfUse>,
    )

    /**
     * A repository exception is logged and turned into isError = true instead of propagating. The
     * loading flag is cleared after success and failure alike.
     */
    suspend fun loadTermsOfUse() {
        isLoading.update { true }

        coroutineScope {
            runCatching {
                repository.fetchAnyteamTermsOfUse()
            }
        }.onSuccess { termsOfUse ->
            // Converts the fetched terms into the presentation model
            termsOfUseState.update {
                // Every document, article, paragraph and item is copied in order, so the list
                // keeps the repository's ordering.
                termsOfUse.map { terms ->
                    TermsOfUse(
                        terms.title,
                        terms.preamble,
                        terms.articles.map { article ->
                            TermsOfUse.Article(
                                article.title,
                                TermsOfUse.ArticleContent(
                                    article.content.body,
                                    article.content.paragraphs.map { paragraph ->
                                        TermsOfUse.Paragraph(
                                            paragraph.text,
                                            paragraph.items.map { item ->
                                                TermsOfUse.Paragraph.Item(item.text)
                                            },
                                        )
                                    },
                                ),
                            )
                        },
                    )
                }
            }
            isError.update { false }
        }.onFailure { throwable ->
            AppLogHolder.e(throwable)
            isError.update { true }
        }

        isLoading.update { false }
    }
}

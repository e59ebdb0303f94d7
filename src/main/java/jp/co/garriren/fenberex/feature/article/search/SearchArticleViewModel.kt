/*
 * Holds the state behind the search screen. It keeps a search repository and a history repository
 * under their interface types and takes SearchAction values from the activity through sendAction,
 * which starts a coroutine in viewModelScope that is cancelled when the view model is cleared.
 */
package jp.co.garriren.fenberex.feature.article.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import repository.HistoryRepository
import repository.HistoryRepositoryImpl
import repository.SearchRepository
import repository.SearchRepositoryImpl

class SearchArticleViewModel(searchRepository: SearchRepositoryImpl,
                             historyRepository: HistoryRepositoryImpl
) : ViewModel() {

    private val searchRepository: SearchRepository = searchRepository

    private val historyRepository: HistoryRepository = historyRepository

    fun sendAction(action: SearchAction) {
        viewModelScope.launch {
        }
    }

    /**
     * The activity sends RetrySearchAction on the first resume after a failed request, and
     * InitialSearchAction after a response or on any other resume.
     */
    interface SearchAction {

        object InitialSearchAction: SearchAction

        object RetrySearchAction: SearchAction
    }
}

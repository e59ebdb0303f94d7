/*
 * Runs an article search screen. A word typed in, picked from history or passed in the launching
 * intent hides the keyboard, swaps the list from the history adapter to the results adapter and
 * requests the first page of 10 articles; later pages are requested as the results adapter asks
 * for more. Each word whose results arrive and that is not yet in the history is put at the front
 * of the history list, which HistoryStore persists and which is shown again whenever the word is
 * empty. Only the latest request is kept in pendingCall. A failed request sets loadFailed, so the
 * next onResume sends the view model a retry action instead of the initial one.
 */
package jp.co.garriren.fenberex.feature.article.search

import adapter.HistoryAdapter
import adapter.ResultsAdapter
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.inputmethod.InputMethodManager
import androidx.activity.viewModels
import api.ApiCallback
import base.BaseActivity
import base.EditorActionListener
import com.google.gson.JsonSyntaxException
import databinding.ActivitySearchArticleBinding
import jp.co.garriren.fenberex.feature.article.ArticleDetailActivity
import jp.co.garriren.fenberex.legacy.api.Client
import jp.co.garriren.fenberex.legacy.data.AbsResponse
import jp.co.garriren.fenberex.legacy.data.Article
import jp.co.garriren.fenberex.legacy.data.History
import jp.co.garriren.fenberex.legacy.data.SearchResult
import json.gson
import logging.AppLogHolder
import redirect.UrlRedirectionHandlerProvider
import retrofit2.Call
import retrofit2.Response
import storage.HistoryStore
import tracking.SearchTrackingEvent
import java.util.Arrays
import java.util.LinkedList
import java.util.Locale

class SearchArticleActivity : BaseActivity() {

    private val viewModel by viewModels<SearchArticleViewModel>()

    private val binding by lazy { ActivitySearchArticleBinding.inflate(layoutInflater) }

    /**
     * Newest word first; read from preferences in onCreate, then changed by the result handler and
     * the favorite handler, each of which saves it right after changing it.
     */
    private val searchHistory = ArrayList<History>()

    /**
     * Word of the current search; later pages reuse it, so paging always queries the word last
     * passed to performSearch.
     */
    private var searchWord: String? = null

    private var pendingCall: Call<AbsResponse<SearchResult>>? = null

    private lateinit var resultsAdapter: ResultsAdapter
    private lateinit var historyAdapter: HistoryAdapter

    /**
     * Set by either failure callback and cleared by a successful response or by
     * dispatchViewModelAction after it sends the retry action.
     */
    private var loadFailed = false

    private fun readQueryFromIntent() {
        if (this.intent == null) return
        val query: String? = this.intent.getStringExtra("query")
        // A missing or empty "query" extra leaves the screen as it is instead of clearing the
        // search.
        if (TextUtils.isEmpty(query)) return
        this.binding.editSearch.setText(query)
        performSearch(query)
    }

    private fun dispatchViewModelAction() {
        if (loadFailed) {
            viewModel.sendAction(SearchArticleViewModel.SearchAction.RetrySearchAction)
            loadFailed = false
        } else {
            viewModel.sendAction(SearchArticleViewModel.SearchAction.InitialSearchAction)
        }
    }

    /**
     * Offset 0 starts a new search; any other offset is the number of articles already shown and
     * asks for the next page.
     */
    private fun loadResults(offset: Long) {
        if (offset == 0L) {
            val path: String = "/search/"
            val action = "search_tap"
            val word: String? = searchWord
            val name = String.format(Locale.getDefault(),
                    "search_%1\$s",
                    word
            )
            val label = word
            val event = SearchTrackingEvent("2ofbjf").also {
                it.name = name
                it.path = path
                it.action = action
                it.label = label
            }
            event.send()
            // The previous request is cancelled only for a new search, and its callbacks then
            // return at their isCanceled checks, so an older word's results can't replace the new
            // ones.
            pendingCall?.cancel()
        } else {
            this.resultsAdapter.setLoadingVisible(false)
        }

        // With 20 articles shown, the third page is requested with offset 20 and limit 10.
        pendingCall = Client.getInstance().search(this.searchWord, offset, 10)
        pendingCall?.enqueue(object : ApiCallback<SearchResult>() {

            override fun onResponse(call: Call<AbsResponse<SearchResult>>,
                                    response: Response<AbsResponse<SearchResult>>) {
                if (call.isCanceled) return

                loadFailed = false
                // The view model is notified before the finishing check below, so it still gets
                // the action while the activity is closing.
                dispatchViewModelAction()

                if (isFinishing || isDestroyed) return

                this@SearchArticleActivity.resultsAdapter.finishLoading()

                val body: AbsResponse<SearchResult>? = response.body()

                // A non-2xx HTTP reply or an empty body ends handling here, after the loading
                // indicator is already stopped.
                if (!response.raw().isSuccessful || body == null) return

                if (offset == 0L) {
                    val status = body.status

                    AppLogHolder.logger.log("notifySearchResultNotFound start $searchWord")
                    this@SearchArticleActivity.resultsAdapter.notifySearchResultNotFound()

                    // On a first page the not-found state is set before the status code is
                    // checked, so a status other than 200 leaves that state on screen.
                    if (status.code != 200) return
                }

                val result: SearchResult? = body.response
                if (result == null) return

                val articles = result.articles
                // An empty later page is not treated as "not found"; it goes on to
                // notifyPageResults.
                if (articles.isNullOrEmpty() && offset == 0L) {
                    AppLogHolder.logger.log("notifySearchResultNotFound start $searchWord")
                    this@SearchArticleActivity.resultsAdapter.notifySearchResultNotFound()
                    return
                }

                AppLogHolder.logger.log("Update search result")

                if (offset == 0L) {
                    this@SearchArticleActivity.resultsAdapter.notifyNewResults(articles,
                            searchWord
                    )
                } else {
                    this@SearchArticleActivity.resultsAdapter.notifyPageResults(articles)
                }

                if (TextUtils.isEmpty(searchWord)) return

                this@SearchArticleActivity.searchWord?.let {
                    var hasWord: Boolean = false

                    // Entries are matched by word alone, so a word already in the history is not
                    // moved to the front again.
                    for (h in this@SearchArticleActivity.searchHistory) {
                        if (h.word == it) {
                            hasWord = true
                            break
                        }
                    }

                    if (!hasWord) {
                        this@SearchArticleActivity.searchHistory.add(0, History(searchWord))
                        HistoryStore.save(this@SearchArticleActivity.searchHistory)
                        this@SearchArticleActivity.historyAdapter.notifyHistoriesChanged(
                                this@SearchArticleActivity.searchHistory
                        )
                    }
                }
            }

            // Unlike onFailure, this path also shows an error message.
            override fun onError(call: Call<AbsResponse<SearchResult>>, t: Throwable) {
                if (call.isCanceled) return
                loadFailed = true
                this@SearchArticleActivity.resultsAdapter.finishLoading()
                this@SearchArticleActivity.showErrorMessage()
            }

            override fun onFailure(call: Call<AbsResponse<SearchResult>>, t: Throwable) {
                if (call.isCanceled) return
                loadFailed = true
                this@SearchArticleActivity.resultsAdapter.finishLoading()
            }
        })
    }

    /**
     * An empty or null word shows the history list and sends no request.
     */
    private fun performSearch(word: String?) {
        searchWord = word

        val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(binding.editSearch.windowToken, 0)
        binding.editSearch.clearFocus()

        if (TextUtils.isEmpty(this.searchWord)) {
            this.binding.listResults.adapter = this.historyAdapter
            return
        }

        // The results adapter is attached before loadResults so its loading indicator is visible
        // until finishLoading runs.
        this.binding.listResults.adapter = this.resultsAdapter
        this.resultsAdapter.setLoadingVisible(true)

        loadResults(0)
    }

    override fun onCreate(savedInstance: Bundle?) {
        super.onCreate(savedInstance)
        setContentView(binding.root)

        binding.editSearch.setOnEditorActionListener(EditorActionListener(this))
        binding.btnBack.setOnClickListener { finish() }

        this.resultsAdapter = object : ResultsAdapter() {
            override fun onLoadMore() {
                // The offset is the number of articles already shown
                val offset: Int = this@SearchArticleActivity.resultsAdapter.items.count { item ->
                    item is Article
                }
                AppLogHolder.logger.log("Load more results - offset : $offset")
                // With 10 articles listed the next request uses offset 10; items that aren't
                // Article are not counted.
                loadResults(offset.toLong())
            }

            override fun onArticleClick(article: Article) {
                // The application must implement UrlRedirectionHandlerProvider or this cast
                // throws; when the handler takes the URL, the detail screen is not opened.
                if ((this@SearchArticleActivity.application as UrlRedirectionHandlerProvider).urlRedirectionHandler().handleUrl(this@SearchArticleActivity,
                                article.url)) {
                    return
                }
                val intent: Intent = ArticleDetailActivity.IntentFactory.createIntent(
                        null,
                        article.id,
                        this@SearchArticleActivity
                )
                this@SearchArticleActivity.startActivity(intent)
            }
        }
        this.historyAdapter = object : HistoryAdapter() {
            override fun onHistoryClick(history: History) {
                val word: String? = history.word
                this@SearchArticleActivity.binding.editSearch.setText(word)
                performSearch(word)
            }

            override fun onFavoriteChanged(history: History) {
                // Because of continue, the loop runs to the end, so every entry with the same word
                // gets the new favorite flag before the list is saved.
                item@ for (h in this@SearchArticleActivity.searchHistory) {
                    if (h.word == history.word) {
                        h.isFavorite = history.isFavorite
                        continue@item
                    }
                }
                HistoryStore.save(this@SearchArticleActivity.searchHistory)
            }
        }

        val preferences = HistoryStore.preferences()
        val jsonHistories: String? = preferences.getString("search_history", null)
        // A missing key gives no histories and an empty history list.
        var histories: List<History>? = if (jsonHistories == null) {
            null
        } else {
            try {
                val historyArray: Array<History> = gson.fromJson(jsonHistories,
                        Array<History>::class.java
                )
                LinkedList(Arrays.asList(*historyArray))
            } catch (e: JsonSyntaxException) {
                /* Old HistoryStore format where history is just an array of String */
                val oldHistories: Array<String> = gson.fromJson(jsonHistories, Array<String>::class.java)
                val converted = LinkedList<History>()
                for (word in oldHistories) {
                    converted.add(History(word))
                }
                converted
            }
        }

        if (histories != null) {
            this.searchHistory.addAll(histories)
        }

        this.historyAdapter.notifyHistoriesChanged(this.searchHistory)

        binding.listResults.adapter = this.historyAdapter
        // With no item animator, list changes are shown without item animations.
        binding.listResults.itemAnimator = null

        // This runs last because performSearch needs both adapters to be set.
        readQueryFromIntent()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling makes any later callback return at its isCanceled check, so it doesn't touch
        // the destroyed views.
        this.pendingCall?.cancel()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The new intent must replace the current one, or readQueryFromIntent would read the query
        // from the intent that first started the activity.
        setIntent(intent)
        readQueryFromIntent()
    }

    override fun onResume() {
        super.onResume()
        // After a failed request this sends the retry action once, then the initial action on
        // later resumes.
        dispatchViewModelAction()
    }
}

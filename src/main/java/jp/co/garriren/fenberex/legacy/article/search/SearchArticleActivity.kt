/*
 * Runs an article keyword search screen whose one RecyclerView switches between a saved search
 * history list and a paged results list. A query arrives from the intent, from a history tap or
 * from startSearch, which hides the keyboard and either shows history or loads the first page.
 * searchArticles keeps one request in searchCall, and its callbacks fill the results adapter,
 * prepend new words to the history and save it through AppPreferences. The callbacks set
 * searchCompleted, which dispatchSearchEvent (also called from onResume) reads to tell
 * SearchArticleViewModel whether a search started or finished.
 */
package jp.co.garriren.fenberex.legacy.article.search

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.text.TextUtils
import android.view.inputmethod.InputMethodManager
import androidx.activity.viewModels
import com.google.gson.JsonSyntaxException
import com.liulishuo.filedownloader.event.c
import jp.co.garriren.fenberex.databinding.ActivitySearchArticleBinding
import jp.co.garriren.fenberex.feature.article.ArticleActivity
import jp.co.garriren.fenberex.legacy.adapters.SearchHistoryAdapter
import jp.co.garriren.fenberex.legacy.adapters.SearchResultsAdapter
import jp.co.garriren.fenberex.legacy.api.Client
import jp.co.garriren.fenberex.legacy.data.AbsResponse
import jp.co.garriren.fenberex.legacy.data.Article
import jp.co.garriren.fenberex.legacy.data.History
import jp.co.garriren.fenberex.legacy.data.SearchResult
import jp.co.garriren.fenberex.legacy.preferences.AppPreferences
import jp.co.garriren.fenberex.legacy.promotion.event.PromotionEvent
import jp.co.garriren.fenberex.legacy.redirect.UrlRedirectionHandlerProvider
import jp.co.garriren.fenberex.legacy.utils.TimeFormatter
import retrofit2.Call
import retrofit2.Response
import timber.log.Timber
import java.util.ArrayList
import java.util.LinkedList
import java.util.Locale

class SearchArticleActivity : BaseSearchActivity() {

    /**
     * Every non-cancelled callback sets this to true; dispatchSearchEvent consumes it and resets
     * it to false.
     */
    private var searchCompleted = false
    /**
     * The newest word sits at index 0. The list is loaded from preferences in onCreate and saved
     * back whenever it changes.
     */
    private val searchHistory = ArrayList<History>()
    private var query: String? = null
    /**
     * Only the latest request is kept, so a new first-page search or onDestroy can cancel it.
     */
    private var searchCall: Call<AbsResponse<SearchResult>>? = null
    private lateinit var historyAdapter: SearchHistoryAdapter
    private lateinit var resultsAdapter: SearchResultsAdapter

    private val binding by lazy { ActivitySearchArticleBinding.inflate(layoutInflater) }

    private val searchViewModel: SearchArticleViewModel by viewModels()

    /**
     * Returns without change when there is no intent or its "query" extra is null or empty, so the
     * screen keeps showing history.
     */
    private fun loadQueryFromIntent() {
        val intent = intent ?: return

        val query = intent.getStringExtra("query")
        if (TextUtils.isEmpty(query)) {
            return
        }

        binding.searchEditText.setText(query)
        startSearch(query)
    }

    /**
     * Sends Completed once per finished search and then clears the flag; otherwise it sends
     * Started. The failure callbacks set the flag without dispatching, so their Completed event
     * waits for the next onResume.
     */
    private fun dispatchSearchEvent() {
        if (searchCompleted) {
            searchViewModel.event(SearchArticleViewModel.Event.Completed)
            searchCompleted = false
        } else {
            searchViewModel.event(SearchArticleViewModel.Event.Started)
        }
    }

    private fun searchArticles(offset: Long) {
        // Offset 0 means a fresh search. It logs a promotion event tagged with the query and
        // cancels any running request, whose late response is then dropped by the isCanceled
        // checks. Later pages only show the loading row.
        if (offset == DEFAULT_OFFSET.toLong()) {
            val actionId = String.format(Locale.getDefault(), "search_%1\$s", query)
            (
                    PromotionEvent("2ofbjf").apply {
                        adSetId = actionId
                        category = "/search/"
                        action = "search_tap"
                        label = query
                    }
                    ).send()
            searchCall?.cancel()
        } else {
            resultsAdapter.showLoading(false)
        }

        // Requests ten results starting at offset. If search returns null, searchCall becomes null
        // and no callback runs.
        searchCall = Client.api.search(query, offset, 10L)?.apply {
            enqueue(object : c<AbsResponse<SearchResult>> {
                override fun b(call: Call<AbsResponse<SearchResult>>, response: Response<AbsResponse<SearchResult>>) {
                    // A cancelled call is ignored so a superseded search cannot overwrite the
                    // current results.
                    if (call.isCanceled) {
                        return
                    }
                    searchCompleted = true
                    dispatchSearchEvent()

                    // The event is still dispatched before this check, but views are left alone
                    // once the activity is finishing or destroyed.
                    if (isFinishing || isDestroyed) {
                        return
                    }
                    resultsAdapter.hideLoading()

                    // A missing body or an unsuccessful response leaves the rows as they were,
                    // with only the loading row hidden.
                    val data = response.body() ?: return
                    if (!response.isSuccessful) {
                        return
                    }

                    if (offset == DEFAULT_OFFSET.toLong()) {
                        val status = data.status
                        // The first page starts from the not-found state until results replace it
                        notifySearchResultNotFound()
                        if (status.code != 200) {
                            return
                        }
                    }

                    val responseData = data.response ?: return
                    val articles = responseData.articles
                    // Only an empty first page shows the not-found row. On a later page, null
                    // articles return at the append step, and an empty list adds just a footer.
                    if ((articles == null || articles.size == 0) && offset == DEFAULT_OFFSET.toLong()) {
                        notifySearchResultNotFound()
                        return
                    }

                    Timber.a("Update search result")

                    if (offset == DEFAULT_OFFSET.toLong()) {
                        updateSearchResult(articles!!)
                    } else {
                        appendSearchResult(articles ?: return)
                    }

                    if (TextUtils.isEmpty(query)) {
                        return
                    }

                    // A word is recorded once. For history [b, a] and query c, the list becomes
                    // [c, b, a] and is saved, while a repeated query keeps its place and favorite
                    // flag.
                    var foundExistingHistory = false
                    for (history in searchHistory) {
                        if (history.word == query) {
                            foundExistingHistory = true
                            break
                        }
                    }
                    if (!foundExistingHistory) {
                        searchHistory.add(DEFAULT_OFFSET, History(query))
                        AppPreferences.saveSearchHistory(searchHistory)

                        historyAdapter.updateAdapter(searchHistory)
                    }
                }

                // Marks the search finished without dispatching an event or changing the result
                // rows.
                override fun c(call: Call<AbsResponse<SearchResult>>, t: Throwable) {
                    if (call.isCanceled) {
                        return
                    }
                    searchCompleted = true
                    resultsAdapter.hideLoading()
                }

                // Both failure paths hide the loading row, but only this one also shows the
                // network error.
                override fun d(call: Call<AbsResponse<SearchResult>>, t: Throwable) {
                    if (call.isCanceled) {
                        return
                    }
                    searchCompleted = true
                    resultsAdapter.hideLoading()
                    showNetworkError()
                }
            })
        }
    }

    /**
     * Replaces every row, header included, with the adapter's single not-found item.
     */
    private fun notifySearchResultNotFound() {
        Timber.a("notifySearchResultNotFound start $query")
        val items = resultsAdapter.items
        items.clear()
        items.add(resultsAdapter.notFoundItem)
        resultsAdapter.notifyDataSetChanged()
    }

    /**
     * Rebuilds the rows as a header carrying the current query, then the articles, then the
     * footer.
     */
    private fun updateSearchResult(articles: List<Article>) {
        val items = resultsAdapter.items
        items.clear()
        val header = resultsAdapter.headerItem
        header.query = query
        items.add(header)
        items.addAll(articles)
        items.add(resultsAdapter.footerItem)
        resultsAdapter.notifyDataSetChanged()
    }

    /**
     * Keeps the existing rows and adds the new page after them, followed by another footer item.
     */
    private fun appendSearchResult(articles: List<Article>) {
        val items = resultsAdapter.items
        items.addAll(articles)
        items.add(resultsAdapter.footerItem)
        resultsAdapter.notifyDataSetChanged()
    }

    /**
     * An empty query brings the history list back; any other query switches to the results adapter
     * and loads from offset 0.
     */
    fun startSearch(query: String?) {
        this.query = query

        (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(binding.searchEditText.windowToken, 0)
        binding.searchEditText.clearFocus()

        if (TextUtils.isEmpty(this.query)) {
            binding.recyclerView.adapter = historyAdapter
        } else {
            binding.recyclerView.adapter = resultsAdapter
            resultsAdapter.showLoading(true)
            searchArticles(0)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here makes any pending callback return at its isCanceled check instead of
        // touching a destroyed screen.
        searchCall?.cancel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        binding.searchEditText.setOnEditorActionListener(SearchEditorActionListener(this))

        binding.closeButton.setOnClickListener(SearchClickListener(this, 0))

        resultsAdapter = object : SearchResultsAdapter() {
            override fun onLoadMore() {
                // Counts only Article rows, so header, footer and not-found items do not shift the
                // offset. With 10 articles loaded, the next request starts at 10.
                val offset = items.filterIsInstance(Article::class.java).count()
                Timber.a("Load more results - offset : $offset")
                searchArticles(offset.toLong())
            }

            override fun onArticleClick(article: Article) {
                val app = application as UrlRedirectionHandlerProvider
                // If the redirection handler takes the URL, the built-in article screen is not
                // opened.
                if (app.urlRedirectionHandler().handle(this@SearchArticleActivity, article.url)) {
                    return
                }

                startActivity(ArticleActivity.IntentFactory.createIntent(this@SearchArticleActivity, article.id))
            }
        }

        historyAdapter = object : SearchHistoryAdapter() {
            override fun onHistoryClick(history: History) {
                binding.searchEditText.setText(history.word)
                startSearch(history.word)
            }

            // Copies the favorite flag onto every stored entry with the same word, then saves the
            // whole list.
            override fun onFavoriteChanged(history: History) {
                for (h in searchHistory) {
                    if (h.word == history.word) {
                        h.isFavorite = history.isFavorite
                    }
                }
                AppPreferences.saveSearchHistory(searchHistory)
            }
        }

        val preferences: SharedPreferences = AppPreferences.getPreferences()
        val jsonData = preferences.getString("search_history", null)
        var histories: MutableList<History>? = null
        if (jsonData != null) {
            try {
                // Stored history is read first as History objects. A JsonSyntaxException makes it
                // fall back to a plain string array, with each word wrapped in a new History.
                val array: Array<History> = TimeFormatter.gson.fromJson(jsonData, Array<History>::class.java)
                histories = LinkedList<History>(listOf<History>(*array))
            } catch (e: JsonSyntaxException) {
                val array: Array<String> = TimeFormatter.gson.fromJson(jsonData, Array<String>::class.java)
                histories = LinkedList<History>()
                for (s in array) {
                    histories.add(History(s))
                }
            }
        }
        if (histories != null) {
            searchHistory.addAll(histories)
        }
        // History is shown first; loadQueryFromIntent then switches to results if the intent
        // carries a query.
        historyAdapter.updateAdapter(searchHistory)

        binding.recyclerView.adapter = historyAdapter
        binding.recyclerView.itemAnimator = null

        loadQueryFromIntent()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes loadQueryFromIntent read the new intent rather than the one that started
        // the activity.
        setIntent(intent)
        loadQueryFromIntent()
    }

    override fun onResume() {
        super.onResume()
        // Reports a search that finished while the screen was paused, or Started otherwise.
        dispatchSearchEvent()
    }

    companion object {
        const val DEFAULT_OFFSET = 0
    }
}

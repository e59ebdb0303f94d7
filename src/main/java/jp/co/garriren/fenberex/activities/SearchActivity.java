/*
 * A search screen that starts with saved query history and runs a paged article search when the
 * user submits the field or when the launching intent carries a "query" extra. One RecyclerView
 * switches between historyAdapter and resultAdapter. requestSearch keeps one request in the `call`
 * field and cancels the earlier request before it enqueues a new one. The callback fills
 * resultAdapter page by page, then puts a new query at the front of the history and saves it.
 * resultReady tells trackScreen whether to report the result screen or the input screen.
 */
package jp.co.garriren.fenberex.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonSyntaxException;
import com.fenberex.R;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import adapter.HistoryAdapter;
import adapter.SearchAdapter;

import analytics.AnalyticsProvider;
import analytics.ScreenTracker;

import event.TokenEvent;
import event.TrackingEvent;

import jp.co.garriren.fenberex.legacy.api.ApiCallback;
import jp.co.garriren.fenberex.legacy.api.Client;
import jp.co.garriren.fenberex.legacy.data.AbsResponse;
import jp.co.garriren.fenberex.legacy.data.Article;
import jp.co.garriren.fenberex.legacy.data.History;
import jp.co.garriren.fenberex.legacy.data.SearchResult;
import jp.co.garriren.fenberex.legacy.data.Status;
import jp.co.garriren.fenberex.legacy.utils.AnalyticsUtils;
import jp.co.garriren.fenberex.legacy.utils.JsonUtils;

import logging.ScreenLog;

import retrofit2.Call;
import retrofit2.Response;

import storage.AppPreferences;

import tracking.EventTracker;

public class SearchActivity extends NetworkActivity {

    /**
     * Page index for a new search. Page 0 sends the search_tap events and rebuilds the result list
     * from scratch.
     */
    public static final int FIRST_PAGE = 0;

    public EditText searchField;
    public RecyclerView resultList;
    public SearchResultAdapter resultAdapter;
    public HistoryAdapter historyAdapter;
    public String query;
    /**
     * Raw list of History objects, newest first, because new queries are inserted at index 0.
     */
    public LinkedList history;
    /**
     * The latest request. onRequestCancelled compares against it by identity to ignore stale
     * cancellations, and it is cancelled before each new request and in onDestroy.
     */
    public Call<AbsResponse<SearchResult>> call;
    /**
     * Set once the current search ends (response, failure, or cancellation of the current call).
     * trackScreen clears it after it reports the result screen.
     */
    public boolean resultReady;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resultReady = false;
        setContentView(R.layout.activity_search);

        searchField = findViewById(R.id.edit_search);
        // Any editor action triggers a search. The text is trimmed, so a field holding only spaces
        // gives an empty query and shows the history list.
        searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String query = v.getText().toString().trim();
                startSearch(query);
                return true;
            }
        });
        findViewById(R.id.btn_back).setOnClickListener((v) -> finish());

        resultAdapter = new SearchResultAdapter(this);
        historyAdapter = new HistoryAdapter() {};
        // Saved history may be either an array of History objects or an array of plain strings.
        String json = AppPreferences.getPreferences().getString("search_history", null);
        if (json != null) {
            try {
                History[] historyArray = JsonUtils.GSON.fromJson(json, History[].class);
                history = new LinkedList<>(Arrays.asList(historyArray));
            } catch (JsonSyntaxException exception) {
                String[] historyArray = JsonUtils.GSON.fromJson(json, String[].class);
                history = new LinkedList<>();
                for (String word : historyArray) history.add(new History(word));
            }
        }
        // Covers the case with no saved JSON, so later code can iterate over history without a
        // null check.
        if (history == null) history = new LinkedList();
        // The history list always starts with its header item, followed by the entries.
        historyAdapter.items.clear();
        historyAdapter.items.add(historyAdapter.header);
        historyAdapter.items.addAll(history);
        historyAdapter.notifyDataSetChanged();
        resultList = findViewById(R.id.list_results);
        resultList.setAdapter(historyAdapter);
        resultList.setItemAnimator(null);
        // Runs after the views and adapters exist, because applyIntentQuery writes to searchField
        // and startSearch replaces resultList's adapter.
        applyIntentQuery();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // onResponse also checks isFinishing/isDestroyed before it touches the adapter.
        if (call != null) call.cancel();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, applyIntentQuery would keep reading the query from the intent that
        // first started the activity.
        setIntent(intent);
        applyIntentQuery();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onResume() {
        super.onResume();
        trackScreen();
    }

    /**
     * Reports the result screen once per finished search, then clears the flag. For example, after
     * a response trackScreen logs the result screen and sets resultReady to false, so a later
     * onResume reports the input screen.
     */
    public final void trackScreen() {
        if (resultReady) {
            ScreenLog.log("【画面】検索結果");

            String screenName = "検索 - 検索結果 [/search/result]";
            AnalyticsUtils.sendScreenView(this, screenName, null);

            EventTracker.trackScreen(screenName, null);

            String title = "検索 - 検索結果";
            String path = "/search/result/";
            ScreenTracker.trackPage(title, path, null);

            // Firebase Analytics
            screenName = ScreenTracker.truncate(100, TextUtils.isEmpty(title) ? "no_title" : title);
            if (!screenName.equals("no_title") && getApplication() instanceof AnalyticsProvider) {
                ((AnalyticsProvider)getApplication()).getFirebaseAnalytics().setCurrentScreen(this, screenName, "SearchActivityResult");
            }
            resultReady = false;
        } else {
            String screenName = "検索 - 入力 [/search/]";
            AnalyticsUtils.sendScreenView(this, screenName, null);

            EventTracker.trackScreen(screenName, null);

            String title = "検索 - 入力";
            String path = "/search/";
            ScreenTracker.trackPage(title, path, null);
            ScreenTracker.setCurrentScreen(this, "検索 - 入力");
        }
    }

    /**
     * Called from both onCreate and onNewIntent. A missing intent or an empty "query" extra leaves
     * the screen unchanged.
     */
    public final void applyIntentQuery() {
        if (getIntent() == null) return;
        String query = getIntent().getStringExtra("query");
        if (TextUtils.isEmpty(query)) return;
        searchField.setText(query);
        startSearch(query);
    }

    /**
     * Hides the keyboard and clears focus first. An empty query returns to the history list
     * without a network call; any other query shows loading and requests page 0.
     */
    public final void startSearch(String query) {
        this.query = query;
        InputMethodManager methodManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        if (methodManager != null) {
            methodManager.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
        }
        searchField.clearFocus();
        if (TextUtils.isEmpty(this.query)) {
            resultList.setAdapter(historyAdapter);
        } else {
            resultList.setAdapter(resultAdapter);
            resultAdapter.setLoading(true);
            requestSearch(FIRST_PAGE);
        }
    }

    /**
     * Page 0 sends the search_tap event through three trackers; later pages call setLoading(false)
     * instead. Any earlier request is cancelled before the new one is enqueued.
     */
    public final void requestSearch(long page) {
        if (page == 0) {
            String path = "/search/";
            String screenName = "search_" + query;
            AnalyticsUtils.sendEvent(this, path, screenName, "search_tap", query);

            EventTracker.trackEvent(path, screenName, "search_tap", query);

            screenName = String.format(Locale.getDefault(), "search_%1$s", query);
            TrackingEvent event = new TokenEvent("YOUR_EVENT_TOKEN");
            event.name = screenName;
            event.path = path;
            event.action = "search_tap";
            event.label = query;
            event.send();
        } else {
            resultAdapter.setLoading(false);
        }

        if (call != null) call.cancel();
        // Requests 10 articles per page.
        call = Client.getService().searchArticle(query, page, 10L);
        call.enqueue(new ApiCallback<AbsResponse<SearchResult>>() {
            @Override
            public void onRequestCancelled(Call<AbsResponse<SearchResult>> call, Throwable t) {
                // A request cancelled by a newer search leaves the screen to that search.
                if (call != SearchActivity.this.call) return;
                resultReady = true;
                resultAdapter.hideLoading();
            }

            @Override
            public void onResponse(Call<AbsResponse<SearchResult>> call,
                    Response<AbsResponse<SearchResult>> response) {
                // resultReady is set and trackScreen runs before the finishing check, so the
                // result screen is reported even when the activity is closing.
                resultReady = true;
                trackScreen();
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                resultAdapter.hideLoading();

                AbsResponse<SearchResult> body = response.body();
                // An HTTP error or an empty body keeps the current list and only hides loading.
                if (!response.isSuccessful() || body == null) {
                    return;
                }
                // The first page resets the list to the no-result item before checking the status,
                // so a status other than 200 shows "no results".
                if (page == FIRST_PAGE) {
                    Status status = body.getStatus();
                    resultAdapter.items.clear();
                    resultAdapter.items.add(resultAdapter.noResultItem);
                    resultAdapter.notifyDataSetChanged();
                    if (status.getCode() != 200) {
                        return;
                    }
                }
                SearchResult searchResult = body.getResponse();
                if (searchResult == null) {
                    return;
                }
                List<Article> articles = searchResult.getArticles();
                // An empty first page shows "no results". Later empty pages fall through, and a
                // later page without a list stops here.
                if ((articles == null || articles.size() == 0) && page == FIRST_PAGE) {
                    resultAdapter.items.clear();
                    resultAdapter.items.add(resultAdapter.noResultItem);
                    resultAdapter.notifyDataSetChanged();
                    return;
                }
                if (articles == null) {
                    return;
                }
                if (page == FIRST_PAGE) {
                    resultAdapter.items.clear();
                    // One shared header instance is reused, and its query is overwritten on each
                    // new search.
                    SearchAdapter.QueryHeader header = resultAdapter.queryHeader;
                    header.query = query;
                    resultAdapter.items.add(header);
                    resultAdapter.items.addAll(articles);
                    resultAdapter.items.add(resultAdapter.loadMoreItem);
                    resultAdapter.notifyDataSetChanged();
                } else {
                    resultAdapter.items.addAll(articles);
                    resultAdapter.items.add(resultAdapter.loadMoreItem);
                    resultAdapter.notifyDataSetChanged();
                }
                // update query history
                if (!TextUtils.isEmpty(query)) {
                    boolean exists = false;
                    for (Object keyword : history) {
                        if (((History) keyword).getWord().equals(query)) {
                            exists = true;
                            break;
                        }
                    }
                    if (exists == false) {
                        history.add(0, new History(query));
                        AppPreferences.saveSearchHistory(history);
                        historyAdapter.items.clear();
                        historyAdapter.items.add(historyAdapter.header);
                        historyAdapter.items.addAll(history);
                        historyAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onRequestFailed(Call<AbsResponse<SearchResult>> call, Throwable t) {
                // A failure keeps the current list, hides loading and shows the network error.
                resultReady = true;
                resultAdapter.hideLoading();
                showNetworkError();
            }
        });
    }

}

/*
 * Lets the user search celebrities by keyword and loads more result pages as the list is scrolled.
 * An editor action on the search field stores the trimmed keyword, resets pageNumber to 1 and
 * calls searchCelebrities. The scroll listener increments pageNumber and calls searchCelebrities
 * again. Its callback either replaces the adapter's items (page 1) or appends to them (later
 * pages). The loading flag is set before each request and cleared in both callbacks, so no second
 * request starts while one is in flight. On pause, the adapter's followedCelebrities are saved
 * through AuIdSession.
 */
package jp.co.garriren.fenberex.activities;

import adapters.SearchResultAdapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenberex.R;

import analytics.AnalyticsLogger;

import java.util.List;

import jp.co.garriren.fenberex.legacy.api.Client;
import jp.co.garriren.fenberex.legacy.data.AbsResponse;
import jp.co.garriren.fenberex.legacy.data.Celebrity;
import jp.co.garriren.fenberex.legacy.data.CelebritySearchData;
import jp.co.garriren.fenberex.legacy.utils.LegacyAnalytics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import preferences.AuIdSession;

import keyboard.KeyboardUtil;

import tracking.ActionTracker;

public class SearchFollowActivity extends AppCompatActivity
{
    public EditText searchInput;
    public RecyclerView resultList;
    public TextView noResultText;
    public SearchResultAdapter adapter;
    /**
     * Total number of matches reported by the last successful response; it is compared with the
     * adapter's celebrity count to decide whether another page exists.
     */
    public int totalCount;
    public String keyword;
    /**
     * Page index, starting at 1, sent with the next request; a value of 1 makes the callback
     * replace the list instead of appending to it.
     */
    public int pageNumber;
    /**
     * True from the moment a request is enqueued until its response or failure arrives; both the
     * editor action and the scroll listener check it, so a page is not requested twice.
     */
    public boolean loading;
    /**
     * Last enqueued request, kept so onDestroy can cancel it.
     */
    public Call<AbsResponse<CelebritySearchData>> searchCall;

    /**
     * Sets up the search field and the result list
     *
     */
    @Override public void
    onCreate(@Nullable final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_follow);

        searchInput   = findViewById(R.id.edit_search);
        noResultText  = findViewById(R.id.text_no_result);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Trimmed, so a query made only of spaces counts as empty and starts no search.
                final String text = view.getText().toString().trim();
                KeyboardUtil.hideKeyboard(SearchFollowActivity.this, searchInput);
                searchInput.clearFocus();
                // A new keyword typed while a request is running is dropped, not queued. The
                // adapter is assigned further down in onCreate, but this listener can only fire
                // after onCreate returns.
                if (!TextUtils.isEmpty(text) && !loading) {
                    keyword = text;
                    pageNumber = 1;
                    adapter.setLoadingVisible(true);
                    searchCelebrities();
                }
                // Returning true consumes every editor action, whatever the action id.
                return true;
            }
        });

        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        resultList = findViewById(R.id.list_results);
        adapter = new SearchResultAdapter();
        resultList.setAdapter(adapter);
        resultList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                final LinearLayoutManager lm = (LinearLayoutManager)recyclerView.getLayoutManager();
                // Loads the next page once the last item is fully visible and more results remain
                if (!loading && lm != null && lm.findLastCompletelyVisibleItemPosition() == adapter.getCelebrityCount()) {
                    // When all reported results are already shown, no further page is requested;
                    // for example, totalCount 40 with 40 loaded stops here.
                    if (totalCount == adapter.getCelebrityCount())
                    {
                        return;
                    }
                    // The page number advances before the call, so a list showing page 2 asks for
                    // page 3 next.
                    pageNumber++;
                    searchCelebrities();
                }
            }
        });
    }

    /**
     * Searches celebrities
     *
     */
    public final void
    searchCelebrities()
    {
        // An earlier empty page-1 result hid the list; it is shown again before loading so that
        // new items can appear.
        if (noResultText.getVisibility() == View.VISIBLE) {
            noResultText.setVisibility(View.GONE);
            resultList.setVisibility(View.VISIBLE);
        }
        loading = true;
        // Page size is fixed at 20, so a total of 45 spans pages 1 to 3, and the last page holds 5
        // items.
        searchCall = Client.getApi().searchFollow(keyword, pageNumber, 20L);
        searchCall.enqueue(new Callback<AbsResponse<CelebritySearchData>>() {
            @Override
            public void onResponse(Call<AbsResponse<CelebritySearchData>> call, Response<AbsResponse<CelebritySearchData>> response) {
                loading = false;
                adapter.setLoadingVisible(false);
                // A non-2xx HTTP result, a null body or a status code other than 200 leaves the
                // list and totalCount unchanged; loading is already cleared, so another search can
                // start.
                if (!response.isSuccessful() || response.body() == null || response.body().getStatus().getCode() != 200)
                    return;
                totalCount = response.body().getResponse().getTotal();
                final List<Celebrity> celebrities = response.body().getResponse().getCelebrities();
                // Page 1 belongs to a fresh keyword, so earlier results are cleared before the new
                // ones are added.
                if (pageNumber == 1) {
                    adapter.items.clear();
                    if (celebrities != null)
                        adapter.items.addAll(celebrities);
                    adapter.notifyDataSetChanged();
                    if (celebrities == null || celebrities.isEmpty()) {
                        noResultText.setVisibility(View.VISIBLE);
                        resultList.setVisibility(View.GONE);
                    } else {
                        // The loading footer is shown again only while fewer items are loaded than
                        // the reported total.
                        if (totalCount != adapter.getCelebrityCount())
                            adapter.setLoadingVisible(true);
                    }
                } else {
                    if (celebrities != null) {
                        final int size = adapter.items.size();
                        adapter.items.addAll(celebrities);
                        // Only the appended range is notified, starting at the old size; for
                        // example, 20 existing plus 20 new items inserts positions 20 to 39.
                        adapter.notifyItemRangeInserted(size, celebrities.size());
                    }
                    if (totalCount != adapter.getCelebrityCount())
                        adapter.setLoadingVisible(true);
                }

            }
            @Override
            public void onFailure(Call<AbsResponse<CelebritySearchData>> call, Throwable t) {
                loading = false;
                adapter.setLoadingVisible(false);
            }
        });
    }

    /**
     * Destroys the activity
     *
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any request still pending so its result is not delivered to a destroyed screen.
        if (searchCall != null)
            searchCall.cancel();
    }

    /**
     * Pauses the activity
     *
     */
    @Override public void
    onPause() {
        super.onPause();
        KeyboardUtil.hideKeyboard(this, searchInput);
        if (adapter != null)
        {
            // Persists the follow choices made in the result list whenever the screen leaves the
            // foreground.
            AuIdSession.saveFollowedCelebrities(adapter.followedCelebrities);
        }
    }

    /**
     * Resumes the activity
     *
     */
    @Override public void
    onResume() {
        super.onResume();
        // The same screen name is reported to every tracker on each resume.
        LegacyAnalytics.trackScreen(this, "\u30d5\u30a9\u30ed\u30fc - \u691c\u7d22 [/follow/search/]");
        ActionTracker.trackScreen("\u30d5\u30a9\u30ed\u30fc - \u691c\u7d22 [/follow/search/]");

        String path = "/follow/search/";
        AnalyticsLogger.logScreenView("\u30d5\u30a9\u30ed\u30fc - \u691c\u7d22", path);
        AnalyticsLogger.logScreen(this, "\u30d5\u30a9\u30ed\u30fc - \u691c\u7d22");
    }
}

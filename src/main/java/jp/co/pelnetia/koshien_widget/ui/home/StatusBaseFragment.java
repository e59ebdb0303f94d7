/*
 * Drives a pull-to-refresh home list whose data arrives from several network calls run as one
 * round. A subclass's loadInitialData hands an array of FetchTask to startFetchingData, which
 * sizes a CountDownLatch to that array. Each fetch callback fills its own staging list and calls
 * onFetchStepDone, and the last count-down lets onDataJoined build fetchedItems before they
 * replace items and the adapter is notified. A handler re-fetches extra information every minute
 * while the stored main-tab index is 0. HomeListener routes list taps to links, content screens,
 * movies or a special-event request, and the ad view is attached or paused as tab visibility
 * changes.
 */
package jp.co.pelnetia.koshien_widget.ui.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.gson.Gson;
import com.fenberex.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import logging.DebugLog;
import jp.co.pelnetia.koshien_widget.AppContext;
import jp.co.pelnetia.koshien_widget.ContentFragment;
import jp.co.pelnetia.koshien_widget.SpecialEventCallback;
import jp.co.pelnetia.koshien_widget.model.PickUp;
import jp.co.pelnetia.koshien_widget.service.core.ApiCallback2;
import jp.co.pelnetia.koshien_widget.service.core.ApiClient;
import jp.co.pelnetia.koshien_widget.service.core.ApiError;
import jp.co.pelnetia.koshien_widget.service.response.ContentSpecialResponse;
import jp.co.pelnetia.koshien_widget.service.response.ExtraInformation;
import jp.co.pelnetia.koshien_widget.service.response.GameInfoStatusResponse;
import jp.co.pelnetia.koshien_widget.service.response.ListNotifyItems;
import jp.co.pelnetia.koshien_widget.service.response.NewsListResponse;
import jp.co.pelnetia.koshien_widget.service.response.NotifyItem;
import jp.co.pelnetia.koshien_widget.service.response.StatusResponse;
import jp.co.pelnetia.koshien_widget.widget.VkAdContainer;
import jp.co.garriren.fenberex.legacy.utils.BrowserUtils;

import homescreen.HomeScrollListener;
import homescreen.HomeViewModel;
import analytics.AnalyticsTracker;
import tracking.ScreenTracker;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Base fragment for the home status list. Data is fetched in several parallel steps
 * that are joined by a latch before the list is refreshed.
 */
public abstract class StatusBaseFragment extends ContentFragment {

    public static final int DEFAULT_INDEX = 0;
    /**
     * Built on the thread that creates the fragment. refreshRunnable is posted here, and
     * cancelRefresh empties the whole handler, so anything else posted to it is dropped too.
     */
    public final Handler handler = new Handler();

    /**
     * Null until setupViews calls createAdapter, which is why most notify calls below check it
     * first.
     */
    @Nullable
    public StatusAdapter adapter;
    /**
     * Catches IndexOutOfBoundsException, which RecyclerView throws during layout when adapter data
     * changed without matching notify calls. The layout pass is logged and skipped rather than
     * crashing the screen.
     */
    public static class CustomLinearLayoutManager extends LinearLayoutManager {

        public CustomLinearLayoutManager(FragmentActivity context) {
            super(context);
        }

        @Override
        public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                DebugLog.warn("Inconsistency detected");
            }
        }

        /**
         * False turns off predictive item animations, so no pre-layout pass is run against old
         * item positions.
         */
        @Override
        public final boolean supportsPredictiveItemAnimations() {
            return false;
        }
    }

    /**
     * Only read by refreshRunnable here. While it is true the periodic reload is skipped.
     */
    public boolean isLoading = false;

    /**
     * Rows shown by the adapter. They are replaced wholesale from fetchedItems when a round
     * completes, or edited in place by removeGameItem and removeFinishedGames.
     */
    public final ArrayList<Object> items = new ArrayList<>();
    /**
     * Staging list for a round. It is cleared when a round starts and copied into items when the
     * last step finishes.
     */
    public final ArrayList<Object> fetchedItems = new ArrayList<>();
    /**
     * True from startFetchingData until the joined data is applied while attached. It blocks both
     * the periodic reload and the automatic first load in setupViews.
     */
    public boolean isFetching;
    /**
     * Non-null means a round is in progress. It is reset to null when the count reaches zero or
     * when a callback arrives after the fragment has detached.
     */
    public CountDownLatch fetchLatch;

    public InningListAdapter actionHelper;

    /**
     * Each fetch method clears its own list before enqueueing its call, so a reader sees it empty
     * until that callback fills it.
     */
    public ArrayList<NotifyItem> notifyItems = new ArrayList<>();
    public ArrayList<ExtraInformation> extraInformationItems = new ArrayList<>();
    public ArrayList<Object> newsItems = new ArrayList<>();
    public ArrayList<Object> specialContentItems = new ArrayList<>();

    /**
     * Set by fetchNotifications when the notification list differs from the stored one. It selects
     * notifyDataSetChanged over per-row updates in onFetchStepDone and is cleared after each
     * applied round.
     */
    public boolean needsFullRefresh = false;
    /**
     * Ensures the stored current position is reset to 0 only on this instance's first round.
     */
    public boolean isFirstFetch = true;

    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public AdManagerAdView adView;
    /**
     * Set when views are set up while the tab is hidden. The next visible onTabVisibilityChanged
     * performs the deferred attach.
     */
    public boolean pendingAdAttach = false;
    public HomeViewModel viewModel;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Recreated on every attach with the new context and the items list. onHeaderClicked uses
        // its context, and onPageSelected uses its click handling.
        actionHelper = new InningListAdapter(context, items);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment. The click handlers use it for event logging.
        viewModel = new ViewModelProvider(this).get(HomeViewModel.class);
    }

    @Override
    public final void onDestroy() {
        // Removes pending refresh callbacks so refreshRunnable cannot run after destruction.
        cancelRefresh();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Stops the minute timer while paused, since onResume reschedules it. The spinner is
        // stopped so it is not left showing.
        cancelRefresh();
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.destroyDrawingCache();
            swipeRefreshLayout.clearAnimation();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen-name literal is the same one used for tracking here and in
        // onTabVisibilityChanged.
        refreshAd("\u30db\u30fc\u30e0");
        DebugLog.tag(AnalyticsTracker.TAG).debug("logVKScreenHome - %s",
                "\u30db\u30fc\u30e0 | \u30d0\u30fc\u30c1\u30e3\u30eb\u9ad8\u6821\u91ce\u7403");
        ScreenTracker.trackScreen("\u30db\u30fc\u30e0 | \u30d0\u30fc\u30c1\u30e3\u30eb\u9ad8\u6821\u91ce\u7403", "/category/vk/", null);
        ScreenTracker.trackActivityScreen(getActivity(), "\u30db\u30fc\u30e0 | \u30d0\u30fc\u30c1\u30e3\u30eb\u9ad8\u6821\u91ce\u7403");
        // The periodic reload starts only when the stored tab index is 0, which is also the
        // default when the key is absent. Any other value cancels it.
        if (AppContext.get().prefs.getInt("KEY_VALUE_TAB_MAIN", 0) == 0) {
            scheduleRefresh();
        } else {
            cancelRefresh();
        }
        // Clears the busy flag that onHeaderClicked or onPageSelected set after opening something,
        // so taps are accepted again on return.
        isBusy = false;
    }

    @Override
    public final void onTabVisibilityChanged() {
        // Does nothing when no ad view exists. When the tab becomes visible, a deferred attach is
        // done once; otherwise the ad is refreshed. When the tab is hidden, the ad is paused.
        if (adView != null) {
            if (ContentFragment.isVisibleTab(this)) {
                if (pendingAdAttach) {
                    // If the list is still missing, pendingAdAttach stays true and the attach is
                    // retried on the next visibility change.
                    if (recyclerView != null) {
                        attachAd(adView, recyclerView, "\u30db\u30fc\u30e0");
                        pendingAdAttach = false;
                    }
                } else {
                    refreshAd("\u30db\u30fc\u30e0");
                }
                DebugLog.tag(AnalyticsTracker.TAG).debug("logVKScreenHome - %s",
                        "\u30db\u30fc\u30e0 | \u30d0\u30fc\u30c1\u30e3\u30eb\u9ad8\u6821\u91ce\u7403");
                ScreenTracker.trackScreen("\u30db\u30fc\u30e0 | \u30d0\u30fc\u30c1\u30e3\u30eb\u9ad8\u6821\u91ce\u7403", "/category/vk/", null);
                ScreenTracker.trackActivityScreen(getActivity(), "\u30db\u30fc\u30e0 | \u30d0\u30fc\u30c1\u30e3\u30eb\u9ad8\u6821\u91ce\u7403");
            } else {
                adView.pause();
            }
        }
    }
    /**
     * recyclerView, swipeRefreshLayout and adView must be assigned before this runs, because they
     * are dereferenced here without checks.
     */
    public final void setupViews() {
        DebugLog.debug("afterViews");

        // Swiping is disabled while the list is being wired. It is re-enabled below only when the
        // fragment is attached.
        swipeRefreshLayout.setEnabled(false);

        DebugLog.debug("afterViews: loadData");
        adapter = createAdapter();

        final LinearLayoutManager manager = new CustomLinearLayoutManager(getActivity());
        manager.setOrientation(RecyclerView.VERTICAL);

        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // With no item animator, the per-row notifyItemChanged calls from onFetchStepDone redraw
        // rows without change animations.
        recyclerView.setItemAnimator(null);
        // Clearing first stops repeated setupViews calls from stacking several HomeScrollListener
        // instances.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new HomeScrollListener(this));

        if (recyclerView != null && recyclerView.getItemAnimator() != null) {
            if (recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
                ((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            }
        }
        swipeRefreshLayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
        // A pull gesture restarts the whole load through the subclass.
        swipeRefreshLayout.setOnRefreshListener(this::loadInitialData);
        if (isAdded()) {
            swipeRefreshLayout.setEnabled(true);
            // Loads automatically only when nothing is shown and no round is running. A recreated
            // view whose items survived shows them without fetching.
            if (items.size() == 0 && !isFetching) {
                swipeRefreshLayout.setRefreshing(true);
                loadInitialData();
            }
            if (isVisibleTab(this)){
                attachAd(adView, recyclerView, "\u30db\u30fc\u30e0");
            } else {
                pendingAdAttach = true;
            }
        }

        // Moves the ad view into the vk_ads container when it currently sits elsewhere.
        // removeAllViews empties the old parent completely. Failures such as a missing parent are
        // logged and not rethrown.
        try {
            VkAdContainer adContainer = adView.getRootView().findViewById(R.id.vk_ads);
            if (adContainer != null && adView.getParent() != adContainer) {
                ((ViewGroup) adView.getParent()).removeAllViews();
                adContainer.setAdView(adView);
            }
        } catch (Exception e) {
            DebugLog.exception(e);
        }
    }
    /**
     * Called on pull-to-refresh and from setupViews when the list is empty. It is expected to
     * start a fetch round.
     */
    public abstract void loadInitialData();

    /**
     * Overridable factory. It binds the adapter to items and to a new HomeListener.
     */
    public StatusAdapter createAdapter() {
        return new StatusAdapter(getActivity(), items, new HomeListener());
    }

    /**
     * Runs once per round after every step has called back and before fetchedItems is copied into
     * items. Whatever it adds to fetchedItems is what gets shown.
     */
    public abstract void onDataJoined();

    public void onDataReset() {

    }

    /**
     * One step of a round. The round finishes only after each executed task has led to exactly one
     * onFetchStepDone call, as the fetch methods below do on both success and failure.
     */
    public interface FetchTask {
        void execute();
    }

    /**
     * Ignored while a round is running. With four tasks, the latch starts at 4 and the round
     * completes on the fourth callback. With an empty array the count starts at 0; no step then
     * counts down, so onDataJoined is not reached and fetchLatch stays set.
     */
    public final void startFetchingData(FetchTask[] fetchingTasks) {
        DebugLog.debug("startFetchingData");
        if (fetchLatch != null) {
            DebugLog.warn("fetching already started");
            return;
        }

        fetchLatch = new CountDownLatch(fetchingTasks.length);
        fetchedItems.clear();
        isFetching = true;
        swipeRefreshLayout.setRefreshing(true);

        // Only the first round resets the current position, both in the static field and in
        // preferences.
        if (isFirstFetch) {
            isFirstFetch = false;

            AppContext appContext = AppContext.get();
            AppContext.currentPosition = 0;
            appContext.prefs.edit().putInt("KEY_VALUE_CURRENT_POSITION", 0).apply();
        }
        // Calls are enqueued in array order, but their asynchronous callbacks can return in any
        // order. Each step therefore writes only its own staging list.
        for (FetchTask fetchingTask : fetchingTasks) {
            fetchingTask.execute();
        }
    }

    /**
     * Fires every minute. It reloads extra information only when nothing else is loading,
     * refreshing or fetching, using a latch of 1 because reloadExtraInformation is the only step.
     * It always reschedules itself, so the chain continues until cancelRefresh.
     */
    public final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isLoading && !swipeRefreshLayout.isRefreshing() && !isFetching) {
                if (fetchLatch != null) {
                    DebugLog.warn("fetching already started");
                    return;
                }
                // fetchedItems is cleared, but onFetchStepDone still calls onDataJoined and copies
                // fetchedItems, so the subclass rebuilds the list from all staging lists.
                fetchedItems.clear();
                fetchLatch = new CountDownLatch(1);
                reloadExtraInformation();
            }
            scheduleRefresh();
        }
    };

    public void scheduleRefresh() {
        // The delay is 60 * 1000 = 60000 ms, one minute.
        handler.postDelayed(refreshRunnable, 60L * 1000L);
    }

    public void cancelRefresh() {
        // A null token removes every callback and message on the handler, not only
        // refreshRunnable.
        handler.removeCallbacksAndMessages(null);
    }
    
    public final void reloadExtraInformation() {
        // Snapshot taken before clearing, so the response can be compared with the previous list.
        final List<ExtraInformation> lastList = new ArrayList<>(extraInformationItems);
        extraInformationItems.clear();
        ApiClient.getService()
                .fetchExtraInformation()
                .enqueue(new ApiCallback2<List<ExtraInformation>>() {
                    @Override
                    public void onResponse(@NonNull Call<List<ExtraInformation>> call, @NonNull Response<List<ExtraInformation>> response) {
                        // Responses arriving after detach are dropped without touching the lists;
                        // the latch is cleared so later rounds can start.
                        if (!isAdded()) {
                            fetchLatch = null;
                            return;
                        }

                        List<ExtraInformation> list = response.body();
                        if (list != null) {
                            for (ExtraInformation information : list) {
                                if (information.getLabel() != null) {
                                    extraInformationItems.add(information);
                                }
                            }
                            // Items unchanged since the previous fetch keep their processed state
                            for (int i = 0; i < extraInformationItems.size(); i++) {
                                // The comparison is by position: new entry i is checked only
                                // against old entry i. One item inserted at the top shifts every
                                // later index, so later entries are matched against different
                                // neighbours.
                                if (i < lastList.size()) {
                                    if (extraInformationItems.get(i).equals(lastList.get(i))) {
                                        extraInformationItems.get(i).processed();
                                    }
                                }
                            }
                        }
                        onFetchStepDone();
                    }

                    @Override
                    public void failure(@NonNull Throwable t, @NonNull ApiError error) {
                        DebugLog.error(t, "reloadExtraInformation failure");
                        // A failed step still counts down while attached, so one failing call does
                        // not stall the round; its staging list simply stays empty.
                        if (isAdded()) onFetchStepDone();
                        else fetchLatch = null;
                    }
                });
    }


    /**
     * Marks every game row whose id equals the stored live-status id with state "3" and redraws
     * just those rows. The stored id defaults to an empty string. Any exception, such as a null
     * game id, is caught and printed.
     */
    public final void markLiveGameEnded() {
        try {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof GameInfoStatusResponse.GameInfo) {
                    if (((GameInfoStatusResponse.GameInfo) items.get(i)).getGameId().equals(AppContext.get().prefs.getString("KEY_VALUE_LIVE_STATUS", ""))) {
                        ((GameInfoStatusResponse.GameInfo) items.get(i)).setGameState("3");
                        if (adapter != null) {
                            adapter.notifyItemChanged(i);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void onFetchStepDone() {
        // Read once into a local, since the field can be set to null by a callback that returns
        // after detach.
        CountDownLatch countDownLatch = fetchLatch;
        if (countDownLatch == null) {
            DebugLog.warn("fetching data not start yet");
            return;
        }

        countDownLatch.countDown();
        boolean fetchingCompleted = countDownLatch.getCount() == 0;

        if (fetchingCompleted) {
            // Cleared before onDataJoined runs, so a new round started from inside it is not
            // rejected. Late extra callbacks in the same round only log a warning.
            fetchLatch = null;
            onDataJoined();

            // When detached, items and the adapter are left untouched.
            if (isAdded()) {
                isFetching = false;

                items.clear();
                items.addAll(fetchedItems);

                // A full refresh also resets the adapter's selected position to 0.
                if (needsFullRefresh) {
                    adapter.selectedPosition = 0;
                    adapter.notifyDataSetChanged();
                } else {
                    // On the partial path, every row is notified except ListNotifyItems rows.
                    // Index errors from the adapter are caught per row.
                    for (int i = 0; i < items.size(); i++) {
                        if (!(items.get(i) instanceof ListNotifyItems)) {
                            try {
                                if (adapter != null)
                                    adapter.notifyItemChanged(i);
                            } catch (IndexOutOfBoundsException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // Reset here so the next round starts from a partial refresh unless a step asks
                // otherwise.
                needsFullRefresh = false;
                swipeRefreshLayout.setRefreshing(false);
            }

            DebugLog.debug("joinFetchingDataDone: complete");
        }
    }

    public final void fetchNotifications() {
        notifyItems.clear();
        ApiClient.getService()
                .fetchNotification().enqueue(new ApiCallback2<List<NotifyItem>>() {
            @Override
            public void onResponse(@NonNull Call<List<NotifyItem>> call, @NonNull Response<List<NotifyItem>> response) {
                if (!isAdded()) { fetchLatch = null; return; }
                List<NotifyItem> list = response.body();
                if (list != null) {
                    // A changed notification list forces a full adapter refresh
                    if (AppContext.get().getNotifyItems() != null && AppContext.get().getNotifyItems().size() > 0) {
                        // Both lists are serialised with Gson and the strings compared, so any
                        // field change or any reordering counts as a change. A null or empty
                        // stored list always counts as a change.
                        if (!new Gson().toJson(AppContext.get().getNotifyItems()).equals(new Gson().toJson(list))) {
                            needsFullRefresh = true;
                            AppContext.get().setNotifyItems(list);
                        }
                    } else {
                        needsFullRefresh = true;
                        AppContext.get().setNotifyItems(list);
                    }
                    // The stored list keeps every notification, but only those with a non-empty
                    // label reach the staging list.
                    for (NotifyItem item : list) {
                        if (item.getLabel() != null && item.getLabel().length() > 0) {
                            notifyItems.add(item);
                        }
                    }
                }
                onFetchStepDone();
            }

            @Override
            public void failure(@NonNull Throwable t, @NonNull ApiError error) {
                if (!isAdded()) { fetchLatch = null; return; }
                // On failure, stored notifications are cleared and a full refresh is forced only
                // if some existed before. Otherwise rows are updated one by one.
                if (AppContext.get().getNotifyItems() != null && AppContext.get().getNotifyItems().size() > 0) {
                    AppContext.get().setNotifyItems(null);
                    needsFullRefresh = true;
                } else {
                    needsFullRefresh = false;
                }
                onFetchStepDone();
            }
        });
    }

    public final void fetchNewsTopics() {
        newsItems.clear();
        ApiClient.getService()
                .fetchNewsTopics().enqueue(new ApiCallback2<NewsListResponse>() {
            @Override
            public void onResponse(@NonNull Call<NewsListResponse> call, @NonNull Response<NewsListResponse> response) {
                // After detach, the latch is dropped and the staging list stays empty.
                if (!isAdded()) { fetchLatch = null; return; }
                NewsListResponse body = response.body();
                if (body != null && body.getArticles() != null) {
                    // Section title followed by at most five articles
                    newsItems.add("\u30cb\u30e5\u30fc\u30b9");
                    // With 8 articles, this adds the title plus 5 articles, and a sixth entry when
                    // the continuation flag is "true", giving 7 entries.
                    int count = Math.min(body.getArticles().size(), 5);
                    for (int i = 0; i < count; i++) {
                        newsItems.add(body.getArticles().get(i));
                    }
                    if (body.getMContinue() != null && body.getMContinue().getFlag().equals("true")) {
                        newsItems.add(body.getMContinue());
                    }
                }
                onFetchStepDone();
            }

            @Override
            public void failure(@NonNull Throwable t, @NonNull ApiError error) {
                DebugLog.warn("failure: " + t.getMessage());
                if (isAdded()) onFetchStepDone();
                else fetchLatch = null;
            }
        });
    }

    public final void fetchSpecialContents() {
        specialContentItems.clear();
        ApiClient.getService()
                .fetchSpecialContentList().enqueue(new ApiCallback2<ContentSpecialResponse>() {
            @Override
            public void onResponse(@NonNull Call<ContentSpecialResponse> call, @NonNull Response<ContentSpecialResponse> response) {
                if (!isAdded()) { fetchLatch = null; return; }
                ContentSpecialResponse body = response.body();
                if (body != null) {
                    // Marker string placed ahead of the contents as their section title.
                    specialContentItems.add("TYPE_TITLE_SPECIAL_CONTENT");
                    for (int i = 0; i < body.getContents().size(); i++) {
                        specialContentItems.add(body.getContents().get(i));
                    }
                }
                onFetchStepDone();
            }

            @Override
            public void failure(@NonNull Throwable t, @NonNull ApiError error) {
                DebugLog.warn("failure: %s", t.getMessage());
                if (isAdded()) onFetchStepDone();
                else fetchLatch = null;
            }
        });
    }

    /**
     * Removes game rows with this id, redraws the whole list, then clears both stored removal
     * preferences whether or not a row matched.
     */
    public final void removeGameItem(String id) {
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof GameInfoStatusResponse.GameInfo) {
                    if (((GameInfoStatusResponse.GameInfo) items.get(i)).getGameId().equals(id)) {
                        items.remove(i);
                    }
                }
            }
        }
        if (adapter != null) adapter.notifyDataSetChanged();
        AppContext.get().prefs.edit().putBoolean("KEY_VALUE_BL_REMOVE_ITEM_LIST_GAME", false).apply();
        AppContext.get().prefs.edit().putString("KEY_VALUE_REMOVE_ITEM_LIST_GAME", "").apply();
    }

    /**
     * Builds a copy without game rows and without rows equal to any of the four final-status
     * strings, then swaps it into items. Each matching occurrence in items triggers one remove on
     * the copy, so duplicates of a heading are all dropped.
     */
    public final void removeFinishedGames() {
        if (items != null && items.size() > 0) {
            List<Object> objects = new ArrayList<>();
            objects.addAll(items);
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof GameInfoStatusResponse.GameInfo) {
                    objects.remove((GameInfoStatusResponse.GameInfo) items.get(i));
                }
            }
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof String) {
                    // getContext needs the fragment attached; otherwise this throws.
                    if (items.get(i).equals(getContext().getString(R.string.final_game_status_0))
                            || items.get(i).equals(getContext().getString(R.string.final_game_status_1))
                            || items.get(i).equals(getContext().getString(R.string.final_game_status_2))
                            || items.get(i).equals(getContext().getString(R.string.final_game_status_3))) {
                        objects.remove((String) items.get(i));
                    }
                }
            }
            items.clear();
            items.addAll(objects);
        }
        if (adapter != null) adapter.notifyDataSetChanged();
        // Clears the stored flag after the list has been pruned.
        AppContext.get().prefs.edit().putBoolean("KEY_VALUE_REMOVE_LIST_GAME", false).apply();
    }

    /**
     * Same request and label filter as reloadExtraInformation, but without carrying processed
     * state over. It is meant to run as one step of a round.
     */
    public final void fetchExtraInformation2() {
        extraInformationItems.clear();
        ApiClient.getService()
                .fetchExtraInformation().enqueue(new ApiCallback2<List<ExtraInformation>>() {
            @Override
            public void onResponse(@NonNull Call<List<ExtraInformation>> call, @NonNull Response<List<ExtraInformation>> response) {
                if (!isAdded()) { fetchLatch = null; return; }
                List<ExtraInformation> list = response.body();
                if (list != null) {
                    for (ExtraInformation information : list) {
                        if (information.getLabel() != null) {
                            extraInformationItems.add(information);
                        }
                    }
                }
                onFetchStepDone();
            }

            @Override
            public void failure(@NonNull Throwable t, @NonNull ApiError error) {
                DebugLog.error(t, "fetchDataExtraInfomation failure");
                if (isAdded()) onFetchStepDone();
                else fetchLatch = null;
            }
        });
    }

    /**
     * Adds a group row only when some extra information is staged. The group wraps the staging
     * list itself.
     */
    public final void addExtraInformationGroup() {
        if (extraInformationItems.size() > 0) {
            fetchedItems.add(new StatusAdapter.ExtraInformationGroup(extraInformationItems));
        }
    }

    private static boolean isPickupThumbnailAvailable(PickUp pickUp) {
        return pickUp.getThumbnailUrl() != null && !pickUp.getThumbnailUrl().isEmpty();
    }

    /**
     * Stores pick-ups globally only when the response is non-empty, so an empty or failed response
     * keeps the previous ones. The pick-up click handlers index into that stored list.
     */
    public final void fetchPickUp() {
        ApiClient.getService().fetchListPickUp().enqueue(new ApiCallback2<List<PickUp>>() {
            @Override
            public void onResponse(@NonNull Call<List<PickUp>> call, @NonNull Response<List<PickUp>> response) {
                if (!isAdded()) { fetchLatch = null; return; }
                List<PickUp> data = response.body();
                if(data != null) {
                    if(data.size() > 0) {
                        AppContext.get().setPickUps(data);
                    }
                }
                onFetchStepDone();
            }

            @Override
            public void failure(@NonNull Throwable t, @NonNull ApiError error) {
                DebugLog.error(t, "failure");
                if (isAdded()) onFetchStepDone();
                else fetchLatch = null;
            }
        });
    }

    /**
     * Receives the adapter's click callbacks and maps each one to navigation through the
     * fragment's inherited helpers.
     */
    public class HomeListener implements StatusAdapter.Listener {

        @Override
        public final void onExtraInformationClicked(ExtraInformation i) {
            // A target containing this host string goes straight to an ACTION_VIEW intent, before
            // its type is looked at.
            if (i.getTarget().contains("www.youtube.com")) {
                startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(i.getTarget())));
            } else {
                DebugLog.debug("extraInfo type - " + i.getType());
                // Type 1 opens a link. Types 2, 3 and 5 open content and log a banner click when
                // an image URL exists. Type 4 requests the special event. Any other type is only
                // logged.
                switch (i.getType()){
                    case 1:
                        openLink(i.getTarget(), i.getLabel());
                        break;
                    case 2:
                    case 3:
                    case 5:
                        if (i.getImage() != null && i.getImage().getUrl() != null && !i.getImage().getUrl().isEmpty()) {
                            viewModel.eventLogger.logClick("home", "banner", i.getImage().getUrl());
                        }
                        openContent(0, i.getType(), i.getTarget(), i.getLabel());
                        break;
                    case 4:
                        ApiClient.getService().fetchSpecialEvent()
                                .enqueue(new SpecialEventCallback(StatusBaseFragment.this, i.getTarget(), false));
                        break;
                    default:
                        DebugLog.warn("Unsupported type for extra_information");
                }
            }
        }

        @Override
        public final void onNotifyItemClicked(int section, int row) {
            // section indexes items and row indexes the notifications inside that row. Taps on
            // other row kinds do nothing.
            Object obj = items.get(section);
            if (obj instanceof ListNotifyItems) {
                List<NotifyItem> notifyItems = ((ListNotifyItems) obj).getNotifyItemList();
                if(notifyItems == null || notifyItems.isEmpty()) {
                    return;
                }
                // Type 1 opens a link, and any other type opens content.
                if (notifyItems.get(row).getType() != 1) {
                    openContent(section, notifyItems.get(row).getType(), notifyItems.get(row).getTarget(), notifyItems.get(row).getLabel());
                } else if (notifyItems.get(row).getType() == 1) {
                    openLink(notifyItems.get(row).getTarget(), notifyItems.get(row).getLabel());
                }
            }
        }

        @Override
        public final void onPickUpClicked(final int position) {
            // position indexes the stored pick-up list from fetchPickUp, not items.
            final PickUp item = AppContext.get().getPickUps().get(position);
            if (item == null) return;
            if (isPickupThumbnailAvailable(item)) {
                viewModel.logPickUpClick(item.getThumbnailUrl());
            }
            // Without a thumbnail target, the tap falls back to playing the item's movie. The
            // category and title handlers below follow the same pattern with their own part.
            if (item.getThumbnail() != null) {
                openContent(
                        position,
                        item.getThumbnail().getType(),
                        item.getThumbnail().getTarget(),
                        item.getTitle() != null ? item.getTitle().getLabel() : null
                );
            } else {
                playMovie(AppContext.get().getPickUps().get(position).getMovieId());
            }
        }

        @Override
        public final void onPickUpCategoryClicked(int position) {
            PickUp item = AppContext.get().getPickUps().get(position);
            if (item == null) return;
            if (isPickupThumbnailAvailable(item)) {
                viewModel.logPickUpClick(item.getThumbnailUrl());
            }
            if (item.getCategory() != null) {
                openContent(
                        position,
                        item.getCategory().getType(),
                        item.getCategory().getTarget(),
                        item.getCategory().getLabel()
                );
            } else {
                playMovie(AppContext.get().getPickUps().get(position).getMovieId());
            }
        }

        @Override
        public final void onPickUpTitleClicked(int position) {
            PickUp item = AppContext.get().getPickUps().get(position);
            if (item == null) return;
            if (isPickupThumbnailAvailable(item)) {
                viewModel.logPickUpClick(item.getThumbnailUrl());
            }
            if (item.getTitle() != null) {
                openContent(
                        position,
                        item.getTitle().getType(),
                        item.getTitle().getTarget(),
                        item.getTitle().getLabel()
                );
            } else {
                playMovie(AppContext.get().getPickUps().get(position).getMovieId());
            }
        }

        @Override
        public final void onPickUpImageClicked(String imageUrl, String linkUrl) {
            // The image URL is logged as a pickup click before the link opens.
            viewModel.eventLogger.logClick("home", "pickup", imageUrl);
            BrowserUtils.openUrl(getActivity(), linkUrl);
        }

        @Override
        public void onRetry() {
        }

        @Override
        public final void onRefresh() {

        }

        @Override
        public final void onHeaderClicked() {
            // Ignored while busy. The flag becomes true only when a valid status link was opened,
            // and onResume clears it.
            if (isBusy) return;
            InningListAdapter helper = actionHelper;
            StatusResponse status = AppContext.get().getStatus();
            boolean opened = true;
            // URLUtil.isValidUrl filters out malformed links, so the header tap then does nothing
            // and leaves the flag false.
            if (status != null && status.getLinkURL() != null && URLUtil.isValidUrl(status.getLinkURL())) {
                String linkURL = AppContext.get().getStatus().getLinkURL();
                BrowserUtils.openUrl(helper.context, linkURL);
            } else {
                opened = false;
            }
            isBusy = opened;
        }

        @Override
        public void onClose() {

        }

        @Override
        public void onPageSelected(int section) {
            // Whether the flag stays set depends on what actionHelper.handleClick returns for this
            // section.
            if (!isBusy){
                isBusy = actionHelper.handleClick(section, null);
            }
        }
    }
}

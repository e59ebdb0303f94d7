/*
 * Lets the user reorder followed celebrities by dragging and saves the new order when leaving the
 * screen. onResume loads the list from AuIdSession into a SortCelebrityAdapter that receives this
 * activity. An ItemTouchHelper attached in onCreate moves the rows, and onStartDrag starts a drag
 * through that helper. On back, an unchanged order simply closes the screen. A changed order is
 * saved locally, sent as comma-joined ids through FollowApi.updateFollowing, and the screen closes
 * on both success and failure.
 */
package jp.co.garriren.fenberex.activities;

import adapters.SortCelebrityAdapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.fenberex.R;

import analytics.AnalyticsLogger;

import followapi.FollowApi;
import followapi.FollowCallback;

import java.util.List;

import jp.co.garriren.fenberex.legacy.data.Celebrity;
import jp.co.garriren.fenberex.legacy.data.Status;
import jp.co.garriren.fenberex.legacy.utils.LegacyAnalytics;

import dragsort.DragListener;
import dragsort.ItemMoveCallback;

import retrofit2.Call;

import preferences.AuIdSession;

import tracking.ActionTracker;

public class
SortFollowingActivity extends AppCompatActivity implements DragListener
{
    public ItemTouchHelper itemTouchHelper;

    public ProgressBar progressBar;
    public SortCelebrityAdapter adapter;

    /**
     * Set once an update has been sent and never reset, so later back presses are ignored until a
     * callback closes the screen; onDestroy cancels it.
     */
    public Call request;

    /**
     * Starts dragging
     *
     * @param viewHolder View holder
     */
    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
    }

    /**
     * Handles activity back press
     *
     */
    @Override public void
    onBackPressed()
    {
        // orderChanged comes from the adapter; with no change, the screen closes without saving or
        // calling the server.
        if (!adapter.orderChanged) {
            finish();
            overridePendingTransition(0, R.anim.slide_out_right);
            return;
        }

        // An update already in flight makes back a no-op, so pressing back twice sends only one
        // update.
        if (request != null) {
            return;
        }

        // The order is stored locally before the server call, so it stays saved even if the update
        // fails.
        AuIdSession.saveFollowingCelebrities(adapter.celebrities);
        final Context ctx = getApplicationContext();
        final String celebs = generateStringArray();

        // onStarted and onFinished toggle the progress bar; onFailed and onSucceeded both close
        // the screen with the same slide-out animation.
        request = FollowApi.updateFollowing(ctx, celebs, new FollowCallback() {
                @Override
                public void onFinished() {
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onFailed(Status status) {
                    finish();
                    overridePendingTransition(0, R.anim.slide_out_right);
                }

                @Override
                public void onSucceeded(List<Celebrity> celebrities) {

                    // A null list counts as 0 follows for all three trackers.
                    LegacyAnalytics.trackFollowCount(SortFollowingActivity.this,
                            celebrities == null ? 0 : celebrities.size());
                    ActionTracker.trackFollowCount(celebrities == null ? 0 : celebrities.size());
                    AnalyticsLogger.logFollowCount(celebrities == null ? 0 : celebrities.size());

                    finish();
                    overridePendingTransition(0, R.anim.slide_out_right);
                }

                @Override
                public void onStarted() {
                    progressBar.setVisibility(View.VISIBLE);
                }
            });
    }

    /**
     * Joins the celebrity ids with commas
     *
     * @return The joined ids
     */
    @NonNull private String
    generateStringArray()
    {
        final StringBuilder celebs = new StringBuilder();
        if (adapter != null
                && adapter.celebrities != null
                && !adapter.celebrities.isEmpty())
        {
            for (int i = 0; i < adapter.celebrities.size(); i++)
            {
                final Celebrity celebrity = adapter.celebrities.get(i);

                // Celebrities with an empty or null id are skipped, and a comma is written only
                // before the second and later ids; ids a, empty, b give "a,b". A null adapter or
                // an empty list yields "".
                if (!TextUtils.isEmpty(celebrity.getId()))
                {
                    if (celebs.length() > 0)
                        celebs.append(",");
                    celebs.append(celebrity.getId());
                }
            }
        }
        return celebs.toString();
    }

    /**
     * Sets up the toolbar and the sortable list
     *
     */
    @Override public void
    onCreate(@Nullable final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sort_following);

        final TextView toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.text_title_sort_follow);

        final View btnLeft = findViewById(R.id.toolbar_ic_left);
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override public void
            onClick(final View v)
            {
                onBackPressed();
            }
        });

        final RecyclerView recyclerView = findViewById(R.id.list_celebrities);

        adapter = new SortCelebrityAdapter(this);
        recyclerView.setAdapter(adapter);

        // The helper passes drag gestures to the adapter through ItemMoveCallback; onStartDrag
        // starts drags on this same helper.
        final ItemTouchHelper.Callback callback = new ItemMoveCallback(adapter, false);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        progressBar = findViewById(com.facebook.R.id.progress_bar);
    }


    /**
     * Cancels the pending request
     *
     */
    @Override
    public void
    onDestroy()
    {
        super.onDestroy();
        if (request != null)
            request.cancel();
    }

    /**
     * Called when activity resumed
     *
     */
    @Override
    public void onResume()
    {
        super.onResume();

        // The list is reloaded from AuIdSession on every resume, replacing any order not yet sent;
        // a null result leaves the adapter unchanged.
        final List<Celebrity> celebrities = AuIdSession.getFollowingCelebrities();
        if (celebrities != null)
        {
            adapter.celebrities.clear();
            adapter.celebrities.addAll(celebrities);
            adapter.notifyDataSetChanged();
        }

        // Reports the screen to each tracker with the /follow/setting/ path.
        LegacyAnalytics.trackScreen(this,
                "\u30d5\u30a9\u30ed\u30fc - \u30bf\u30d6\u306e\u524a\u9664\u30fb\u4e26\u3073\u66ff\u3048 [/follow/setting/]");
        String path = "/follow/setting/";
        AnalyticsLogger.logScreenView("\u30d5\u30a9\u30ed\u30fc - \u30bf\u30d6\u306e\u524a\u9664\u30fb\u4e26\u3073\u66ff\u3048", path);
        AnalyticsLogger.logScreen(this, "\u30d5\u30a9\u30ed\u30fc - \u30bf\u30d6\u306e\u524a\u9664\u30fb\u4e26\u3073\u66ff\u3048");
    }
}

/*
 * Lists the celebrities the user follows, taken from the list stored in AuIdSession. A toolbar
 * back button and two buttons for sorting and adding follows sit above the list. The activity is
 * the click listener for all three buttons and tells them apart by view id. The list is reloaded
 * into the adapter on each resume, so changes made in the sort or add screens appear on return.
 */
package jp.co.garriren.fenberex.activities;

import adapter.FollowingAdapter;

import analytics.AnalyticsLogger;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fenberex.R;

import java.util.List;

import jp.co.garriren.fenberex.legacy.data.Celebrity;

import session.AuIdSession;

public class ListFollowingActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Built in onCreate; onResume writes into its items list.
     */
    public FollowingAdapter followAdapter;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Leaving slides this screen out to the right, with no enter animation for the screen
        // below.
        overridePendingTransition(0, R.anim.slide_out_right);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_following);

        // set toolbar title
        TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.text_title_list_follow);

        // add action listener
        findViewById(R.id.toolbar_ic_left).setOnClickListener(this);
        findViewById(R.id.btn_sort_follow).setOnClickListener(this);
        findViewById(R.id.btn_add_follow).setOnClickListener(this);

        // init adapter
        followAdapter = new FollowingAdapter() {
        };

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.list_follow);
        recyclerView.setAdapter(followAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // refresh following list
        List<Celebrity> celebs = AuIdSession.getFollowingList();
        // A null list leaves the previous items on screen, while an empty list clears the adapter.
        // Otherwise the items are cleared and refilled, and notifyDataSetChanged redraws every
        // row.
        if (celebs != null) {
            followAdapter.items.clear();
            followAdapter.items.addAll(celebs);
            followAdapter.notifyDataSetChanged();
        }

        // analytics
        AnalyticsLogger.logScreenView("フォロー - 一覧", "/follow/list/");
        AnalyticsLogger.logScreenName(this, "フォロー - 一覧");
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The toolbar back icon goes through onBackPressed, so it gets the same slide-out
        // animation as the system back key.
        if (id == R.id.toolbar_ic_left) {
            // finish activity
            onBackPressed();
        } else if (id == R.id.btn_sort_follow) {
            startActivity(new Intent(this, SortFollowingActivity.class));
        } else if (id == R.id.btn_add_follow) {
            Intent intent = new Intent(this, SettingFollowActivity.class);
            intent.putExtra("KEY_FROM_SETTING", true);
            startActivity(intent);
        }
    }
}

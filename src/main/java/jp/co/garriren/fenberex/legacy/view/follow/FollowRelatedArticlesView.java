/*
 * Shows a horizontal list of celebrities and handles taps on them. When logged out, a tap goes to
 * listener.onNotLoggedIn. When logged in, a tap reports onCelebritySelected along with whether the
 * id is already in the session's following ids; for one not yet followed, it also opens a yes/no
 * dialog whose yes button goes to FollowConfirmListener. setUpData fills the adapter and snapshots
 * the following ids.
 */
package jp.co.garriren.fenberex.legacy.view.follow;

import adapter.CelebrityAdapter;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenberex.R;

import java.util.ArrayList;
import java.util.List;

import jp.co.garriren.fenberex.legacy.data.Celebrity;
import jp.co.garriren.fenberex.legacy.utils.Util;

import follow.FollowConfirmListener;

import listener.CelebrityFollowListener;

import session.AuIdSession;

public class FollowRelatedArticlesView extends LinearLayout {

    /**
     * Must be set before the first tap, because onItemClick calls it without a null check.
     */
    public CelebrityFollowListener listener;
    public CelebrityAdapter adapter;

    public FollowRelatedArticlesView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FollowRelatedArticlesView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View itemView = inflater.inflate(R.layout.item_section_follow_related_articles, this, true);
        RecyclerView recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_view_following);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new CelebrityAdapter() {
            @Override
            public void onItemClick(Celebrity item, int position) {
                if (!Util.isLoggedIn()) {
                    // Returning here means logged-out users never see the follow dialog.
                    FollowRelatedArticlesView.this.listener.onNotLoggedIn(item);
                    return;
                }
                // The following ids are read fresh from the session on every tap, not from the
                // adapter's snapshot.
                List<String> followingList = AuIdSession.getFollowingIds();
                String itemId = item.getId();
                if (followingList.contains(itemId)) {
                    FollowRelatedArticlesView.this.listener.onCelebritySelected(item, true);
                } else {
                    // Selection with false is reported before the dialog opens, whatever the user
                    // then answers.
                    FollowRelatedArticlesView.this.listener.onCelebritySelected(item, false);
                    final AlertDialog.Builder followConfirmDialog = new AlertDialog.Builder(getContext());
                    followConfirmDialog.setMessage(getResources().getString(R.string.do_you_want_to_follow, item.getName()));
                    // Here this is the anonymous adapter, not the view; the confirm listener
                    // receives the adapter, the item and its position.
                    followConfirmDialog.setPositiveButton(R.string.yes, new FollowConfirmListener(this, item, position));
                    // Passing a null listener means "No" only dismisses the dialog.
                    followConfirmDialog.setNegativeButton(R.string.no, null);
                    followConfirmDialog.show();
                }
            }
        };
        recyclerView.setAdapter(adapter);
    }

    public void setListener(CelebrityFollowListener listener) {
        this.listener = listener;
    }

    public void setUpData(List<Celebrity> data) {
        CelebrityAdapter adapter = this.adapter;
        // A null list is replaced by an empty one, so the adapter's items are never null.
        if (data == null) {
            adapter.items = new ArrayList<>();
        } else {
            adapter.items = data;
        }
        adapter.dataLoaded = true;
        // The adapter holds the following ids as they stood when the data was loaded.
        adapter.followingIds = AuIdSession.getFollowingIds();
        adapter.notifyDataSetChanged();
    }
}

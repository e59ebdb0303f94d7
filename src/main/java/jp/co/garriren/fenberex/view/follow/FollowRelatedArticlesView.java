/*
 * Shows a horizontal list of celebrities and handles taps on them. A tap is either passed straight
 * to a CelebrityClickListener or turned into an offer to follow the celebrity. Following draws on
 * two stored sources: Prefs.getFollowingIds decides whether the tapped celebrity is already
 * followed, while the id list sent to ShareContent.send is built from
 * Prefs.getFollowingCelebrities plus the new id. setUpData fills the adapter created in initView,
 * which every constructor runs. setListener has to be called before any tap, because the click
 * code calls the listener field directly.
 */
package jp.co.garriren.fenberex.view.follow;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenberex.R;

import java.util.ArrayList;
import java.util.List;

import jp.co.garriren.fenberex.Util;
import jp.co.garriren.fenberex.data.Celebrity;

import shared.core.app.main.Prefs;
import shared.core.app.main.adapter.CelebrityAdapter;
import shared.core.app.main.listener.CelebrityClickListener;
import shared.core.app.main.util.ShareContent;
import shared.core.app.main.view.follow.FollowCallback;

@SuppressWarnings("unused")
public class FollowRelatedArticlesView extends LinearLayout {
    public CelebrityClickListener listener;
    public CelebrityAdapter adapter;

    public FollowRelatedArticlesView(Context context) {
        super(context);
        initView();
    }

    public FollowRelatedArticlesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FollowRelatedArticlesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public FollowRelatedArticlesView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_section_follow_related_articles, this, true);
        RecyclerView list = findViewById(R.id.recycler_view_following);
        // A fixed size lets RecyclerView skip re-measuring itself when the adapter contents
        // change.
        list.setHasFixedSize(true);
        list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,
                false));
        adapter = new CelebrityAdapter() {
            @Override
            public void onItemClick(final Celebrity celebrity, final int position) {
                // When no app id is set, the tap is only forwarded to the listener, with no follow
                // check and no dialog.
                if (!Util.isAppIdSet()) {
                    listener.onCelebrityClick(celebrity);
                    return;
                }
                List<String> celebrities = Prefs.getFollowingIds();
                String celebrityId = celebrity.getId();
                // If the celebrity is already followed, the listener gets checked=true and nothing
                // else happens. Otherwise it gets false, and a dialog asks for confirmation with
                // the celebrity's name formatted into the message.
                if (celebrities.contains(celebrityId)) {
                    listener.onCelebrityFollowChecked(celebrity, true);
                } else {
                    listener.onCelebrityFollowChecked(celebrity, false);
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setMessage(getResources().getString(R.string.do_you_want_to_follow, celebrity.getName()));
                    // Choosing yes builds and sends the comma-separated id list; choosing no only
                    // closes the dialog.
                    builder.setPositiveButton(R.string.yes, (dialog, which) -> {
                        ArrayList<String> list = new ArrayList<String>();
                        list.add(celebrity.getId());
                        String s = "";
                        if (list.isEmpty()) {
                            s = "";
                        } else {
                            // Comma-separated ids: already followed ones (without duplicates), then the new one
                            StringBuilder builder4 = new StringBuilder();
                            List<Celebrity> temp = Prefs.getFollowingCelebrities();
                            if (temp != null) {
                                for (int i = 0; i < temp.size(); i++) {
                                    // This tests whole ids in the joined text. An id contained
                                    // in an earlier one, such as "12" after ",123", is still
                                    // added.
                                    if ((builder4.toString() + ",").contains("," + temp.get(i).getId() + ","))
                                        continue;
                                    builder4.append(",").append(temp.get(i).getId());
                                }
                            }

                            // Example: stored celebrities with ids 5, 7, 5 and a new id 9 produce
                            // ",5,7,9". substring(1) then drops the leading comma, so "5,7,9" is
                            // sent.
                            for (int i = 0; i < list.size(); i++) {
                                builder4.append(",").append(list.get(i));
                            }

                            s = builder4.toString().substring(1);
                        }
                        if (TextUtils.isEmpty(s)) return;
                        // Inside the lambda, "this" is the anonymous adapter. FollowCallback
                        // therefore receives the adapter together with the celebrity and its list
                        // position.
                        ShareContent.send(s, new FollowCallback(this, celebrity, position));
                    });
                    builder.setNegativeButton(R.string.no, null);
                    builder.show();
                }
            }
        };
        list.setAdapter(adapter);
    }

    public void setListener(CelebrityClickListener listener) {
        this.listener = listener;
    }

    /**
     * A null list is replaced by an empty one, so the adapter always holds a list. dataLoaded is
     * set in both cases, and the following ids are re-read from Prefs before the full refresh, so
     * the adapter sees the ids stored at this moment.
     */
    public void setUpData(List<Celebrity> celebrities) {
        if (celebrities == null) {
            adapter.celebrities = new ArrayList<>();
        } else {
            adapter.celebrities = celebrities;
        }
        adapter.dataLoaded = true;
        adapter.followingIds = Prefs.getFollowingIds();
        adapter.notifyDataSetChanged();
    }
}

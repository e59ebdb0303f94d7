/*
 * Inflates the following-top layout into itself and fills its list from a FollowingAdapter built
 * with this view. The adapter is kept in a public field typed as CelebrityAdapter. Only a
 * three-argument constructor is declared.
 */
package jp.co.garriren.fenberex.view.follow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.fenberex.R;

import shared.core.app.main.adapter.CelebrityAdapter;
import shared.core.app.main.view.follow.FollowingAdapter;

public class FollowingView extends RelativeLayout {

    public CelebrityAdapter adapter;

    public FollowingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.item_following_top, this, true);
        adapter = new FollowingAdapter(this);
        RecyclerView followingList = findViewById(R.id.list_following);
        followingList.setAdapter(adapter);
    }

}

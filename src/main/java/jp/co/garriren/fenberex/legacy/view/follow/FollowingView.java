/*
 * Inflates the following-top layout and attaches a FollowingAdapter, built with this view, to its
 * list; the adapter is kept in a field of the wider CelebrityAdapter type.
 */
package jp.co.garriren.fenberex.legacy.view.follow;

import adapter.CelebrityAdapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.fenberex.R;

import follow.FollowingAdapter;

public class FollowingView extends RelativeLayout {

    public CelebrityAdapter adapter;

    public FollowingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FollowingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public final void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.item_following_top, this, true);
        // The adapter is given this view when it is constructed.
        adapter = new FollowingAdapter(this);
        RecyclerView listFollowing = (RecyclerView) findViewById(R.id.list_following);
        listFollowing.setAdapter(adapter);
    }
}

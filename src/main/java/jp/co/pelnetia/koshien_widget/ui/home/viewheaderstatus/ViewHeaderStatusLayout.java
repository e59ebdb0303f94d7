/*
 * Home-screen header that shows either a live game's round and two team names or a horizontally
 * scrolling list of pickups. All view fields are filled in by ViewHeaderStatusLayout_, so the
 * setters here assume inflation and injection are complete. setDataForViewLiving switches to the
 * live panel. setDataForViewPickup refills the shared pickUps list and redraws the adapter built
 * over it. slideInRunnable fades in the two gray side panels, and listener receives taps on the
 * ripple views.
 */
package jp.co.pelnetia.koshien_widget.ui.home.viewheaderstatus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenberex.R;

import java.util.ArrayList;
import java.util.List;

import jp.co.pelnetia.koshien_widget.model.PickUp;
import jp.co.pelnetia.koshien_widget.widget.centerlockrecyclerview.CustomLayoutManager;

import livegame.LiveGameInfo;

public class ViewHeaderStatusLayout extends LinearLayout {

    public FrameLayout pickupContainer;

    public LinearLayout liveContainer;

    public TextView roundText;

    public TextView teamANameText;

    public TextView teamASmallText;

    public TextView teamBNameText;

    public TextView teamBSmallText;

    public RelativeLayout adContainer;

    public ImageView adImage;

    public TextView adText;

    public RecyclerView pickupRecycler;

    public View grayRightView;

    public View grayLeftView;

    public FrameLayout rippleLayout;

    public View pickupPrevButton;

    public View pickupNextButton;

    /**
     * Created with no Looper argument, so it posts to the looper of the thread that builds the
     * view.
     */
    public final Handler handler = new Handler();

    /**
     * Final and passed to the adapter in ViewHeaderStatusLayout_, so it is refilled in place
     * rather than replaced.
     */
    public final ArrayList<PickUp> pickUps = new ArrayList<>();

    public final ShowSlideAnimationTask slideInRunnable = new ShowSlideAnimationTask();

    class ShowSlideAnimationTask implements Runnable {
        @Override
        public void run() {
            // Runs only when both panels are hidden, so repeated posts do not restart an animation
            // already shown.
            if (grayLeftView.getVisibility() != View.VISIBLE && grayRightView.getVisibility() != View.VISIBLE) {
                Animation slideInLeft = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_left);
                Animation slideInRight = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_right);
                // Animations are attached before the views become visible, so the visibility
                // change is what plays them.
                grayLeftView.setAnimation(slideInLeft);
                grayRightView.setAnimation(slideInRight);
                grayLeftView.setVisibility(View.VISIBLE);
                grayRightView.setVisibility(View.VISIBLE);
            }
        }
    }

    public CustomLayoutManager layoutManager;

    public InningListAdapter adapter;

    public OnRippleClickListener listener;

    public ViewHeaderStatusLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("SetTextI18n")
    public void setDataForViewLiving(LiveGameInfo model) {

        // A null model leaves every panel as it was; otherwise the live panel is shown and the ad
        // and pickup panels are removed from layout.
        if (model == null) return;
        liveContainer.setVisibility(View.VISIBLE);
        adContainer.setVisibility(View.GONE);
        pickupContainer.setVisibility(View.GONE);

        roundText.setText(model.getRoundName());

        teamANameText.setText(model.getTeamAName());
        // A non-empty short name is wrapped in parentheses, for example "ABC" becomes "(ABC)", and
        // an empty one clears the text. A null short name throws NullPointerException here.
        teamASmallText.setText(model.getTeamASmallName().isEmpty() ? "" : "(" + model.getTeamASmallName() + ")");

        teamBNameText.setText(model.getTeamBName());
        teamBSmallText.setText(model.getTeamBSmallName().isEmpty() ? "" : "(" + model.getTeamBSmallName() + ")");
    }

    public void setDataForViewPickup(@NonNull List<PickUp> pickUps) {
        // A new list equal to the current one, item by item, is ignored.
        if (this.pickUps.equals(pickUps)) return;
        this.pickUps.clear();
        this.pickUps.addAll(pickUps);
        // Redraws every row, since no per-item change is tracked.
        adapter.notifyDataSetChanged();
    }

    public void setEvent(@NonNull OnRippleClickListener listener) {
        // The click handlers check listener at tap time, so it may be set before or after
        // injection.
        this.listener = listener;
    }

    public ViewHeaderStatusLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface OnRippleClickListener {
        void onRippleClick();
    }
}

/*
 * Builds a snapping article carousel with a dot indicator, next and previous buttons, and a timed
 * auto-scroll. onFinishInflate creates the ArticleCarouselAdapter, attaches a PagerSnapHelper,
 * hooks up the indicator and the buttons, and adds a listener that cancels the timer while the
 * user drags and rearms it when scrolling settles. The buttons find the item under the screen
 * center and call scrollToPosition, whose scroller centers the target and rearms the timer once
 * the target is found. The timer is one delayed message on autoScrollHandler, handled by
 * AutoScrollCallback. It is posted only when the adapter holds a RefArticle and the view isn't
 * GONE, and it is started and stopped by lifecycle resume and pause and by visibility changes.
 */
package jp.co.garriren.fenberex.legacy.view.pickup;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.fenberex.R;

import ui.CarouselView;

import java.util.ArrayList;

import jp.co.garriren.fenberex.legacy.data.refactor.RefArticle;

import carousel.CarouselPagerAdapter;

import pickup.ArticleCarouselAdapter;

import pickup.AutoScrollCallback;

public class PickupView extends ConstraintLayout implements LifecycleObserver, CarouselView {

    public ArticleCarouselAdapter adapter;
    public RecyclerView pager;
    /**
     * The handler is bound to the looper of the thread that constructs the view, and its callback
     * receives this view.
     */
    public final Handler autoScrollHandler = new Handler(new AutoScrollCallback(this));
    /**
     * The what value of the single timer message; removing messages with this value cancels a
     * pending tick.
     */
    public static final int AUTO_SCROLL_MESSAGE =0;

    public PickupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PickupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        pager = findViewById(R.id.carousel_pager);

        adapter = new ArticleCarouselAdapter();
        // The adapter gets a back-reference to this view through the CarouselView type.
        adapter.carouselView = this;
        pager.setAdapter(adapter);

        PagerSnapHelper snapHelper = new PagerSnapHelper();
        // Snapping settles each fling on one item, so that the center lookups below hit a single
        // child.
        snapHelper.attachToRecyclerView(pager);

        pager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    stopAutoScroll();
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Every settle rearms the timer, so each tick is counted from the last time
                    // the carousel came to rest.
                    startAutoScroll();
                }
            }
        });

        PickupIndicator indicator = findViewById(R.id.carousel_indicators);
        // This must follow setAdapter, because setCarousel binds only when the pager already has a
        // CarouselPagerAdapter.
        indicator.setCarousel(pager);

        ImageView next = findViewById(R.id.img_carousel_next);
        next.setOnClickListener(v -> advanceToNextItem());
        ImageView prev = findViewById(R.id.img_carousel_prev);
        prev.setOnClickListener(v -> retreatToPreviousItem());
    }

    public final void advanceToNextItem() {
        int centerX = Resources.getSystem().getDisplayMetrics().widthPixels / 2;
        int centerY = pager.getHeight() / 2;
        View firstItem = pager.findChildViewUnder(centerX, centerY);
        if (firstItem != null) {
            int itemPos = (int) firstItem.getTag();
            // The position advances only while at least two items lie beyond it, e.g. with 10
            // items, position 7 goes to 8, while position 8 goes back to the start position.
            if (pager.getLayoutManager() != null && pager.getLayoutManager().getItemCount() > itemPos + 2) {
                scrollToPosition(itemPos + 1);
            } else {
                scrollToPosition(adapter.getStartPosition());
            }
        }
    }

    private void retreatToPreviousItem() {
        int centerX = Resources.getSystem().getDisplayMetrics().widthPixels / 2;
        View centerItem = pager.findChildViewUnder(centerX, pager.getHeight() / 2);
        // At position 0 nothing happens; there is no backward wrap.
        if (centerItem != null && (int) centerItem.getTag() > 0) {
            scrollToPosition((int) centerItem.getTag() - 1);
        }
    }

    public final void scrollToPosition(int position) {
        if (pager.getLayoutManager() == null || !(pager.getAdapter() instanceof CarouselPagerAdapter)) {
            return;
        }
        LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()) {
            // 対象アイテムの中心を表示領域の中心に合わせる
            @Override
            public final int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // This returns the distance from the view's center to the box's center, e.g. box
                // 0..1000 and view 100..500 give 500 - 300 = 200.
                return (boxEnd - boxStart) / 2 + boxStart - ((viewEnd - viewStart) / 2 + viewStart);
            }

            @Override
            public final void onTargetFound(View targetView, RecyclerView.State state, Action action) {
                super.onTargetFound(targetView, state, action);
                // Reaching the target rearms the timer, so the next tick counts from this move.
                startAutoScroll();
            }
        };
        scroller.setTargetPosition(position);
        pager.getLayoutManager().startSmoothScroll(scroller);
    }

    public void setSlug(String slug) {
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            startAutoScroll();
        } else if (visibility == GONE) {
            stopAutoScroll();
            adapter.items.clear();
            adapter.notifyDataSetChanged();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void startAutoScroll() {
        ArrayList<RefArticle> articles = new ArrayList<>();
        // The items can hold other types, and only RefArticle entries count toward enabling the
        // timer.
        for (Object item : adapter.items) {
            if (item instanceof RefArticle) {
                articles.add((RefArticle) item);
            }
        }
        if (articles.isEmpty()) {
            return;
        }
        if (getVisibility() != GONE) {
            // Clearing the pending message first keeps exactly one tick queued, and a repeated
            // start pushes it 5000 ms further out.
            autoScrollHandler.removeMessages(AUTO_SCROLL_MESSAGE);
            // The message is sent with what 0, the same as AUTO_SCROLL_MESSAGE, so the removal
            // calls cancel it.
            autoScrollHandler.sendEmptyMessageDelayed(0, 5000);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void stopAutoScroll() {
        // This does nothing when no tick is pending, so it can be called on every drag or pause.
        autoScrollHandler.removeMessages(AUTO_SCROLL_MESSAGE);
    }
}
